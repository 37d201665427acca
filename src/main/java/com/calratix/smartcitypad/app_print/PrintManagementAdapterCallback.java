/*
 * Receives a printer row's more-button click, with its anchor view, and test-print requests.
 */
package com.calratix.smartcitypad.app_print;

import android.view.View;

public interface PrintManagementAdapterCallback {

    void clickMore(View view, PrinterDeviceEntity printerDeviceEntity);

    void testPrint(PrinterDeviceEntity printerDeviceEntity);
}
