/*
 * Robolectric test of the beauty cashier dashboard against a backend started with beautyD. It
 * checks the unsettled-order badge on the bottom bar, the three summary tiles and the detail
 * screen each tile opens. It then checks that choosing a shop from the title popup sends the badge
 * and cash requests again, the badge request carrying shopId 104. Each test gets its own backend
 * in start, which stop shuts down afterwards.
 */
package com.calratix.smartcitypad.checkout_counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.newbeautifyact.NewAccountConsumeActivity;
import com.calratix.smartcitypad.newbeautifyact.NewAccountServiceHeadActivity;
import com.calratix.smartcitypad.newbeautifyact.NewAcoountCashActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** Beauty salon: the cashier dashboard, its tiles and their detail screens. */
@RunWith(RobolectricTestRunner.class)
public class CashierDashboardJobTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // Started before each test, so the requests the app sends are logged here and can be read
        // back through Cashier.last.
        backend = Backend.startWith("beautyD");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void badgeTilesDetailsAndShopSwitch() throws Exception {
        CheckoutCounterActivity counter = Cashier.open();
        RecyclerView bar = counter.findViewById(R.id.recycler_view_counter_bottom_container);
        Cashier.await("consumeCheckout/getUnsettledOrderCountByShopId");
        // The badge is filled only after the count request, so the test waits for it to turn
        // visible before reading it; bar entry 0 carries the count of 3, and entry 1 keeps its
        // badge GONE.
        Waits.until(() -> Cashier.row(bar, 0).findViewById(R.id.tx_food_count).getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) Cashier.row(bar, 0).findViewById(R.id.tx_food_count)).getText().toString());
        assertEquals(View.GONE, Cashier.row(bar, 1).findViewById(R.id.tx_food_count).getVisibility());

        RecyclerView grid = Cashier.find(counter.findViewById(R.id.recycler_view_counter_main_container), RecyclerView.class);
        // One row per tile, in grid order: the amount, its unit, the staff name and the price
        // line.
        String[][] expected = {{"5", "人", "李技师", "3人"}, {"420.00", "元", "李技师", "300.00元"}, {"350.00", "元", "王芳", "260.00元"}};
        // The detail screens that the tiles' more link opens, in the same order as expected.
        Class<?>[] details = {NewAccountServiceHeadActivity.class, NewAccountConsumeActivity.class, NewAcoountCashActivity.class};
        for (int i = 0; i < 3; i++) {
            // An effectively final copy, so the lambda below can use the index.
            int tile = i;
            // The price line turning visible marks the tile as loaded; row is called again on each
            // check so that the layout is fresh.
            Waits.until(() -> Cashier.row(grid, tile).findViewById(R.id.counter_store_info_txt_price).getVisibility() == View.VISIBLE);
            View row = Cashier.row(grid, tile);
            assertEquals(expected[i][0], text(row, R.id.counter_store_info_amount));
            assertEquals(expected[i][1], text(row, R.id.counter_store_info_amount_desc));
            assertEquals(expected[i][2], text(row, R.id.counter_store_info_txt_user_name));
            assertEquals(expected[i][3], text(row, R.id.counter_store_info_txt_price));
            row.findViewById(R.id.counter_store_info_txt_more).performClick();
            // Taking the Intent here empties the queue, so the next tile's click is read on its
            // own.
            Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(details[i].getName(), detail.getComponent().getClassName());
            // The Class<?> is cast to Class<Activity> so that buildActivity accepts it.
            android.app.Activity screen = Robolectric.buildActivity((Class<android.app.Activity>) details[i], detail).setup().get();
            RecyclerView list = Cashier.find(screen.getWindow().getDecorView(), RecyclerView.class);
            // The adapter can still be null right after setup; each detail screen must come to
            // show two rows.
            Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        }

        // the title switches the shop: the tiles and the badge load again for it
        int before = Backend.requests("consumeCheckout/getUnsettledOrderCountByShopId");
        // Counts are taken before the switch, so the checks below look for new requests rather
        // than those the first load sent.
        int cashBefore = Backend.requests("consumeAccount/getShopCashPayAndMemberCashPay");
        TextView title = ((FragmentContainerActivity) counter).getTitleSetting().getTitleView();
        assertEquals("演示美容院", title.getText().toString());
        title.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView shops = popup.getContentView().findViewById(R.id.ls_shop);
        // A click at position 0 with a null view picks the first shop in the popup's list.
        shops.performItemClick(null, 0, 0);
        Waits.until(() -> Backend.requests("consumeCheckout/getUnsettledOrderCountByShopId") > before);
        assertEquals(104, Cashier.last(backend, "consumeCheckout/getUnsettledOrderCountByShopId").getInt("shopId"));
        // The cash request has no wait of its own, so it must already have been sent by the time
        // the badge reload is seen.
        assertTrue(Backend.requests("consumeAccount/getShopCashPayAndMemberCashPay") > cashBefore);
    }

    private static String text(View row, int id) {
        // The view is cast without a null check, so an id that is missing from row fails with a
        // NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
