package com.calratix.smartcitypad.cashier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.order.OrderDetailChangePayTypeDialog;
import com.calratix.smartcitypad.cashier.order.OrderDetailRefundFoodDialog;
import com.calratix.smartcitypad.cashier.order.RefundAccountReasonDialog;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.newfoodact.FoodPad;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.newfoodfragment.FileManagerFragment;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/** Bills — search, export to Excel, and the bill detail's refund, pay type, reprint, reverse. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class BillsTest {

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
    public void searchExportAndWorkOnABill() {
        // Export writes into the public Downloads folder, so the storage permission is granted
        // before the screens are opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderHomeActivity home = CashierSession.open();
        View root = home.getWindow().getDecorView();
        // Opens the bill list from the cashier home.
        home.findViewById(R.id.orderHomeOrderList).performClick();

        // search by keyword
        ((EditText) home.findViewById(R.id.new_food_order_edt_search)).setText("D9001");
        // Counting the list loads before the click lets the search's own request be told apart
        // from the loads made when the list opened.
        int loads = backend.getRequests("miniappOrder/order/scFoodTableBill/pageList").size();
        home.findViewById(R.id.new_food_order_txt_search).performClick();
        String search = Backend.lastData("miniappOrder/order/scFoodTableBill/pageList", loads);
        assertTrue(search, search.contains("\"allLike\":\"D9001\"") && search.contains("\"shopId\":101"));
        // Waits until a visible view reads exactly "9001"; on timeout the failure lists every text
        // shown.
        CashierSession.text(root, "9001");

        // export with the same filters: the file lands in Downloads and in the file manager
        home.findViewById(R.id.new_food_order_export).performClick();
        // The export request must carry the same keyword, so it reuses the list's current filters.
        assertTrue(Backend.lastData("miniappOrder/order/scFoodTableBill/getExcel", 0).contains("\"allLike\":\"D9001\""));
        Waits.until(() -> Screen.toastShown("文件已保存,请到`设置`-`文件管理`查看"));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "food_bills.xlsx").isFile());
        // open only starts an activity, and Robolectric does not launch it. The started intent is
        // taken and built by hand with setup() to show the file manager.
        FragmentContainerActivity.open(home, FileManagerFragment.class, null);
        Intent files = shadowOf(home).getNextStartedActivity();
        FragmentContainerActivity manager = Robolectric.buildActivity(FragmentContainerActivity.class, files).setup().get();
        CashierSession.text(manager.getWindow().getDecorView(), "food_bills.xlsx");

        // bill detail
        CashierSession.tap(CashierSession.text(root, "9001"));
        // Waits for the detail request before the dishes are looked for.
        Backend.lastData("miniappOrder/order/selBillAndBillDetail", 0);
        CashierSession.text(root, "米饭");
        // the gifted cola shows as the row 赠 with its amount; amounts that are zero show no row
        View gift = home.findViewById(R.id.food_order_detail_gift_container);
        // The gift row must be shown with both its label and the -￥5.00 amount from the bill the
        // backend serves.
        assertTrue(gift.isShown() && FoodPad.withText(gift, "赠") != null && FoodPad.withText(gift, "-￥5.00") != null);
        List<String> shown = Screen.texts(home);
        // Neither a negative nor a plain zero amount may appear among the shown texts.
        assertFalse(shown.toString(), shown.contains("-￥0.00") || shown.contains("￥0.00"));

        // reprint the checkout receipt
        home.findViewById(R.id.food_order_detail_print).performClick();
        Waits.until(() -> printer.getReceived().length > 0);

        // refund one rice bowl to the cash payment
        RecyclerView dishes = home.findViewById(R.id.food_order_detail_list_view);
        // RecyclerView builds its rows only on layout, so the first row's holder is waited for
        // before its refund button is used.
        Waits.until(() -> dishes.findViewHolderForAdapterPosition(0) != null);
        dishes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_info_item_return_food).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof OrderDetailRefundFoodDialog);
        Dialog refund = ShadowDialog.getLatestDialog();
        ((EditText) refund.findViewById(R.id.return_food_num)).setText("1");
        refund.findViewById(R.id.refund_food_sure).performClick();
        String food = Backend.lastData("miniappOrder/order/return/bill/food", 0);
        // The payment and detail ids come from the bill the backend serves; returnNum is the 1
        // typed above.
        assertTrue(food, food.contains("\"returnNum\":1") && food.contains("\"billPaymentId\":71") && food.contains("\"billDetailId\":12"));

        // change the pay type: cash -> WeChat
        home.findViewById(R.id.food_order_detail_pay_type).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof OrderDetailChangePayTypeDialog);
        Dialog change = ShadowDialog.getLatestDialog();
        RecyclerView pays = change.findViewById(R.id.change_pay_type_list);
        Waits.until(() -> pays.findViewHolderForAdapterPosition(0) != null);
        ((Spinner) pays.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pay_type_select)).setSelection(3);
        // An always-true wait, placed so the selection is handled before the dialog is confirmed.
        Waits.until(() -> true);
        change.findViewById(R.id.change_pay_type_sure).performClick();
        String payType = Backend.lastData("miniappOrder/order/scFoodTableBill/updatePayment", 0);
        assertTrue(payType, payType.contains("\"billId\":61") && payType.contains("\"paymentId\":4"));

        // reverse the bill with a reason
        home.findViewById(R.id.food_order_detail_refund_account).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof RefundAccountReasonDialog);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.new_food_order_refund_remark)).setText("客人投诉");
        Screen.tap(reason.findViewById(R.id.new_food_order_refund_sure_view));
        String reverse = Backend.lastData("miniappOrder/order/returnTableBill", 0);
        // The reversal is sent for the order, 9001, not for the bill id 61 that the pay type
        // change used.
        assertTrue(reverse, reverse.contains("\"orderId\":9001") && reverse.contains("\"backReason\":\"客人投诉\""));
    }
}
