/*
 * Drives adding a sub-account to a member from start to end against a backend started with the
 * beautyD and beautyEdit data sets. From the member's detail screen, the add button must launch
 * NewAddMemberActivity, whose header shows that member's name, phone and birthday. The test picks
 * the second account type and the first staff member, confirms, and checks the
 * memberSubaccountRegister body field by field. It then expects the screen to finish, a success
 * toast and a new memberSearchInitNew request.
 */
package com.calratix.smartcitypad.newbeautifyact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;


import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.BackendStandIn;

/** Beauty salon: add a sub-account (a second card) to a member. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class AddSubAccountJobTest {

    /**
     * Created in start and stopped in stop; recorded request bodies are read from it through
     * Cashier.last.
     */
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beautyD", "beautyEdit");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void addsGoldCardSubAccountToMember() throws Exception {
        // cashier → 会员下单 drawer → 王芳 → her detail → the add (+) beside her accounts
        NewMemberDetailActivity detail = Cashier.memberDetail();
        detail.findViewById(R.id.iv_add).performClick();
        // Under Robolectric the click only records the intent, so the test takes it and builds the
        // screen from it in the next step; the new screen reads the extras the detail screen put
        // in.
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewAddMemberActivity.class.getName(), open.getComponent().getClassName());

        NewAddMemberActivity add = Robolectric.buildActivity(NewAddMemberActivity.class, open).setup().get();
        assertEquals("王芳", ((TextView) add.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13900000051", ((TextView) add.findViewById(R.id.tv_tell)).getText().toString());
        assertEquals("1990-05-01", ((TextView) add.findViewById(R.id.tv_date)).getText().toString());
        // The account field keeps its first entry, 普通会员, which can only appear once the business
        // list has been answered, so the wait for that text follows the request.
        Cashier.await("memberCard/businessList");
        TextView card = add.findViewById(R.id.tv_zhanghu);
        Waits.until(() -> "普通会员".contentEquals(card.getText()));

        // pick the 金卡 account: its top-up and gift fill in
        Cashier.pick(card, 1);
        assertEquals("金卡", card.getText().toString());
        assertEquals("金卡  消费折扣8.5折  赠送代金券   支持线下支付", ((TextView) add.findViewById(R.id.tv_explain)).getText().toString());
        assertEquals("1000.0", ((TextView) add.findViewById(R.id.et_czje)).getText().toString());

        // the responsible staff
        Cashier.pick(add.findViewById(R.id.ll_change_sale), 0);
        assertEquals("李技师", ((TextView) add.findViewById(R.id.tv_chang_sale)).getText().toString());

        // Counts the reload requests made so far, so the final wait can tell a reload after saving
        // apart from the one the detail screen already made.
        int reloads = Backend.requests("memberCard/memberSearchInitNew");
        add.findViewById(R.id.tv_sure).performClick();
        Cashier.await("memberCard/memberSubaccountRegister");
        JSONObject sent = Cashier.last(backend, "memberCard/memberSubaccountRegister");
        assertEquals(51, sent.getInt("memberId"));
        assertEquals(81, sent.getInt("businessId"));
        assertEquals("金卡", sent.getString("businessName"));
        assertEquals(1000.0, sent.getDouble("principal"), 0.001);
        // principal 1000.0 matches the top-up field, while usableInterest 100.0 and finance 50.0
        // are never typed by the test and must come with the picked account.
        assertEquals(100.0, sent.getDouble("usableInterest"), 0.001);
        assertEquals(50.0, sent.getDouble("finance"), 0.001);
        assertEquals(1, sent.getInt("isFans"));
        assertEquals(2, sent.getInt("payType"));
        assertEquals("李技师", sent.getString("responsibleName"));
        // saved: the screen closes and the member's detail reloads
        Waits.until(add::isFinishing);
        assertTrue(Screen.toastShown("新增成功"));
        Waits.until(() -> Backend.requests("memberCard/memberSearchInitNew") > reloads);
    }
}
