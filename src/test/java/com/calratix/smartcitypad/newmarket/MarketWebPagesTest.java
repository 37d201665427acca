/*
 * Drives the supermarket screen under Robolectric. It opens the stock web page from the left menu,
 * then calls the page's window.android object directly, as the page script would. Each step is
 * checked against what it leaves behind: the web view's URL, the backend's request log, the saved
 * Downloads file, the file manager table, toasts, and the GBK bytes the receipt printer got.
 * start() starts the backend with the marketB data, records the first-run agreement and logs in
 * before building the activity. The printer is created only inside the test and stopped only if it
 * was created.
 */
package com.calratix.smartcitypad.newmarket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/** Supermarket: the left menu's web pages and what they call through window.android. */
@RunWith(RobolectricTestRunner.class)
public class MarketWebPagesTest {

    private BackendStandIn backend;
    /**
     * Null until the test creates it, so stop() skips it when no printing happened.
     */
    private PrinterStandIn printer;
    private NewMarketActivity activity;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("marketB");
        MarketBackend.agreeOnFirstRun();
        Intent intent = AppSession.loginAndRoute("market");
        // setup() runs create, start and resume, so the checkout fragment is already attached when
        // the test begins.
        activity = Robolectric.buildActivity(NewMarketActivity.class, intent).setup().get();
    }

    @After
    public void stop() {
        if (printer != null) printer.stop();
        backend.stop();
    }

    /**
     * Looks at the first fragment of the given class in the manager and reports whether it is not
     * hidden. It returns false when none is attached. Pages are swapped by hide and show, so both
     * fragments can be attached at once.
     */
    private boolean shown(Class<?> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return !f.isHidden();
        }
        return false;
    }

    private static void idle() {
        // Lets at least 300 ms of real time pass so background work such as network answers can
        // finish, then runs main-looper tasks due within the next second.
        long end = System.currentTimeMillis() + 300;
        Waits.until(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void stockPageExportsPrintsPaysAndGoesBack() throws Exception {
        // the left menu: 商品库存
        activity.findViewById(R.id.rl_menu).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_left_menu).getVisibility());
        RecyclerView menu = activity.findViewById(R.id.rv_menu_list);
        // Robolectric gives the menu no layout pass of its own; measuring and laying it out
        // creates the view holders, so position 2 (商品库存) can be found.
        menu.measure(0, 0);
        menu.layout(0, 0, 400, 2000);
        menu.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_mune_item).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_left_menu).getVisibility());
        assertTrue(shown(NewMarketWebViewFragment.class) && !shown(NewMarketFragment.class));
        com.tencent.smtt.sdk.WebView web = activity.findViewById(R.id.wv_body);
        // The X5 WebView wraps a system WebView, whose shadow records the last URL it loaded.
        String url = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
        assertTrue(url, url.contains("trader/zxcityStock/items/index.html?trade=pad&backUserName=")
                && url.contains("&shopId=102&") && url.endsWith("#/stockManage/stockGoodsManage"));
        // Casting to the fragment's interface class lets the test call the bridge methods directly
        // rather than by reflection.
        NewMarketWebViewFragment.WebViewJsInterface android =
                (NewMarketWebViewFragment.WebViewJsInterface) NewMarketCheckoutTest.bridge(activity);

        // export: the file is fetched into Downloads and listed in the file manager
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The argument is a JSON string holding the download URL and the target file name. The
        // write permission is granted just before because the file goes to public Downloads.
        android.orderExport("{\"path\":\"" + backend.getBaseUrl() + "export/stock.xlsx\",\"fileName\":\"stock.xlsx\"}");
        Waits.until(() -> "文件已保存,请到`设置`-`文件管理`查看".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "stock.xlsx");
        // The saved file must hold exactly these bytes, fetched from the backend's export URL.
        assertArrayEquals("PK-stock-record-export".getBytes(), Files.readAllBytes(saved.toPath()));
        // get(0) expects the export's row to be the first one in the file manager table.
        assertEquals("stock.xlsx", BaseApplication.getInstance().getFileManagerDao().loadAll().get(0).fileName);

        // a stock record printed from the page's HTML, then an order reprinted, on the receipt printer
        printer = MarketBackend.printer();
        android.printStockRecord("<html><body><p>调拨单 DB001</p><p>矿泉水 x 24</p></body></html>");
        Waits.until(() -> new String(printer.getReceived(), Charset.forName("GBK")).contains("调拨单 DB001"));
        idle();
        // Counting requests before the reprint lets the wait and the get(before) below refer only
        // to the request this call makes.
        int before = backend.getRequests("consumeAccount/searchConsumeList").size();
        android.marketPrint(7001, "viewOrder");
        Waits.until(() -> backend.getRequests("consumeAccount/searchConsumeList").size() > before);
        Waits.until(() -> new String(printer.getReceived(), Charset.forName("GBK")).contains("矿泉水"));
        assertTrue(backend.getRequests("consumeAccount/searchConsumeList").get(before).data.contains("7001"));

        // pay an open order: back on the checkout with the order's goods in the cart
        android.payButton("{\"params\":{\"presaleId\":\"7002\"}}");
        // payButton loads order 7002's detail from the backend before switching back to the
        // checkout, so the wait is on that request.
        Waits.until(() -> backend.getRequests("intelligenceCash/orderDetailInfo").size() == 1);
        idle();
        assertTrue(backend.getRequests("intelligenceCash/orderDetailInfo").get(0).data.contains("7002"));
        assertTrue(shown(NewMarketFragment.class) && !shown(NewMarketWebViewFragment.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_menu).getVisibility());

        // back from a page: the checkout again
        activity.findViewById(R.id.rl_menu).performClick();
        idle(); // the menu is laid out again once it shows
        menu.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_mune_item).performClick();
        idle();
        assertTrue(shown(NewMarketWebViewFragment.class));
        // The test expects backToPage to hide the web page and show the checkout again.
        android.backToPage("test", "");
        idle();
        assertTrue(shown(NewMarketFragment.class) && !shown(NewMarketWebViewFragment.class));
    }
}
