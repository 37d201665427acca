/*
 * Holds one treatment item with every field as a String, including the number, prices and payment.
 * EditTreatAdapter reads the name, unit price, real price and remark, and writes the real price
 * and remark as the user types. Because the prices are strings, callers check for empty before
 * calling Double.parseDouble.
 */
package com.galdara.cosmetology.ui.new_consultation.treat_item;

/**
 * @des 治疗项目的通用实体
 */

public class TreatItemEntity {
    private String purchaseName;
    private String serviceId;
    private String purchaseNum;
    /**
     * If this is empty, EditTreatAdapter shows a blank original price and skips both the
     * price-limit check and the total.
     */
    private String unitPrice;
    /**
     * EditTreatAdapter sets this on every remark edit, so it always holds the field's latest text.
     */
    private String remake;
    private String  actualPayment;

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

    /**
     * EditTreatAdapter rewrites this on every keystroke, so it can hold any typed number, even a
     * value above unitPrice. That adapter never changes actualPayment.
     */
    private String realPrice;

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
