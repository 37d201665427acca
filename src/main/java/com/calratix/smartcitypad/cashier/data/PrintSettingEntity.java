/*
 * Holds a single integer print setting in setValue.
 */
package com.calratix.smartcitypad.cashier.data;

public class PrintSettingEntity {
    public int setValue;
}
