/*
 * Describes one goods line inside an order detail: prices, ids, stock and weighing values,
 * purchase quantity and gram, a modify flag, batch info, and the coupon, member-card, package,
 * service-card and voucher lists tied to it. The constructor fills the pricing, stock and batch
 * fields. It does not set the five card and coupon lists or servicePackageId, which stay null or 0
 * until assigned.
 */
package com.calratix.smartcitypad.entity;

import java.util.ArrayList;

public class NewMarketOrderDetailMenuEntity {
    public double unitPrice;
    /**
     * The field is a double, but the constructor takes an int, so 25 becomes 25.0 and cents cannot
     * be passed in that way.
     */
    public double originalPrice;//原价
    public int goodsId;//商品id
    public int gram;//克数
    public long presaleInfoId;//预售订单id
    public double platformPrice;//零售价
    public int openStock;//开台库存
    public String barCode;//条形码
    public int purchaseType;//类型
    public int balance;//剩余
    public int hasGram;//称重
    public int purchaseGram;//克数
    public int stockId;//stockId
    public int purchaseNum;//数量
    /**
     * An int flag here, whereas the menu goods entity keeps isModify as a String.
     */
    public int isModify;//修改数量 0不能 1可修改
    public ArrayList<NewMarketSelectBatchListEntity> batchList;//批次信息
    public String purchaseName;//商品名称
    public ArrayList<NewMarketCouponEntity> couponList;//优惠券列表
    public ArrayList<NewMarketMemberCardEntity> memberCardList;//会员卡
    public ArrayList<NewMarketServiceCardEntity> packageGoodsList;//套餐
    public ArrayList<NewMarketServiceCardEntity> serviceCardList;//次卡
    public ArrayList<NewMarketServiceCardEntity> voucherList;//代金券
    public int servicePackageId;//商品套餐id
    /**
     * Also filled from an int constructor argument, so it is always whole-numbered unless written
     * directly.
     */
    public double actualPay;//实际支出

    /**
     * originalPrice and actualPay are int parameters even though their fields are double; the
     * other prices come in as double.
     */
    public NewMarketOrderDetailMenuEntity(double unitPrice, int originalPrice, int goodsId, int gram, long presaleInfoId, double platformPrice, int openStock, String barCode, int purchaseType, int balance, int hasGram, int purchaseGram, int stockId, int purchaseNum, int isModify, ArrayList<NewMarketSelectBatchListEntity> batchList, String purchaseName, int actualPay) {
        this.unitPrice = unitPrice;
        this.originalPrice = originalPrice;
        this.goodsId = goodsId;
        this.gram = gram;
        this.presaleInfoId = presaleInfoId;
        this.platformPrice = platformPrice;
        this.openStock = openStock;
        this.barCode = barCode;
        this.purchaseType = purchaseType;
        this.balance = balance;
        this.hasGram = hasGram;
        this.purchaseGram = purchaseGram;
        this.stockId = stockId;
        this.purchaseNum = purchaseNum;
        this.isModify = isModify;
        this.batchList = batchList;
        this.purchaseName = purchaseName;
        this.actualPay = actualPay;
    }
}
