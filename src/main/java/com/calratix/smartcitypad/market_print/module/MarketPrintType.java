/*
 * Print kinds with explicit int codes 0 to 3 in declaration order.
 */
package com.calratix.smartcitypad.market_print.module;

public enum MarketPrintType {

    TEST(0),
    STOCK_RECORD(1), //进销存打印
    ORDER(2), //订单打印
    GOODS_TSC(3); //TSC商品标签打印

    public final int type;

    MarketPrintType(int type) {
        this.type = type;
    }
}
