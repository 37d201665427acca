/*
 * Marker event posted after a table is opened successfully.
 */
package com.calratix.smartcitypad.newfooddialog;

public class OpenTableEvent {
}
