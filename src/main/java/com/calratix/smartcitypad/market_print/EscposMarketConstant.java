/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.calratix.smartcitypad.market_print;

public class EscposMarketConstant {
}
