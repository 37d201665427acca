/*
 * Holds one achievement row: ids for the order, user, consumption, shop and merchant, an amount, a
 * time, type codes, and the user and consumer names. Only the three String getters replace null
 * with an empty string, so callers can display those values directly. The int and double fields
 * read 0 when never set.
 */
package com.calratix.smartcitypad.entity;

public class AchListsBean {
    /**
     * Fields have package access, so other classes in this package can read or write them directly
     * and skip the null-to-empty getters.
     */
    int type;
    int id;
    int orderId;
    int consistType;
    double achPay;
    String userName;
    String achTime;
    int achType;
    int userId;
    int consumeId;
    int shopId;
    int merchantId;
    String consumer;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getConsistType() {
        return consistType;
    }

    public void setConsistType(int consistType) {
        this.consistType = consistType;
    }

    public double getAchPay() {
        return achPay;
    }

    public void setAchPay(double achPay) {
        this.achPay = achPay;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getConsumeId() {
        return consumeId;
    }

    public void setConsumeId(int consumeId) {
        this.consumeId = consumeId;
    }

    public String getUserName() {
        // Returns an empty string in place of null while the field stays null, so an unset name
        // and an empty one read the same.
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAchTime() {
        return achTime == null ? "" : achTime;
    }

    public void setAchTime(String achTime) {
        this.achTime = achTime;
    }

    public int getAchType() {
        return achType;
    }

    public void setAchType(int achType) {
        this.achType = achType;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getConsumer() {
        // Same null-to-empty rule as getUserName and getAchTime.
        return consumer == null ? "" : consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }
}
