/*
 * Opens the empty table A1 (facility 11) from its tile through the party dialog, once with no
 * member and once for a member who signs in with an SMS code. The dialog's cancel button opens the
 * table directly. Its confirm button first checks the diner count, then leads to the member
 * sign-in dialog. After either path the overview finishes. The tests then check the openTable and
 * member requests, the auto dishes saved for facility 11 through GreenDaoUtils, and the pad's
 * table name, cart count and member-package entry.
 */
package com.calratix.smartcitypad.newfooddialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newfoodact.FoodPad;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.newfoodact.NewFoodTableActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.backend.BackendStandIn;

/** Restaurant: the waiter opens an empty table for a party, optionally for a member signed in by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class NewStarFoodDialogTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("foodA");
    }

    @After
    public void stop() {
        FoodPad.close();
        backend.stop();
    }

    @Test
    public void opensTableAndPrefillsAutoDishes() throws Exception {
        NewFoodMainActivity main = FoodPad.open().get();
        NewFoodTableActivity tables = FoodPad.tables(main);
        // The tap goes to the whole A1 tile, not to a control inside it, and that shows the party
        // dialog.
        FoodPad.tile(tables, "A1").performClick();

        Dialog party = ShadowDialog.getLatestDialog();
        // The label has two spaces after the colon, and the assert compares the text exactly.
        assertEquals("桌号:  A1", ((TextView) party.findViewById(R.id.tx_table_name)).getText().toString());
        ((EditText) party.findViewById(R.id.et_number)).setText("4");
        // "取消" opens the table without a member.
        party.findViewById(R.id.bt_cancel).performClick();
        Waits.until(tables::isFinishing);

        JSONObject open = new JSONObject(backend.getRequests("miniappOrder/table/openTable").get(0).data);
        assertEquals(11, open.getInt("facilityId"));
        // eatNumber is sent as the string typed into the field, "4", not as a number.
        assertEquals("4", open.getString("eatNumber"));
        // Auto dishes: rice once per diner (autoType 2), the tea seat by its own number (autoType 3).
        List<NewShopFoodBean> cart = GreenDaoUtils.getInstance().getList(11);
        // There are two rows, rice and the tea seat, each saved under facility 11.
        assertEquals(2, cart.size());
        for (NewShopFoodBean row : cart) {
            // Rice must count 4, one per diner, and every other row 1; the food name serves as the
            // assert's message.
            assertEquals(row.getFoodName(), "米饭".equals(row.getFoodName()) ? 4 : 1, row.getFoodCount());
        }
        assertEquals("A1", ((TextView) main.findViewById(R.id.tv_table_name)).getText().toString());
        // The cart badge counts items, not rows: rice 4 plus tea seat 1 makes 5.
        assertEquals("5", ((TextView) main.findViewById(R.id.foodMainContainer).findViewById(R.id.iv_count)).getText().toString());
        // With no member the member-package entry stays GONE, the opposite of the member test's
        // last check.
        assertEquals(View.GONE, main.findViewById(R.id.tx_name_left).getVisibility());
    }

    @Test
    public void opensTableForMemberSignedInBySmsCode() throws Exception {
        NewFoodMainActivity main = FoodPad.open().get();
        NewFoodTableActivity tables = FoodPad.tables(main);
        FoodPad.tile(tables, "A1").performClick();
        Dialog party = ShadowDialog.getLatestDialog();
        party.findViewById(R.id.bt_sure).performClick();
        // A confirm tap with an empty count only shows this toast and leaves the party dialog
        // open, so it can be used again below.
        assertTrue(ShadowToast.showedToast("请输入人数!"));
        ((EditText) party.findViewById(R.id.et_number)).setText("2");
        Thread.sleep(1100); // the button ignores a second tap within a second
        party.findViewById(R.id.bt_sure).performClick();

        // The member dialog is now the latest dialog and takes over from the party dialog as the
        // target of the next taps.
        Dialog member = ShadowDialog.getLatestDialog();
        ((EditText) member.findViewById(R.id.ed_mobile)).setText("13900000007");
        member.findViewById(R.id.tv_code).performClick();
        // The test waits for exactly one send-code request before reading it and typing the code.
        Waits.until(() -> Backend.requests("airClass/sendAirClassAuthCode") == 1);
        assertEquals("13900000007", new JSONObject(backend.getRequests("airClass/sendAirClassAuthCode").get(0).data).getString("phone"));
        ((EditText) member.findViewById(R.id.ed_code)).setText("246810");
        member.findViewById(R.id.tv_sure).performClick();
        Waits.until(tables::isFinishing);

        // The member lookup sends the phone as mobile and the typed SMS code as checkKey.
        JSONObject query = new JSONObject(backend.getRequests("foodMember/getMemberInfoByQrcode").get(0).data);
        assertEquals("13900000007", query.getString("mobile"));
        assertEquals("246810", query.getString("checkKey"));
        // Exactly one openTable request was sent, after the member lookup.
        assertEquals(1, Backend.requests("miniappOrder/table/openTable"));
        // the rice is filled in for the 2 diners before the table opens
        assertEquals(2, GreenDaoUtils.getInstance().getList(11).stream().filter(r -> "米饭".equals(r.getFoodName())).findFirst().get().getFoodCount());
        // A member's table shows the member-package entry on the menu.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tx_name_left).getVisibility());
    }
}
