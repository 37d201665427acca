/*
 * Runs a real mosquitto broker on a free loopback port and points the app's MQTT_URL manifest
 * meta-data at it before the backend starts. The test opens the waiter pad and checks that it
 * binds the connection service. It then creates that service with paho's MqttService bound in and
 * waits for the connection listener. The broker's verbose log shows the pad's subscriptions. A
 * second paho client acts as another device: it publishes a printer state and a table order, and
 * listens for the pad's table-open message. Teardown closes the pad before the broker and destroys
 * the service only if it was created.
 */
package com.calratix.smartcitypad.newfoodact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calratix.smartcitypad.app_print.PrintManager;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import android.widget.EditText;

import com.calratix.smartcitypad.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendStandIn;

/** Device sync: the waiter pad joins the shop's MQTT broker (mosquitto on loopback). */
@RunWith(RobolectricTestRunner.class)
public class FoodConnectionManagerTest {

    private BackendStandIn backend;
    private Process broker;
    private File brokerLog;
    private String brokerUrl;
    private ServiceController<FoodConnectionService> foodService;

    @Before
    public void start() throws Exception {
        int port;
        // Port 0 lets the OS choose a free port. The socket is then closed so mosquitto can bind
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        brokerLog = File.createTempFile("mosquitto", ".log");
        // -v makes mosquitto log subscriptions, which the test later reads from the log file, and
        // stderr is merged into the same file.
        broker = new ProcessBuilder("mosquitto", "-v", "-p", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(brokerLog).start();
        brokerUrl = "tcp://127.0.0.1:" + port;
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's MQTT_URL, pointed at this test's broker.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("MQTT_URL", brokerUrl);
        // Checks the log every 50 ms for up to 10 seconds until the broker reports that it is
        // running.
        long end = System.currentTimeMillis() + 10_000;
        while (!Files.readString(brokerLog.toPath()).contains("running")) {
            if (System.currentTimeMillis() > end) throw new AssertionError("mosquitto did not start");
            Thread.sleep(50);
        }
        backend = Backend.startWith("foodA");
    }

    @After
    public void stop() throws Exception {
        FoodPad.close();
        broker.destroy();
        // Waits up to 5 seconds for the broker process to exit.
        broker.waitFor(5, TimeUnit.SECONDS);
        if (foodService != null) foodService.destroy();
        // backend is still null if setup failed before startWith.
        if (backend != null) backend.stop();
    }

    @Test
    public void padConnectsSubscribesAndHandlesOtherDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewFoodMainActivity main = FoodPad.open().get();
        // The waiter pad binds the connection service, which the manifest declares.
        Intent bound = shadowOf(app).getNextStartedService();
        assertNotNull(bound);
        assertEquals(FoodConnectionService.class.getName(), bound.getComponent().getClassName());
        // resolveService returns null unless the manifest declares the service.
        assertNotNull(app.getPackageManager().resolveService(bound, 0));

        // Robolectric creates no service on bind: run paho's MqttService and ours under its controller.
        MqttService mqttService = Robolectric.buildService(MqttService.class).create().get();
        // Bind requests for paho's MqttService now receive this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqttService.onBind(new Intent()));
        // A one-element array lets the lambda write the flag.
        boolean[] connected = {false};
        // The listener is added before the service is created, so the first connect is not missed.
        FoodConnectionManager.getInstance().addConnectionListener(isCon -> connected[0] = isCon);
        foodService = Robolectric.buildService(FoodConnectionService.class, bound).create();
        Waits.until(() -> connected[0]);

        String log = Files.readString(brokerLog.toPath());
        // Each subscription ends in the single-level wildcard +.
        assertTrue(log, log.contains("zxcs-food-new-101/+"));
        assertTrue(log, log.contains("zxcs-pad-printer-101/+"));
        assertTrue(log, log.contains("zxcs-pad-versionmanager/+"));

        // Another device reports a printer's state: the pad keeps it.
        MqttClient other = new MqttClient(brokerUrl, "other-pad", new MemoryPersistence());
        List<String> heard = new CopyOnWriteArrayList<>();
        other.connect();
        other.subscribe("zxcs-food-new-101/+", (topic, message) -> heard.add(topic + " " + message));
        // Sent at QoS 2 and not retained. The pad is expected to store the printer under its IP.
        other.publish("zxcs-pad-printer-101/1", "{\"printIp\":\"127.0.0.9\",\"state\":1}".getBytes(), 2, false);
        Waits.until(() -> PrintManager.getInstance().getRemotePrinterManager().findRemotePrinter("127.0.0.9") != null);

        // Another device ordered for a table: the table overview reloads.
        NewFoodTableActivity tables = FoodPad.tables(main);
        // This is the request count before publishing, so a reload shows up as a larger count.
        int lists = Backend.requests("miniappOrder/table/pageList");
        // fromUser differs from this pad's own id.
        other.publish("zxcs-food-new-101/12", "{\"facilityId\":12,\"type\":2,\"fromUser\":\"other-pad\"}".getBytes(), 2, false);
        Waits.until(() -> Backend.requests("miniappOrder/table/pageList") > lists);

        // This pad opens a table: the other devices are told (type 1, on the table's topic).
        FoodPad.tile(tables, "A1").performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_number)).setText("2");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        // The trailing space in the prefix stops topics such as /110 from matching /11.
        Waits.until(() -> heard.stream().anyMatch(m -> m.startsWith("zxcs-food-new-101/11 ")));
        String told = heard.stream().filter(m -> m.startsWith("zxcs-food-new-101/11 ")).findFirst().get();
        assertTrue(told, told.contains("\"type\":1"));
        // The message must name this pad as its sender.
        assertTrue(told, told.contains("\"fromUser\":\"android_13800000001_"));
        other.disconnect();
    }
}
