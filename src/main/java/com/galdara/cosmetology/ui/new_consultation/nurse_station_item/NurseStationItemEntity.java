/*
 * Carries one drug order line as text fields, each with a plain getter and setter. Counts and
 * prices are strings, and nothing here derives or checks totalOriginalPrice or realPrice. Any
 * arithmetic on them, and keeping them consistent with unitPrice and purchaseNum, is left to the
 * code that fills the object.
 */
package com.galdara.cosmetology.ui.new_consultation.nurse_station_item;

/**
 * A drug line being ordered at the nurse station: totalOriginalPrice is unitPrice times purchaseNum, realPrice what is charged.
 */
public class NurseStationItemEntity {
    private String serviceId;
    private String purchaseName;
    /**
     * The ids are opaque text that is stored and returned without any lookup or validation.
     */
    private String stockId;
    private String stockName;
    private String goodsId;
    /**
     * Text, not a number: a caller must parse it and handle null or non-numeric values before
     * multiplying.
     */
    private String unitPrice;
    private String purchaseNum;
    /**
     * Stored as given: unitPrice "12.5" and purchaseNum "4" only come with "50" here if the caller
     * sets it that way.
     */
    private String totalOriginalPrice;
    /**
     * Independent of totalOriginalPrice; setting one never changes the other.
     */
    private String realPrice;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getPurchaseName() {
        return purchaseName;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(String purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public String getTotalOriginalPrice() {
        return totalOriginalPrice;
    }

    public void setTotalOriginalPrice(String totalOriginalPrice) {
        this.totalOriginalPrice = totalOriginalPrice;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }
}
