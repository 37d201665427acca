/*
 * Holds one goods item as public fields; goodsPrice is an int here, unlike the String price in
 * RestaurantCustomerMemberCardListCouponGoodsEntity.
 */
package com.calratix.smartcitypad.entity;

public class RestaurantCustomerMemberGoodEntity {

    public long id;
    public int couponId;
    public int goodsType;
    public long goodsId;
    public String goodsName;

    public String pictureUrl;
    public int goodsPrice;
    public long stockId;
    public int shopId;
}
