/*
 * Runs the beauty-salon settlement flow on a 1280×800 dp landscape screen, from member detail to
 * the unsettled-order bill, where one order is cancelled and the other two are paid together, and
 * then through the payment page. paymentPage does the whole bill part and returns a payment page
 * that has not finished loading, so its caller waits for checkoutInit itself. One test checks that
 * mixed pay is refused until its inputs cover the amount due, and then checks the submitted body.
 * The other routes straight to order 75 and pays it by deducting a service card.
 */
package com.calratix.smartcitypad.payment_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.config.DrawerActivity;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.consumer_bill.ConsumerBillFragment;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.newbeautifydialog.NewChangeCardHasDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewServiceDeductionDialog;
import com.calratix.smartcitypad.newbeautifydialog.SureToCancleDialog;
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
import org.robolectric.annotation.Config;

import standin.backend.BackendStandIn;

/** Beauty salon: settle a member's unpaid orders and pay them on the payment page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettleOrdersJobTest {

    /**
     * Started before each test and stopped after it; request counts asserted below start at zero
     * with each test.
     */
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // The third data set differs from the one PayTypesJobTest uses; the orders and amounts
        // asserted here come from this combination.
        backend = Backend.startWith("beautyD", "beautyE", "beautyDeduct");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Cashier → 会员下单 drawer → 王芳's detail → her unsettled orders (待结算): cancel one, select the
     * rest and pay them together → the payment page.
     */
    private DrawerActivity paymentPage() throws Exception {
        // The pending count must read 待结算(1) before the button is used, so the detail screen has
        // finished loading.
        NewMemberDetailActivity detail = Cashier.memberDetail();
        TextView pending = detail.findViewById(R.id.tv_num);
        Waits.until(() -> "待结算(1)".contentEquals(pending.getText()));
        detail.findViewById(R.id.tv_pay_wait).performClick();
        Intent billIntent = shadowOf(detail).getNextStartedActivity();
        // The bill is a ConsumerBillFragment named by an extra and hosted in
        // FragmentContainerActivity.
        assertEquals(ConsumerBillFragment.class.getName(), billIntent.getStringExtra("fragment_type"));
        FragmentContainerActivity bill = Robolectric.buildActivity(FragmentContainerActivity.class, billIntent).setup().get();
        View billRoot = bill.getContainerFragment().getView();
        Cashier.await("consumeCheckout/unSettedpresaleList");
        assertEquals(51, Cashier.last(backend, "consumeCheckout/unSettedpresaleList").getInt("memberId"));
        RecyclerView orders = Cashier.find(billRoot.findViewById(R.id.consumer_bill_recycler_view_container), RecyclerView.class);
        // The adapter may be unset at first, so both conditions are checked before searching its
        // rows.
        Waits.until(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() > 0);
        Waits.until(() -> {
            Cashier.row(orders, 0);
            return Cashier.findText(orders, "NO:74") != null;
        });

        // cancel one order
        rowOf(orders, "NO:74").findViewById(R.id.consumer_bill_txt_cancel).performClick();
        // Cancelling needs the confirm dialog; the request then carries the single id "74".
        Cashier.dialog(SureToCancleDialog.class).findViewById(R.id.tv_sure).performClick();
        Cashier.await("consumeCheckout/cancellationOfOrder");
        assertEquals("74", Cashier.last(backend, "consumeCheckout/cancellationOfOrder").getString("ids"));
        // The bill reloads without order 74, and waiting for that keeps the select-all below from
        // catching a stale row.
        Waits.until(() -> {
            Cashier.row(orders, 0);
            return Cashier.findText(orders, "NO:74") == null;
        });
        // nothing selected: no payment
        billRoot.findViewById(R.id.consumer_bill_txt_pay).performClick();
        // With nothing selected the pay click only shows this toast and opens nothing.
        assertTrue(Screen.toastShown("请选择订单!"));
        // select all, pay both together
        Screen.tap(billRoot.findViewById(R.id.consumer_bill_ll_select_all_container));
        assertEquals("¥386.00", ((TextView) billRoot.findViewById(R.id.consumer_bill_txt_amount)).getText().toString());
        billRoot.findViewById(R.id.consumer_bill_txt_pay).performClick();
        Intent pay = shadowOf(bill).getNextStartedActivity();
        assertEquals(PaymentOrderFragment.class.getName(), pay.getStringExtra("fragment_type"));
        // The ids of the selected orders are joined with commas, "71,73", along with the member id
        // 51 and business id 81.
        assertEquals("71,73", pay.getStringExtra("ids"));
        assertEquals(51, pay.getIntExtra("member_id", 0));
        assertEquals(81, pay.getIntExtra("BUSINESSID", 0));
        // Returned as soon as it is built, before its checkoutInit has been answered.
        return Robolectric.buildActivity(DrawerActivity.class, pay).setup().get();
    }

    /** The list row that shows text. */
    private static View rowOf(RecyclerView list, String text) {
        // Same climb as in PayTypesJobTest: from the matched text view up to the list's direct
        // child.
        View view = Cashier.findText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void mixedPayMustCoverTheTotalThenSettles() throws Exception {
        DrawerActivity page = paymentPage();
        View root = page.getContainerFragment().getView();
        Cashier.await("consumeCheckout/checkoutInit");
        // The payment page asks for both orders at once with the ids it was given.
        assertEquals("71,73", Cashier.last(backend, "consumeCheckout/checkoutInit").getString("ids"));
        TextView should = root.findViewById(R.id.tv_should_pay);
        Waits.until(() -> "应付金额：¥286.00".contentEquals(should.getText()));
        // The member's 本金 balance of 800.00 shows on the page; it is more than the 100 typed
        // below.
        assertEquals("800.00", ((TextView) root.findViewById(R.id.pay_order_txt_principal)).getText().toString());

        // the staff member who gets the performance: 选择员工 opens the staff list in the drawer
        TextView picker = root.findViewById(R.id.pay_order_txt_select_user);
        // Tapping the picker asks for the salesman list; the choice is later sent as salesmanId
        // "7".
        Screen.tap(picker);
        Cashier.await("memberCard/salesmanList");
        // the drawer's slide runs on frames that Robolectric does not draw: let it end at once
        page.getDrawerLayout().openDrawer(Gravity.END, false);
        RecyclerView people = page.getMenuView().findViewById(R.id.select_person_recycler_view_container);
        Waits.until(() -> Cashier.findText(people, "李技师") != null);
        Screen.tap(Cashier.findText(people, "李技师"));
        Screen.tap(page.getMenuView().findViewById(R.id.select_person_txt_submit));
        assertEquals("李技师", picker.getText().toString());
        // pay_order_txt_add adds the chosen staff member to the order after the picker shows the
        // name.
        Screen.tap(root.findViewById(R.id.pay_order_txt_add));

        // 混合支付 (4th pay type of a member): 本金 100 is not enough
        RecyclerView types = root.findViewById(R.id.pay_order_recycler_pay_type);
        // Row 3 is 混合支付; choosing it shows the input list, and the remainder starts at the full
        // 286.00.
        Cashier.row(types, 3).performClick();
        RecyclerView inputs = root.findViewById(R.id.pay_order_recycler_input_container);
        assertEquals(View.VISIBLE, inputs.getVisibility());
        TextView remaining = root.findViewById(R.id.pay_order_txt_remaining);
        assertEquals("还差:286.00", remaining.getText().toString());
        EditText principal = Cashier.row(inputs, 0).findViewById(R.id.pay_order_input_edt_price);
        principal.setText("100");
        // Each typed amount lowers the remainder: 286 − 100 = 186.
        assertEquals("还差:186.00", remaining.getText().toString());
        View submit = root.findViewById(R.id.pay_order_submit_txt);
        submit.performClick();
        assertTrue(Screen.toastShown("支付金额不足!"));
        // A refused submit sends nothing, so the checkout count is still zero for this test.
        assertEquals(0, Backend.requests("consumeCheckout/orderCheckoutNew"));

        // cash covers the rest: the order is settled and the member's detail opens again
        EditText cash = Cashier.row(inputs, 2).findViewById(R.id.pay_order_input_edt_price);
        // Input row 2 is cash and is sent as cashPay; 100 + 186 covers the 286 due.
        cash.setText("186");
        assertEquals("还差:0.00", remaining.getText().toString());
        Thread.sleep(900);
        submit.performClick();
        Cashier.await("consumeCheckout/orderCheckoutNew");
        JSONObject sent = Cashier.last(backend, "consumeCheckout/orderCheckoutNew");
        // Mixed pay sends payType 3, both order ids, the member's subaccount 61, and one
        // presaleInfList entry per order.
        assertEquals(3, sent.getInt("payType"));
        assertEquals("71,73", sent.getString("presaleIds"));
        assertEquals(51, sent.getInt("memberId"));
        assertEquals(61, sent.getInt("subaccountId"));
        assertEquals(286.0, sent.getDouble("actualPay"), 0.001);
        assertEquals(100.0, sent.getDouble("principalPay"), 0.001);
        assertEquals(186.0, sent.getDouble("cashPay"), 0.001);
        assertEquals(2, sent.getJSONArray("presaleInfList").length());
        assertEquals("7", sent.getJSONArray("backUserList").getJSONObject(0).getString("salesmanId"));
        // After settling, the page starts the member detail with the member's input and finishes
        // itself.
        Waits.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(NewMemberDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("13900000051", back.getStringExtra("input"));
        assertTrue(page.isFinishing());
    }


    /** A services-only order paid with the member's service card (服务卡抵扣): pick the card, confirm. */
    @Test
    public void serviceCardPaysAServiceOrder() throws Exception {
        NewMemberDetailActivity detail = Cashier.memberDetail();
        // Routes straight to the payment page for order 75, member 51 and business 81, skipping
        // the bill.
        RouteUtils.navToPaymentOrdernew(detail, "75", 51, 81);
        DrawerActivity page = Robolectric.buildActivity(DrawerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The page loads the member's usable purchases, which the service-card pay type lists.
        Cashier.await("shopshow/member/getMemberEffPurchaseList");
        RecyclerView types = page.getContainerFragment().getView().findViewById(R.id.pay_order_recycler_pay_type);
        Waits.until(() -> Cashier.findText(types, "服务卡抵扣") != null);
        // 服务卡抵扣 is the last pay type; tapping it opens the deduction dialog rather than an input
        // row.
        Cashier.row(types, types.getAdapter().getItemCount() - 1).performClick();
        NewServiceDeductionDialog deduction = Cashier.dialog(NewServiceDeductionDialog.class);
        // Both dialogs use EasyRecyclerView, so the inner RecyclerView is taken from it to reach
        // the rows.
        RecyclerView services = ((EasyRecyclerView) deduction.findViewById(R.id.ev_list)).getRecyclerView();
        View service = Cashier.row(services, 0);
        // Changing the card opens a second dialog that loads the member's service cards; exactly
        // one is expected.
        Screen.tap(service.findViewById(R.id.ll_change_card));
        NewChangeCardHasDialog cards = Cashier.dialog(NewChangeCardHasDialog.class);
        Cashier.await("customer/serviceCardItemList");
        RecyclerView cardRows = ((EasyRecyclerView) cards.findViewById(R.id.ev_list)).getRecyclerView();
        Waits.until(() -> cardRows.getAdapter().getItemCount() == 1);
        Screen.tap(Cashier.row(cardRows, 0).findViewById(R.id.rl));
        Screen.tap(cards.findViewById(R.id.tv_sure));
        // After the pick, the service row shows the chosen card's name.
        assertEquals("面部护理次卡", ((TextView) Cashier.row(services, 0).findViewById(R.id.tv_change_name)).getText().toString());
        // Confirming the deduction sends orderCheckoutNew directly; the page's submit is not
        // tapped.
        Screen.tap(deduction.findViewById(R.id.tv_sure));
        Cashier.await("consumeCheckout/orderCheckoutNew");
        JSONObject sent = Cashier.last(backend, "consumeCheckout/orderCheckoutNew");
        assertEquals("75", sent.getString("presaleIds"));
        JSONObject paid = sent.getJSONArray("presaleInfList").getJSONObject(0);
        // The order's entry names purchase 501 and uses one service from it.
        assertEquals(501, paid.getInt("purchaseId"));
        assertEquals(1, paid.getInt("consumeNum"));
    }
}
