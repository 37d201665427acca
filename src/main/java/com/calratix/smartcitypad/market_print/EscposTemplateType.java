/*
 * The four sections of a receipt template, each holding its own item list.
 */
package com.calratix.smartcitypad.market_print;

public enum EscposTemplateType {

    HEAD,

    GOODS,

    FOOTER,

    CUSTOMER,

}
