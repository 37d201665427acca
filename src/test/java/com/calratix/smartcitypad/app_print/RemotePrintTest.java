package com.calratix.smartcitypad.app_print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.PrintLogEntityDao;
import com.calratix.common.data.db.PrintTaskEntityDao;
import com.calratix.common.entity.PrintLogEntity;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.smartcitypad.app_print.template.DocumentType;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.AndroidJsCallback;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodConnectionService;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/**
 * Printer state and remote print jobs arriving over MQTT (the message is handed to
 * FoodConnectionManager's MQTT callback, as the client does on arrival; the transport is not
 * under test), and the week-old pruning of print tasks and logs when the connection service starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h1600dp")
public class RemotePrintTest {

    private BackendStandIn backend;
    private PrinterStandIn printer;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("print");
        printer = PrinterOn9100.start(-1);
        // the alarm sound of a failed ticket plays through Robolectric's media player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AppSession.login("food");
        Waits.until(() -> Constant.getShopInfo() != null);
    }

    @After
    public void stop() {
        // as on leaving the restaurant cashier: the queue is let go
        PrintManager.getInstance().release();
        printer.stop();
        backend.stop();
    }

    @Test
    public void printerStateRemoteQueueTicketAndWeekOldPruning() throws Exception {
        // rows stored as the queue and the printer client store them: one 8 days old, one fresh
        PrintTaskEntityDao tasks = BaseApplication.getInstance().getPrintTaskDao();
        PrintLogEntityDao logs = BaseApplication.getInstance().getPrintTaskLogDao();
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
        tasks.insertOrReplace(task("old", eightDaysAgo));
        tasks.insertOrReplace(task("new", System.currentTimeMillis()));
        logs.insertOrReplace(log(eightDaysAgo));
        logs.insertOrReplace(log(System.currentTimeMillis()));
        // the MQTT transport is not under test here: its service is not bound
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), "org.eclipse.paho.android.service.MqttService"));
        Robolectric.buildService(FoodConnectionService.class).create();
        Waits.until(() -> tasks.loadAll().size() == 1 && logs.loadAll().size() == 1);
        assertEquals("new", tasks.loadAll().get(0).orderId);

        // the printer's state arrives on the shop's printer topic
        Field field = FoodConnectionManager.class.getDeclaredField("mqttCallback");
        field.setAccessible(true);
        MqttCallbackExtended mqtt = (MqttCallbackExtended) field.get(FoodConnectionManager.getInstance());
        mqtt.messageArrived("zxcs-pad-printer-101/1",
                new MqttMessage("{\"printIp\":\"127.0.0.1\",\"state\":3}".getBytes(StandardCharsets.UTF_8)));
        RemotePrinterManager remote = PrintManager.getInstance().getRemotePrinterManager();
        assertEquals(3, remote.findRemotePrinter("127.0.0.1").state);
        // a ticket that then prints on that printer clears its reported state
        PrintTaskEntity ticket = task("1001", 0);
        ticket.html = "<div class='template-module'><div class='template-row clearfix'>"
                + "<div class='template-component wai'><span>结账单</span></div></div></div>";
        PrintManager.getInstance().addTask(ticket);
        Waits.until(() -> ticket.status == 1);
        assertNull(remote.findRemotePrinter("127.0.0.1"));

        // a remote queue-number ticket with its QR code (the page's callingSys): the image is
        // fetched, inlined, and the ticket queued for the default printer
        PrintConnectionManager.getInstance().setDefaultPrintIp("127.0.0.1", "1");
        PrinterManagementActivity screen = Robolectric.buildActivity(PrinterManagementActivity.class).setup().get();
        new AndroidJsCallback(screen, null, null).callingSys(2, "<div><p>A012</p><div><img data-src='"
                + "http://127.0.0.1:" + Backend.PORT + "/qr.png'></div></div>");
        Waits.until(() -> tasks.loadAll().stream().anyMatch(t -> "取号二维码".equals(t.printType)));
        PrintTaskEntity queued = tasks.loadAll().stream().filter(t -> "取号二维码".equals(t.printType)).findFirst().get();
        assertEquals("127.0.0.1", queued.ip);
        assertEquals(DocumentType.PRINTER_CALL_STATION_QR_CODE.type, queued.documentType);
        assertTrue(queued.html, queued.html.contains("src=\"data:image/png;base64,"));

        // that ticket is not rendered here (no JavaScript), so it fails; the next ticket still prints
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the first ticket's next start finds the queue empty
        Waits.until(() -> tasks.loadAll().stream().anyMatch(t -> "取号二维码".equals(t.printType) && t.status == 2));
        PrintTaskEntity next = task("1002", 0);
        next.html = ticket.html;
        PrintManager.getInstance().addTask(next);
        // a ticket added while the failed one still held the queue waits for the chain's delayed start
        Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return next.status == 1;
        });
    }

    private static PrintTaskEntity task(String orderId, long timestamp) {
        PrintTaskEntity task = new PrintTaskEntity();
        task.ip = "127.0.0.1";
        task.orderId = orderId;
        task.printType = "结账单";
        task.shopId = Constant.getShopInfo().getId();
        task.timestamp = timestamp;
        return task;
    }

    private static PrintLogEntity log(long timestamp) {
        PrintLogEntity log = new PrintLogEntity();
        log.ip = "127.0.0.1";
        log.name = "";
        log.remark = "/";
        log.status = "连接成功!";
        log.connectionStatus = 1;
        log.timestamp = timestamp;
        return log;
    }
}
