/*
 * Holds one package record with ids, shop, price and timestamps as public fields, plus a detail
 * list of RestaurantCustomerListAndDetailDetailEntity lines.
 */
package com.calratix.smartcitypad.entity;

import java.util.List;

public class RestaurantCustomerListAndDetailEntity {

    public long merchantId;
    public long memberId;
    public int stayPackageStatus;
    public int id;
    public int shopId;
    /**
     * price is an int here, while the detail lines hold their prices as Strings.
     */
    public int price;
    public int sourceId;
    public String createTime;
    public String shopName;
    public String updateTime;
    public int packageId;
    public String packageName;

    public String pictureUrl;

    public List<RestaurantCustomerListAndDetailDetailEntity> detail;
}
