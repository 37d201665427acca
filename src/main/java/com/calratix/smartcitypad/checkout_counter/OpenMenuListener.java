/*
 * Single-method callback; each implementer decides what open() does when it is invoked.
 */
package com.calratix.smartcitypad.checkout_counter;

public interface OpenMenuListener {
    public void open();
}
