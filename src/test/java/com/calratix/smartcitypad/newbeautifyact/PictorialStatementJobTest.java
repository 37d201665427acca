/*
 * Robolectric tests that walk the statistics reports screen from the cashier's menu and check what
 * it sends to a local backend and what it shows. Each test gets a backend started from named data
 * sets in setup, and the backend is stopped after the test. The path is the same each time: tap
 * the counter menu, pick 统计报表, build the activity the tap started, then await each named request
 * and check view text or the recorded request bodies. Exports are followed by sharedFrom, which
 * finds the share chooser, and read, which reads the written file back.
 */
package com.calratix.smartcitypad.newbeautifyact;

import static com.calratix.smartcitypad.checkout_counter.Cashier.await;
import static com.calratix.smartcitypad.checkout_counter.Cashier.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.checkout_counter.CounterMenuView;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** Statistics reports from the cashier's menu (统计报表). */
@RunWith(RobolectricTestRunner.class)
public class PictorialStatementJobTest {

    /**
     * Replaced by start before each test and possibly again inside a test that needs another data
     * set; stop closes whichever backend is current at the end.
     */
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beautyB", "beautyC");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void reportsDetailPagedExportedAndTabs() throws Exception {
        CheckoutCounterActivity counter = Cashier.open();
        // a finger opens the menu and taps 统计报表 where the menu shows it
        Screen.tap(Cashier.find(counter.getWindow().getDecorView(), CounterMenuView.class).getChildAt(0));
        // The menu is a popup window and not part of the activity's view tree, so its content view
        // is taken from the latest popup the application shadow recorded.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screen.tap(Cashier.findText(menu.getContentView(), "统计报表"));
        // Robolectric records a started activity but does not launch it, so the intent the counter
        // recorded is built here; setup runs create, start and resume.
        PictorialStatementActivity screen = Robolectric.buildActivity(PictorialStatementActivity.class, shadowOf(counter).getNextStartedActivity()).setup().get();

        // business: the day's turnover, then the recharge detail screen, paged, exported
        await("reportShopBusiness/searchBusinessSalesByShopId");
        // Waiting on the shown text, not only on the request, makes sure the answer has been bound
        // to the view before the tiles are read.
        Waits.until(() -> ((TextView) screen.findViewById(R.id.tv_price_shop)).getText().toString().contains("888"));
        RecyclerView tiles = ((EasyRecyclerView) screen.findViewById(R.id.rv_mdys)).getRecyclerView();
        Waits.until(() -> tiles.getAdapter().getItemCount() == 4);
        // Row 0's recharge detail link; the intent it records on the report screen is what the
        // next line builds.
        Cashier.row(tiles, 0).findViewById(R.id.tv_cz_detail).performClick();
        StatisticsRechargeDetailActivity detail = Robolectric.buildActivity(StatisticsRechargeDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        await("reportShopBusiness/searchBusinessStatisticsDetail");
        RecyclerView rows = ((EasyRecyclerView) detail.findViewById(R.id.ev_list)).getRecyclerView();
        Waits.until(() -> rows.getAdapter().getItemCount() >= 1);
        assertTrue(((TextView) detail.findViewById(R.id.tv_cz_price)).getText().toString().contains("500"));
        // the list shows its end, so it asks for the next page itself
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // Exactly two detail requests: the first page and the one the list asked for itself.
        Waits.until(() -> backend.getRequests("reportShopBusiness/searchBusinessStatisticsDetail").size() == 2);
        // The second request's pagination object carries page 2, so the page counter moved on by
        // one.
        assertEquals(2, last(backend, "reportShopBusiness/searchBusinessStatisticsDetail").getJSONObject("pagination").getInt("page"));
        // the stand-in answers a later page with no rows: the one row stays, once
        assertEquals(1, ((RecyclerArrayAdapter<?>) rows.getAdapter()).getAllData().size());

        detail.findViewById(R.id.iv_out_exl).performClick();
        Intent share = sharedFrom(detail);
        // One click sends one export request.
        assertEquals(1, backend.getRequests("reportShopBusiness/exportXlsDetail").size());
        // The request body is checked as text for the revenueType field.
        assertTrue(backend.getRequests("reportShopBusiness/exportXlsDetail").get(0).data.contains("revenueType=1"));
        assertEquals("excel-recharge", read(share, "店铺营业统计-充值明细.xls"));

        // service statistics, exported from the tab itself
        ListView left = screen.findViewById(R.id.ns_list_left);
        // No row view is passed; the item listener gets position 1 and id 1, which switches to the
        // service tab.
        left.performItemClick(null, 1, 1);
        await("reportServiceConsum/getUseCountAndAchByService");
        // Storage permissions are granted on the application shadow before this export, so a
        // permission check on it passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.tv_out_exl).performClick();
        Intent serviceShare = sharedFrom(screen);
        assertEquals("excel-service", read(serviceShare, "店铺服务统计-全部店铺-服务项目.xls"));

        // staff sales, staff performance
        left.performItemClick(null, 2, 2);
        await("reportEmployeeSales/getSaleRecordListByProduct");
        left.performItemClick(null, 3, 3);
        await("reportIncomePerformance/queryUserAchievementList");

        // posters, and one poster's detail
        left.performItemClick(null, 4, 4);
        await("activePoster/getShopActivePosterList");
        RecyclerView posters = ((EasyRecyclerView) screen.findViewById(R.id.ev_data_sale)).getRecyclerView();
        Waits.until(() -> posters.getAdapter().getItemCount() == 1);
        // The poster row's percentage text is compared exactly, sign included.
        assertEquals("66%", ((TextView) Cashier.row(posters, 0).findViewById(R.id.tv_dhl)).getText().toString());
        Cashier.row(posters, 0).findViewById(R.id.tv_detail).performClick();
        // Built only so its start sends the poster detail request; the activity itself is not
        // kept.
        Robolectric.buildActivity(NewPosterDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        await("activePoster/getShopActivePosterDetailList");
        // The detail request carries the poster id 71 from the row that was clicked.
        assertEquals(71, last(backend, "activePoster/getShopActivePosterDetailList").getInt("activeposterId"));
    }

    @Test
    public void serviceHeadCountArrowFollowsItsChange() throws Exception {
        // the head count itself is positive, its change on the last period is down
        backend.stop();
        // The default backend is stopped before the new one is started, so only one runs and the
        // @After stop closes the new one.
        backend = Backend.startWith("beautyB", "beautyC", "beautyHeadsDown");
        CheckoutCounterActivity counter = Cashier.open();
        Screen.tap(Cashier.find(counter.getWindow().getDecorView(), CounterMenuView.class).getChildAt(0));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screen.tap(Cashier.findText(menu.getContentView(), "统计报表"));
        PictorialStatementActivity screen = Robolectric.buildActivity(PictorialStatementActivity.class, shadowOf(counter).getNextStartedActivity()).setup().get();
        ((ListView) screen.findViewById(R.id.ns_list_left)).performItemClick(null, 1, 1);
        await("reportServiceConsum/queryServiceTotal");
        TextView heads = screen.findViewById(R.id.tv_service_head);
        Waits.until(() -> "2".contentEquals(heads.getText()));
        ImageView arrow = screen.findViewById(R.id.iv_fwrt);
        // The drawable shadow tells which resource the arrow was made from: the down arrow, even
        // though the head count of 2 is positive.
        assertEquals(R.mipmap.md_xia_arrow_2x, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    /** Waits for the share sheet that the export hands the file to; returns the ACTION_SEND inside. */
    private static Intent sharedFrom(android.app.Activity activity) {
        // The chooser may be started from the application context or from the activity, so either
        // recorded intent ends the wait.
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(activity).peekNextStartedActivity() != null);
        // The activity's intent is taken first when both exist; getNextStartedActivity consumes
        // the intent it returns.
        Intent chooser = shadowOf(activity).peekNextStartedActivity() != null
                ? shadowOf(activity).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** The downloaded file the shared Uri names, read from the download folder. */
    private static String read(Intent send, String name) throws Exception {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri's last path segment must be exactly the expected file name, Chinese characters
        // included.
        assertEquals(name, uri.getLastPathSegment());
        // The file is looked for under FileManager's statisticexcel folder; if the export wrote
        // anywhere else, readAllBytes throws and the test fails.
        java.io.File file = new java.io.File(com.calratix.common.utils.FileManager.getFilePathStr("statisticexcel"), name);
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
    }
}
