/*
 * Holds one treatment row being edited, with every value kept as a String: the item name, the
 * original and actual price, the service id and a remark. The fragment fills these from the chosen
 * catalog entry and parses the two prices as doubles when it sums or saves them.
 */
package com.galdara.cosmetology.ui.new_consultation.cosmetology_item;

public class CosmetologyItemEntity {

    /**
     * 医美item
     */
    private String purchaseName;
    /**
     * Set equal to unitPrice when an item is picked, so a new row starts with no discount; saving
     * rejects any value above unitPrice.
     */
    private String realPrice;  //实际买价
    private String unitPrice; //原价
    private String actualPayment; //实收金额
    private String remake;
    private String purchaseNum;
    /**
     * Holds the catalog service id written as a decimal string, which is how rows already in the
     * list are matched against catalog entries.
     */
    private String serviceId;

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

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }
}
