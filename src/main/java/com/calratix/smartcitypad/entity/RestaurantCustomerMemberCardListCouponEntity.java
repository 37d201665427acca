/*
 * Holds one coupon record as public fields, including amount, rule and date values, and a
 * goodsList of RestaurantCustomerMemberCardListCouponGoodsEntity items.
 */
package com.calratix.smartcitypad.entity;

import java.util.List;

public class RestaurantCustomerMemberCardListCouponEntity {

    public long id;
    public String name;
    public String amount;
    public int canReuse;
    public String amountMin;
    /**
     * discount is a float, unlike the String amount fields, so it reads 0.0 when unset.
     */
    public float discount;
    public int useRules;
    public int expireTimeRules;
    public int rulesDate;
    public String availablBalance;
    public String useRatio;
    public String couponType;
    public int scopeType;
    public String couponCode;
    public int couponId;
    public int couponNum;
    public String expireTime;
    public String createTime;

    public List<RestaurantCustomerMemberCardListCouponGoodsEntity> goodsList;
}
