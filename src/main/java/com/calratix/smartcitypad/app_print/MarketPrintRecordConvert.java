/*
 * Contract for turning HTML print records into an EscCommand2 batch.
 */
package com.calratix.smartcitypad.app_print;

import com.dravevex.printer.command.EscCommand2;

public interface MarketPrintRecordConvert {
    EscCommand2 convert(String html);
}
