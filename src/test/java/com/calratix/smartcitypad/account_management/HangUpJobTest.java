/*
 * Drives the cashier's hang-up account screen from start to end against a backend loaded with the
 * "beautyB" data. The test opens the drawer screen from the counter's bottom entry and waits for
 * the list request. It then switches the settled filter through the spinner's popup, edits one
 * row's amount, opens that row's records in the drawer's menu view, and writes the row off in a
 * separate activity. Each step is checked twice: through the request body the backend recorded,
 * read with last(...), and through the texts on screen. The steps must run in this order because
 * they all reuse the one row view that rowWithId found.
 */
package com.calratix.smartcitypad.account_management;

import static com.calratix.smartcitypad.checkout_counter.Cashier.await;
import static com.calratix.smartcitypad.checkout_counter.Cashier.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.config.DrawerActivity;
import com.calratix.smartcitypad.newbeautifyact.CancleAccountActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.backend.BackendStandIn;

/** Hang-up accounts from the cashier's 挂账管理. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class HangUpJobTest {

    /**
     * Started fresh before the test and stopped after it; the assertions read the requests it
     * recorded.
     */
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // The "beautyB" data decides the answers, so the expected values below (total 120, row id
        // 31, subaccount 12) come from it.
        backend = Backend.startWith("beautyB");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void listEditRecordsWriteOff() throws Exception {
        CheckoutCounterActivity counter = Cashier.open();
        // The intent that the counter's bottom entry at index 2 would start; building
        // DrawerActivity from it opens the hang-up screen.
        Intent intent = Cashier.bottom(counter, 2);
        DrawerActivity screen = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        // Waiting for the request first makes sure the screen has asked; the total text is filled
        // in later, so the next line polls for it.
        await("memberHangUp/hangupList");
        TextView total = screen.findViewById(R.id.account_management_txt_total_amount);
        Waits.until(() -> total.getText().toString().contains("120"));
        assertTrue(total.getText().toString().startsWith("美丽店挂账金额"));

        // Cashier.find searches inside the container for its RecyclerView.
        RecyclerView list = Cashier.find(screen.findViewById(R.id.account_management_recycler_view_container), RecyclerView.class);
        // Takes the first row that has an amount field, so rows without one are skipped.
        View row = rowWithId(list, R.id.account_management_txt_amount);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.account_management_txt_name)).getText().toString());

        // switch the list as a user does: the type shows 未结清 (isHangup 1); pick 已结清
        Spinner type = screen.findViewById(R.id.account_management_spinner_type);
        // The first list request asks for unsettled accounts (isHangup 1), which matches the
        // spinner's initial text.
        assertEquals(1, last(backend, "memberHangUp/hangupList").getInt("isHangup"));
        assertNotNull("the type shows 未结清", Cashier.findText(type, "未结清"));
        // Counted before the tap, so that the wait below can tell a new list request apart from
        // the first one.
        int lists = backend.getRequests("memberHangUp/hangupList").size();
        Screen.tap(type);
        // The spinner's entries show in a popup window, so they are reached through the
        // application's latest popup.
        PopupWindow entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screen.tap(Cashier.findText(entries.getContentView(), "已结清"));
        // a list confirms an item's tap once its pressed state has been shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Waits.until(() -> backend.getRequests("memberHangUp/hangupList").size() > lists);
        // Choosing the settled entry sends isHangup 0.
        assertEquals(0, last(backend, "memberHangUp/hangupList").getInt("isHangup"));
        assertNotNull("the type shows 已结清", Cashier.findText(type, "已结清"));

        // edit the amount
        TextView amount = row.findViewById(R.id.account_management_txt_amount);
        // The screen commits an edited amount on the IME done action, not on each text change.
        amount.setText("100");
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await("memberHangUp/modifyHangUpMoney");
        JSONObject modify = last(backend, "memberHangUp/modifyHangUpMoney");
        assertEquals(31, modify.getInt("id"));
        // The typed "100" is sent with two decimals, as "100.00", together with the row's id 31.
        assertEquals("100.00", modify.getString("hangUpMoney"));

        // records
        row.findViewById(R.id.account_management_txt_view).performClick();
        await("memberHangUp/getHangupdetailPageList");
        assertEquals(31, last(backend, "memberHangUp/getHangupdetailPageList").getInt("id"));
        // The records open in the drawer's menu view, not in a new activity, so their list is
        // searched there.
        RecyclerView records = Cashier.find(screen.getMenuView(), RecyclerView.class);
        Waits.until(() -> records.getAdapter() != null && records.getAdapter().getItemCount() > 0);
        // The last record in the list is the one checked.
        View record = Cashier.row(records, records.getAdapter().getItemCount() - 1);
        assertEquals("支付方式: 现金支付", ((TextView) record.findViewById(R.id.tv_pay_type)).getText().toString());

        // write one off
        row.findViewById(R.id.account_management_txt_sales_account).performClick();
        // The write-off screen is started by intent; taking that intent and building
        // CancleAccountActivity from it carries the row's data into the screen.
        Intent writeOff = shadowOf(screen).getNextStartedActivity();
        CancleAccountActivity cancel = Robolectric.buildActivity(CancleAccountActivity.class, writeOff).setup().get();
        await("memberCard/memberCardListNew");
        Waits.until(() -> "本店账户".equals(((TextView) cancel.findViewById(R.id.tv_member)).getText().toString()));
        // Tapping the pay-type field opens a popup whose ls_shop list holds the pay types;
        // choosing position 0 sets tv_zffs.
        Screen.tap(cancel.findViewById(R.id.ll));
        android.widget.ListView payTypes = shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.ls_shop);
        payTypes.performItemClick(null, 0, 0);
        assertEquals("本金支付", ((TextView) cancel.findViewById(R.id.tv_zffs)).getText().toString());
        cancel.findViewById(R.id.tv_sure).performClick();
        await("memberHangUp/memberAccountCancellation");
        JSONObject sent = last(backend, "memberHangUp/memberAccountCancellation");
        assertEquals(31, sent.getInt("hangUpId"));
        // The cancellation sends hangUpId 31, an actual amount of 120 and subaccount 12.
        assertEquals(120.0, sent.getDouble("actualAmount"), 0.001);
        assertEquals(12, sent.getInt("subaccountId"));
        // The write-off screen finishes itself once the request has gone out.
        Waits.until(cancel::isFinishing);
    }

    /**
     * Walks the adapter positions in order through Cashier.row and returns the first row
     * containing the view with the given id. If the list is empty or no row has that view, it
     * throws an AssertionError.
     */
    private static View rowWithId(RecyclerView list, int id) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Cashier.row(list, i);
            if (row.findViewById(id) != null) return row;
        }
        throw new AssertionError("no row");
    }
}
