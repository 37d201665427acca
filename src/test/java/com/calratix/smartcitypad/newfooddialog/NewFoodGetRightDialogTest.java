/*
 * Covers the cart dialog's two ways out: a new order for a table with no open order, and an append
 * to the open order of a table that has one. Afterwards it checks the requests the backend
 * received and the local cart rows. FoodPad.choose reaches the menu for table A2 (facility 12).
 * Table A3 (facility 13) is reached from its ordered-dishes dialog through tx_to_order. Dishes are
 * added with iv_food_jia and the cart opens from the floating button. Waits on Backend.requests
 * counts keep each tap from running ahead of the app's network calls. GreenDaoUtils.getList reads
 * the saved cart rows by facility id, so each table's cart is checked on its own.
 */
package com.calratix.smartcitypad.newfooddialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newfoodact.FoodPad;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.newfoodact.NewFoodTableActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Restaurant: submit the table's cart as an order, or append it to the table's open order. */
@RunWith(RobolectricTestRunner.class)
public class NewFoodGetRightDialogTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("foodA");
    }

    @After
    public void stop() {
        FoodPad.close();
        backend.stop();
    }

    @Test
    public void submitsOrderAfterPasswordCheck() throws Exception {
        NewFoodMainActivity main = FoodPad.open().get();
        // choose taps bt_sure on A2's tile and waits for the overview to finish; awaitMenu then
        // waits until the dish rows carry facility 12.
        FoodPad.choose(main, "A2");
        FoodPad.awaitMenu(main, 12);
        RecyclerView dishes = main.findViewById(R.id.mainFoodList);
        // row lays the list out first, so the dish row exists as a view before its plus button is
        // looked up.
        FoodPad.row(dishes, "宫保鸡丁").findViewById(R.id.iv_food_jia).performClick();

        FoodPad.openCart(main);
        NewFoodGetRightDialog cart = FoodPad.dialog(NewFoodGetRightDialog.class);
        // Kung pao 28 + rice 2 x 2 + tea seat 3 (the auto dishes of a table with two diners).
        assertEquals("合计: ¥35.00", ((TextView) cart.findViewById(R.id.tx_all_pay)).getText().toString());
        cart.findViewById(R.id.tx_to_order).performClick();
        // The shop asks for the password before an order goes out.
        Waits.until(() -> Backend.requests("shopKitchen/getLoginVerificationStatus") == 1);
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.et_password)).setText("123456");
        check.findViewById(R.id.tv_confirm).performClick();
        // The kitchen tickets are pushed, then the pad says so.
        Waits.until(() -> FoodPad.latestDialogShows("下单成功,请到前台取单"));

        // get(0) is the first insertOrder request; its data is the JSON body the pad sent.
        JSONObject order = new JSONObject(backend.getRequests("miniappOrder/order/scFoodTableOrder/insertOrder").get(0).data);
        assertEquals(12, order.getInt("facilityId"));
        assertEquals("2", order.getString("peopleNum"));
        // shouldPay goes out as the string "35.00", the same total the cart showed, and peopleNum
        // as the string "2".
        assertEquals("35.00", order.getString("shouldPay"));
        JSONArray lines = order.getJSONArray("insertOrderDetailFroms");
        // There are three lines: the chosen dish plus the two auto dishes of a two-diner table.
        assertEquals(3, lines.length());
        assertTrue(lines.toString(), lines.toString().contains("宫保鸡丁"));
        // The kitchen push after the order must name order 9002.
        assertEquals("9002", new JSONObject(backend.getRequests("miniappOrder/print/scGoodsPrint/pushRset").get(0).data).getString("orderId"));
        // Once the order succeeds, no saved cart rows remain for facility 12.
        assertTrue(GreenDaoUtils.getInstance().getList(12).isEmpty());
    }

    @Test
    public void appendsDishesToTheTablesOrder() throws Exception {
        NewFoodMainActivity main = FoodPad.open().get();
        NewFoodTableActivity tables = FoodPad.tables(main);
        // Tapping table_use_container on A3, a table with open order 9001, shows NewFoodHasDialog
        // rather than the open-table dialog.
        FoodPad.tile(tables, "A3").findViewById(R.id.table_use_container).performClick();
        NewFoodHasDialog ordered = FoodPad.dialog(NewFoodHasDialog.class);
        // The first order-detail request comes from the dialog loading A3's order, and waiting for
        // it keeps the next tap from running ahead of that load.
        Waits.until(() -> Backend.requests("miniappOrder/order/selOrderDetailByOrderId") == 1);
        // "加菜" takes the table back to the menu.
        ordered.findViewById(R.id.tx_to_order).performClick();
        Waits.until(tables::isFinishing);
        FoodPad.awaitMenu(main, 13);
        RecyclerView dishes = main.findViewById(R.id.mainFoodList);
        FoodPad.row(dishes, "宫保鸡丁").findViewById(R.id.iv_food_jia).performClick();

        FoodPad.openCart(main);
        NewFoodGetRightDialog cart = FoodPad.dialog(NewFoodGetRightDialog.class);
        // Opening the cart makes a second order-detail request, and the test waits for it before
        // tapping tx_to_order.
        Waits.until(() -> Backend.requests("miniappOrder/order/selOrderDetailByOrderId") == 2);
        cart.findViewById(R.id.tx_to_order).performClick();
        Waits.until(() -> FoodPad.latestDialogShows("加单成功,请到前台取单"));

        JSONObject append = new JSONObject(backend.getRequests("miniappOrder/order/scFoodTableOrder/addDish").get(0).data);
        assertEquals("9001", append.getString("orderId"));
        // Only the new dishes go with the append; an open order needs no password check.
        JSONArray lines = append.getJSONArray("insertOrderDetailFroms");
        assertTrue(lines.toString(), lines.toString().contains("宫保鸡丁"));
        assertEquals(0, Backend.requests("shopKitchen/getLoginVerificationStatus"));
        // There is no insertOrder either, since the cart sent addDish against A3's open order
        // 9001.
        assertEquals(0, Backend.requests("miniappOrder/order/scFoodTableOrder/insertOrder"));
    }

    @Test
    public void clearingAndAppendingOneTableKeepsAnotherTablesCart() throws Exception {
        NewFoodMainActivity main = FoodPad.open().get();
        FoodPad.choose(main, "A2");
        FoodPad.awaitMenu(main, 12);
        RecyclerView dishes = main.findViewById(R.id.mainFoodList);
        FoodPad.row(dishes, "宫保鸡丁").findViewById(R.id.iv_food_jia).performClick();
        // A2's saved rows are counted after one tap, and the later checks compare against this
        // count rather than a fixed number.
        int a2Rows = GreenDaoUtils.getInstance().getList(12).size();
        assertTrue(a2Rows > 0);
        // The waiter moves on to A3 and clears its cart; A2's saved dishes stay.
        Thread.sleep(850); // the table button drops taps within 800 ms of the last one
        // FoodPad.tables puts the new overview controller at the front of the opened list, so
        // close destroys the overview before the main pad.
        NewFoodTableActivity tables = FoodPad.tables(main);
        FoodPad.tile(tables, "A3").findViewById(R.id.table_use_container).performClick();
        Waits.until(() -> Backend.requests("miniappOrder/order/selOrderDetailByOrderId") == 1);
        FoodPad.dialog(NewFoodHasDialog.class).findViewById(R.id.tx_to_order).performClick();
        Waits.until(tables::isFinishing);
        FoodPad.awaitMenu(main, 13);
        FoodPad.row(dishes, "宫保鸡丁").findViewById(R.id.iv_food_jia).performClick();
        FoodPad.openCart(main);
        NewFoodGetRightDialog cart = FoodPad.dialog(NewFoodGetRightDialog.class);
        Waits.until(() -> Backend.requests("miniappOrder/order/selOrderDetailByOrderId") == 2);
        // tx_dele_all empties facility 13's rows, and the next two lines check that facility 12
        // keeps its count.
        cart.findViewById(R.id.tx_dele_all).performClick();
        assertTrue(GreenDaoUtils.getInstance().getList(13).isEmpty());
        assertEquals(a2Rows, GreenDaoUtils.getInstance().getList(12).size());

        // Appending a dish to A3's order empties only A3's cart as well.
        cart.dismiss();
        // This sleeps past the 800 ms window again, like the earlier wait, before the next tap.
        Thread.sleep(850);
        FoodPad.row(dishes, "宫保鸡丁").findViewById(R.id.iv_food_jia).performClick();
        FoodPad.openCart(main);
        NewFoodGetRightDialog again = FoodPad.dialog(NewFoodGetRightDialog.class);
        // Reopening the cart makes the third order-detail request, and the test waits for it
        // before the append.
        Waits.until(() -> Backend.requests("miniappOrder/order/selOrderDetailByOrderId") == 3);
        again.findViewById(R.id.tx_to_order).performClick();
        Waits.until(() -> FoodPad.latestDialogShows("加单成功,请到前台取单"));
        // The append cleared facility 13, while A2's count taken at the start is unchanged.
        assertTrue(GreenDaoUtils.getInstance().getList(13).isEmpty());
        assertEquals(a2Rows, GreenDaoUtils.getInstance().getList(12).size());
    }
}
