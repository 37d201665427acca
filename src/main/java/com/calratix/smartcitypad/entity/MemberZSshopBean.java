/*
 * Holds one purchase line as five text fields. Every value, including unitPrice and purchaseNum,
 * is a String, and each getter returns null for an unset field. Callers must null-check and parse
 * before arithmetic such as unitPrice times purchaseNum.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class MemberZSshopBean extends BaseMode {

/**
 * goodsId : 25
 * purchaseName : user
 * purchaseNum : 2
 * stockId : 444
 * unitPrice : 100.00
 */

private String goodsId;
private String purchaseName;
private String purchaseNum;
private String stockId;
/**
 * Kept as text, so the decimal digits stay exactly as stored.
 */
private String unitPrice;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPurchaseName() {
        return purchaseName;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }

    public String getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(String purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
