/*
 * Checks two entries of the restaurant cashier's settings menu, with a backend started with the
 * foodB, foodD/cashier and upgrade data. Opening the order home sends one version-compare request
 * by itself. The menu's update entry sends a second, and the dialog it raises is read for the
 * offered version and release notes. Log-out is then confirmed and followed until the login
 * activity is started, with the stored login rows counted before and after.
 */
package com.calratix.smartcitypad.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.calratix.common.utils.LoginBeanDaoUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.LoginActivity;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/**
 * The update check and the log-out from the restaurant cashier's settings menu: the
 * update check there offers a release the page's own check keeps quiet (window type 1), and
 * logging out clears the stored user and opens the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettingsMenuUpdateAndLogOutTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("foodB", "foodD/cashier", "upgrade");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void menuOffersTheQuietUpdateAndLogsOut() {
        OrderHomeActivity home = CashierSession.open();
        // The screen's own check has to be counted first, because the menu's check is detected by
        // the count reaching exactly two. The first body must carry the app's version code.
        Waits.until(() -> Backend.requests("operations/cashier/appVersionCompare") == 1);
        assertTrue(backend.getRequests("operations/cashier/appVersionCompare").get(0).data.contains("\"versionCode\":2023080803"));
        // Clearing Robolectric's dialog record here means getLatestDialog below can only return a
        // dialog raised after the menu tap.
        ShadowDialog.reset();

        CashierSession.tapSetting(home.findViewById(R.id.food_setting), "版本更新");
        Waits.until(() -> Backend.requests("operations/cashier/appVersionCompare") == 2);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(offer).contains("发现新版本v1.5.9.7 (2023080900)"));
        assertTrue(Screen.texts(offer).contains("收银台优化"));
        offer.dismiss();

        // One stored login row before logging out is what makes the zero count afterwards show
        // that log-out removed it.
        assertEquals(1, LoginBeanDaoUtils.getInstance().getDao().count());
        CashierSession.tapSetting(home.findViewById(R.id.food_setting), "退出登录");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(confirm).contains("确定"));
        Screen.tap(confirm.findViewById(com.calratix.common.R.id.confirm));
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // read it below.
        Waits.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(0, LoginBeanDaoUtils.getInstance().getDao().count());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The home screen must be finishing as well as having started the login, so the cashier
        // does not stay under the login screen.
        assertTrue(home.isFinishing());
    }
}
