/*
 * Describes one presale item as int ids and counts, a service price, a status, a flag, a payment
 * and a waiter list, with accessors that store and return values unchanged. Most numeric fields
 * are primitives and read as 0 when never set. Only actualPay is a boxed Double, so it reads as
 * null until set, and unboxing it into a double at that point throws NullPointerException.
 */
package com.calratix.smartcitypad.entity;

public class PresaleInfListBean {

    private int purchaseNum;
    private int purchaseId;
    private int presaleId;
    private int presaleInfoId;
    private int purchaseType;
    private int consumeCardId;
    private int consumeNum;
    private double servicePrice;
    private int consumptionStatus;
    /**
     * An int flag rather than a boolean; the class places no limit on its values.
     */
    private int isNotUseServiceCard;
    /**
     * Boxed, so unlike servicePrice it can hold null; check for null before doing arithmetic with
     * it.
     */
    private Double actualPay;
    /**
     * A single String, not a list; the class does no splitting or validation of its content.
     */
    private String waiterList;

    public int getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(int purchaseId) {
        this.purchaseId = purchaseId;
    }

    public int getConsumptionStatus() {
        return consumptionStatus;
    }

    public void setConsumptionStatus(int consumptionStatus) {
        this.consumptionStatus = consumptionStatus;
    }

    public int getIsNotUseServiceCard() {
        return isNotUseServiceCard;
    }

    public void setIsNotUseServiceCard(int isNotUseServiceCard) {
        this.isNotUseServiceCard = isNotUseServiceCard;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public int getConsumeCardId() {
        return consumeCardId;
    }

    public void setConsumeCardId(int consumeCardId) {
        this.consumeCardId = consumeCardId;
    }

    public int getConsumeNum() {
        return consumeNum;
    }

    public void setConsumeNum(int consumeNum) {
        this.consumeNum = consumeNum;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public int getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public int getPresaleId() {
        return presaleId;
    }

    public void setPresaleId(int presaleId) {
        this.presaleId = presaleId;
    }

    public Double getActualPay() {
        return actualPay;
    }

    public void setActualPay(Double actualPay) {
        this.actualPay = actualPay;
    }

    public int getPresaleInfoId() {
        return presaleInfoId;
    }

    public void setPresaleInfoId(int presaleInfoId) {
        this.presaleInfoId = presaleInfoId;
    }

    public String getWaiterList() {
        return waiterList;
    }

    public void setWaiterList(String waiterList) {
        this.waiterList = waiterList;
    }

}
