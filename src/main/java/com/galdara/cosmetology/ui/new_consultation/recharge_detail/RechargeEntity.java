/*
 * Plain holder for one record's sixteen text fields, with a getter and a setter for each and no
 * other logic. Every field is a String, including the amounts, the count and the times, so nothing
 * here checks formats or links one value to another. Callers that compare or do arithmetic must
 * parse values themselves and handle null for any field that was never set.
 */
package com.galdara.cosmetology.ui.new_consultation.recharge_detail;

public class RechargeEntity {
    /**
     * Both times are plain text with no parsing or time-zone handling here, so their format is
     * whatever the setter was given.
     */
    private String consumeTime;
    private String operateTime;
    /**
     * Id fields are only stored and returned, and nothing in this class compares them.
     */
    private String presaleInfoId;
    private String serviceName;
    private String operator;
    /**
     * Amounts stay as text, so a value such as "12.50" keeps its exact digits until a caller
     * parses it, and no relation between actualPayment, originalAmount, unitPrice and
     * preferentialAmount is enforced.
     */
    private String actualPayment;
    private String originalAmount;
    private String presaleId;
    /**
     * A count held as text, which a caller must parse before comparing or adding.
     */
    private String purchaseNum;
    private String serviceId;
    private String purchaseName;
    private String remarks;
    private String memberId;
    private String serviceCardId;
    private String unitPrice;
    private String preferentialAmount;

    /**
     * Accessors do no validation or copying: a setter given null stores null, and the matching
     * getter returns it.
     */
    public String getServiceCardId() {
        return serviceCardId;
    }

    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getPreferentialAmount() {
        return preferentialAmount;
    }

    public void setPreferentialAmount(String preferentialAmount) {
        this.preferentialAmount = preferentialAmount;
    }

    public String getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getPresaleInfoId() {
        return presaleInfoId;
    }

    public void setPresaleInfoId(String presaleInfoId) {
        this.presaleInfoId = presaleInfoId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getActualPayment() {
        return actualPayment;
    }

    public void setActualPayment(String actualPayment) {
        this.actualPayment = actualPayment;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getPresaleId() {
        return presaleId;
    }

    public void setPresaleId(String presaleId) {
        this.presaleId = presaleId;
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
