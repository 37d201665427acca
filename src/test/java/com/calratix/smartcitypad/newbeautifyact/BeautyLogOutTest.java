/*
 * Checks logging out from the salon main screen. A back press must show a confirm dialog, and
 * confirming must empty both the stored login rows and the stored cart rows, start LoginActivity
 * and finish the main screen. The backend is created inside the test rather than in a @Before
 * method, and stop shuts it down afterwards.
 */
package com.calratix.smartcitypad.newbeautifyact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.calratix.common.R;
import com.calratix.common.utils.GreenDaoForBeautifyUtils;
import com.calratix.common.utils.LoginBeanDaoUtils;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Logging out of the beauty salon's main screen. */
@RunWith(RobolectricTestRunner.class)
public class BeautyLogOutTest {

    private BackendStandIn backend;

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void backAsksThenClearsTheUserAndOpensTheLogin() throws Exception {
        backend = Backend.start();
        Intent route = AppSession.loginAndRoute("beauty");
        NewBeautifyMainActivity main = Robolectric.buildActivity(NewBeautifyMainActivity.class, route).setup().get();
        // loginAndRoute leaves exactly one stored login row, so the later count of 0 shows that
        // confirming removed it.
        assertEquals(1, LoginBeanDaoUtils.getInstance().getDao().count());

        main.onBackPressed();
        // The confirm id is looked up through the imported com.calratix.common.R, not the app
        // module's R.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.confirm).performClick();

        assertEquals(0, LoginBeanDaoUtils.getInstance().getDao().count());
        assertEquals(0, GreenDaoForBeautifyUtils.getInstance().getDao().count());
        assertEquals("com.calratix.smartcitypad.commonactivity.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
