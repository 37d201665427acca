/*
 * Drives the member-order screen end to end under Robolectric, acting on it only through view taps
 * and checking both on-screen text and the JSON bodies the backend recorded. Each test reaches the
 * screen the same way: Cashier opens a member's detail screen, the order tap's intent is captured,
 * and NewAccountConsumeToOrderActivity is built from that intent. The backend is started before
 * each test and stopped after it, so the requests a test reads come from its own run.
 * Cashier.await waits for a request path to be hit and Cashier.last then reads that request's
 * latest body, so await always comes first.
 */
package com.calratix.smartcitypad.newbeautifyact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.config.DrawerActivity;
import com.calratix.smartcitypad.newbeautifydialog.XhServiceCardsListDialog;
import com.calratix.smartcitypad.newbeautifydialog.XhServiceDialog;
import com.calratix.smartcitypad.newbeautifydialog.XhStoreDialog;
import com.calratix.smartcitypad.payment_order.PaymentOrderFragment;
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

/** Beauty salon: take a member's order in the XH_REPAST_ORDER_INFO cart and submit it. */
@RunWith(RobolectricTestRunner.class)
public class MemberOrderJobTest {

    /**
     * Reassigned inside storedGoodsConfirmedAgainAfterARefusedOneAreAddedOnce, so stop() always
     * stops whichever backend is current.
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
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void memberOrdersServiceCardAtGradePriceAndGoesToPayment() throws Exception {
        NewMemberDetailActivity detail = Cashier.memberDetail();
        TextView pending = detail.findViewById(R.id.tv_num);
        // The pending count reads 1 only once the detail data has loaded, so tapping order before
        // this could act on an empty member.
        Waits.until(() -> "待结算(1)".contentEquals(pending.getText()));
        Screen.tap(detail.findViewById(R.id.iv_order));
        // Robolectric records the started activity without launching it; taking the intent here
        // lets the test build the order screen with the same extras at the next steps.
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewAccountConsumeToOrderActivity.class.getName(), open.getComponent().getClassName());
        NewAccountConsumeToOrderActivity order = Robolectric.buildActivity(NewAccountConsumeToOrderActivity.class, open).setup().get();
        Cashier.await("shopBusinessReceivables/hasPermission");
        // The screen asks for account:priceModify on start; since the cart price later stays
        // disabled, this data set refuses that permission.
        assertEquals("account:priceModify", Cashier.last(backend, "shopBusinessReceivables/hasPermission").getString("precode"));
        TextView cards = order.findViewById(R.id.tv_service_count);
        Waits.until(() -> "服务卡(1)".contentEquals(cards.getText()));
        assertEquals("王芳", ((TextView) order.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("金卡", ((TextView) order.findViewById(R.id.tv_zh)).getText().toString());
        assertEquals("8.5折", ((TextView) order.findViewById(R.id.tv_dis_money)).getText().toString());

        // 服务卡: pick a card, confirm; the member's grade price (150) replaces the list price (198)
        Screen.tap(order.findViewById(R.id.rl_service_card));
        XhServiceCardsListDialog dialog = Cashier.dialog(XhServiceCardsListDialog.class);
        RecyclerView list = Cashier.find(dialog.findViewById(R.id.ls), RecyclerView.class);
        // The card page request must be answered before the adapter can reach one item, so the
        // size wait below does not time out on an empty list.
        Cashier.await("shopshow/pad/getCardsPage");
        Waits.until(() -> ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) list.getAdapter()).getAllData().size() == 1);
        Cashier.row(list, 0).findViewById(R.id.ll).performClick();
        dialog.findViewById(R.id.tv_sure).performClick();
        Cashier.await("consumeCheckout/memberServiceGradePriceNew");
        // Subaccount 61 picked here is the same value the order body carries later.
        assertEquals("61", Cashier.last(backend, "consumeCheckout/memberServiceGradePriceNew").getString("subaccountId"));
        TextView total = order.findViewById(R.id.tv_all_price);
        // The total shows the grade price 150 rather than the list price 198, so the grade-price
        // reply has replaced the price in the cart.
        Waits.until(() -> "¥150.00".contentEquals(total.getText()));
        TextView submit = order.findViewById(R.id.tv_xh_to_order);
        assertEquals("下单: (1)", submit.getText().toString());
        // The cart lives in the GreenDao store, one row per picked item.
        assertEquals(1, GreenDaoForXhOrder.getInstance().getList().size());
        // the cart row: list price, member price; no account:priceModify, so the price can't be edited
        android.view.View row = Cashier.row(Cashier.find(order.findViewById(R.id.ev_shop), RecyclerView.class), 0);
        assertEquals("198.00", ((TextView) row.findViewById(R.id.tv_ys_money)).getText().toString());
        TextView price = row.findViewById(R.id.tv_sj_money);
        assertEquals("150.00", price.getText().toString());
        // A disabled price field is how the refused price-modify permission shows up in a cart
        // row.
        assertEquals(false, price.isEnabled());

        submit.performClick();
        Cashier.await("consumeCheckout/membershipOrder");
        JSONObject sent = Cashier.last(backend, "consumeCheckout/membershipOrder");
        assertEquals(51, sent.getInt("memberId"));
        assertEquals("61", sent.getString("subaccountId"));
        // shouldPay carries the list price and actualPay the grade price, so the 48 difference is
        // visible only by comparing the two fields.
        assertEquals(198.0, sent.getDouble("shouldPay"), 0.001);
        assertEquals(150.0, sent.getDouble("actualPay"), 0.001);
        // orderSaleType and serviceType are checked as the values this flow sends for a
        // service-card line.
        assertEquals(1, sent.getInt("orderSaleType"));
        JSONObject line = sent.getJSONArray("menuList").getJSONObject(0);
        assertEquals(1, line.getInt("serviceType"));
        assertEquals(301, line.getInt("serviceCardId"));
        assertEquals(150.0, line.getDouble("actPrice"), 0.001);
        // one order: the payment page opens for it, the cart is emptied and the screen closes
        Waits.until(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PaymentOrderFragment.class.getName(), pay.getStringExtra("fragment_type"));
        // Order id 72 from the backend reply comes back as the string extra ids here and as an int
        // in the presale message below.
        assertEquals("72", pay.getStringExtra("ids"));
        assertEquals(51, pay.getIntExtra("member_id", 0));
        assertEquals(81, pay.getIntExtra("BUSINESSID", 0));
        // The cart is already empty by the time the payment page has been asked for.
        assertTrue(GreenDaoForXhOrder.getInstance().getList().isEmpty());
        // the new order is pushed to the staff, then the screen closes
        Cashier.await("shopshow/masterMsg/sendCreatePresaleMsg");
        assertEquals(72, Cashier.last(backend, "shopshow/masterMsg/sendCreatePresaleMsg").getJSONArray("presaleIdList").getInt(0));
        // The screen finishes only after the presale message has been sent.
        Waits.until(order::isFinishing);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void serviceTickedBeforeARefreshIsNotSentWithTheNextPick() throws Exception {
        NewMemberDetailActivity detail = Cashier.memberDetail();
        Waits.until(() -> "待结算(1)".contentEquals(((TextView) detail.findViewById(R.id.tv_num)).getText()));
        Screen.tap(detail.findViewById(R.id.iv_order));
        NewAccountConsumeToOrderActivity order = Robolectric.buildActivity(NewAccountConsumeToOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        Waits.until(() -> "服务卡(1)".contentEquals(((TextView) order.findViewById(R.id.tv_service_count)).getText()));

        // 全部服务: tick the first service, pull to refresh, then pick the second: only the second is asked for
        Screen.tap(order.findViewById(R.id.rl_service));
        XhServiceDialog dialog = Cashier.dialog(XhServiceDialog.class);
        RecyclerView list = Cashier.find(dialog.findViewById(R.id.ls), RecyclerView.class);
        com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?> services = (com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) list.getAdapter();
        Waits.until(() -> services.getAllData().size() == 2);
        // Holding the first item object lets the wait below tell a reloaded list (new objects)
        // from the unchanged one, since the size stays 2 either way.
        Object first = services.getItem(0);
        Cashier.row(list, 0).findViewById(R.id.ll).performClick();
        // onRefresh is called directly instead of by a pull gesture; idling the main looper for
        // 600 ms lets the delayed reload run.
        dialog.onRefresh();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Waits.until(() -> services.getAllData().size() == 2 && services.getItem(0) != first);
        // The second row is ticked only after the reload, so any tick that survived the refresh
        // would add a first-row service to the request.
        Cashier.row(list, 1).findViewById(R.id.ll).performClick();
        dialog.findViewById(R.id.tv_sure).performClick();
        Cashier.await("shopshow/pad/getServiceInfo");
        // Exactly one getServiceInfo request with goodsId 3 shows only the second service was
        // asked for.
        assertEquals(1, backend.getRequests("shopshow/pad/getServiceInfo").size());
        assertEquals("3", Cashier.last(backend, "shopshow/pad/getServiceInfo").getString("goodsId"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void storedGoodsConfirmedAgainAfterARefusedOneAreAddedOnce() throws Exception {
        // overlay beautyStore: the member keeps 5 of one goods and 1 of another in the shop
        backend.stop();
        backend = Backend.startWith("beautyD", "beautyE", "beautyStore");
        NewMemberDetailActivity detail = Cashier.memberDetail();
        Waits.until(() -> "待结算(1)".contentEquals(((TextView) detail.findViewById(R.id.tv_num)).getText()));
        Screen.tap(detail.findViewById(R.id.iv_order));
        NewAccountConsumeToOrderActivity order = Robolectric.buildActivity(NewAccountConsumeToOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        Waits.until(() -> "服务卡(1)".contentEquals(((TextView) order.findViewById(R.id.tv_service_count)).getText()));

        // 留店: the last one of the second goods goes in the cart
        XhStoreDialog first = openStore(order);
        // Row 1 is the goods with a single unit stored, so after this it has none left.
        Cashier.row(Cashier.find(first.findViewById(R.id.ls), RecyclerView.class), 1).findViewById(R.id.ll_child).performClick();
        first.findViewById(R.id.tv_sure).performClick();
        // again: both ticked; the second has none left, the first goes in
        XhStoreDialog store = openStore(order);
        RecyclerView list = Cashier.find(store.findViewById(R.id.ls), RecyclerView.class);
        // Both rows are ticked, the second of which now has no stock, so the dialog has to refuse
        // it while adding the first.
        Cashier.row(list, 0).findViewById(R.id.ll_child).performClick();
        Cashier.row(list, 1).findViewById(R.id.ll_child).performClick();
        store.findViewById(R.id.tv_sure).performClick();
        // a dialog still open is confirmed again
        if (store.isShowing()) {
            store.findViewById(R.id.tv_sure).performClick();
        }
        // Every cart row holding a count of 1 and exactly two rows means each goods was added
        // once, one from each dialog.
        for (XhRepastOrderInfo row : GreenDaoForXhOrder.getInstance().getList()) {
            assertEquals(1, row.getCount());
        }
        assertEquals(2, GreenDaoForXhOrder.getInstance().getList().size());
    }

    /**
     * Opens the stored-goods dialog and returns it once both goods rows are shown.
     */
    private static XhStoreDialog openStore(NewAccountConsumeToOrderActivity order) {
        // Counting getStoreGoods requests before the tap lets Backend.lastData wait for the one
        // this opening sends rather than the previous opening's request.
        int asked = Backend.requests("consumeCheckout/getStoreGoods");
        Screen.tap(order.findViewById(R.id.rl_ld));
        XhStoreDialog store = Cashier.dialog(XhStoreDialog.class);
        Backend.lastData("consumeCheckout/getStoreGoods", asked);
        RecyclerView list = Cashier.find(store.findViewById(R.id.ls), RecyclerView.class);
        // Two rows are expected because the beautyStore data set holds two goods for the member.
        Waits.until(() -> ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) list.getAdapter()).getAllData().size() == 2);
        return store;
    }
}
