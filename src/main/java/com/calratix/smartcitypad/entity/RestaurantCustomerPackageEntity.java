/*
 * Mutable holder for one customer package row: names, total and remaining counts and purchase
 * price kept as strings, with service and package types as ints.
 */
package com.calratix.smartcitypad.entity;

public class RestaurantCustomerPackageEntity {
    public String cardName;
    public String packageName;
    public String totalNum;
    public String remainNum;
    public int serviceType;//服务类型
    public int packType;//套餐类型
    public String achRatio;//提成比例，
    public String shopName;
    public String purchaseName;//购买名字
    public String purchasePrice;//购买价格
}
