/*
 * Screens NewFoodViewManager can show; STORE_GOODS is an overlay.
 */
package com.calratix.smartcitypad.cashier;

public enum NewFoodViewType {
    MAIN,
    ORDER_DISHES,
    PAY,
    SHOP_QR_CODE,
    ORDER,
    STORE_GOODS,
    CUSTOMER;
}
