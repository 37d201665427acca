/*
 * Holds one usage entry of a card: consumption count, order id, time, waiter, salesperson, unit
 * price and a work id. Only consumeTime is set by the constructor, and the other fields stay 0 or
 * null until their setters run.
 */
package com.calratix.smartcitypad.entity;

public class CardMsgDetailBean {

    private int consumeNum;
    private int orderId;
    private String consumeTime;
    private String waiterName;
    private String salesMan;
    /**
     * unitPrice is an int, so a price with a fractional part cannot be stored.
     */
    private int unitPrice;
    private int workId;

    /**
     * This is the only constructor, so any code that builds this class must supply a time string.
     */
    public CardMsgDetailBean(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    public String getSalesMan() {
        return salesMan;
    }

    public void setSalesMan(String salesMan) {
        this.salesMan = salesMan;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getConsumeNum() {
        return consumeNum;
    }

    public void setConsumeNum(int consumeNum) {
        this.consumeNum = consumeNum;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
