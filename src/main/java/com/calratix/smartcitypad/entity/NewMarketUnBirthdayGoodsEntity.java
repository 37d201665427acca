/*
 * Pairs a goods id and a stock id (both ints) with their names, set once by the only constructor.
 */
package com.calratix.smartcitypad.entity;

public class NewMarketUnBirthdayGoodsEntity {
    public String stockName;
    public int goodsId;
    public int stockId;
    public String goodsName;

    public NewMarketUnBirthdayGoodsEntity(String stockName, int goodsId, int stockId, String goodsName) {
        this.stockName = stockName;
        this.goodsId = goodsId;
        this.stockId = stockId;
        this.goodsName = goodsName;
    }
}
