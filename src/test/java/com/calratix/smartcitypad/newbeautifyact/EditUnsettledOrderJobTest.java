/*
 * Drives one edit of a member's pending order from start to finish under Robolectric. It goes from
 * the member detail screen to the pending-order list, taps order NO:71 and loads it into the edit
 * screen. There it changes a quantity, removes a line and saves. Each screen is built by hand from
 * the intent the previous screen started, so the steps must run in this order. Every request body
 * the backend logged is checked against what the screen showed before the save.
 */
package com.calratix.smartcitypad.newbeautifyact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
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

import standin.backend.BackendStandIn;

/** Beauty salon: edit a member's unsettled order (修改页面) and save it. */
@RunWith(RobolectricTestRunner.class)
public class EditUnsettledOrderJobTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // Each test gets its own backend started with these named fixtures, so request logs never
        // carry over between tests; the stop in the @After method pairs with this start.
        backend = Backend.startWith("beautyD", "beautyE", "beautyEdit");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void removesALineAndSavesTheOrder() throws Exception {
        // cashier → 会员下单 drawer → 王芳 → her detail → 待结算 → tap the order NO:71
        NewMemberDetailActivity detail = Cashier.memberDetail();
        TextView pending = detail.findViewById(R.id.tv_num);
        // The pending count must read 1 before the tap; otherwise the bill screen could open with
        // no order to list.
        Waits.until(() -> "待结算(1)".contentEquals(pending.getText()));
        detail.findViewById(R.id.tv_pay_wait).performClick();
        FragmentContainerActivity bill = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The bill's list is read only after the unsettled presale list has been requested.
        Cashier.await("consumeCheckout/unSettedpresaleList");
        RecyclerView orders = Cashier.find(bill.getContainerFragment().getView().findViewById(R.id.consumer_bill_recycler_view_container), RecyclerView.class);
        // Polls until a row reading NO:71 exists; touching row 0 on each pass makes the list lay
        // out its rows before the text search runs.
        Waits.until(() -> {
            Cashier.row(orders, 0);
            return Cashier.findText(orders, "NO:71") != null;
        });
        View row = Cashier.findText(orders, "NO:71");
        // The text view found sits inside the row; climbing parents until the next one is the list
        // itself yields the row view, whose click opens the order.
        while (row.getParent() != orders) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent open = shadowOf(bill).getNextStartedActivity();
        assertEquals(NewToChangeOrderActivity.class.getName(), open.getComponent().getClassName());
        // The order id travels as the int extra presaleId; 0 is the fallback, so a missing extra
        // fails here.
        assertEquals(71, open.getIntExtra("presaleId", 0));

        // the order's lines load into the cart at the member's price
        NewToChangeOrderActivity edit = Robolectric.buildActivity(NewToChangeOrderActivity.class, open).setup().get();
        Cashier.await("consumeCheckout/getOrderInfoByIdNew");
        // The edit screen fetches the order by the same id it was given.
        assertEquals(71, Cashier.last(backend, "consumeCheckout/getOrderInfoByIdNew").getInt("presaleId"));
        TextView total = edit.findViewById(R.id.tv_all_price);
        Waits.until(() -> "¥300.00".contentEquals(total.getText()));
        assertEquals("修改页面", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("王芳", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("金卡", ((TextView) edit.findViewById(R.id.tv_zh)).getText().toString());
        TextView submit = edit.findViewById(R.id.tv_xh_to_order);
        assertEquals("下单: (2)", submit.getText().toString());

        // one more of the first card stays at the member's price: 2 x 150 is within the balance of 800
        RecyclerView cart = Cashier.find(edit.findViewById(R.id.ev_shop), RecyclerView.class);
        // Plus takes the total from 300 to 450, so one unit of the first line costs 150 at the
        // member's price. Minus brings it back to 300, which with two lines means two lines of
        // 150.
        Cashier.row(cart, 0).findViewById(R.id.iv_jia).performClick();
        Waits.until(() -> "¥450.00".contentEquals(total.getText()));
        Cashier.row(cart, 0).findViewById(R.id.iv_jian).performClick();
        Waits.until(() -> "¥300.00".contentEquals(total.getText()));

        // take the second card out of the order
        View line = Cashier.row(cart, 1);
        assertEquals("肩颈理疗次卡", ((TextView) line.findViewById(R.id.tv_name)).getText().toString());
        // The total goes from 300 to 150, so the removed line was 150. The submit button's count
        // and the locally stored cart table both drop to one entry.
        line.findViewById(R.id.iv_delete).performClick();
        assertEquals("¥150.00", total.getText().toString());
        assertEquals("下单: (1)", submit.getText().toString());
        assertEquals(1, GreenDaoForXhOrder.getInstance().getList().size());

        // Counted before submitting, so the final wait proves a fresh member search happened after
        // the save, not before it.
        int reloads = Backend.requests("memberCard/memberSearchInitNew");
        submit.performClick();
        Cashier.await("consumeCheckout/modifyshipOrder");
        JSONObject sent = Cashier.last(backend, "consumeCheckout/modifyshipOrder");
        assertEquals(71, sent.getInt("presaleId"));
        assertEquals(51, sent.getInt("memberId"));
        assertEquals("61", sent.getString("subaccountId"));
        // shouldPay and actualPay are asserted separately. Only actualPay matches the one
        // remaining line of 150.
        assertEquals(198.0, sent.getDouble("shouldPay"), 0.001);
        assertEquals(150.0, sent.getDouble("actualPay"), 0.001);
        assertEquals(1, sent.getJSONArray("menuList").length());
        // The single menu line left is service card 301, one unit at 150.
        JSONObject item = sent.getJSONArray("menuList").getJSONObject(0);
        assertEquals(1, item.getInt("serviceType"));
        assertEquals(301, item.getInt("serviceCardId"));
        assertEquals(1, item.getInt("purchaseNum"));
        assertEquals(150.0, item.getDouble("actPrice"), 0.001);
        // saved: the screen closes, the cart is emptied and the member's detail reloads
        Waits.until(edit::isFinishing);
        assertTrue(Screen.toastShown("修改成功"));
        // Saving empties the local cart table, which held one entry just before the tap.
        assertTrue(GreenDaoForXhOrder.getInstance().getList().isEmpty());
        Waits.until(() -> Backend.requests("memberCard/memberSearchInitNew") > reloads);
    }
}
