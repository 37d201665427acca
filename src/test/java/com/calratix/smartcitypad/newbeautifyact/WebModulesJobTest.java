/*
 * Opens the checkout counter, launches web-page activities from its bottom entries and from a bill
 * row, and checks the URL each page's WebView loaded. Expected URLs are built from BASE, then the
 * user query filled with the logged-in user's ids, then a suffix for each page. The helper loaded
 * checks that each intent targets the expected activity, runs that activity through Robolectric's
 * setup, and reads the WebView from a private field. A backend is started before each test and
 * stopped after it.
 */
package com.calratix.smartcitypad.newbeautifyact;

import static com.calratix.smartcitypad.checkout_counter.Cashier.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendStandIn;

/** The web modules open their pages under HTMl_NEW (the backend stand-in's /html/). */
@RunWith(RobolectricTestRunner.class)
public class WebModulesJobTest {

    private static final String BASE = "http://127.0.0.1:18080/html/";
    /**
     * Filled by String.format with the user id first and the merchant id second; ids 7 and 3 give
     * "?backUserId=7&merchantId=3".
     */
    private static final String USER = "?backUserId=%d&merchantId=%d";

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beautyB");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void appointmentsWorkOrdersOutsideCustomersConsumptionOrder() {
        CheckoutCounterActivity counter = Cashier.open();
        int user = com.calratix.smartcitypad.constant.Constant.getUser().getId();
        int merchant = com.calratix.smartcitypad.constant.Constant.getUser().getMerchantId();
        int shop = com.calratix.smartcitypad.constant.Constant.getShopInfo().getId();
        String who = String.format(USER, user, merchant);

        String appointments = loaded(ServiceOpenHtmlActivity.class, Cashier.bottom(counter, 4));
        // The appointment URL must match in full, with the username and userCode included.
        assertEquals(BASE + who + "&backUserName=" + com.calratix.smartcitypad.constant.Constant.getUser().getUsername() + "&userCode=beauty#/appointment/mineAppointment", appointments);

        String workOrders = loaded(ServiceWorkOrderActivity.class, Cashier.bottom(counter, 5));
        // Work orders are checked only at the start and the end, so the rest of their query may
        // vary.
        assertEquals(true, workOrders.startsWith(BASE + who));
        assertEquals(true, workOrders.endsWith("#/workOrder/myOrder"));

        String outside = loaded(ConsumpionOrderActivity.class, Cashier.bottom(counter, 7));
        assertEquals(BASE + who + "&shopId=" + shop + "#/outsideCustomer", outside);

        // a cloud-shop bill's 查看 opens the consumption order page
        NewBillManageActivity bills = Robolectric.buildActivity(NewBillManageActivity.class, Cashier.bottom(counter, 1)).setup().get();
        await("consumeAccount/consumeList");
        await("shopBusinessReceivables/hasPermission");
        // At least two rows are needed because the row at index 1 is clicked next.
        com.calratix.smartcitypad.testing.Waits.until(() -> ((EasyRecyclerView) bills.findViewById(R.id.ev_bill)).getRecyclerView().getAdapter().getItemCount() >= 2);
        View row = Cashier.row(((EasyRecyclerView) bills.findViewById(R.id.ev_bill)).getRecyclerView(), 1);
        row.findViewById(R.id.iv_see).performClick();
        // getNextStartedActivity returns the intent that the 查看 click started, and loaded then
        // checks it.
        String order = loaded(ConsumpionOrderActivity.class, shadowOf(bills).getNextStartedActivity());
        assertEquals(BASE + who + "&shopId=" + shop + "&orderId=502#/orderDetail", order);
    }

    private static String loaded(Class<? extends Activity> type, Intent intent) {
        // The intent must name an explicit component, and its class name is compared before the
        // activity is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume before its WebView is read.
        Activity page = Robolectric.buildActivity(type, intent).setup().get();
        try {
            // the page's own WebView (its status helper wraps it, so it is read from the field)
            java.lang.reflect.Field field = type.getDeclaredField("webView");
            field.setAccessible(true);
            return shadowOf((WebView) field.get(page)).getLastLoadedUrl();
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }
}
