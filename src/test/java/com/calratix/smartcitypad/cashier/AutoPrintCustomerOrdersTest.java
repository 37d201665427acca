package com.calratix.smartcitypad.cashier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Switch;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.Charset;
import java.time.Duration;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/** With the switch on, customer (mini-program) orders are polled every 10 s and their kitchen tickets printed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class AutoPrintCustomerOrdersTest {

    private static final String POLL = "miniappOrder/print/scGoodsPrint/pollRset";
    private BackendStandIn backend;
    private PrinterStandIn printer;

    @Before
    public void start() throws Exception {
        // a failed print plays the alert sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        backend = Backend.startWith("foodB", "foodD/cashier");
        printer = KitchenPrinter.start();
    }

    @After
    public void stop() {
        // the poll runs on a java.util.Timer thread: it must not outlive the test
        PrintCms.getInstance().setEnablePrint(false);
        backend.stop();
        printer.stop();
    }

    private String printed() {
        return new String(printer.getReceived(), Charset.forName("GBK"));
    }

    @Test
    public void switchOnPollsAndPrintsKitchenTickets() throws Exception {
        OrderHomeActivity home = CashierSession.open();
        // then the shop turns auto-print on in its back office (the login read the other food settings as off)
        backend.stop();
        backend = Backend.startWith("foodB", "foodD/cashier", "foodD/autoprint");
        Switch print = home.findViewById(R.id.enableRemotePrintSwitch);
        print.setChecked(true);
        // the shop's auto-print setting is asked first; only value 1 starts the poll
        Waits.until(() -> backend.getRequests("miniappOrder/setting/scFoodSetting/load").stream()
                .anyMatch(request -> request.data.contains("\"setName\":\"takeAwayServiceAutoPrint\"")));
        // the first poll runs at once: customer, chef and hall tickets print, the order is marked as sent to the kitchen
        Waits.until(() -> Backend.requests(POLL) > 0);
        long first = System.currentTimeMillis();
        assertTrue(backend.getRequests(POLL).get(0).data.contains("\"shopId\":101"));
        Waits.until(() -> Backend.requests("miniappOrder/order/deliveryKitchen") > 0);
        assertTrue(backend.getRequests("miniappOrder/order/deliveryKitchen").get(0).data.contains("\"orderId\":9301"));
        // the print queue waits 1.8 s (main-looper time) between tickets
        Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return printed().contains("厨总单") && printed().contains("堂口单");
        });
        assertTrue(printed(), printed().contains("客看单") && printed().contains("桌台号:B1") && printed().contains("扬州炒饭"));

        // the poll repeats every 10 s; its timer is a java.util.Timer thread, not the looper, so this runs on the real clock
        Waits.until(() -> Backend.requests(POLL) > 1);
        long period = System.currentTimeMillis() - first;
        assertTrue("second poll after " + period + " ms", period > 9_000);
        print.setChecked(false);
    }
}
