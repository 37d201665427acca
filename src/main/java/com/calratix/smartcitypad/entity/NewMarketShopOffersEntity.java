/*
 * Holds one shop offer entry, which can be built empty and filled field by field or filled all at
 * once through the eight-argument constructor.
 */
package com.calratix.smartcitypad.entity;

public class NewMarketShopOffersEntity {
    public String shopId;
    public String goodsId;
    public String stockId;
    public String stockPrice;
    public int status;
    public String limitQuantity;
    public String limitStartDate;
    public String limitEndDate;

    /**
     * Leaves every String field null and status at 0 until callers assign them.
     */
    public NewMarketShopOffersEntity() {
    }

    /**
     * Price, quantity limit and date limits are all strings, so nothing here checks numbers or
     * dates.
     */
    public NewMarketShopOffersEntity(String shopId, String goodsId, String stockId, String stockPrice, int status, String limitQuantity, String limitStartDate, String limitEndDate) {
        this.shopId = shopId;
        this.goodsId = goodsId;
        this.stockId = stockId;
        this.stockPrice = stockPrice;
        this.status = status;
        this.limitQuantity = limitQuantity;
        this.limitStartDate = limitStartDate;
        this.limitEndDate = limitEndDate;
    }
}
