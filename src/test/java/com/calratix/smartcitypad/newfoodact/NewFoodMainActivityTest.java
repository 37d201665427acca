/*
 * Drives the restaurant pad's bottom tabs to the chef and pick-up pages, then checks what the chef
 * page's Flutter engine answers over the method channel. The test opens the pad through FoodPad
 * and taps a tab found by its title. It accepts the confirm dialog shown on leaving the menu, then
 * idles the main looper so the pager's page switch has run before shownFragment reads it. The
 * engine cached under FlutterEngineManager.FOOD_HOME then answers shop, user and base-URL queries,
 * opens the print manager and hides the bottom bar. The pick-up tab must be running Dart on the
 * FOOD_SCREEN engine.
 */
package com.calratix.smartcitypad.newfoodact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.PrinterJobManagementActivity;
import com.calratix.smartcitypad.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import standin.backend.BackendStandIn;

/** Restaurant: the chef and pick-up tabs run their Flutter screens; the method channel answers them. */
@RunWith(RobolectricTestRunner.class)
public class NewFoodMainActivityTest {

    /**
     * This channel name must be the one the app's handler listens on; FoodSettingScreensTest
     * dispatches on the same name.
     */
    private static final String CHANNEL = "com.dravevex.pad.food";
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
    public void chefAndPickUpTabsAnswerTheMethodChannel() throws Exception {
        NewFoodMainActivity main = FoodPad.open().get();
        // tab returns the label's parent, so the click lands on the whole tab and not only on its
        // text.
        tab(main, "厨师").performClick();
        // Leaving the menu page asks first, since it drops the chosen table and dishes.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the tap and the dialog queued on the main thread, so the page is
        // checked only after it has switched.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(main) instanceof FlutterFragment);
        // The chef page's engine is taken from FlutterEngineCache by its key, not from the shown
        // fragment.
        DartExecutor chef = FlutterEngineCache.getInstance().get(FlutterEngineManager.FOOD_HOME).getDartExecutor();

        assertEquals(101, ((Map<?, ?>) chef.dispatch(CHANNEL, new MethodCall("getShopInfo", null)).getValue()).get("shopId"));
        Map<?, ?> user = (Map<?, ?>) chef.dispatch(CHANNEL, new MethodCall("userInfo", null)).getValue();
        assertEquals("餐厅店长", user.get("userName"));
        // The print flag comes back as the string "0", not as a number, so an integer would not be
        // equal.
        assertEquals("0", user.get("foodScreenPrint"));
        Application app = RuntimeEnvironment.getApplication();
        // The expected URL is read from the app's manifest meta-data under BASE_URL, so the assert
        // follows whatever URL the build sets.
        String baseUrl = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BASE_URL");
        assertEquals(baseUrl, ((Map<?, ?>) chef.dispatch(CHANNEL, new MethodCall("baseUrlInfo", null)).getValue()).get("baseUrl"));

        chef.dispatch(CHANNEL, new MethodCall("openPrintManager", null));
        // getNextStartedActivity takes the intent the openPrintManager call started; if nothing
        // was started, it returns null and the next line throws.
        Intent printManager = shadowOf(main).getNextStartedActivity();
        assertEquals(PrinterJobManagementActivity.class.getName(), printManager.getComponent().getClassName());

        // The chef screen hides the pad's bottom bar while its own table shows.
        java.util.HashMap<String, Object> visible = new java.util.HashMap<>();
        visible.put("visible", true);
        // The argument is a map holding Boolean true under "visible"; the assert below expects the
        // bottom container to be GONE afterwards.
        chef.dispatch(CHANNEL, new MethodCall("onChefsScreenChange", visible));
        assertEquals(View.GONE, main.findViewById(R.id.ll_food_main_container).getVisibility());

        tab(main, "取餐").performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(main) instanceof FlutterFragment);
        // isExecutingDart shows that the FOOD_SCREEN engine was already running Dart once its tab
        // was shown.
        assertTrue(FlutterEngineCache.getInstance().get(FlutterEngineManager.FOOD_SCREEN).getDartExecutor().isExecutingDart());
    }

    /**
     * Tabs are matched by the exact text of their label. If no view under the bottom bar shows
     * that title, withText returns null and getParent throws.
     */
    private static View tab(NewFoodMainActivity main, String title) {
        View label = FoodPad.withText(main.findViewById(R.id.foodMainBottomView), title);
        return (View) label.getParent();
    }

    /** The page the pager shows (FragmentPagerAdapter tags each page by pager id and position). */
    private static Fragment shownFragment(NewFoodMainActivity main) {
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.no_viewpager);
        // For a pager with id 42 on page 1, the tag is "android:switcher:42:1". The lookup returns
        // null if that page's fragment was never added.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
    }
}
