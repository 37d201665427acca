package com.calratix.smartcitypad.app_print;

import java.io.IOException;
import java.net.BindException;

import standin.devices.PrinterStandIn;

/**
 * The printer stand-in on 127.0.0.1:9100, the port the app always prints to. Other test runs on
 * the same machine may hold that port for a while, so binding is retried for up to a minute.
 */
public final class PrinterOn9100 {

    private PrinterOn9100() {
    }

    public static PrinterStandIn start(int httpPort) throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            PrinterStandIn printer = new PrinterStandIn(9100, httpPort, null);
            try {
                printer.start();
                return printer;
            } catch (BindException e) {
                printer.stop();
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }
}
