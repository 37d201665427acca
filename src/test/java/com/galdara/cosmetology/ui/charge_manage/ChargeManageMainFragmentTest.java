package com.galdara.cosmetology.ui.charge_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.calratix.smartcitypad.testing.Waits;
import com.galdara.cosmetology.ClinicScreen;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

/** Issue 3, job 10: the settlement list, a charge's detail with totals, and a mixed payment. */
@RunWith(RobolectricTestRunner.class)
public class ChargeManageMainFragmentTest {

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
    public void showsTotalsAndTakesMixedPaymentThatSumsToTheAmountDue() throws Exception {
        CosmetologyMainActivity activity = ClinicScreen.open();
        ClinicScreen.tapTab(activity, "收费管理");
        View screen = activity.getWindow().getDecorView();
        ClinicScreen.waitFor(screen, "张三");
        ClinicScreen.tapSlowly(ClinicScreen.row(screen, "张三").findViewById(R.id.charge_immediately_tv));
        try { ClinicScreen.waitFor(screen, "¥320.00"); } catch (AssertionError e) {
            System.out.println("DBG " + backend.getRequests() + " " + com.calratix.smartcitypad.testing.Screen.texts(activity)
                + " total=" + ((android.widget.TextView) activity.findViewById(R.id.definite_total_price_tv)));
            throw e; }
        assertTrue(ClinicScreen.shows(screen, "¥300.00"));
        assertTrue(ClinicScreen.shows(screen, "¥20.00"));
        assertTrue(ClinicScreen.shows(screen, "水光针"));

        ClinicScreen.tapSlowly(activity.findViewById(R.id.charge_tv));
        View dialog = ClinicScreen.dialog();
        ClinicScreen.tap(dialog, "混合支付");
        List<EditText> amounts = new ArrayList<>();
        collect(dialog, amounts);
        assertEquals(6, amounts.size());
        amounts.get(1).setText("100");
        amounts.get(2).setText("100");
        ClinicScreen.tapSlowly(dialog.findViewById(R.id.confirm_charge_tv));
        assertEquals("支付金额不能小于应付金额", ClinicScreen.toast());
        assertTrue(backend.getRequests("medical/tollCollection").isEmpty());

        amounts.get(2).setText("200");
        ClinicScreen.tapSlowly(dialog.findViewById(R.id.confirm_charge_tv));
        Waits.until(() -> backend.getRequests("medical/tollCollection").size() == 1);
        JsonObject sent = JsonParser.parseString(backend.getRequests("medical/tollCollection").get(0).data).getAsJsonObject();
        assertEquals(3, sent.get("payType").getAsInt());
        assertEquals(300.0, sent.get("actualPay").getAsDouble(), 0.001);
        assertEquals(320.0, sent.get("shouldPay").getAsDouble(), 0.001);
        assertEquals(100.0, sent.get("cashPay").getAsDouble(), 0.001);
        assertEquals(200.0, sent.get("weixinPay").getAsDouble(), 0.001);
        assertEquals("501", sent.get("presaleId").getAsString());
    }

    private static void collect(View view, List<EditText> found) {
        if (view instanceof EditText && view.getId() == R.id.child_pay_amount_et) {
            found.add((EditText) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
