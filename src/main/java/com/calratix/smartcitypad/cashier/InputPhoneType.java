/*
 * Three constants for a phone input mode: NONE, SCAN and ENTER.
 */
package com.calratix.smartcitypad.cashier;

public enum InputPhoneType {
    NONE ,SCAN ,ENTER;
}
