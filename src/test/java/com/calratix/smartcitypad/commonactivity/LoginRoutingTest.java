/*
 * Checks, under Robolectric, which main screen the login starts for each kind of account by
 * reading the class name of the started intent. Each test first starts the backend, and stop()
 * shuts it down afterwards. Where a shop chooser or a password check appears, the test waits for
 * that dialog, works it, and then reads the activity the login screen started.
 */
package com.calratix.smartcitypad.commonactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.FoodPad;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.backend.BackendStandIn;

/** The login routes each trade to its main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginRoutingTest {

    /**
     * Every test assigns this as its first step, because stop() calls it with no null check.
     */
    private BackendStandIn backend;

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void routesByTrade() throws Exception {
        // The routes are read only from the returned intents, so none of the target screens is
        // ever built in this test.
        backend = Backend.start();
        Intent beauty = AppSession.loginAndRoute("beauty");
        assertEquals("com.calratix.smartcitypad.newbeautifyact.NewBeautifyMainActivity", beauty.getComponent().getClassName());
        Intent market = AppSession.loginAndRoute("market");
        assertEquals("com.calratix.smartcitypad.newmarket.NewMarketActivity", market.getComponent().getClassName());
        Intent clinic = AppSession.loginAndRoute("clinic");
        assertEquals("com.galdara.cosmetology.CosmetologyMainActivity", clinic.getComponent().getClassName());

        // a restaurant account without "pad_restaurant": the waiter pad, once the print setting is loaded
        LoginActivity food = AppSession.login("food");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        Waits.until(() -> shadowOf(food).peekNextStartedActivity() != null);
        // Exactly one load of the print setting must come before the routing.
        assertEquals(1, backend.getRequests("miniappOrder/setting/scFoodSetting/load").size());
        assertEquals("com.calratix.smartcitypad.newfoodact.NewFoodMainActivity",
                shadowOf(food).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void severalShopsAreChosenInTheShopDialog() throws Exception {
        // The "start" data set is used because the accounts below must reach a chooser dialog,
        // which the waits expect.
        backend = Backend.startWith("start");
        LoginActivity login = AppSession.login("chain");
        // The chooser appears asynchronously, so the test polls until the latest dialog holds the
        // shop list.
        Waits.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_shop) != null);
        Dialog shops = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(shops).containsAll(java.util.Arrays.asList("连锁美容店", "连锁超市")));

        // Position 1 is the second row, so the id 222 and the supermarket route asserted next
        // depend on the order in which the backend lists the shops.
        pick((ListView) shops.findViewById(R.id.lv_shop), 1);
        // Picking a row stores that shop in Constant before the next screen is started.
        assertEquals(222, Constant.getShopInfo().getId());
        assertEquals("com.calratix.smartcitypad.newmarket.NewMarketActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // words take the room they take on the pad
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void restaurantCashierEntryNeedsThePasswordAgain() throws Exception {
        backend = Backend.startWith("start");
        LoginActivity login = AppSession.login("cashier");
        // The cashier account gets the same dialog layout, with its lv_shop list offering the two
        // entries instead of shops.
        Waits.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_shop) != null);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(choice).containsAll(java.util.Arrays.asList("请选择", "餐饮入口", "收银机入口")));

        // a finger on 收银机入口 where the chooser shows it
        Screen.tap(FoodPad.withText(choice.getWindow().getDecorView(), "收银机入口"));
        // Advances the main looper 300 ms so that whatever the tap posted has run before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog check = ShadowDialog.getLatestDialog();
        // The chooser stays showing underneath the password dialog, and the later taps reuse the
        // same check dialog.
        assertTrue(choice.isShowing() && check.findViewById(R.id.et_password) != null);
        ((EditText) check.findViewById(R.id.et_password)).setText("000000");
        Screen.tap(check.findViewById(R.id.tv_confirm));
        assertTrue(Screen.toastShown("请输入正确密码"));
        // A wrong password only raises the toast: nothing is started, so the second attempt below
        // is made in the same dialog.
        assertNull(shadowOf(login).peekNextStartedActivity());

        ((EditText) check.findViewById(R.id.et_password)).setText("123456");
        Screen.tap(check.findViewById(R.id.tv_confirm));
        // The correct password starts the cashier home asynchronously, hence the wait before the
        // class name is read.
        Waits.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("com.calratix.smartcitypad.newfoodact.OrderHomeActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks a row the way the list itself would, building the row view from the adapter and
     * passing its position and adapter id, so the dialog's item listener receives real values.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }
}
