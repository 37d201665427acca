/*
 * An empty class with no fields or methods, so only its type can carry meaning.
 */
package com.calratix.smartcitypad.cashier;

public class RefreshTableEvent {
}
