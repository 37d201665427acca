/*
 * Tests the appointment form on a landscape tablet layout. The first test books a typed-in
 * customer with an introducer, a project and a bean-spinner entry. It checks that the makeBespoke
 * body carries ids and no memberId, and that the form clears after the success toast. It then
 * picks an existing customer from the search dialog and checks that the second body is sent with
 * memberId. The second test submits again and again, fixing one field at a time, to show the order
 * of the checks and that nothing reaches the backend until all of them pass.
 */
package com.galdara.cosmetology.ui.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.calratix.smartcitypad.testing.Waits;
import com.galdara.cosmetology.ClinicScreen;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.view.SpinnerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.BackendStandIn;

/** Make an appointment, with the customer, introducer and project dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MakeAppointmentFragmentTest {

    /**
     * Made per test in start and stopped in stop; the tests read its recorded requests by command
     * name.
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
    public void makesAppointmentsForNewAndExistingCustomers() throws Exception {
        CosmetologyMainActivity activity = ClinicScreen.open();
        // Typing waits until the salesman list has been requested at least twice.
        Waits.until(() -> backend.getRequests("customer/salesmanList").size() >= 2);
        ((EditText) activity.findViewById(R.id.customer_name)).setText("钱七");
        ((EditText) activity.findViewById(R.id.text_phone)).setText("13912345678");
        ClinicScreen.pick((SpinnerView<?>) activity.findViewById(R.id.spinner_customer_source), 4); // 老带新
        // The introducer field opens a dialog, and its row is tapped only once the name is shown.
        activity.findViewById(R.id.text_introducer).performClick();
        View introducers = ClinicScreen.dialog();
        ClinicScreen.waitFor(introducers, "赵六");
        ClinicScreen.tapRow(introducers, "赵六");
        ClinicScreen.touch(activity.findViewById(R.id.txt_project));
        View projects = ClinicScreen.dialog();
        ClinicScreen.waitFor(projects, "水光针");
        ClinicScreen.tapRow(projects, "水光针");
        // The chosen project's name is shown inside txt_project.
        assertEquals("水光针", ClinicScreen.texts(activity.findViewById(R.id.txt_project), "水光针").get(0).getText().toString());
        ClinicScreen.pick((SpinnerView<?>) activity.findViewById(R.id.spinner_bean), 1);
        ClinicScreen.touchSlowly(activity.findViewById(R.id.tv_signature));
        // Touching tv_signature submits, and exactly one makeBespoke body is expected.
        Waits.until(() -> backend.getRequests("medical/makeBespoke").size() == 1);
        JsonObject sent = JsonParser.parseString(backend.getRequests("medical/makeBespoke").get(0).data).getAsJsonObject();
        assertEquals("钱七", sent.get("memberName").getAsString());
        assertEquals("13912345678", sent.get("mobile").getAsString());
        // The body sends ids, not labels: introducer 302, dataSource 10 from the fifth source
        // entry (index 4), serviceId 11 for the project and advUserId 21 from the spinner_bean
        // entry at index 1.
        assertEquals("302", sent.get("introducerId").getAsString());
        assertEquals(10, sent.get("dataSource").getAsInt());
        assertEquals(11, sent.get("serviceId").getAsInt());
        assertEquals(21, sent.get("advUserId").getAsInt());
        // A typed-in customer is sent without any memberId key.
        assertFalse(sent.has("memberId"));
        Waits.until(() -> "预约成功".equals(ClinicScreen.toast()));
        // After success the name box is emptied, ready for the next booking.
        assertEquals("", ((EditText) activity.findViewById(R.id.customer_name)).getText().toString());

        // an existing customer, picked in the search dialog, is sent by id
        activity.findViewById(R.id.search_customer).performClick();
        View customers = ClinicScreen.dialog();
        ClinicScreen.waitFor(customers, "张三");
        ClinicScreen.tapRow(customers, "张三");
        // Picking an existing customer fills the phone box from that customer's record.
        assertEquals("13800000012", ((EditText) activity.findViewById(R.id.text_phone)).getText().toString());
        ClinicScreen.touch(activity.findViewById(R.id.txt_project));
        ClinicScreen.tapRow(ClinicScreen.dialog(), "水光针");
        // The bean spinner is picked only after the salesman list has been requested four times in
        // all, two more than before this second round.
        Waits.until(() -> backend.getRequests("customer/salesmanList").size() >= 4);
        ClinicScreen.pick((SpinnerView<?>) activity.findViewById(R.id.spinner_bean), 1);
        ClinicScreen.touchSlowly(activity.findViewById(R.id.tv_signature));
        Waits.until(() -> backend.getRequests("medical/makeBespoke").size() == 2);
        JsonObject old = JsonParser.parseString(backend.getRequests("medical/makeBespoke").get(1).data).getAsJsonObject();
        // The second body, at index 1, names the customer by memberId 301 as well as by name.
        assertEquals("301", old.get("memberId").getAsString());
        assertEquals("张三", old.get("memberName").getAsString());
    }

    @Test
    public void checksNameMobileAndIdNumber() throws Exception {
        CosmetologyMainActivity activity = ClinicScreen.open();
        View submit = activity.findViewById(R.id.tv_signature);
        ClinicScreen.touchSlowly(submit);
        // With every field empty, the name check is the first to fail.
        assertEquals("请填写顾客名称", ClinicScreen.toast());
        ((EditText) activity.findViewById(R.id.customer_name)).setText("钱七");
        ClinicScreen.touchSlowly(submit);
        assertEquals("请填写手机号码", ClinicScreen.toast());
        ((EditText) activity.findViewById(R.id.text_phone)).setText("1391234567");
        ClinicScreen.touchSlowly(submit);
        assertEquals("请填写正确的手机号码", ClinicScreen.toast());
        ((EditText) activity.findViewById(R.id.text_phone)).setText("13912345678");
        ((EditText) activity.findViewById(R.id.id_card)).setText("11010519491231002");
        ClinicScreen.touchSlowly(submit);
        assertEquals("请填写正确的身份证号码", ClinicScreen.toast());
        ((EditText) activity.findViewById(R.id.id_card)).setText("110105194912310021");
        ClinicScreen.touchSlowly(submit);
        assertEquals("请填写正确的身份证号码", ClinicScreen.toast());
        ((EditText) activity.findViewById(R.id.id_card)).setText("11010519491231002X");
        ClinicScreen.touchSlowly(submit);
        // Once the id number passes, the missing project is the next message.
        assertEquals("请选择咨询项目", ClinicScreen.toast());
        // None of the refused submits sent a makeBespoke request.
        assertTrue(backend.getRequests("medical/makeBespoke").isEmpty());
    }
}
