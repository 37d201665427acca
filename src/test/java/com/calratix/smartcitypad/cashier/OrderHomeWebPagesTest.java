package com.calratix.smartcitypad.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.PrintConnectionManager;
import com.calratix.smartcitypad.newfoodact.AndroidJsCallback;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/** The left menu's back-office pages open in the web view; the page's JS bridge (window.android) works. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class OrderHomeWebPagesTest {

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
        backend.stop();
        printer.stop();
    }

    @Test
    public void menuPagesOpenAndTheirBridgeWorks() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderHomeActivity home = CashierSession.open();
        View root = home.getWindow().getDecorView();
        WebView web = home.findViewById(R.id.orderHomeWebView);

        // the queue page of the left menu opens with the shop and user in its address
        CashierSession.tap(CashierSession.text(root, "排号"));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.orderHomeContainer).getVisibility());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("trader/zxcityitemvue3.0/items/index.html?apikey=test&platform=pad&merchantId=1&backUserId=1&shopId=101")
                && url.endsWith("#/foodIndex/callingSys"));
        AndroidJsCallback android = (AndroidJsCallback) shadowOf(web).getJavascriptInterface("android");

        // print by client: the page's own ticket goes to the printer it names
        android.printByClient("{\"ip\":\"127.0.0.1\",\"printType\":\"预结单\",\"taskName\":\"B1-9301\",\"orderId\":\"9301\"}", ticket("预结单B1"));
        Waits.until(() -> new String(printer.getReceived(), Charset.forName("GBK")).contains("预结单B1"));

        // queue ticket: refused without a default printer; with one, a "取号" task with a four-digit number is queued for it
        // (its html is drawn by a browser page, which Robolectric's WebView does not run)
        android.callingSys(1, ticket("A018"));
        Waits.until(() -> Screen.toastShown("请设置默认打印ip"));
        assertEquals(null, queueTicket());
        PrintConnectionManager.getInstance().setDefaultPrintIp("127.0.0.1", "1");
        android.callingSys(1, ticket("A018"));
        Waits.until(() -> queueTicket() != null);
        PrintTaskEntity queued = queueTicket();
        assertTrue(queued.taskName, queued.taskName.matches("取号-\\d{4}") && queued.taskName.endsWith(queued.orderId));
        assertEquals("127.0.0.1", queued.ip);
        assertEquals(2000, queued.documentType);
        assertTrue(queued.html.contains("A018"));

        // export an order: the page's cmd answers the file's address; the file lands in Downloads
        android.orderExport("{\"cmd\":\"miniappOrder/order/scFoodTableBill/getExcel\",\"fileName\":\"dine_orders.xlsx\",\"params\":{\"shopId\":101,\"allLike\":\"B1\"}}");
        Waits.until(() -> Screen.toastShown("文件已保存,请到`设置`-`文件管理`查看"));
        assertTrue(backend.getRequests("miniappOrder/order/scFoodTableBill/getExcel").get(0).data.contains("\"allLike\":\"B1\""));
        assertEquals("PK dine orders", Files.readString(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "dine_orders.xlsx").toPath()));

        // choose a file: the album opens; the picked picture is uploaded and its address handed to the page
        android.chooseFile(0);
        Waits.until(() -> true);
        ShadowActivity.IntentForResult album = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(100, album.requestCode);
        File picture = File.createTempFile("dish", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(null, picture.getPath()));
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        Waits.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:setFilePath('0','http"));

        // back: the page hands over to the native screen
        android.backToPage("home", "");
        Waits.until(() -> web.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.orderHomeContainer).getVisibility());
    }

    private static String ticket(String text) {
        return "<div id='template' class='template-module'><div class='template-row clearfix'>"
                + "<div style='font-size: 12px; text-align: left;' class='template-component wai'><span>"
                + text + "</span></div></div></div>";
    }

    private static PrintTaskEntity queueTicket() {
        for (PrintTaskEntity task : BaseApplication.getInstance().getPrintTaskDao().loadAll()) {
            if ("取号".equals(task.printType)) return task;
        }
        return null;
    }
}
