/*
 * Pairs each kind of printed document with a fixed integer code, which print tasks carry in their
 * documentType field.
 */
package com.calratix.smartcitypad.app_print.template;

public enum  DocumentType {
    CHECKOUT(1),//结账单

    CUSTOMER_ORDER(2),//客户单

    PRE_STATEMENT(3),//预结单

    CHEF_LIST(5),//厨房清单

    HALL_MOUTH(6),

    PRINTER_CALL_STATION_QR_CODE(2001),//打印呼叫器二维码

    PRINTER_CALL_STATION(2000);

    public final int type;
    DocumentType(int type) {
        this.type = type;
    }
}
