/*
 * Builds each main screen, presses back, confirms the dialog that appears, and checks that the
 * login screen is the next activity started. The supermarket screen is built from the intent the
 * login would send. The waiter pad is opened through FoodPad, and its Flutter page is asked about
 * back before the native dialog shows. Teardown closes FoodPad and then stops the backend after
 * both tests.
 */
package com.calratix.smartcitypad.commonactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.calratix.common.utils.LoginBeanDaoUtils;
import com.calratix.smartcitypad.newfoodact.FlutterEngineManager;
import com.calratix.smartcitypad.newfoodact.FoodPad;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.newmarket.MarketBackend;
import com.calratix.smartcitypad.newmarket.NewMarketActivity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import standin.backend.BackendStandIn;

/**
 * Logging out of the supermarket's and the waiter pad's
 * main screens (the beauty salon's and the clinic's have their own tests).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensLogOutTest {

    private BackendStandIn backend;

    @After
    public void stop() {
        // This runs after the supermarket test too, even though that test never opens FoodPad.
        FoodPad.close();
        backend.stop();
    }

    @Test
    public void supermarketBackAsksThenOpensTheLogin() throws Exception {
        backend = MarketBackend.start();
        // Called before the login so that the first-run state is already in place when the main
        // screen is built.
        MarketBackend.agreeOnFirstRun();
        Intent route = AppSession.loginAndRoute("market");
        NewMarketActivity main = Robolectric.buildActivity(NewMarketActivity.class, route).setup().get();

        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirm id comes from the common module's resources, not from the app's own R.
        ask.findViewById(com.calratix.common.R.id.confirm).performClick();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void waiterPadBackAsksThenClearsTheUserAndOpensTheLogin() throws Exception {
        backend = Backend.start();
        NewFoodMainActivity main = FoodPad.open().get();
        // Exactly one stored login exists before back is pressed, so the 0 checked afterwards
        // shows that confirming removed it.
        assertEquals(1, LoginBeanDaoUtils.getInstance().getDao().count());

        // back goes to the Flutter page first; it answers null when it does not use it
        main.onBackPressed();
        // The page's method calls are read from the cached engine registered under FOOD_HOME; the
        // last one sent must be the back event.
        DartExecutor dart = FlutterEngineCache.getInstance().get(FlutterEngineManager.FOOD_HOME).getDartExecutor();
        DartExecutor.SentCall back = dart.getSentCalls().get(dart.getSentCalls().size() - 1);
        assertEquals("backPressed", back.call.method);
        // The confirm dialog is read only after this answer, so the reply has to be given first.
        back.result.success(null);
        ShadowDialog.getLatestDialog().findViewById(com.calratix.common.R.id.confirm).performClick();

        assertEquals(0, LoginBeanDaoUtils.getInstance().getDao().count());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
