package com.calratix.smartcitypad.newmarket;

import com.calratix.smartcitypad.testing.Backend;

import java.io.File;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/**
 * The supermarket's stand-ins: the backend with the "market" overlay and the network printer on the
 * port the app prints to (9100). Both ports are fixed, so a start waits while another run holds one.
 */
public final class MarketBackend {

    private MarketBackend() {
    }

    public static BackendStandIn start() throws Exception {
        long end = System.currentTimeMillis() + 600_000;
        while (true) {
            try {
                return Backend.startWith("market");
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    public static PrinterStandIn printer() throws Exception {
        long end = System.currentTimeMillis() + 600_000;
        while (true) {
            PrinterStandIn printer = new PrinterStandIn(9100, -1, null);
            try {
                printer.start();
                return printer;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    public static standin.devices.ScaleStandIn scale() throws Exception {
        long end = System.currentTimeMillis() + 600_000;
        while (true) {
            standin.devices.ScaleStandIn scale = new standin.devices.ScaleStandIn(4001, null);
            try {
                scale.start();
                return scale;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** What the splash screen's agreement dialog does on a first run (starts crash reporting and X5). */
    public static void agreeOnFirstRun() {
        com.calratix.common.UserManager.getInstance().setUserAgreement(true);
        com.calratix.smartcitypad.app.MyApplication.getInstance().afterAgreeUserAgreement();
    }

    /** Replaces the answer the running stand-in gives to cmd (it reads its data folder per request). */
    public static void answer(BackendStandIn backend, String cmd, String envelope) throws Exception {
        java.lang.reflect.Field field = BackendStandIn.class.getDeclaredField("dataDir");
        field.setAccessible(true);
        File file = new File((File) field.get(backend), "cmd/" + cmd + ".json");
        Backend.dropFieldAnswers((File) field.get(backend), cmd);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), envelope.getBytes(StandardCharsets.UTF_8));
    }
}
