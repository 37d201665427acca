/*
 * Holds one inspection line item with every value as a string, prices included; EditInspectAdapter
 * parses unitPrice and realPrice with Double.parseDouble, so they must be empty or numeric text.
 * The bean does no validation.
 */
package com.galdara.cosmetology.ui.new_consultation.inspect_item;

public class InspectItemEntity {

    private String unitPrice;
    private String actualPayment;
    /**
     * Sample note text, written by the edit row's note field.
     */
    private String remake;
    private String purchaseNum;
    private String serviceId;
    private String purchaseName;

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    /**
     * Price typed in the edit row, stored as text on each accepted change and possibly empty;
     * actualPayment is a separate field the edit adapter does not touch.
     */
    private String realPrice;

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

    public String getRemake() {
        return remake;
    }

    public void setRemake(String remake) {
        this.remake = remake;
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

    public String getPurchaseName() {
        return purchaseName;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }
}
