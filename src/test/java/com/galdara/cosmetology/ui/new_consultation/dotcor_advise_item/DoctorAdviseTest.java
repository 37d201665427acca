/*
 * Runs the doctor's advice page against the backend from Workspace.backend. Saving the typed
 * advice must send medical/addMedicalAdvice with the process and member ids, and the advice list
 * must then be fetched again. Next, the "预约下次" drawer must refuse to book while no project is
 * chosen. Once 水光针 is picked from the popup it must send medical/addBespoke and leave the
 * workspace.
 */
package com.galdara.cosmetology.ui.new_consultation.dotcor_advise_item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.testing.Waits;
import com.galdara.cosmetology.ClinicScreen;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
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

import com.galdara.cosmetology.ui.new_consultation.NewConsultationFragment;
import com.galdara.cosmetology.ui.new_consultation.Workspace;

/** The doctor's advice is read and added; the next visit is booked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DoctorAdviseTest {

    /**
     * Set in start before each test and stopped in stop after it.
     */
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Workspace.backend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void addsAdviceAndBooksTheNextVisit() throws Exception {
        CosmetologyMainActivity activity = ClinicScreen.open();
        NewConsultationFragment workspace = Workspace.open(activity);
        // Index 8 maps to DoctorAdviseItemFragment in Workspace.pageClass.
        View advice = Workspace.page(workspace, 8);
        // Waits until the first advice list is shown before typing, so the page has finished
        // loading.
        ClinicScreen.waitFor(advice, "忌辛辣");
        ((EditText) advice.findViewById(R.id.add_doctor_advise_et)).setText("术后一周内避免日晒");
        ClinicScreen.tap(advice, "保存");
        Waits.until(() -> backend.getRequests("medical/addMedicalAdvice").size() == 1);
        JsonObject sent = JsonParser.parseString(backend.getRequests("medical/addMedicalAdvice").get(0).data).getAsJsonObject();
        assertEquals("术后一周内避免日晒", sent.get("advice").getAsString());
        assertEquals("701", sent.get("processId").getAsString());
        assertEquals("301", sent.get("memberId").getAsString());
        // Two fetches: the one made when the page loaded and the one made after saving.
        Waits.until(() -> backend.getRequests("medical/getMedicalAdvice").size() == 2);

        View header = workspace.getView();
        // ClinicScreen.text narrows the touch to the view showing "预约下次" inside
        // customer_order_state_tv.
        ClinicScreen.touch(ClinicScreen.text(header.findViewById(R.id.customer_order_state_tv), "预约下次"));
        View drawer = header.findViewById(R.id.right_detail_navigationView);
        // the drawer's slide runs on frames that Robolectric doesn't draw: it is put where it slides to
        ((androidx.drawerlayout.widget.DrawerLayout) header.findViewById(R.id.new_consultation_dl))
                .openDrawer(androidx.core.view.GravityCompat.END, false);
        Waits.until(() -> true);
        // Confirms before any project is chosen, which must only raise the toast below.
        ClinicScreen.touchSlowly(drawer.findViewById(R.id.order_next_confirm_tv));
        assertEquals("请选择咨询项目", ClinicScreen.toast());
        ClinicScreen.touchSlowly(drawer.findViewById(R.id.order_project_name_tv));
        Workspace.pickFromPopup("水光针");
        ClinicScreen.touchSlowly(drawer.findViewById(R.id.order_next_confirm_tv));
        // An exact count of one also shows that the earlier confirm, made without a project, sent
        // no booking.
        Waits.until(() -> backend.getRequests("medical/addBespoke").size() == 1);
        JsonObject booked = JsonParser.parseString(backend.getRequests("medical/addBespoke").get(0).data).getAsJsonObject();
        // The same serviceId 11 that ImageItemTest expects for 水光针.
        assertEquals("11", booked.get("serviceId").getAsString());
        assertEquals("水光针", booked.get("serviceName").getAsString());
        assertEquals("301", booked.get("memberId").getAsString());
        assertEquals("21", booked.get("advUserId").getAsString());
        // Only the presence of bespokeTime is checked, not its value.
        assertTrue(booked.has("bespokeTime"));
        // After booking, the workspace must no longer be the top fragment.
        Waits.until(() -> !(FragmentUtils.getTop(activity.fm) instanceof NewConsultationFragment));
    }
}
