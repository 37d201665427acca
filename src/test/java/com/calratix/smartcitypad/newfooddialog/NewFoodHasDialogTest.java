/*
 * Works on two tiles of the table overview: A3, which holds open order 9001, and A4, whose clean
 * action is tested. The first test opens A3's ordered-dishes dialog, waits for its list to show a
 * dish, and checks the header texts. It then returns one dish through its delete button and an
 * AlertDialog, and checks the returnDish request, the kitchen slip and the toast. The second test
 * taps A4's clean control, confirms the NewCleanTableDialog that appears, and checks the facility
 * id of the cleanTable request.
 */
package com.calratix.smartcitypad.newfooddialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newfoodact.FoodPad;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.newfoodact.NewFoodTableActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Restaurant: what a table ordered, returning a dish, cleaning a table. */
@RunWith(RobolectricTestRunner.class)
public class NewFoodHasDialogTest {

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
    public void showsTableOrderAndReturnsDish() throws Exception {
        NewFoodMainActivity main = FoodPad.open().get();
        NewFoodTableActivity tables = FoodPad.tables(main);
        FoodPad.tile(tables, "A3").findViewById(R.id.table_use_container).performClick();
        NewFoodHasDialog ordered = FoodPad.dialog(NewFoodHasDialog.class);
        RecyclerView lines = ordered.findViewById(R.id.orderDetailListContainer);
        // The header texts are read only once a dish row appears, so they are checked after the
        // order detail has been shown.
        Waits.until(() -> FoodPad.row(lines, "水煮鱼") != null);
        assertEquals("桌号：A3", text(ordered, R.id.tx_table_uesr));
        assertEquals("人数：3", text(ordered, R.id.tx_user_number));
        assertEquals("单号：9001", text(ordered, R.id.tx_orderid));
        // startsWith ignores anything after 58, so both "¥58" and "¥58.00" pass.
        assertTrue(text(ordered, R.id.tx_all_pay).startsWith("合计：¥58"));

        FoodPad.row(lines, "水煮鱼").findViewById(R.id.orderDetailDel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting on the kitchen push means returnDish is read only after the return has gone as
        // far as printing.
        Waits.until(() -> Backend.requests("miniappOrder/print/scGoodsPrint/pushRset") == 1);
        // 8102 is the order-detail id of the 水煮鱼 row that was deleted.
        assertEquals(8102, new JSONObject(backend.getRequests("miniappOrder/order/returnDish").get(0).data).getInt("orderDetailId"));
        // The kitchen gets a "退单" slip for the returned dish.
        JSONObject slip = new JSONObject(backend.getRequests("miniappOrder/print/scGoodsPrint/pushRset").get(0).data);
        assertEquals("9001", slip.getString("orderId"));
        assertEquals("退单", slip.getJSONArray("insertOrderDetailFroms").getJSONObject(0).getString("goodsSpecRemarks"));
        assertTrue(ShadowToast.showedToast("退菜成功!"));
    }

    @Test
    public void cleansTable() throws Exception {
        NewFoodMainActivity main = FoodPad.open().get();
        NewFoodTableActivity tables = FoodPad.tables(main);
        int lists = Backend.requests("miniappOrder/table/pageList");
        FoodPad.tile(tables, "A4").findViewById(R.id.tableCleanContainer).performClick();
        Dialog clean = FoodPad.dialog(NewCleanTableDialog.class);
        clean.findViewById(R.id.bt_sure).performClick();
        Waits.until(() -> ShadowToast.showedToast("清理成功!"));
        // 14 is A4's facility id, following the 11 to 13 used for A1 to A3 in the other tests.
        assertEquals(14, new JSONObject(backend.getRequests("miniappOrder/table/cleanTable").get(0).data).getInt("facilityId"));
    }

    /**
     * This throws a NullPointerException if the dialog has no view with that id, and a
     * ClassCastException if that view is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
