/*
 * Pairs a display label with the click listener to run; both public fields are stored unchecked
 * and can be reassigned.
 */
package com.calratix.smartcitypad.entity;

import android.view.View;

public class MorePopViewMenu {
    public String name;
    public View.OnClickListener callback;

    public MorePopViewMenu(String name, View.OnClickListener callback) {
        this.name = name;
        this.callback = callback;
    }
}
