/*
 * Exercises the cashier's table grid: its first load, filtering by category and by status, a
 * reload pushed through the MQTT callback, and opening table A1 into the order-dishes screen.
 * Filters are verified through the JSON bodies the grid sends to pageList. Request counts are
 * taken before each action so that an earlier load cannot satisfy a later wait. The MQTT callback
 * is read from a private field of the FoodConnectionManager singleton by reflection and called
 * directly. The second test swaps the category adapter's data for a single entry and checks that
 * the removed category's row is gone.
 */
package com.calratix.smartcitypad.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.newfoodact.TableCategory;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import standin.backend.BackendStandIn;

/** The cashier's table overview, opening a table, takeout tiles, remote refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TableOverviewTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("foodB");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void overviewOpenTableAndRemoteRefresh() throws Exception {
        OrderHomeActivity home = CashierSession.open();
        View root = home.getWindow().getDecorView();
        // tables of every status and the takeout tile ("<orderId>号")
        CashierSession.text(root, "A1");
        CashierSession.text(root, "A2");
        CashierSession.text(root, "A3");
        CashierSession.text(root, "7001号");

        // by category, then by status
        CashierSession.tap(CashierSession.text(root, "包间"));
        // The category tap is confirmed by the filter in the request body rather than by a count,
        // because the first load already used the same endpoint.
        Waits.until(() -> Backend.lastData("miniappOrder/table/pageList").contains("\"categoryId\":\"12\""));
        // The count after the category load is the baseline that the status filter's reload must
        // exceed.
        int loads = Backend.requests("miniappOrder/table/pageList");
        home.findViewById(R.id.order_home_filter_open_idle).performClick();
        Waits.until(() -> Backend.requests("miniappOrder/table/pageList") > loads);
        assertTrue(Backend.lastData("miniappOrder/table/pageList"), Backend.lastData("miniappOrder/table/pageList").contains("\"tableStatus\":0"));

        // a message from another pad refreshes the grid
        int before = Backend.requests("miniappOrder/table/pageList");
        // The field is private, so setAccessible is needed before reading it from the singleton.
        // Renaming the field breaks this test at run time, not at compile time.
        Field field = FoodConnectionManager.class.getDeclaredField("mqttCallback");
        field.setAccessible(true);
        MqttCallback handler = (MqttCallback) field.get(FoodConnectionManager.getInstance());
        // the grid skips a reload while its previous load is still on the way, so the other pad's
        // message is sent again until a reload follows
        int[] tries = {0};
        Waits.until(() -> {
            if (Backend.requests("miniappOrder/table/pageList") > before) {
                return true;
            }
            // The message goes out on the first poll and then every 25th. For example, polls 0 and
            // 25 send, while polls 1 to 24 only check the count.
            if (tries[0]++ % 25 == 0) {
                try {
                    handler.messageArrived("zxcs-food-new-101/other",
                            new MqttMessage("{\"facilityId\":202,\"type\":2,\"fromUser\":\"other-pad\"}".getBytes(StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    // Checked exceptions cannot leave the lambda, so they are rethrown as an
                    // AssertionError that fails the test.
                    throw new AssertionError(e);
                }
            }
            return false;
        });

        // open A1: two people, waiter 小王, member by SMS code
        CashierSession.tap(CashierSession.text(root, "A1"));
        // One tap on add comes before the openTable body is expected to carry eatNumber 2.
        home.findViewById(R.id.panel_head_people_num_add).performClick();
        home.findViewById(R.id.panel_head_table_sale_name).performClick();
        Dialog staff = ShadowDialog.getLatestDialog();
        // The waiter is picked inside the staff dialog and only applied by its sure button.
        CashierSession.tap(CashierSession.text(staff.getWindow().getDecorView(), "小王"));
        staff.findViewById(R.id.staffSureView).performClick();
        home.findViewById(R.id.open_table_member).performClick();
        ((EditText) home.findViewById(R.id.inputPhone)).setText("13912345678");
        ((EditText) home.findViewById(R.id.inputCodeEdt)).setText("8888");
        home.findViewById(R.id.open_table_member_login).performClick();
        // The member login's body is checked only once openTable has been sent, so both requests
        // have been made by then.
        Waits.until(() -> Backend.requests("miniappOrder/table/openTable") > 0);
        assertTrue(Backend.lastData("airClass/airClassCodeLogin").contains("\"phone\":\"13912345678\""));
        String open = Backend.lastData("miniappOrder/table/openTable");
        assertTrue(open, open.contains("\"facilityId\":201") && open.contains("\"eatNumber\":2"));
        // the order-dishes screen follows, with the table and the chosen waiter in its head
        Waits.until(() -> Backend.requests("miniappOrder/table/dishList") > 0);
        // The head texts confirm that the chosen table and waiter carried over into the
        // order-dishes screen.
        CashierSession.text(root, "桌号: A1");
        CashierSession.text(root, "服务员: 小王");
    }

    @Test
    public void categoriesLoadedAgainWithFewerEntries() {
        OrderHomeActivity home = CashierSession.open();
        // Finding 包间 first makes sure the full category list was drawn before its data is
        // replaced.
        CashierSession.text(home.getWindow().getDecorView(), "包间");
        RecyclerView list = home.findViewById(R.id.new_food_category_list);
        TableCategory all = new TableCategory();
        all.categoryName = "全部";
        all.select = true;
        ((NewFoodMainCategoryAdapter) list.getAdapter()).setNewData(Collections.singletonList(all));
        // Exactly one child means the relayout is done, so the absence of 包间 is checked against
        // the new data.
        Waits.until(() -> list.getChildCount() == 1);
        assertTrue(CashierSession.texts(list, "包间").isEmpty());
    }
}
