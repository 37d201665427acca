package com.calratix.smartcitypad.newbeautifyact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.payment_order.PaymentOrderFragment;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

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
        android.view.View tile = Cashier.row(grid, 5);
        assertEquals("散客下单", ((TextView) tile.findViewById(R.id.counter_empty_txt_name)).getText().toString());
        tile.findViewById(R.id.counter_empty_img).performClick();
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
        android.view.View spec = adapter.getChildView(0, 0, true, null, goods);
        assertEquals("¥88.00", ((TextView) spec.findViewById(R.id.tv_money)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        TextView submit = order.findViewById(R.id.tv_xh_to_order);
        Waits.until(() -> "下单: (1)".contentEquals(submit.getText()));

        submit.performClick();
        Cashier.await("consumeCheckout/individualshipOrder");
        JSONObject sent = Cashier.last(backend, "consumeCheckout/individualshipOrder");
        JSONObject line = sent.getJSONArray("menuList").getJSONObject(0);
        assertEquals(2, line.getInt("serviceType"));
        assertEquals(21, line.getInt("goodsId"));
        assertEquals(31, line.getInt("stockId"));
        Waits.until(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PaymentOrderFragment.class.getName(), pay.getStringExtra("fragment_type"));
        assertEquals("75", pay.getStringExtra("ids"));
        assertEquals(0, pay.getIntExtra("member_id", -1));
        assertTrue(order.isFinishing());
    }
}
