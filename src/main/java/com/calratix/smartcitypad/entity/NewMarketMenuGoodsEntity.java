/*
 * Describes one line of a menu being sold: the service type, original and actual prices, the goods
 * and stock ids, quantity by count and by gram, a package id, a direct-record flag and a batch
 * list. All fields are public, and the constructor sets every one of them except isModify.
 */
package com.calratix.smartcitypad.entity;

import java.util.ArrayList;

public class NewMarketMenuGoodsEntity {
    public  int serviceType;//	服务类型(1:值、2:面值、3:套餐、4:会员折)
    public double unitPrice;//原价
    public  double actualPayment;//实付
    public int goodsId;//商品ID
    public int purchaseGram;//购买克重
    public int stockId;//商品ID
    public double platformPrice;//零售价
    public int purchaseNum;//购买数量
    public String purchaseName;//商品名称
    public int packageId;
    public int directRecord;//直接记录 0 不直接记录 1直接记录
    /**
     * A String here, and the constructor does not set it, so it stays null until assigned
     * directly.
     */
    public String isModify;//是否可以改价
    public ArrayList<NewMarketBatchEntity> batchList;

    public NewMarketMenuGoodsEntity(int serviceType, double unitPrice, double actualPayment, int goodsId, int purchaseGram, int stockId, double platformPrice, int purchaseNum, String purchaseName, int packageId, int directRecord, ArrayList<NewMarketBatchEntity> batchList) {
        this.serviceType = serviceType;
        this.unitPrice = unitPrice;
        this.actualPayment = actualPayment;
        this.goodsId = goodsId;
        this.purchaseGram = purchaseGram;
        this.stockId = stockId;
        this.platformPrice = platformPrice;
        this.purchaseNum = purchaseNum;
        this.purchaseName = purchaseName;
        this.packageId = packageId;
        this.directRecord = directRecord;
        this.batchList = batchList;
    }
}
