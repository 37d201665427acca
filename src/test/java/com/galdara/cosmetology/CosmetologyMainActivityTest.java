/*
 * Drives the module's main activity through one session on a landscape 1280×800 layout. It checks
 * the signed-in user's name and that AppointmentFragment is the first fragment on top of
 * activity.fm. It then checks that each of four further tabs puts its own fragment on top. Finally
 * it checks that confirming the power-icon dialog starts the login activity. A backend from
 * ClinicScreen.backend() is made before the test and stopped after it.
 */
package com.galdara.cosmetology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calratix.smartcitypad.testing.Waits;
import com.galdara.cosmetology.ui.AppointmentFragment;
import com.galdara.cosmetology.ui.ConsultationFragment;
import com.galdara.cosmetology.ui.CustomerRegisterFragment;
import com.galdara.cosmetology.ui.charge_manage.ChargeManageMainFragment;
import com.galdara.cosmetology.ui.nurse_station.main_view.NurseStationMainFragment;
import com.galdara.cosmetology.util.FragmentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** The module opens with the user's name and five tabs; the power icon logs out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CosmetologyMainActivityTest {

    /**
     * Made in start and stopped in stop, so each test gets its own backend and its own record of
     * requests.
     */
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = ClinicScreen.backend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void opensSwitchesTabsAndLogsOut() {
        CosmetologyMainActivity activity = ClinicScreen.open();
        assertEquals("诊所店长", ((TextView) activity.findViewById(R.id.userName)).getText().toString());
        // Before any tab is tapped, the appointment screen is the top fragment, so it is the
        // default tab.
        assertTrue(FragmentUtils.getTop(activity.fm) instanceof AppointmentFragment);

        ClinicScreen.tapTab(activity, "顾客登记");
        assertTrue(FragmentUtils.getTop(activity.fm) instanceof CustomerRegisterFragment);
        ClinicScreen.tapTab(activity, "咨询项目");
        assertTrue(FragmentUtils.getTop(activity.fm) instanceof ConsultationFragment);
        ClinicScreen.tapTab(activity, "收费管理");
        assertTrue(FragmentUtils.getTop(activity.fm) instanceof ChargeManageMainFragment);
        ClinicScreen.tapTab(activity, "护士站");
        assertTrue(FragmentUtils.getTop(activity.fm) instanceof NurseStationMainFragment);

        // Logging out takes two steps: touching 退出 only opens a dialog, and its confirm button is
        // what leads on.
        ClinicScreen.touch(ClinicScreen.text(activity.getWindow().getDecorView(), "退出"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent is matched by its action string, not by a component class.
        assertEquals("com.calratix.smartcitypad.LoginActivity", next.getAction());
    }
}
