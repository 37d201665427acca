/*
 * Checks the reports that the app posts to the cashier operation log. A tap on a woven click
 * handler posts exactly one report carrying page code, event number and shop. A report the backend
 * refuses is kept in MyApplication's click log table and goes out together with the next report
 * that succeeds. A market login posts a single report, and destroying a screen hides the shared
 * Progress. Each test starts its own backend, and stop() stops only whatever the field holds at
 * the end, so a test that swaps backends must leave its last one in the field.
 */
package com.calratix.smartcitypad.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app.MyApplication;
import com.calratix.smartcitypad.commonactivity.LoginActivity;
import com.calratix.smartcitypad.newbeautifyact.NewBeautifyMainActivity;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;
import com.calratix.smartcitypad.view.Progress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.backend.BackendStandIn;

/** Click reports, kept when the send fails; Progress on destroy. */
@RunWith(RobolectricTestRunner.class)
public class ClickReportTest {

    /**
     * The endpoint path under which the backend records the click reports.
     */
    private static final String LOG = "cloudshop/addShopCashierOperationLog";

    private BackendStandIn backend;

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void restaurantMenuClicksAreReportedAndAFailedReportIsSentLater() throws Exception {
        backend = Backend.startWith("start");
        OrderHomeActivity home = Robolectric.buildActivity(OrderHomeActivity.class, cashierHome()).setup().get();
        // Counted after the home screen is set up, so that only reports caused by the taps below
        // are measured.
        int before = backend.getRequests(LOG).size();

        // the woven @AppViewClick of the side menu's opening
        Screen.tap(home.findViewById(R.id.foodMenu));
        Waits.until(() -> backend.getRequests(LOG).size() > before);
        assertEquals(before + 1, backend.getRequests(LOG).size());
        // The data field holds the raw request body, so the checks below match JSON fragments as
        // substrings.
        String opened = backend.getRequests(LOG).get(backend.getRequests(LOG).size() - 1).data;
        assertTrue(opened, opened.contains("\"pageCode\":\"cy_tssy\"") && opened.contains("开启左下角菜单列表按钮")
                && opened.contains("\"eventNo\":6") && opened.contains("\"shopId\":231") && opened.contains("\"appVersion\":\"1.5.9.6\""));
        // Runs pending main-looper work from the menu tap before the backend is swapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // a report click listener (a web page entry), while the backend refuses the log: kept in the table
        backend.stop();
        // A backend whose answer for LOG is code 0, which the app treats as a refused report.
        backend = Backend.start(Backend.dataWith(LOG, "{\"code\":0,\"msg\":\"稍后再试\"}"));
        menuItem(home, "排号").performClick();
        // The refused report is stored as a single row in the click log table.
        Waits.until(() -> MyApplication.getInstance().getLogClickDao().count() == 1);
        assertTrue(MyApplication.getInstance().getLogClickDao().loadAll().get(0).data.contains("点击了左侧-排号菜单"));

        // the next report that goes through takes the kept one with it
        backend.stop();
        backend = Backend.startWith("start");
        menuItem(home, "预售").performClick();
        // On the new backend, one tap yields two requests: the new report and the one that was
        // kept.
        Waits.until(() -> backend.getRequests(LOG).size() == 2);
        // The kept row is deleted once it has been sent.
        Waits.until(() -> MyApplication.getInstance().getLogClickDao().count() == 0);
        assertTrue(backend.getRequests(LOG).get(0).data.contains("点击了左侧-预售菜单"));
        // The new report is sent first and the kept one after it.
        assertTrue(backend.getRequests(LOG).get(1).data.contains("点击了左侧-排号菜单"));
    }

    @Test
    public void loggingInToTheSupermarketIsReported() throws Exception {
        backend = Backend.start();
        AppSession.loginAndRoute("market");
        String report = Backend.lastData(LOG, 0);
        // The trailing comma in "\"eventNo\":1," makes the match exact, so an event number such as
        // 12 would fail it.
        assertTrue(report, report.contains("\"pageCode\":\"sc_znsysy\"") && report.contains("\"pageName\":\"智能收银首页\"")
                && report.contains("\"eventNo\":1,") && report.contains("登录进入首页"));
        // Login and routing together post exactly one report.
        assertEquals(1, backend.getRequests(LOG).size());
    }

    @Test
    public void destroyingAScreenDismissesItsProgress() throws Exception {
        backend = Backend.start();
        Intent route = AppSession.loginAndRoute("beauty");
        // The backend is stopped so that the silent socket below can bind the same port.
        backend.stop();
        // a backend that takes the requests and never answers: the screen's loading stays up
        try (java.net.ServerSocket silent = new java.net.ServerSocket(Backend.PORT, 50, java.net.InetAddress.getLoopbackAddress())) {
            ActivityController<NewBeautifyMainActivity> main = Robolectric.buildActivity(NewBeautifyMainActivity.class, route).setup();
            assertTrue(Progress.isShowing());
            // The screen goes through pause, stop and destroy in lifecycle order, and destroying
            // it must hide the Progress.
            main.pause().stop().destroy();
            assertFalse(Progress.isShowing());
        }
        // Leaves a running backend in the field for stop() to stop.
        backend = Backend.start();
    }

    /** The restaurant's cashier home, as the "cashier" account reaches it from the login. */
    private static Intent cashierHome() {
        // Logs in as the cashier account, picks the shop at position 1 in the choice dialog, and
        // confirms the password dialog. It returns the intent that the login screen then starts.
        // The wait uses peekNextStartedActivity so that it does not consume the intent that
        // getNextStartedActivity returns.
        LoginActivity login = AppSession.login("cashier");
        Waits.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_shop) != null);
        ListView choice = ShadowDialog.getLatestDialog().findViewById(R.id.lv_shop);
        // The adapter's own view for position 1 is passed as the clicked view, as a real tap on
        // that item would pass it.
        choice.performItemClick(choice.getAdapter().getView(1, null, choice), 1, 1);
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.et_password)).setText("123456");
        check.findViewById(R.id.tv_confirm).performClick();
        Waits.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Looks for the exact menu text inside menuContainer and fails the test when no view carries
     * it.
     */
    private static View menuItem(OrderHomeActivity home, String text) {
        View found = find(home.findViewById(R.id.menuContainer), text);
        if (found == null) {
            throw new AssertionError("no menu " + text);
        }
        return found;
    }

    /**
     * A depth-first search in child order. It returns the view itself when that view is a TextView
     * whose text equals the given text exactly, and otherwise the first match among its children.
     * It returns null when nothing matches, and contentEquals lets a styled CharSequence compare
     * equal too.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
