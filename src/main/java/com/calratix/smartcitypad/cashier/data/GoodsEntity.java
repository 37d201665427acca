/*
 * Describes a goods item. The same class covers fixed and temporary goods and also entries inside
 * a package, which use isTc, packageId and packageName. Spec and stock choices are held in
 * orderDishesSpecDOS as nested StockEntity objects. Several price fields sit side by side:
 * goodsPrice, price and unitPrice.
 */
package com.calratix.smartcitypad.cashier.data;

import java.util.List;

/**
 * 商品
 */
public class GoodsEntity {
    public int id;
    public int goodsId;
    public String goodsName;
    public double goodsPrice;
    //商品的状态
    public int goodsStatus;
    public List<GoodsEntity.StockEntity> orderDishesSpecDOS;
    //临时商品唯一标识
    public long packageTimeStamp;

    public double price;

    public int num;

    public boolean isTc;

    public int packageId;

    public int stayGoodsId;

    public String packageName;

    public boolean disable;

    public int availableNum;

    public int unitId;

    public String stockName;

    public double unitPrice;

    public int goodsSpecId;

    public int allNum;

    //priceChange  0 不显示 1可以修改价格
    public int priceChangeStatus;
    public int autoType;

    public int autoNum;


    @Override
    public String toString() {
        // Prints only the names, the package flags, the counts and the ids; prices, specs and
        // status are left out.
        return "GoodsEntity{" +
                ",goodsName=" + goodsName +
                ",packageName=" + packageName +
                ",isTc=" + isTc +
                ",availableNum=" + availableNum +
                ", id=" + id +
                ", packageId=" + packageId +
                ", stayGoodsId=" + stayGoodsId +
                ", disable=" + disable +
                ", allNum=" + allNum +
                '}';
    }

    /**
     * Groups the spec fields for both kinds of goods in one class. The select flag marks the spec
     * chosen in the UI.
     */
    public static class StockEntity {
        /**
         * 临时商品的库存数据
         */
        public String goodsSpecName;
        public int goodsSpecStatus;
        public boolean select;

        /**
         * 固定商品的库存数据
         */
        public int goodsSpecId;
        public String stockName;
        public double unitPrice;
        public String memberUnitPrice;
    }


}
