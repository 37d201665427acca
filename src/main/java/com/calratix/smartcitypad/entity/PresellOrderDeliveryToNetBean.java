/*
 * Holds one item's delivery values exactly as set, mixing int fields (presaleInfoId, purchaseType,
 * purchaseNum) with Strings for ids, amounts, service type and retention.
 */
package com.calratix.smartcitypad.entity;

/**
 * 提交数据是的数据实体Bean
 */
public class PresellOrderDeliveryToNetBean {
    private int presaleInfoId;
    private int purchaseType;
    private String goodsId;
    /**
     * A String, while the source beans hold payments as double or String. A double 12.5 set
     * through String.valueOf becomes "12.5", and no formatting such as fixed decimals is applied
     * here.
     */
    private String actualPay;
    private String serviceType;
    private String stockId;
    /**
     * A String here although the item beans hold it as an int; an unset value is null, not 0.
     */
    private String storeRetention;
    private int purchaseNum;


    public String getStoreRetention() {
        return storeRetention;
    }

    public void setStoreRetention(String storeRetention) {
        this.storeRetention = storeRetention;
    }

    public int getPresaleInfoId() {
        return presaleInfoId;
    }

    public void setPresaleInfoId(int presaleInfoId) {
        this.presaleInfoId = presaleInfoId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getActualPay() {
        return actualPay;
    }

    public void setActualPay(String actualPay) {
        this.actualPay = actualPay;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public int getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }
}
