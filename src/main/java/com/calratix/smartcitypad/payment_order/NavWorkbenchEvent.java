package com.calratix.smartcitypad.payment_order;

/**
 * 导航到工作台页面
 * */
public class NavWorkbenchEvent {
}
