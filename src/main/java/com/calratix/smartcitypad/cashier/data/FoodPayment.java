package com.calratix.smartcitypad.cashier.data;

/**
 * The constants carry no codes. Any value stored by ordinal changes meaning if they are reordered.
 */
public enum FoodPayment {
    //免单支付
    FREE,
    //单支付
    NORMAL,
    //会员余额支付
    MEMBER,
    //组合支付
    COMPOSE
}
