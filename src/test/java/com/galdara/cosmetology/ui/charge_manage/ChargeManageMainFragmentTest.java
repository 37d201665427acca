/*
 * Tests charge management on a landscape tablet. Opening a customer's pending charge shows the
 * allergy flag, the gender text and avatar, and a footer of totals. The test then pays by mixed
 * payment. Amounts that fall short are refused and no request is sent. Amounts that add up send
 * one tollCollection body with the pay type, both totals, each part and the presale id. The helper
 * amount finds a payment row's input box by its label.
 */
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
import org.robolectric.annotation.Config;

import standin.backend.BackendStandIn;

/** The settlement list, a charge's detail with totals, and a mixed payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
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
        // 立即收费 is found inside the customer's row, so the detail that opens is that customer's.
        ClinicScreen.touchSlowly(ClinicScreen.text(ClinicScreen.row(screen, "张三"), "立即收费"));
        ClinicScreen.waitFor(screen, "水光针");
        // the customer has an allergy on file, so the detail flags it
        assertTrue(ClinicScreen.shows(screen, "过敏"));
        // the customer has gender "1": named male, so the avatar is the male one too
        assertEquals("男", ((android.widget.TextView) activity.findViewById(R.id.charge_customer_gender_tv)).getText().toString());
        // The avatar's drawable id is read by reflection from RoundedImageView's private mResource
        // field, and it must be the male icon.
        java.lang.reflect.Field resource = com.makeramen.roundedimageview.RoundedImageView.class.getDeclaredField("mResource");
        resource.setAccessible(true);
        assertEquals(R.mipmap.customer_male_icon, resource.getInt(activity.findViewById(R.id.charge_customer_image_riv)));
        // the totals are the list's footer, below the rows
        ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.charge_detail_rv)).scrollToPosition(2);
        // The three totals are ¥320.00 due before the discount, ¥300.00 to pay and ¥20.00 off,
        // since 320 − 300 = 20.
        ClinicScreen.waitFor(screen, "¥320.00");
        assertTrue(ClinicScreen.shows(screen, "¥300.00"));
        assertTrue(ClinicScreen.shows(screen, "¥20.00"));

        ClinicScreen.tapSlowly(activity.findViewById(R.id.charge_tv));
        View dialog = ClinicScreen.dialog();
        // Clicking main_cl on the 混合支付 row opens the separate payment modes; the test waits until
        // 支付宝 is shown as one of them.
        ClinicScreen.row(dialog, "混合支付").findViewById(R.id.main_cl).performClick();
        ClinicScreen.waitFor(dialog, "支付宝");
        EditText cash = amount(dialog, "现金");
        EditText weixin = amount(dialog, "微信");
        cash.setText("100");
        weixin.setText("100");
        ClinicScreen.touchSlowly(ClinicScreen.text(dialog, "确定收费"));
        // 100 in cash plus 100 by 微信 is 200, short of the 300 due, so the charge is refused before
        // any request is sent.
        assertEquals("支付金额不能小于应付金额", ClinicScreen.toast());
        assertTrue(backend.getRequests("medical/tollCollection").isEmpty());

        // Now 100 + 200 = 300, which meets the amount due.
        weixin.setText("200");
        ClinicScreen.touchSlowly(ClinicScreen.text(dialog, "确定收费"));
        Waits.until(() -> backend.getRequests("medical/tollCollection").size() == 1);
        JsonObject sent = JsonParser.parseString(backend.getRequests("medical/tollCollection").get(0).data).getAsJsonObject();
        // payType 3 comes with the mixed payment. actualPay 300 is the sum of the parts, shouldPay
        // keeps the 320 before the discount, and presaleId 501 ties the body to the charge.
        assertEquals(3, sent.get("payType").getAsInt());
        assertEquals(300.0, sent.get("actualPay").getAsDouble(), 0.001);
        assertEquals(320.0, sent.get("shouldPay").getAsDouble(), 0.001);
        assertEquals(100.0, sent.get("cashPay").getAsDouble(), 0.001);
        assertEquals(200.0, sent.get("weixinPay").getAsDouble(), 0.001);
        assertEquals("501", sent.get("presaleId").getAsString());
    }

    /** The amount box of a mixed-payment row (the rows' names are indented). */
    private static EditText amount(View dialog, String name) {
        // Only the rows currently laid out as children of the RecyclerView are searched.
        androidx.recyclerview.widget.RecyclerView list = dialog.findViewById(R.id.definite_pay_mode_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView label = list.getChildAt(i).findViewById(R.id.child_pay_mode_name_tv);
            // A row counts only if its label is shown and matches once strip() has removed the
            // indent; any other row is skipped.
            if (label != null && label.isShown() && name.equals(label.getText().toString().strip())) {
                return list.getChildAt(i).findViewById(R.id.child_pay_amount_et);
            }
        }
        // With no matching row, this AssertionError names the label and fails the test.
        throw new AssertionError("no row " + name);
    }
}
