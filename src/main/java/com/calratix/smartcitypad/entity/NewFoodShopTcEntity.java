/*
 * Holds the same package header fields as NewFoodShopTcDetailsBean, without its list of component
 * goods.
 */
package com.calratix.smartcitypad.entity;

public class NewFoodShopTcEntity {
    public int id;
    public int merchantId;
    public int shopId;
    public String packageName;
    public int packageType;
    public String pictureUrl;
    public String detail;
    public int status;
    public double price;
    public String createTime;
    public String updateTime;
}
