/*
 * Drives the member detail screen, its unsettled-order bill and the payment screens under
 * Robolectric, then checks both what the UI shows and the JSON that each checkout request carried.
 * The helpers build on each other. bill opens and loads the bill, and tick toggles one order's
 * box. paymentPage ticks order 71 and loads the payment page at 286.00 due, and onCredit runs the
 * 挂账 dialog and returns the orderCheckoutNew body. Robolectric does not launch started activities,
 * so each next screen is built by hand from the intent the previous one recorded.
 */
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
import com.calratix.smartcitypad.config.DrawerActivity;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.newbeautifyact.NewMemberDetailActivity;
import com.calratix.smartcitypad.newbeautifyact.PayTicarActivity;
import com.calratix.smartcitypad.newbeautifydialog.ChargeToTheRoomDialog;
import com.calratix.smartcitypad.newbeautifydialog.PresellPayOrderSaleListDialog;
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

/**
 * Beauty salon: paying a member's unsettled orders with the district card, and on
 * credit (挂账) with one pay type or mixed pay.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTypesJobTest {

    /**
     * Started before each test and stopped after it; Cashier.last reads the JSON bodies of the
     * requests it received.
     */
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // Each test gets a backend loaded with these three named data sets, so counts and amounts
        // asserted below start from the same state.
        backend = Backend.startWith("beautyD", "beautyE", "beautyPay");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The member's unsettled orders (待结算), loaded. */
    private FragmentContainerActivity bill(NewMemberDetailActivity detail) {
        // The count is taken before the click, so the wait below passes only on a new load of the
        // list, not on an earlier one.
        int before = Backend.requests("consumeCheckout/unSettedpresaleList");
        detail.findViewById(R.id.tv_pay_wait).performClick();
        // The bill is built from the intent the detail screen recorded, because Robolectric does
        // not start it.
        FragmentContainerActivity bill = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        Waits.until(() -> Backend.requests("consumeCheckout/unSettedpresaleList") > before);
        RecyclerView orders = orders(bill);
        // Polls until the row for order 76 is on screen, calling Cashier.row first on each pass;
        // callers tick 71 and 76, so both must be loaded when this returns.
        Waits.until(() -> {
            Cashier.row(orders, 0);
            return Cashier.findText(orders, "NO:76") != null;
        });
        return bill;
    }

    private static RecyclerView orders(FragmentContainerActivity bill) {
        // The list is looked up inside the fragment's container view on each call rather than
        // kept, so it works for any bill passed in.
        return Cashier.find(bill.getContainerFragment().getView().findViewById(R.id.consumer_bill_recycler_view_container), RecyclerView.class);
    }

    /** Ticks the order's box on the bill. */
    private static void tick(FragmentContainerActivity bill, String orderNo) {
        // Climbs from the view showing the order number to the list's direct child, which is the
        // whole row; the number must be on screen or there is no view to start from.
        RecyclerView list = orders(bill);
        Cashier.row(list, 0);
        View view = Cashier.findText(list, orderNo);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        // A click toggles the box, so ticking the same order twice unticks it; the district test
        // relies on this.
        view.findViewById(R.id.bg_consumer_img_select).performClick();
    }

    /** Pays order 71 alone: the payment page, loaded. */
    private DrawerActivity paymentPage(NewMemberDetailActivity detail) {
        FragmentContainerActivity bill = bill(detail);
        tick(bill, "NO:71");
        // Taken before the pay click so that only the payment page's own checkoutInit ends the
        // wait below.
        int before = Backend.requests("consumeCheckout/checkoutInit");
        bill.getContainerFragment().getView().findViewById(R.id.consumer_bill_txt_pay).performClick();
        Intent pay = shadowOf(bill).getNextStartedActivity();
        // With only order 71 ticked, the ids extra is the single id "71" with no separator.
        assertEquals("71", pay.getStringExtra("ids"));
        DrawerActivity page = Robolectric.buildActivity(DrawerActivity.class, pay).setup().get();
        Waits.until(() -> Backend.requests("consumeCheckout/checkoutInit") > before);
        TextView should = page.getContainerFragment().getView().findViewById(R.id.tv_should_pay);
        // Callers depend on this due amount: onCredit's expected credit figures are all derived
        // from 286.00.
        Waits.until(() -> "应付金额：¥286.00".contentEquals(should.getText()));
        return page;
    }

    /** Taps 挂账, types what is paid now and confirms; returns what reached the backend. */
    private JSONObject onCredit(DrawerActivity page, String paidNow, String dueShown, String creditShown) {
        // Returns only after the checkout request, the success toast, the return to member detail
        // and the finishing of the page have all been seen, so callers can check the body alone.
        View root = page.getContainerFragment().getView();
        root.findViewById(R.id.pay_order_hangup_txt).performClick();
        ChargeToTheRoomDialog dialog = Cashier.dialog(ChargeToTheRoomDialog.class);
        // The dialog's due is the page's due minus anything already typed on the page: 286.0 with
        // one pay type, 186.0 after 100 of 本金 in mixed pay.
        assertEquals(dueShown, ((TextView) dialog.findViewById(R.id.tv_yf)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_sf)).setText(paidNow);
        // Typing updates the credit at once: due minus paid now, e.g. 286.0 − 86 = 200.0.
        assertEquals(creditShown, ((TextView) dialog.findViewById(R.id.tv_sf)).getText().toString());
        int before = Backend.requests("consumeCheckout/orderCheckoutNew");
        dialog.findViewById(R.id.tv_sure).performClick();
        Waits.until(() -> Backend.requests("consumeCheckout/orderCheckoutNew") > before);
        assertTrue(Screen.toastShown("操作成功!"));
        // The page has to start the member detail before the assertion below can read the next
        // started activity.
        Waits.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(NewMemberDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        // The body of the most recent orderCheckoutNew request, which is the one the confirm just
        // sent.
        return Cashier.last(backend, "consumeCheckout/orderCheckoutNew");
    }

    @Test
    public void districtCardPaysTheDistrictOrder() throws Exception {
        NewMemberDetailActivity detail = Cashier.memberDetail();
        FragmentContainerActivity bill = bill(detail);
        View billRoot = bill.getContainerFragment().getView();
        // an ordinary order and a district-card order cannot be paid together
        tick(bill, "NO:71");
        // Orders 71 and 76 are now both ticked, and the pay click below is refused with the
        // mixed-card toast.
        tick(bill, "NO:76");
        billRoot.findViewById(R.id.consumer_bill_txt_pay).performClick();
        assertTrue(Screen.toastShown("不同会员卡，不能合并支付!"));
        // Ticking 71 again clears it, leaving only 76, which opens PayTicarActivity instead of the
        // DrawerActivity used for order 71.
        tick(bill, "NO:71");
        billRoot.findViewById(R.id.consumer_bill_txt_pay).performClick();
        Intent open = shadowOf(bill).getNextStartedActivity();
        assertEquals(PayTicarActivity.class.getName(), open.getComponent().getClassName());

        PayTicarActivity card = Robolectric.buildActivity(PayTicarActivity.class, open).setup().get();
        // The district-card screen loads with checkoutInitNew, not the checkoutInit used by the
        // ordinary payment page.
        Cashier.await("consumeCheckout/checkoutInitNew");
        JSONObject init = Cashier.last(backend, "consumeCheckout/checkoutInitNew");
        assertEquals("76", init.getString("ids"));
        assertEquals(51, init.getInt("memberId"));
        assertEquals(91, init.getInt("districtMemberId"));
        TextView should = card.findViewById(R.id.tv_should_pay);
        Waits.until(() -> {
            // Runs 100 ms of queued main-looper work on each poll so the posted text update can
            // land; this label has a space after the colon, unlike the payment page's.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return "应付金额： ¥120.00".contentEquals(should.getText());
        });
        assertEquals("余额:¥500.00", ((TextView) card.findViewById(R.id.tv_price_tk)).getText().toString());

        // the salesman who gets the performance
        card.findViewById(R.id.tv_sale_name).performClick();
        // Opens the salesman dialog; at least two rows must be loaded before the first one is
        // picked.
        PresellPayOrderSaleListDialog staff = Cashier.dialog(PresellPayOrderSaleListDialog.class);
        Cashier.await("memberCard/salesmanList");
        RecyclerView staffList = Cashier.find(staff.findViewById(R.id.ls), RecyclerView.class);
        Waits.until(() -> staffList.getAdapter().getItemCount() >= 2);
        Cashier.row(staffList, 0).findViewById(R.id.ll).performClick();
        staff.findViewById(R.id.tv_sure).performClick();
        assertEquals("李技师", ((TextView) card.findViewById(R.id.tv_sale_name)).getText().toString());
        // tv_add adds the chosen salesman to the order, and he appears in backUserList with the
        // full 120.
        card.findViewById(R.id.tv_add).performClick();

        card.findViewById(R.id.tv_sure).performClick();
        Cashier.await("districtConsume/orderCheckOut");
        JSONObject sent = Cashier.last(backend, "districtConsume/orderCheckOut");
        // The district checkout sends payType 12, actualPay 120 and shouldPay 150, and
        // principalPay 0 because the district card's balance pays it.
        assertEquals(12, sent.getInt("payType"));
        assertEquals("76", sent.getString("presaleIds"));
        assertEquals(120.0, sent.getDouble("actualPay"), 0.001);
        assertEquals(150.0, sent.getDouble("shouldPay"), 0.001);
        assertEquals(91, sent.getInt("busidistrictMemeberId"));
        assertEquals(92, sent.getInt("busidistrictSubaccountId"));
        assertEquals(0.0, sent.getDouble("principalPay"), 0.001);
        JSONObject seller = sent.getJSONArray("backUserList").getJSONObject(0);
        assertEquals("7", seller.getString("salesmanId"));
        assertEquals(120.0, seller.getDouble("totalMoeny"), 0.001);
        assertEquals(1, sent.getJSONArray("presaleInfList").length());
        Waits.until(() -> shadowOf(card).peekNextStartedActivity() != null);
        assertTrue(Screen.toastShown("支付成功"));
        Intent back = shadowOf(card).getNextStartedActivity();
        assertEquals(NewMemberDetailActivity.class.getName(), back.getComponent().getClassName());
        // The return to member detail carries the same input string, so that screen can reload the
        // member.
        assertEquals("13900000051", back.getStringExtra("input"));
    }

    @Test
    public void onCreditAmountStartedWithADecimalPoint() throws Exception {
        DrawerActivity page = paymentPage(Cashier.memberDetail());
        // Selects pay-type row 4, which is 微信支付 in the next test, before opening the credit
        // dialog.
        Cashier.row(page.getContainerFragment().getView().findViewById(R.id.pay_order_recycler_pay_type), 4).performClick();
        page.getContainerFragment().getView().findViewById(R.id.pay_order_hangup_txt).performClick();
        ChargeToTheRoomDialog dialog = Cashier.dialog(ChargeToTheRoomDialog.class);
        EditText paid = dialog.findViewById(R.id.et_sf);
        // A lone point counts as nothing paid: the credit stays at the full 286.0.
        paid.setText(".");
        assertEquals("挂账金额:¥286.0", ((TextView) dialog.findViewById(R.id.tv_sf)).getText().toString());
        // A leading point is read as a fraction: 286.0 − 0.5 = 285.5.
        paid.setText(".5");
        assertEquals("挂账金额:¥285.5", ((TextView) dialog.findViewById(R.id.tv_sf)).getText().toString());
    }

    @Test
    public void onCreditWithOnePayTypeOrMixedPay() throws Exception {
        NewMemberDetailActivity detail = Cashier.memberDetail();

        // 微信支付: 86 paid now, 200 on credit; the WeChat amount is what is not on credit
        DrawerActivity page = paymentPage(detail);
        RecyclerView types = page.getContainerFragment().getView().findViewById(R.id.pay_order_recycler_pay_type);
        // Row 4 is 微信支付; its amount in the body is the part not put on credit, 286 − 200 = 86.
        Cashier.row(types, 4).performClick();
        JSONObject sent = onCredit(page, "86", "应付金额: ¥286.0", "挂账金额:¥200.0");
        assertEquals(1, sent.getInt("hangUp"));
        assertEquals(4, sent.getInt("payType"));
        assertEquals(200.0, sent.getDouble("hangUpMoney"), 0.001);
        assertEquals(86.0, sent.getDouble("weixinPay"), 0.001);
        assertEquals(0.0, sent.getDouble("principalPay"), 0.001);
        assertEquals(0.0, sent.getDouble("cashPay"), 0.001);
        // Only order 71 was paid, so presaleIds is "71".
        assertEquals("71", sent.getString("presaleIds"));

        // 混合支付: 本金 100 typed, 50 cash paid now in the dialog, 136 on credit
        detail = Robolectric.buildActivity(NewMemberDetailActivity.class, new Intent(detail, NewMemberDetailActivity.class)
                .putExtra("input", "13900000051")).setup().get();
        // The first payment page finished after returning to member detail, so a new detail screen
        // is built with the member's input before paying order 71 again.
        page = paymentPage(detail);
        View root = page.getContainerFragment().getView();
        types = root.findViewById(R.id.pay_order_recycler_pay_type);
        Cashier.row(types, 3).performClick();
        // Row 3 is 混合支付, whose input list has 本金 as its first row; 100 typed there lowers the
        // dialog's due to 186.0.
        RecyclerView inputs = root.findViewById(R.id.pay_order_recycler_input_container);
        ((EditText) Cashier.row(inputs, 0).findViewById(R.id.pay_order_input_edt_price)).setText("100");
        // 50 paid now in the dialog leaves 186 − 50 = 136 on credit, and the 50 is sent as
        // cashPay.
        sent = onCredit(page, "50", "应付金额: ¥186.0", "挂账金额:¥136.0");
        assertEquals(1, sent.getInt("hangUp"));
        assertEquals(3, sent.getInt("payType"));
        assertEquals(136.0, sent.getDouble("hangUpMoney"), 0.001);
        assertEquals(100.0, sent.getDouble("principalPay"), 0.001);
        assertEquals(50.0, sent.getDouble("cashPay"), 0.001);
        assertEquals(0.0, sent.getDouble("weixinPay"), 0.001);
        // actualPay is still the full due: 100 本金 + 50 cash + 136 on credit = 286.
        assertEquals(286.0, sent.getDouble("actualPay"), 0.001);
    }
}
