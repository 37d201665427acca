/*
 * Holds one checked item: its purchase name, count, service id, and its unit, real and actual
 * prices. Every field is a String, so numbers are stored as text exactly as they were set, and any
 * arithmetic needs the caller to parse them first. There is no logic beyond the getters and
 * setters.
 */
package com.galdara.cosmetology.ui.new_consultation.check_item;

/**
 * Every field is null until it is set, and no field is checked for being empty or numeric.
 */
public class CheckItemEntity {

    private String actualPayment;
    private String purchaseName;
    /**
     * The count is stored as text, so a value such as "2" must be parsed before it can be used in
     * a calculation.
     */
    private String purchaseNum;
    private String serviceId;
    private String unitPrice;
    /**
     * Kept apart from unitPrice and actualPayment, and none of the three is derived from the
     * others inside this class.
     */
    private String realPrice;

    public String getPurchaseName() {
        return purchaseName;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getActualPayment() {
        return actualPayment;
    }

    public void setActualPayment(String actualPayment) {
        this.actualPayment = actualPayment;
    }

    public String getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(String purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }
}
