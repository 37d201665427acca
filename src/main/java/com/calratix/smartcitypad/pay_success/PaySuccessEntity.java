/*
 * Public amount, discount and pay-type fields that PaySuccessFragment hands to its header and
 * footer views.
 */
package com.calratix.smartcitypad.pay_success;

/**
 * 订单支付成功实体
 * */
public class PaySuccessEntity {

    public double shouldPay;

    public double actualpay;

    public double discountMoney;

    public int discount;

    public int payType;
}
