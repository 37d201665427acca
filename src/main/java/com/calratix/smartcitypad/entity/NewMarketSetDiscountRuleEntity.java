/*
 * Holds one discount rule as public fields filled by a single constructor, with its times kept as
 * strings.
 */
package com.calratix.smartcitypad.entity;

public class NewMarketSetDiscountRuleEntity {
    public int id;
    public int merchantId;
    public String startTime;
    public String endTime;
    public double discount;
    public int discountStatus;
    public String createTime;
    public String updateTime;
    public String operator;

    /**
     * discount is taken as an int but stored in a double field, so this constructor can only give
     * whole numbers. Passing 8 stores 8.0, and a fractional value has to be assigned to the field
     * afterwards.
     */
    public NewMarketSetDiscountRuleEntity(int id, int merchantId, String startTime, String endTime, int discount, int discountStatus, String createTime, String updateTime, String operator) {
        this.id = id;
        this.merchantId = merchantId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.discount = discount;
        this.discountStatus = discountStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.operator = operator;
    }
}
