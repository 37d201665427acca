/*
 * Pairs a TableStatus with its display text. toString returns only that text, so anything that
 * renders the object through toString shows just the label.
 */
package com.calratix.smartcitypad.cashier.data;

import com.calratix.smartcitypad.cashier.TableStatus;

public class TableStatusEntity {
    public TableStatus state;
    public String text;

    public TableStatusEntity(TableStatus state, String text) {
        this.state = state;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
