/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.calratix.smartcitypad.payment_order;

public class NavToOrderListEvent {
}
