/*
 * Stores one goods item of a coupon's goodsList in private fields, with price kept as a String.
 */
package com.calratix.smartcitypad.entity;

public class RestaurantCustomerMemberCardListCouponGoodsEntity {

    private long id;
    private int couponId;
    private int goodsType;
    private long goodsId;
    private String goodsName;
    private String pictureUrl;
    private String goodsPrice;
    private long stockId;
    private int shopId;
}
