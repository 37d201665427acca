/*
 * Holds one consumption record as public fields; orderId, orderType and orderStatus are numeric,
 * while actualPay is text that must be parsed for arithmetic.
 */
package com.calratix.smartcitypad.entity;

public class RestaurantCustomerConsumeEntity {
    public long orderId;
    public int orderType;
    public String orderRemark;
    public String consumeTime;
    public String salesman;
    public String actualPay;
    public String purchaseName;
    public String businessName;
    public String subaccountRemark;
    public String shopName;
    public int orderStatus;
}
