/*
 * Prints through PrinterClient over Ethernet to a PrinterStandIn listening on a free local port
 * and checks the raw bytes it received. One test sends an ESC receipt with execute(), which
 * returns a result code, and a TSC label with enqueue(), whose callback writes into an
 * AtomicReference that Waits.until polls. The other test points a task at a port nothing listens
 * on and expects the error callback. task() and callback() build the device and the result
 * reporting for both tests.
 */
package com.dravevex.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.calratix.smartcitypad.testing.Waits;
import com.dravevex.printer.command.EscCommand2;
import com.dravevex.printer.command.TscCommand;
import com.dravevex.printer.devices.EthernetDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicReference;

import standin.devices.PrinterStandIn;

/** Print through the printer library to the network printer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrintToNetworkPrinterTest {

    private PrinterStandIn printer;

    @After
    public void stop() {
        if (printer != null) {
            printer.stop();
        }
    }

    @Test
    public void receiptAndLabelReachThePrinter() throws Exception {
        // Port 0 lets the system choose a free port; getPort() reads the one in use.
        printer = new PrinterStandIn(0, 0, File.createTempFile("printer", ".bin"));
        printer.start();
        PrinterClient client = new PrinterClient();

        EscCommand2 receipt = new EscCommand2().addText("合计 12.00\n");
        assertEquals(1, client.newTask(task(printer.getPort(), receipt)).execute().getCode());
        // The bytes may land after execute() returns, so this waits until the receipt's exact
        // bytes appear anywhere in what arrived.
        Waits.until(() -> contains(printer.getReceived(), receipt.getData()));

        // 16×2 pixels: at 8 pixels a byte, a row is 16/8 = 2 bytes, hence "BITMAP 0,0,2,2" below.
        Bitmap logo = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLACK);
        TscCommand label = new TscCommand().addSize(40, 30).addGap(2).addCls().addBitmap(0, 0, 16, logo).addPrint(1);
        AtomicReference<String> result = new AtomicReference<>();
        client.newTask(task(printer.getPort(), label)).enqueue(callback(result));
        Waits.until(() -> result.get() != null);
        assertEquals("ok", result.get());
        // Decoded as GB18030 to compare the TSC text commands as strings.
        String sent = new String(printer.getReceived(), Charset.forName("GB18030"));
        // The check stops at the bitmap header because raw pixel bytes follow it.
        assertTrue(sent, sent.contains("SIZE 40 mm,30 mm\r\nGAP 2 mm,0 mm\r\nCLS\r\nBITMAP 0,0,2,2,0,"));
        assertTrue(sent.endsWith("PRINT 1\r\n"));
    }

    @Test
    public void refusedConnectionEndsInTheErrorCallback() throws Exception {
        int closedPort;
        // Closing the socket leaves a port that was free a moment ago with no listener, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AtomicReference<String> result = new AtomicReference<>();
        new PrinterClient().newTask(task(closedPort, new EscCommand2().addText("x"))).enqueue(callback(result));
        Waits.until(() -> result.get() != null);
        // A refused connection reports code -5; only the message's prefix is fixed.
        assertTrue(result.get(), result.get().startsWith("error -5 "));
    }

    private static PrinterTask task(int port, com.dravevex.printer.command.Command command) {
        return new PrinterTask.Builder()
                .setDevices(new EthernetDevices("127.0.0.1", port, 1, 2000, 2000, null, null, null))
                .setCommand(command).build();
    }

    private static PrintCallback callback(AtomicReference<String> result) {
        // Both outcomes set one string, so a test can wait for either and tell them apart.
        return new PrintCallback() {
            @Override
            public void onSuccess(PrinterTask task) {
                result.set("ok");
            }

            @Override
            public void onError(PrinterTask task, int code, String msg) {
                result.set("error " + code + " " + msg);
            }
        };
    }

    /**
     * Tries each start i where part still fits: for all {1,2,3} and part {2,3}, i=0 fails at the
     * first byte and i=1 matches, giving true.
     */
    private static boolean contains(byte[] all, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= all.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (all[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
