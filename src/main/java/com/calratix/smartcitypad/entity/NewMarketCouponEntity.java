/*
 * Value holder for a coupon's amounts, type, target goods, quantity and give-away limit, filled by
 * one positional constructor into public fields.
 */
package com.calratix.smartcitypad.entity;

/**
 * 新零售，未设置生日日期时 返回的 优惠券信息
 */
public class NewMarketCouponEntity {

    public double amount; //	优惠卷金额
    public double amountMin; //	赠送付款最小金额
    public String couponType; //	优惠卷分类
    public int discount; //	当前折扣
    public int goodsId; //	商品ID
    public int goodsType; //	商品分类
    /**
     * Byte	True	赠送限制：1-无限制 2-同类商品限制
     */
    public int limitGive;
    public int quantity; //	赠送数量

    /**
     * Each argument goes straight to its same-named field; amount and amountMin are doubles, while
     * discount, goodsId and goodsType are ints.
     */
    public NewMarketCouponEntity (double amount, double amountMin, String couponType, int discount, int goodsId, int goodsType, int limitGive, int quantity) {
        this.amount = amount;
        this.amountMin = amountMin;
        this.couponType = couponType;
        this.discount = discount;
        this.goodsId = goodsId;
        this.goodsType = goodsType;
        this.limitGive = limitGive;
        this.quantity = quantity;
    }
}
