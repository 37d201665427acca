/*
 * Robolectric tests for a walk-in customer's order (散客下单) opened from tile 5 of the cashier's home
 * grid: picking goods or a service, the order request sent, the handover to the payment page, and
 * how typed and raised amounts are kept and flagged. Each test runs against a backend started from
 * named data sets; tests that need other data stop it and start one with an overlay set.
 * openWalkIn builds the order page from the intent the tile recorded, openWithGoods adds the one
 * goods spec and openWithService adds the one service. Line amounts are checked either on the list
 * rows or in the GreenDaoForXhOrder cart behind them.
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
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.config.DrawerActivity;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.newbeautifydialog.SkToSelectServiceDialog;
import com.calratix.smartcitypad.newbeautifydialog.SkToSelectShopDialog;
import com.calratix.smartcitypad.payment_order.PaymentOrderFragment;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendStandIn;

/** Beauty salon: a walk-in customer's order (散客下单) from the cashier. */
@RunWith(RobolectricTestRunner.class)
public class WalkInOrderJobTest {

    /**
     * Set by start, possibly replaced inside a test or by openWithService, and stopped by stop.
     */
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beautyD", "beautyE");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void walkInCustomerOrdersGoodsAndGoesToPayment() throws Exception {
        CheckoutCounterActivity counter = Cashier.open();
        RecyclerView grid = Cashier.find(counter.findViewById(R.id.recycler_view_counter_main_container), RecyclerView.class);
        // Tile 5 is checked by its label before clicking, so a reordered grid fails here and not
        // later.
        android.view.View tile = Cashier.row(grid, 5);
        assertEquals("散客下单", ((TextView) tile.findViewById(R.id.counter_empty_txt_name)).getText().toString());
        tile.findViewById(R.id.counter_empty_img).performClick();
        // The tile starts the order page from the application context, so the intent is recorded
        // on the application shadow, not on the counter.
        Intent open = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IndividualToOrderActivity order = Robolectric.buildActivity(IndividualToOrderActivity.class, open).setup().get();

        // 商品: pick the goods' spec, confirm
        order.findViewById(R.id.tv_shop).performClick();
        com.calratix.smartcitypad.newbeautifydialog.SkToSelectShopDialog dialog = Cashier.dialog(com.calratix.smartcitypad.newbeautifydialog.SkToSelectShopDialog.class);
        Cashier.await("shopshow/pad/getCommodityPage");
        android.widget.ExpandableListView goods = Cashier.find(dialog.getWindow().getDecorView(), android.widget.ExpandableListView.class);
        android.widget.ExpandableListAdapter adapter = goods.getExpandableListAdapter();
        Waits.until(() -> adapter.getGroupCount() == 1);
        adapter.getChildView(0, 0, true, null, goods).findViewById(R.id.ll_child).performClick();
        // The spec row is drawn again after the click so the price is read from a row that holds
        // the pick.
        android.view.View spec = adapter.getChildView(0, 0, true, null, goods);
        assertEquals("¥88.00", ((TextView) spec.findViewById(R.id.tv_money)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        TextView submit = order.findViewById(R.id.tv_xh_to_order);
        // The submit label counts the lines in the order: one after confirming.
        Waits.until(() -> "下单: (1)".contentEquals(submit.getText()));

        submit.performClick();
        Cashier.await("consumeCheckout/individualshipOrder");
        JSONObject sent = Cashier.last(backend, "consumeCheckout/individualshipOrder");
        JSONObject line = sent.getJSONArray("menuList").getJSONObject(0);
        // The sent line is goods (serviceType 2) with goodsId 21 and stockId 31.
        assertEquals(2, line.getInt("serviceType"));
        assertEquals(21, line.getInt("goodsId"));
        assertEquals(31, line.getInt("stockId"));
        Waits.until(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        // The payment intent names PaymentOrderFragment and passes order ids 75.
        assertEquals(PaymentOrderFragment.class.getName(), pay.getStringExtra("fragment_type"));
        assertEquals("75", pay.getStringExtra("ids"));
        // getIntExtra defaults to -1 here, so 0 shows a member id of 0 was put for the walk-in.
        assertEquals(0, pay.getIntExtra("member_id", -1));
        // The order page finishes once it hands over to payment.
        assertTrue(order.isFinishing());
    }

    @Test
    public void typedAmountStaysWhenTheListIsRedrawn() throws Exception {
        // overlay beautyEallow: the user may type a line's amount
        backend.stop();
        backend = Backend.startWith("beautyD", "beautyE", "beautyEallow");
        IndividualToOrderActivity order = openWithGoods();
        RecyclerView lines = ((EasyRecyclerView) order.findViewById(R.id.ev_shop)).getRecyclerView();
        ((TextView) Cashier.row(lines, 0).findViewById(R.id.tv_sj_money)).setText("80");
        // the goods dialog opened and closed again redraws the list
        order.findViewById(R.id.tv_shop).performClick();
        // Back closes the goods dialog without confirming, which still redraws the list.
        Cashier.dialog(SkToSelectShopDialog.class).onBackPressed();
        Waits.until(() -> true);
        // The typed 80 comes back as 80.0 after the redraw, and the order total follows it as
        // ¥80.00.
        assertEquals("80.0", ((TextView) Cashier.row(lines, 0).findViewById(R.id.tv_sj_money)).getText().toString());
        assertEquals("¥80.00", ((TextView) order.findViewById(R.id.tv_all_money)).getText().toString());
    }

    @Test
    public void goodsLineIsShownWhenThePriceRightIsNotAnswered() throws Exception {
        // overlay permissionDown: every permission check fails
        backend.stop();
        // With the permissionDown overlay the price-right check never succeeds.
        backend = Backend.startWith("beautyD", "beautyE", "permissionDown");
        IndividualToOrderActivity order = openWithGoods();
        View line = firstLine(order);
        // The goods line is still listed by name even though the permission check failed.
        assertEquals("玫瑰精油-50ml", ((TextView) line.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void walkInPaymentLineShowsTheOriginalPriceItIsCharged() throws Exception {
        CheckoutCounterActivity counter = Cashier.open();
        // Starts the payment page for order ids 75 with member id 0.
        RouteUtils.navToPaymentOrdernew(counter, "75", 0, 0);
        DrawerActivity page = Robolectric.buildActivity(DrawerActivity.class, shadowOf(counter).getNextStartedActivity()).setup().get();
        Cashier.await("consumeCheckout/checkoutInit");
        // The payment fields live in the DrawerActivity's container fragment, so lookups go
        // through its view.
        android.view.View root = page.getContainerFragment().getView();
        TextView should = root.findViewById(R.id.tv_should_pay);
        Waits.until(() -> "应付金额：¥88.00".contentEquals(should.getText()));
        // the goods' member price (78) is not the walk-in's: the line shows what the total charges
        RecyclerView lines = root.findViewById(R.id.pay_order_stub_goods_container);
        // The line price reads 88.00, matching the amount due, not the member price.
        assertEquals("88.00", ((TextView) Cashier.row(lines, 0).findViewById(R.id.pay_order_item_edt_goods_price)).getText().toString());
    }

    @Test
    public void lineRaisedByPlusIsNotSentAsRepriced() throws Exception {
        IndividualToOrderActivity order = openWithGoods();
        RecyclerView lines = ((EasyRecyclerView) order.findViewById(R.id.ev_shop)).getRecyclerView();
        // The plus button raises the line's quantity from 1 to 2.
        Cashier.row(lines, 0).findViewById(R.id.iv_jia).performClick();
        order.findViewById(R.id.tv_xh_to_order).performClick();
        Cashier.await("consumeCheckout/individualshipOrder");
        JSONObject line = Cashier.last(backend, "consumeCheckout/individualshipOrder").getJSONArray("menuList").getJSONObject(0);
        // Two units are sent as purchaseNum.
        assertEquals(2, line.getInt("purchaseNum"));
        // 2 × 88 is the line's own price: not a price typed by hand
        assertEquals(0, line.getInt("isModify"));
    }

    @Test
    public void serviceAmountOfALoneDotIsIgnoredOnFinish() throws Exception {
        View line = firstLine(openWithService());
        ((TextView) line.findViewById(R.id.tv_sj_money)).setText(".");
        line.findViewById(R.id.tv_over).performClick();
        // The stored total stays 198, the service's own amount, because "." is not taken as a
        // number.
        assertEquals("198", GreenDaoForXhOrder.getInstance().getList().get(0).getSjTotalMoney());
    }

    @Test
    public void serviceAmountFinishedUnchangedIsNotMarkedRepriced() throws Exception {
        View line = firstLine(openWithService());
        // The service line starts with its amount 198 already filled in.
        assertEquals("198", ((TextView) line.findViewById(R.id.tv_sj_money)).getText().toString());
        line.findViewById(R.id.tv_over).performClick();
        // Finishing without typing leaves isChangeMoney at 0.
        assertEquals(0, GreenDaoForXhOrder.getInstance().getList().get(0).getIsChangeMoney());
    }

    /** 散客下单, with the right to type amounts, and one service (with procedures) picked. */
    private IndividualToOrderActivity openWithService() throws Exception {
        backend.stop();
        // The extra data sets allow typing amounts and supply one service.
        backend = Backend.startWith("beautyD", "beautyE", "beautyEallow", "beautyEservice");
        IndividualToOrderActivity order = openWalkIn();
        // The permission answer is awaited before opening the service dialog.
        Cashier.await("shopBusinessReceivables/hasPermission");
        order.findViewById(R.id.ll_service).performClick();
        SkToSelectServiceDialog dialog = Cashier.dialog(SkToSelectServiceDialog.class);
        RecyclerView list = Cashier.find(dialog.findViewById(R.id.ls), RecyclerView.class);
        // The service dialog's list must hold its one service before row 0 is clicked.
        Waits.until(() -> ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) list.getAdapter()).getAllData().size() == 1);
        Cashier.row(list, 0).findViewById(R.id.ll).performClick();
        // Confirming adds the service as the order's one line.
        dialog.findViewById(R.id.tv_sure).performClick();
        TextView submit = order.findViewById(R.id.tv_xh_to_order);
        Waits.until(() -> "下单: (1)".contentEquals(submit.getText()));
        return order;
    }

    private static View firstLine(IndividualToOrderActivity order) {
        // Row 0 of the order's line list.
        return Cashier.row(((EasyRecyclerView) order.findViewById(R.id.ev_shop)).getRecyclerView(), 0);
    }

    /** 散客下单, opened from the cashier's home grid. */
    private static IndividualToOrderActivity openWalkIn() {
        CheckoutCounterActivity counter = Cashier.open();
        RecyclerView grid = Cashier.find(counter.findViewById(R.id.recycler_view_counter_main_container), RecyclerView.class);
        // Tile 5 of the home grid, the walk-in order.
        Cashier.row(grid, 5).findViewById(R.id.counter_empty_img).performClick();
        Intent open = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(IndividualToOrderActivity.class, open).setup().get();
    }

    /** 散客下单 with the goods' one spec picked and confirmed. */
    private static IndividualToOrderActivity openWithGoods() {
        IndividualToOrderActivity order = openWalkIn();
        order.findViewById(R.id.tv_shop).performClick();
        SkToSelectShopDialog dialog = Cashier.dialog(SkToSelectShopDialog.class);
        android.widget.ExpandableListView goods = Cashier.find(dialog.getWindow().getDecorView(), android.widget.ExpandableListView.class);
        android.widget.ExpandableListAdapter specs = goods.getExpandableListAdapter();
        Waits.until(() -> specs.getGroupCount() == 1);
        // Clicking the child row of group 0 picks the goods' one spec.
        specs.getChildView(0, 0, true, null, goods).findViewById(R.id.ll_child).performClick();
        // the spec row drawn again holds the pick
        specs.getChildView(0, 0, true, null, goods);
        dialog.findViewById(R.id.tv_sure).performClick();
        TextView submit = order.findViewById(R.id.tv_xh_to_order);
        // The submit label shows one line once the pick is confirmed.
        Waits.until(() -> "下单: (1)".contentEquals(submit.getText()));
        return order;
    }
}
