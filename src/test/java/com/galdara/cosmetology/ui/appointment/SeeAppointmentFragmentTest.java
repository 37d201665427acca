/*
 * Tests the appointment list tab. Both appointments are shown. Deleting one through its row's
 * confirm dialog sends its BespokeId and memberId, and the row disappears. Completing the other
 * opens the customer-registration fragment with that customer's name filled in.
 */
package com.galdara.cosmetology.ui.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calratix.smartcitypad.testing.Waits;
import com.galdara.cosmetology.ClinicScreen;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.CustomerRegisterFragment;
import com.galdara.cosmetology.util.FragmentUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.BackendStandIn;

/** Browse appointments, delete one, turn one into a registration. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SeeAppointmentFragmentTest {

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
    public void listsDeletesAndRegisters() throws Exception {
        CosmetologyMainActivity activity = ClinicScreen.open();
        // The 预约列表 tab is found inside ctl_tab and tapped to show the list.
        ClinicScreen.tap(activity.findViewById(R.id.ctl_tab), "预约列表");
        View list = activity.getWindow().getDecorView();
        ClinicScreen.waitFor(list, "孙八");
        assertTrue(ClinicScreen.shows(list, "张三"));

        // The delete button is looked up inside the row that shows the name, so the right
        // appointment is deleted.
        ClinicScreen.tapSlowly(ClinicScreen.row(list, "孙八").findViewById(R.id.tv_delete));
        ClinicScreen.touchSlowly(ClinicScreen.text(ClinicScreen.dialog(), "删除"));
        Waits.until(() -> backend.getRequests("medical/deleteBespoke").size() == 1);
        JsonObject sent = JsonParser.parseString(backend.getRequests("medical/deleteBespoke").get(0).data).getAsJsonObject();
        // BespokeId 801 and memberId 303 belong to the deleted row; the key is matched with its
        // capital B as sent.
        assertEquals("801", sent.get("BespokeId").getAsString());
        assertEquals("303", sent.get("memberId").getAsString());
        Waits.until(() -> "删除成功".equals(ClinicScreen.toast()));
        // After the success toast, the row is no longer shown.
        assertFalse(ClinicScreen.shows(list, "孙八"));

        ClinicScreen.tapSlowly(ClinicScreen.row(list, "张三").findViewById(R.id.tv_complete));
        // tv_complete hands the appointment to registration; the name is filled in after the
        // fragment is on top, so the test waits for both.
        Waits.until(() -> FragmentUtils.getTop(activity.fm) instanceof CustomerRegisterFragment);
        Waits.until(() -> "张三".equals(((TextView) activity.findViewById(R.id.customer_name)).getText().toString()));
    }
}
