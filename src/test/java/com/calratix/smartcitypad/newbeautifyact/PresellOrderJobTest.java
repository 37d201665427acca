/*
 * Robolectric tests for presales (预售): the list and its row buttons, the detail dialog, refunding
 * a deposit, delivery with a signature that is uploaded, creating a presale from a member's
 * detail, paying a deposit, typing a deposit that starts with a decimal point, and editing a
 * presale from the member's bill. Each test gets a fresh backend from the named data sets and
 * stops it afterwards. Screens are reached by building the intent the previous screen recorded,
 * then awaiting each named request and checking its body with last. The cart shared by the order
 * pages is read through GreenDaoForXhOrder. layout forces rows of an expanding list to exist, and
 * sign draws one stroke on the signature pad.
 */
package com.calratix.smartcitypad.newbeautifyact;

import static com.calratix.smartcitypad.checkout_counter.Cashier.await;
import static com.calratix.smartcitypad.checkout_counter.Cashier.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.commonactivity.PhotoActivity;
import com.calratix.smartcitypad.newbeautifydialog.ActyMoneyDeleteDialog;
import com.calratix.smartcitypad.newbeautifydialog.PresellDialogSignaturePad;
import com.calratix.smartcitypad.newbeautifydialog.PresellOrderDetailDialog;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.BackendStandIn;

/** Presales from the cashier's menu (预售管理). */
@RunWith(RobolectricTestRunner.class)
public class PresellOrderJobTest {

    /**
     * Set by start before each test and stopped by stop after it.
     */
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beautyB", "beautyC");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void listDetailSignatureRefundDeliverAndSign() throws Exception {
        CheckoutCounterActivity counter = Cashier.open();
        // Cashier.menu builds the intent for counter menu entry 7, the presale list, which is
        // built directly without tapping.
        PresellOrderActivity screen = Robolectric.buildActivity(PresellOrderActivity.class, Cashier.menu(counter, 7)).setup().get();
        await("presale/advanceSaleOfDepositList");
        JSONObject asked = last(backend, "presale/advanceSaleOfDepositList");
        // The first list request filters with payStatus 7 and deliverStatus 3.
        assertEquals(7, asked.getInt("payStatus"));
        assertEquals(3, asked.getInt("deliverStatus"));
        RecyclerView list = ((EasyRecyclerView) screen.findViewById(R.id.rv_list)).getRecyclerView();
        // At least two rows: row 0 is undelivered and row 1 is delivered, which the checks below
        // depend on.
        Waits.until(() -> list.getAdapter().getItemCount() >= 2);
        View open = Cashier.row(list, 0);
        assertEquals("未交付", ((TextView) open.findViewById(R.id.tv_status)).getText().toString());
        // Undelivered rows offer the refund button and hide the signature link; the delivered row
        // does the reverse.
        assertEquals(View.VISIBLE, open.findViewById(R.id.tv_out).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.tv_see_pad).getVisibility());
        View delivered = Cashier.row(list, 1);
        assertEquals("已交付", ((TextView) delivered.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, delivered.findViewById(R.id.tv_out).getVisibility());

        // the customer's signature of a delivered presale
        delivered.findViewById(R.id.tv_see_pad).performClick();
        Intent photo = shadowOf(screen).getNextStartedActivity();
        // Viewing a signature opens PhotoActivity with the image in its list extra.
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        // The first entry of the list extra is the signature image served from the backend's oss
        // path.
        assertEquals("http://127.0.0.1:18080/oss/sign-202.png", photo.getStringArrayListExtra("list").get(0));

        // detail of a delivered one without a signature offers to sign it afterwards
        delivered.findViewById(R.id.tv_see).performClick();
        await("presale/detail");
        // The detail request carries the delivered row's id, 202.
        assertEquals(202, last(backend, "presale/detail").getInt("id"));
        Dialog detail = Cashier.dialog(PresellOrderDetailDialog.class);
        Waits.until(() -> "王芳".contentEquals(((TextView) detail.findViewById(R.id.tv_name)).getText()));
        // A delivered presale with no signature labels the button 补签签名 instead of a view link.
        assertEquals("补签签名", ((TextView) detail.findViewById(R.id.tv_see_pad)).getText().toString());
        // Dismissed so the later dialog lookups find the refund and signature dialogs, not this
        // one.
        detail.dismiss();

        // refund the deposit
        Cashier.row(list, 0).findViewById(R.id.tv_out).performClick();
        // Confirming in the refund dialog is what sends the rollback; the row's own click only
        // opens the dialog.
        Cashier.dialog(ActyMoneyDeleteDialog.class).findViewById(R.id.iv_sure).performClick();
        await("presale/presaleRollback");
        // The rollback carries the undelivered row's id, 201.
        assertEquals(201, last(backend, "presale/presaleRollback").getInt("id"));

        // deliver: pay the balance, then the customer signs
        Cashier.row(list, 0).findViewById(R.id.tv_pay).performClick();
        PresellToOrderDeliveryActivity deliver = Robolectric.buildActivity(PresellToOrderDeliveryActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        await("presale/deliverInit");
        // The principal balance label is bound once deliverInit has answered; submitting earlier
        // would not use it.
        Waits.until(() -> "本金余额：500.0".contentEquals(((TextView) deliver.findViewById(R.id.tv_bj_price)).getText()));
        deliver.findViewById(R.id.pay_order_submit_txt).performClick();
        await("presale/deliverPresale");
        JSONObject delivery = last(backend, "presale/deliverPresale");
        assertEquals(201, delivery.getInt("id"));
        assertEquals(91, delivery.getInt("memberId"));
        // The first line of presaleInfList carries presaleInfoId 301.
        assertEquals(301, delivery.getJSONArray("presaleInfList").getJSONObject(0).getInt("presaleInfoId"));

        // The signature pad opens only after deliverPresale answers, so the test waits until
        // ShadowDialog lists it before looking it up.
        Waits.until(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PresellDialogSignaturePad));
        Dialog pad = Cashier.dialog(PresellDialogSignaturePad.class);
        await("presale/getSignatureUrlInit");
        // The pad's order number text shows the presale id once getSignatureUrlInit has answered.
        Waits.until(() -> "订单号：201".contentEquals(((TextView) pad.findViewById(R.id.tv_id)).getText()));
        // One stroke is drawn so the pad has something to save.
        sign(pad.findViewById(R.id.signature_pad));
        pad.findViewById(R.id.tv_sure).performClick();
        await("presale/getSignatureUrlForPresale");
        String url = last(backend, "presale/getSignatureUrlForPresale").getString("signatureUrl");
        // The saved signature URL must lie under the backend's oss prefix, and the rest of it must
        // name an object the backend stored, so the upload reached storage before the URL was
        // sent.
        String oss = backend.getBaseUrl() + "oss/";
        assertTrue(url, url.startsWith(oss));
        assertNotNull(backend.getOssObject(url.substring(oss.length())));
        // The delivery page closes once the signature has been saved.
        Waits.until(deliver::isFinishing);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void createFromMemberDetailAndPayDeposit() throws Exception {
        // the member detail, reached from the cashier's member drawer; its 预售 button
        CheckoutCounterActivity counter = Cashier.open();
        RecyclerView grid = Cashier.find(counter.findViewById(R.id.recycler_view_counter_main_container), RecyclerView.class);
        // Tile 4 of the home grid opens the member search drawer.
        Cashier.row(grid, 4).findViewById(R.id.counter_empty_img).performClick();
        await("memberCard/memberSearchInitNew");
        // The member list lives in the drawer's menu view, reached through DrawerActivity.
        View drawer = ((com.calratix.smartcitypad.config.DrawerActivity) counter).getMenuView();
        // the list is in the drawer once the search has answered
        Waits.until(() -> drawer.findViewById(R.id.member_list_container) != null
                && ((RecyclerView) drawer.findViewById(R.id.member_list_container)).getAdapter().getItemCount() >= 2);
        RecyclerView members = drawer.findViewById(R.id.member_list_container);
        Cashier.row(members, 1).performClick();
        // 200 ms of main looper time lets the delayed work after the member click run, and the
        // wait that follows needs it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Waits.until(() -> shadowOf(counter).peekNextStartedActivity() != null);
        NewMemberDetailActivity member = Robolectric.buildActivity(NewMemberDetailActivity.class, shadowOf(counter).getNextStartedActivity()).setup().get();
        await("memberCard/memberCardListNew");
        Waits.until(() -> true);
        // The presale button on the member detail starts the presale order page.
        member.findViewById(R.id.iv_up).performClick();
        PresellToNewOrderActivity order = Robolectric.buildActivity(PresellToNewOrderActivity.class, shadowOf(member).getNextStartedActivity()).setup().get();
        assertEquals("预售下单", ((TextView) order.findViewById(R.id.tv_title)).getText().toString());
        // The order page shows the member card's name, 金卡.
        assertEquals("金卡", ((TextView) order.findViewById(R.id.tv_zh)).getText().toString());
        await("shopshow/pad/getSaleGoodsCount");
        // The goods count label is bound from getSaleGoodsCount.
        Waits.until(() -> "商品(1)".contentEquals(((TextView) order.findViewById(R.id.tv_shop_count)).getText()));

        // pick a goods spec from the goods list: it lands in the presale cart
        Screen.tap(order.findViewById(R.id.rl_shop_sp));
        Dialog goods = Cashier.dialog(com.calratix.smartcitypad.newbeautifydialog.XhGoodsListDialog.class);
        await("shopshow/pad/getCommodityPage");
        android.widget.ExpandableListView kinds = goods.findViewById(R.id.ls);
        Waits.until(() -> kinds.getExpandableListAdapter().getGroupCount() == 1);
        // a search that finds nothing empties the list; leaving the search brings the goods back
        goods.findViewById(R.id.iv_search).performClick();
        ((TextView) goods.findViewById(R.id.et_search)).setText("nomatch");
        goods.findViewById(R.id.tv_search).performClick();
        // A search for nomatch leaves no groups in the list.
        Waits.until(() -> kinds.getExpandableListAdapter().getGroupCount() == 0);
        goods.findViewById(R.id.fl_back).performClick();
        // Leaving the search through fl_back restores the one goods group.
        Waits.until(() -> kinds.getExpandableListAdapter().getGroupCount() == 1);
        kinds.expandGroup(0);
        // The group's rows exist only after a layout pass following expandGroup.
        layout(kinds);
        // getChildView with a null convert view builds a fresh row for group 0, child 0, and its
        // click picks that spec.
        kinds.getExpandableListAdapter().getChildView(0, 0, true, null, kinds).findViewById(R.id.ll_child).performClick();
        layout(kinds);
        goods.findViewById(R.id.tv_sure).performClick();
        Waits.until(() -> true);
        // Confirming puts exactly one line into the cart store that the order page submits from.
        assertEquals(1, com.calratix.common.utils.GreenDaoForXhOrder.getInstance().getList().size());

        // submit the presale, then pay a deposit on the pay page
        order.findViewById(R.id.tv_xh_to_order).performClick();
        await("presale/purchasePresales");
        JSONObject presale = last(backend, "presale/purchasePresales");
        assertEquals(91, presale.getInt("memberId"));
        // The submit carries the member id 91 and subaccount id 92.
        assertEquals(92, presale.getInt("subaccountId"));
        JSONObject line = presale.getJSONArray("menuList").getJSONObject(0);
        assertEquals(501, line.getInt("stockId"));
        // The line sent is stock 501, named 玫瑰精油-50ml.
        assertEquals("玫瑰精油-50ml", line.getString("serviceName"));
        Waits.until(() -> shadowOf(order).peekNextStartedActivity() != null);
        PresellPayActivity pay = Robolectric.buildActivity(PresellPayActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        await("presale/purchasePresalesInit");
        // The pay page asks for the presale id 201 it was opened with.
        assertEquals(201, last(backend, "presale/purchasePresalesInit").getInt("id"));
        Waits.until(() -> "本金余额：500.0".contentEquals(((TextView) pay.findViewById(R.id.tv_bj_price)).getText()));
        ((TextView) pay.findViewById(R.id.et_ys_money)).setText("50");
        pay.findViewById(R.id.tv_sure).performClick();
        await("presale/purchasePresaleInfoNew");
        JSONObject deposit = last(backend, "presale/purchasePresaleInfoNew");
        assertEquals(201, deposit.getInt("presaleId"));
        // The deposit is sent as the typed string 50 for imprest and as the number 50.0 for
        // principalPay; the number is compared within 0.001.
        assertEquals("50", deposit.getString("imprest"));
        assertEquals(50.0, deposit.getDouble("principalPay"), 0.001);
        assertEquals(301, deposit.getJSONArray("menuList").getJSONObject(0).getInt("presaleInfoId"));
        Waits.until(pay::isFinishing);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void depositTypedFromADecimalPoint() throws Exception {
        // a deposit typed from its decimal point: "." alone, then ".5"; the pay page stays open
        Cashier.open();
        // The pay page is opened straight from an intent carrying presale id 201 and member id 91,
        // skipping the list.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PresellPayActivity.class)
                .putExtra("id", 201).putExtra("member_id", 91);
        PresellPayActivity pay = Robolectric.buildActivity(PresellPayActivity.class, intent).setup().get();
        await("presale/purchasePresalesInit");
        Waits.until(() -> "本金余额：500.0".contentEquals(((TextView) pay.findViewById(R.id.tv_bj_price)).getText()));
        ((TextView) pay.findViewById(R.id.et_ys_money)).setText(".");
        ((TextView) pay.findViewById(R.id.et_ys_money)).setText(".5");
        // The label repeats the text as typed, .5, not a normalised 0.5.
        assertEquals("预付金额:¥.5", ((TextView) pay.findViewById(R.id.tv_should_pay_ys)).getText().toString());
    }

    @Test
    public void editFromTheMembersBill() throws Exception {
        // 订单结算 → the member's bill → the presale row opens the presale for editing
        CheckoutCounterActivity counter = Cashier.open();
        // Menu entry 0 is order settlement, hosted in a FragmentContainerActivity.
        Intent settlement = Cashier.menu(counter, 0);
        com.calratix.smartcitypad.config.FragmentContainerActivity orders = Robolectric.buildActivity(com.calratix.smartcitypad.config.FragmentContainerActivity.class, settlement).setup().get();
        await("consumeCheckout/getMemberOrderList");
        RecyclerView orderList = orders.findViewById(R.id.order_settlement_recycler_view);
        Waits.until(() -> orderList.getAdapter().getItemCount() >= 2);
        // Row 1's more button opens that member's bill.
        Cashier.row(orderList, 1).findViewById(R.id.order_settlement_view_order_more).performClick();
        com.calratix.smartcitypad.config.FragmentContainerActivity bill = Robolectric.buildActivity(com.calratix.smartcitypad.config.FragmentContainerActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        await("consumeCheckout/unSettedpresaleList");
        RecyclerView bills = bill.findViewById(R.id.consumer_bill_recycler_view_container);
        Waits.until(() -> bills.getAdapter().getItemCount() >= 2);
        // Bill row 1 is the unsettled presale, and clicking it starts the presale page in edit
        // mode.
        Cashier.row(bills, 1).performClick();

        PresellToNewOrderActivity edit = Robolectric.buildActivity(PresellToNewOrderActivity.class, shadowOf(bill).getNextStartedActivity()).setup().get();
        // The same activity as creation, but titled as the edit page.
        assertEquals("预售修改页面", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        await("presale/modifyPresaleInfoInit");
        assertEquals(201, last(backend, "presale/modifyPresaleInfoInit").getInt("id"));
        // The cart is refilled from the presale's lines before submitting, so the edit sends one
        // line.
        Waits.until(() -> com.calratix.common.utils.GreenDaoForXhOrder.getInstance().getList().size() == 1);
        edit.findViewById(R.id.tv_xh_to_order).performClick();
        await("presale/modifyshipOrder");
        JSONObject changed = last(backend, "presale/modifyshipOrder");
        // The edit carries presaleId 201, member 91 and the same goods line name.
        assertEquals(201, changed.getInt("presaleId"));
        assertEquals(91, changed.getInt("memberId"));
        assertEquals("玫瑰精油-50ml", changed.getJSONArray("menuList").getJSONObject(0).getString("serviceName"));
        Waits.until(edit::isFinishing);
    }

    /**
     * Forces a measure and layout at exactly 1200 by 2000 pixels from the origin, so the list
     * places its rows after a change such as expanding a group.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1200, 2000);
    }

    /**
     * Dispatches one stroke straight to the pad: down at (10,10), moves to (60,40) and (120,30),
     * and up at (120,30), 20 ms apart, all sharing the same down time.
     */
    private static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 120, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 120, 30, 0));
    }
}
