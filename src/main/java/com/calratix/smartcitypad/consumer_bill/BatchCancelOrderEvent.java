package com.calratix.smartcitypad.consumer_bill;

/**
 * 批量取消订单
 */
public class BatchCancelOrderEvent {
}
