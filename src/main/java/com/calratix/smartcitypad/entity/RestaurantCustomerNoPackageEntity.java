/*
 * Holds one goods row with ids, name, price text and status as public int and String fields.
 */
package com.calratix.smartcitypad.entity;

public class RestaurantCustomerNoPackageEntity {
    public int id;
    public int memberId;
    public int relationPachageId;
    public String goodsName;
    public String goodsPrice;
    public int packageId;
    public int goodsStatus;
    public int orderId;
}
