package com.calratix.smartcitypad.cashier;

import java.net.BindException;

import standin.devices.PrinterStandIn;

/** The printer stand-in on 127.0.0.1:9100, where the app always prints; waits while another run holds the port. */
final class KitchenPrinter {

    private KitchenPrinter() {
    }

    static PrinterStandIn start() throws Exception {
        for (int i = 0; ; i++) {
            PrinterStandIn printer = new PrinterStandIn(9100, 0, null);
            try {
                printer.start();
                return printer;
            } catch (BindException e) {
                if (i >= 180) throw e;
                Thread.sleep(1000);
            }
        }
    }
}
