package com.calratix.smartcitypad.entity;

public class NewMarketAddShopOfferEntity {
    private String shopId; //	Long	True	商家ID
    private String goodsId; //	Long	True	商品ID
    private String stockId; //	Long	True	商品规格ID
    private String stockPrice; //	Decimal	True	特价价格
    private int status; //	Byte	True	状态：1-立即生效 2-限时特价
    private int limitQuantity; //	Decimal	True	限时特价数量
    private String limitStartDate; //	Date	True	起始日期
    private String limitEndDate; //	Date	True	结束日期

    /**
     * Ids and stockPrice arrive as text and limitQuantity as int. Nothing checks that status is 1
     * or 2, or that the start date precedes the end date.
     */
    public NewMarketAddShopOfferEntity(String shopId, String goodsId, String stockId, String stockPrice, int status, int limitQuantity, String limitStartDate, String limitEndDate) {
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
