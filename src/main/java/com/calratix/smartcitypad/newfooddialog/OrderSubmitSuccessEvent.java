/*
 * Marker event type for a successfully submitted order.
 */
package com.calratix.smartcitypad.newfooddialog;

public class OrderSubmitSuccessEvent {
}
