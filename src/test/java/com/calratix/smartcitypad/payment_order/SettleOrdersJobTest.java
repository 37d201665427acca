package com.calratix.smartcitypad.payment_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.config.DrawerActivity;
import com.calratix.smartcitypad.newbeautifyact.NewMemberDetailActivity;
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

/** Issue 5 (beauty salon), job 10: pay a member's unsettled order on the payment page. */
@RunWith(RobolectricTestRunner.class)
public class SettleOrdersJobTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beautyD", "beautyE");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Cashier → 会员下单 drawer → 王芳's detail → 立即结算 on her pending order → the payment page. */
    private static DrawerActivity paymentPage() {
        CheckoutCounterActivity counter = Cashier.open();
        RecyclerView grid = Cashier.find(counter.findViewById(R.id.recycler_view_counter_main_container), RecyclerView.class);
        Cashier.row(grid, 4).findViewById(R.id.counter_empty_img).performClick();
        Cashier.await("memberCard/memberSearchInitNew");
        RecyclerView members = ((DrawerActivity) counter).getMenuView().findViewById(R.id.member_list_container);
        Waits.until(() -> members.getAdapter().getItemCount() >= 3);
        Cashier.row(members, 1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Waits.until(() -> shadowOf(counter).peekNextStartedActivity() != null);
        NewMemberDetailActivity detail = Robolectric.buildActivity(NewMemberDetailActivity.class,
                shadowOf(counter).getNextStartedActivity()).setup().get();
        TextView pending = detail.findViewById(R.id.tv_num);
        Waits.until(() -> "待结算(1)".contentEquals(pending.getText()));
        detail.findViewById(R.id.tv_now_pay).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaymentOrderFragment.class.getName(), pay.getStringExtra("fragment_type"));
        assertEquals("71", pay.getStringExtra("ids"));
        return Robolectric.buildActivity(DrawerActivity.class, pay).setup().get();
    }

    @Test
    public void mixedPayMustCoverTheTotalThenSettles() throws Exception {
        DrawerActivity page = paymentPage();
        View root = page.getContainerFragment().getView();
        Cashier.await("consumeCheckout/checkoutInit");
        assertEquals("71", Cashier.last(backend, "consumeCheckout/checkoutInit").getString("ids"));
        TextView should = root.findViewById(R.id.tv_should_pay);
        Waits.until(() -> "应付金额：¥286.00".contentEquals(should.getText()));
        assertEquals("800.00", ((TextView) root.findViewById(R.id.pay_order_txt_principal)).getText().toString());

        // 混合支付 (4th pay type of a member): 本金 100 is not enough
        RecyclerView types = root.findViewById(R.id.pay_order_recycler_pay_type);
        Cashier.row(types, 3).performClick();
        RecyclerView inputs = root.findViewById(R.id.pay_order_recycler_input_container);
        assertEquals(View.VISIBLE, inputs.getVisibility());
        TextView remaining = root.findViewById(R.id.pay_order_txt_remaining);
        assertEquals("还差:286.00", remaining.getText().toString());
        EditText principal = Cashier.row(inputs, 0).findViewById(R.id.pay_order_input_edt_price);
        principal.setText("100");
        assertEquals("还差:186.00", remaining.getText().toString());
        View submit = root.findViewById(R.id.pay_order_submit_txt);
        submit.performClick();
        assertTrue(Screen.toastShown("支付金额不足!"));
        assertEquals(0, Backend.requests("consumeCheckout/orderCheckoutNew"));

        // cash covers the rest: the order is settled and the member's detail opens again
        EditText cash = Cashier.row(inputs, 2).findViewById(R.id.pay_order_input_edt_price);
        cash.setText("186");
        assertEquals("还差:0.00", remaining.getText().toString());
        Thread.sleep(900);
        submit.performClick();
        Cashier.await("consumeCheckout/orderCheckoutNew");
        JSONObject sent = Cashier.last(backend, "consumeCheckout/orderCheckoutNew");
        assertEquals(3, sent.getInt("payType"));
        assertEquals("71", sent.getString("presaleIds"));
        assertEquals(51, sent.getInt("memberId"));
        assertEquals(61, sent.getInt("subaccountId"));
        assertEquals(286.0, sent.getDouble("actualPay"), 0.001);
        assertEquals(100.0, sent.getDouble("principalPay"), 0.001);
        assertEquals(186.0, sent.getDouble("cashPay"), 0.001);
        assertEquals(2, sent.getJSONArray("presaleInfList").length());
        Waits.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(NewMemberDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("13900000051", back.getStringExtra("input"));
        assertTrue(page.isFinishing());
    }
}
