/*
 * Carries one food order line as text fields, read through getters that turn null into an empty
 * string and written through setters that store values unchanged. Quantity, prices and payment are
 * kept as strings, so any arithmetic needs the caller to parse them first.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class NewFoodToOpenEntity extends BaseMode {
    /**
     * Fields have no access modifier, so classes in this package can read them directly and see
     * null where the getters would return an empty string.
     */
    String actualPayment;
    String batchingName;
    String createId;
    String createName;
    String goodsId;
    String goodsServiceId;
    String practiceName;
    String printType;
    String purchaseName;
    /**
     * Quantity is held as text; parsing it is left to callers, and an unset value reads back as an
     * empty string, not zero.
     */
    String purchaseNum;
    String purchaseType;
    String remake;
    String stockId;
    String unitPrice;
    String units;
    String waiterId;
    String waiterName;

    /**
     * Every getter in this class uses the same guard: after setRemake(null), or with no setter
     * call at all, getRemake() returns "" rather than null.
     */
    public String getRemake() {
        return remake == null ? "" : remake;
    }

    /**
     * Setters do no trimming or validation, so blank or non-numeric text is kept as given.
     */
    public void setRemake(String remake) {
        this.remake = remake;
    }

    public String getUnits() {
        return units == null ? "" : units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getGoodsId() {
        return goodsId == null ? "" : goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPrintType() {
        return printType == null ? "" : printType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public String getActualPayment() {
        return actualPayment == null ? "" : actualPayment;
    }

    public void setActualPayment(String actualPayment) {
        this.actualPayment = actualPayment;
    }

    public String getBatchingName() {
        return batchingName == null ? "" : batchingName;
    }

    public void setBatchingName(String batchingName) {
        this.batchingName = batchingName;
    }

    public String getCreateId() {
        return createId == null ? "" : createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getCreateName() {
        return createName == null ? "" : createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getGoodsServiceId() {
        return goodsServiceId == null ? "" : goodsServiceId;
    }

    public void setGoodsServiceId(String goodsServiceId) {
        this.goodsServiceId = goodsServiceId;
    }

    public String getPracticeName() {
        return practiceName == null ? "" : practiceName;
    }

    public void setPracticeName(String practiceName) {
        this.practiceName = practiceName;
    }

    public String getPurchaseName() {
        return purchaseName == null ? "" : purchaseName;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }

    public String getPurchaseNum() {
        return purchaseNum == null ? "" : purchaseNum;
    }

    public void setPurchaseNum(String purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public String getPurchaseType() {
        return purchaseType == null ? "" : purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getStockId() {
        return stockId == null ? "" : stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    /**
     * Price text such as "12.50" comes back exactly as set; an unset price reads as "", which
     * Double.parseDouble rejects with a NumberFormatException.
     */
    public String getUnitPrice() {
        return unitPrice == null ? "" : unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getWaiterId() {
        return waiterId == null ? "" : waiterId;
    }

    public void setWaiterId(String waiterId) {
        this.waiterId = waiterId;
    }

    public String getWaiterName() {
        return waiterName == null ? "" : waiterName;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }
}
