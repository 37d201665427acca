/*
 * Groups four public lists for one customer; serviceList and packageList share one element type,
 * and each list is null until assigned.
 */
package com.calratix.smartcitypad.entity;

import java.util.List;

public class RestaurantCustomerDetailEntity {

    public List<RestaurantCustomerPackageEntity> serviceList;
    public List<RestaurantCustomerPackageEntity> packageList;
    public List<RestaurantCustomerAccountEntity> accountList;
    public List<RestaurantCustomerCardEntity> memberCardList;
}
