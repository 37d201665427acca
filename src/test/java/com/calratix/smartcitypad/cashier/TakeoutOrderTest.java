/*
 * Follows takeout order 7001 through acceptance, rider assignment and completion on the cashier's
 * home screen. It runs against a backend started with the foodB and foodC data and a printer from
 * KitchenPrinter. Each step taps the screen, reads the JSON body of the matching backend request
 * and checks the new orderTakeoutStatus. It then looks for the status text the panel shows.
 */
package com.calratix.smartcitypad.cashier;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/** A new takeout order is accepted (kitchen tickets print), gets a rider, is completed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TakeoutOrderTest {

    private BackendStandIn backend;
    private PrinterStandIn printer;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("foodB", "foodC");
        printer = KitchenPrinter.start();
    }

    @After
    public void stop() {
        backend.stop();
        printer.stop();
    }

    @Test
    public void acceptAssignRiderAndComplete() {
        OrderHomeActivity home = CashierSession.open();
        View root = home.getWindow().getDecorView();
        CashierSession.tap(CashierSession.text(root, "7001号"));
        // The detail panel must show the order's item count before acceptance is tapped.
        CashierSession.text(root, "商品总数: 3");

        // accept: status 2, kitchen tickets print
        CashierSession.tap(CashierSession.text(root, "接单"));
        // The update endpoint is read at index 0 here and at index 1 for completion, so the two
        // status changes are told apart by position.
        String accept = Backend.lastData("miniappOrder/order/scFoodTakeoutOrder/update", 0);
        assertTrue(accept, accept.contains("\"id\":7001") && accept.contains("\"orderTakeoutStatus\":2"));
        CashierSession.text(root, "未分配骑手");
        // Only the arrival of some bytes at the printer is checked, not what the tickets say.
        Waits.until(() -> printer.getReceived().length > 0);

        // assign a rider: out for delivery
        home.findViewById(R.id.panel_head_table_sale_name).performClick();
        Dialog riders = ShadowDialog.getLatestDialog();
        CashierSession.tap(CashierSession.text(riders.getWindow().getDecorView(), "骑手老张"));
        riders.findViewById(R.id.staffSureView).performClick();
        String rider = Backend.lastData("miniappOrder/order/scFoodTakeoutOrder/distribution/rider", 0);
        // The same request that names rider 41 is expected to move the status from 2 to 4.
        assertTrue(rider, rider.contains("\"riderBackUserId\":41") && rider.contains("\"orderTakeoutStatus\":4"));
        CashierSession.text(root, "送货中");

        // complete
        home.findViewById(R.id.panel_head_table_complete).performClick();
        // Completion reuses the update endpoint, and its second request must carry status 10.
        assertTrue(Backend.lastData("miniappOrder/order/scFoodTakeoutOrder/update", 1).contains("\"orderTakeoutStatus\":10"));
    }
}
