package com.calratix.smartcitypad.payment_order;

/**
 * 支付成功刷新事件
 * */
public class PaySuccessEvent {
}
