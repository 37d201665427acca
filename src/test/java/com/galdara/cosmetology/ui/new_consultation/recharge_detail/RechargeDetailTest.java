/*
 * Runs the recharge screen opened from the balance in the workspace header. It lists arrears with
 * type "0" and cancels presale 901 from its row, which triggers a fresh list. It then lists paid
 * items with type "3". Finally it rejects a zero amount with a toast and sends a charge of 200
 * with the remark. The counts of getChargePresaleInfo calls, 1, 2 and 3, fix the order of these
 * steps.
 */
package com.galdara.cosmetology.ui.new_consultation.recharge_detail;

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

/** Recharge the customer's account (amount above zero); list and cancel arrears, list paid items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RechargeDetailTest {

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
    public void cancelsArrearsListsPaidAndRecharges() throws Exception {
        CosmetologyMainActivity activity = ClinicScreen.open();
        NewConsultationFragment workspace = Workspace.open(activity);
        // Waits until the header shows the balance before the balance label is touched.
        ClinicScreen.waitFor(workspace.getView(), "¥1000.00");
        // Touching "当前余额" puts RechargeDetailFragment on top of activity.fm.
        ClinicScreen.touch(ClinicScreen.text(workspace.getView(), "当前余额"));
        Waits.until(() -> FragmentUtils.getTop(activity.fm) instanceof RechargeDetailFragment);
        View recharge = FragmentUtils.getTop(activity.fm).getView();
        assertTrue(ClinicScreen.shows(recharge, "¥1000.00"));
        assertTrue(ClinicScreen.shows(recharge, "13800000012"));

        ClinicScreen.waitFor(recharge, "500.00");
        // The first list request, made when the screen opened, asks for type "0", the arrears
        // list.
        assertEquals("0", JsonParser.parseString(backend.getRequests("newMedical/getChargePresaleInfo").get(0).data)
                .getAsJsonObject().get("type").getAsString());
        // The cancel control in the row showing 500.00 must cancel presale 901.
        ClinicScreen.row(recharge.findViewById(R.id.arrearage_rv), "500.00").findViewById(R.id.arrearage_operation__tv).performClick();
        Waits.until(() -> backend.getRequests("newMedical/cancelChargePresale").size() == 1);
        assertEquals("901", JsonParser.parseString(backend.getRequests("newMedical/cancelChargePresale").get(0).data)
                .getAsJsonObject().get("presaleId").getAsString());
        // Cancelling makes the screen fetch the list once more, the second request.
        Waits.until(() -> backend.getRequests("newMedical/getChargePresaleInfo").size() == 2);

        recharge.findViewById(R.id.account_paid_tv).performClick();
        Waits.until(() -> backend.getRequests("newMedical/getChargePresaleInfo").size() == 3);
        // The paid tab's fetch is the third request, index 2, and it asks for type "3".
        assertEquals("3", JsonParser.parseString(backend.getRequests("newMedical/getChargePresaleInfo").get(2).data)
                .getAsJsonObject().get("type").getAsString());
        ClinicScreen.waitFor(recharge, "诊所店长");

        EditText amount = recharge.findViewById(R.id.recharge_amount_et);
        // A zero amount only raises a toast. The later count of one charge request shows that no
        // request was sent for it.
        amount.setText("0");
        ClinicScreen.touchSlowly(recharge.findViewById(R.id.save_inspect_tv));
        assertEquals("充值金额不能为零", ClinicScreen.toast());
        amount.setText("200");
        ((EditText) recharge.findViewById(R.id.recharge_remark_et)).setText("现金");
        ClinicScreen.touchSlowly(recharge.findViewById(R.id.save_inspect_tv));
        Waits.until(() -> backend.getRequests("newMedical/chargeMedicalCustomerAccount").size() == 1);
        JsonObject sent = JsonParser.parseString(backend.getRequests("newMedical/chargeMedicalCustomerAccount").get(0).data).getAsJsonObject();
        assertEquals("601", sent.get("subaccountId").getAsString());
        assertEquals("701", sent.get("processId").getAsString());
        // shouldPay carries the typed text "200" as it stands.
        assertEquals("200", sent.get("shouldPay").getAsString());
        assertEquals("现金", sent.get("remarks").getAsString());
        // After the charge, the workspace is on top of activity.fm again.
        Waits.until(() -> FragmentUtils.getTop(activity.fm) instanceof NewConsultationFragment);
    }
}
