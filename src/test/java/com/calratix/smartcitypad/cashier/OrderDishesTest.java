/*
 * Drives the restaurant cashier under Robolectric, in a landscape tablet configuration, to check
 * dish ordering for table A1. It runs against a backend started with the foodB data and a printer
 * socket on port 9100. Each test opens the order home through CashierSession and opens the table.
 * The first test taps dishes, confirms the order, and follows it to the backend's insert request,
 * to the printer and to the kitchen delivery request. The second replaces the dish category list
 * and checks that the shown rows shrink with it.
 */
package com.calratix.smartcitypad.cashier;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.GoodsCategory;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import java.util.Collections;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/** Order dishes for a table, place the order, tickets reach the kitchen printer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class OrderDishesTest {

    /**
     * Both are created in start and stopped in stop, so each test gets its own backend and printer
     * listener.
     */
    private BackendStandIn backend;
    private PrinterStandIn printer;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("foodB");
        // the app prints to <address>:9100; the kitchen printer's address in the overlay is 127.0.0.1
        printer = new PrinterStandIn(9100, 0, null);
        printer.start();
    }

    @After
    public void stop() {
        backend.stop();
        printer.stop();
    }

    @Test
    public void placeOrderAndPrintTickets() {
        OrderHomeActivity home = CashierSession.open();
        View root = home.getWindow().getDecorView();
        CashierSession.openTable(home, "A1", "小王");
        // Dish taps are made only after the dish list request has been served, so the dishes being
        // tapped come from that load.
        Waits.until(() -> Backend.requests("miniappOrder/table/dishList") > 0);

        // sold-out dish is refused, an available one goes to the cart
        CashierSession.tap(CashierSession.text(root, "鱼香肉丝"));
        assertTrue(Screen.toastShown("该商品已停售,不能出售!"));
        CashierSession.tap(CashierSession.text(root, "米饭"));

        home.findViewById(R.id.new_food_order_insert).performClick();
        // The insert button only raises a confirmation, and only its positive button sends the
        // order. That is why insertOrder is awaited after this click.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> Backend.requests("miniappOrder/order/scFoodTableOrder/insertOrder") > 0);
        String order = Backend.lastData("miniappOrder/order/scFoodTableOrder/insertOrder");
        // The sent order JSON is the assertion message, so a failure shows the whole body rather
        // than just false.
        assertTrue(order, order.contains("\"facilityId\":201") && order.contains("\"saleUserName\":\"小王\"")
                && order.contains("\"goodsId\":802"));

        // customer, chef and hall tickets go to the kitchen printer, then the order goes to the kitchen
        Waits.until(() -> printer.getReceived().length > 0);
        // Any received bytes count as printed, and the ticket content is not inspected. The
        // delivery request is checked only for a substring in its latest body.
        Waits.until(() -> Backend.requests("miniappOrder/order/deliveryKitchen") > 0);
        assertTrue(Backend.lastData("miniappOrder/order/deliveryKitchen").contains("9101"));
    }

    @Test
    public void categoriesLoadedAgainWithFewerEntries() {
        OrderHomeActivity home = CashierSession.open();
        CashierSession.openTable(home, "A1", "小王");
        // Finding the 酒水 category first makes sure the longer list was drawn before it is
        // replaced.
        CashierSession.text(home.getWindow().getDecorView(), "酒水");
        RecyclerView list = home.findViewById(R.id.new_food_order_category_list);
        // A single selected entry with id -1 replaces the loaded categories. Any remaining 酒水 row
        // would mean the list kept views from the earlier data.
        GoodsCategory all = new GoodsCategory();
        all.categoryName = "全部";
        all.id = -1;
        all.select = true;
        ((NewFoodOrderGoodsCategoryAdapter) list.getAdapter()).setNewData(Collections.singletonList(all));
        // Waiting for exactly one child lets the RecyclerView finish its relayout before the
        // absence check runs.
        Waits.until(() -> list.getChildCount() == 1);
        assertTrue(CashierSession.texts(list, "酒水").isEmpty());
    }
}
