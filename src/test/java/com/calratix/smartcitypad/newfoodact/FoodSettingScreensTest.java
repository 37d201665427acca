/*
 * Checks that two entries in the table overview's settings popup each start a
 * FlutterFragmentActivity whose engine opens on its own initial route. The test logs in through
 * FoodPad and reaches the table overview. For each entry, the private open helper taps the
 * settings icon, picks that entry from the latest popup, builds the activity it started and
 * returns that activity's engine. The chef-screen engine is also asked for shop info over the
 * method channel, so its route and its channel answer are checked on the same engine. Each test
 * gets a fresh backend in start, and stop shuts it down after FoodPad.close has destroyed the
 * opened screens.
 */
package com.calratix.smartcitypad.newfoodact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app.FlutterFragmentActivity;
import com.calratix.smartcitypad.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import standin.backend.BackendStandIn;

/** Restaurant: the chef screen's and the table screen's Flutter settings pages open from the table overview's settings. */
@RunWith(RobolectricTestRunner.class)
public class FoodSettingScreensTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("foodA");
    }

    @After
    public void stop() {
        FoodPad.close();
        backend.stop();
    }

    @Test
    public void settingsScreensOpenOnTheirFlutterEngines() {
        // FoodPad.tables logs in, confirms the password and waits until tile A1 shows, so the
        // overview has loaded before the settings icon is tapped.
        NewFoodTableActivity tables = FoodPad.tables(FoodPad.open().get());

        FlutterEngine chefSetting = open(tables, R.id.cook_screen_setting);
        assertEquals("foodScreenSetting", chefSetting.getNavigationChannel().getInitialRoute());
        // the settings page talks to the app over the same method channel
        Map<?, ?> shop = (Map<?, ?>) chefSetting.getDartExecutor().dispatch("com.dravevex.pad.food", new MethodCall("getShopInfo", null)).getValue();
        // 101 is the shop id this test's backend data is expected to give the logged-in shop; the
        // same value is asserted in NewFoodMainActivityTest.
        assertEquals(101, shop.get("shopId"));

        FlutterEngine tableSetting = open(tables, R.id.food_screen_setting);
        assertEquals("tableSetting", tableSetting.getNavigationChannel().getInitialRoute());
    }

    /** Taps the settings icon, then that entry of the popup, and starts the screen it opens. */
    private static FlutterEngine open(NewFoodTableActivity tables, int entry) {
        // The popup is looked up only after this click, so getLatestPopupWindow returns the one
        // this tap showed, even on the second call to open.
        tables.findViewById(R.id.iv_shezhi).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = popup.getContentView().findViewById(entry);
        item.performClick();
        // getNextStartedActivity consumes the intent, so the second call to open sees only the
        // activity that its own entry started.
        Intent intent = shadowOf(tables).getNextStartedActivity();
        assertEquals(FlutterFragmentActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FlutterFragmentActivity> controller = Robolectric.buildActivity(FlutterFragmentActivity.class, intent).setup();
        // The fragment is found by the container id and cast without a check; if the activity put
        // anything else there, the cast throws.
        FlutterFragment fragment = (FlutterFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.flutter_fragment_container);
        FlutterEngine engine = fragment.getFlutterEngine();
        // The engine is read before the activity is destroyed, and that same engine object is then
        // returned and inspected by the test.
        controller.pause().stop().destroy();
        return engine;
    }
}
