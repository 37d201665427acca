/*
 * Lists the three ways ESC print content can be produced.
 */
package com.calratix.smartcitypad.app_print;

public enum EscPrintMode {
    TEXT,
    IMAGE,
    PDF,
}
