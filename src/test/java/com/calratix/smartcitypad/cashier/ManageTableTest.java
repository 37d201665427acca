/*
 * Robolectric tests run table management for occupied table A2 from the cashier screen. Each test
 * starts its own backend, and only the first also starts the printer, so `stop` tolerates unset
 * fields. The first test takes one order through remark, send to kitchen, partial return, gift,
 * guest count, split to A1, transfer and cancel, in that order, with each action checked by the
 * request body it sends. The second test uses a data overlay that denies the logged-in user's
 * permission, and checks that another account must authorize before the more-actions menu opens.
 */
package com.calratix.smartcitypad.cashier;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/** Manage an occupied table (A2, order 9001) from the cashier, split it; the permission check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ManageTableTest {

    /**
     * Both fields stay null unless a test starts them, which is why `stop` checks each one.
     */
    private BackendStandIn backend;
    private PrinterStandIn printer;

    @After
    public void stop() {
        if (backend != null) backend.stop();
        if (printer != null) printer.stop();
    }

    /**
     * `confirm` waits for a showing alert and presses its positive button, the path each confirmed
     * action here takes.
     */
    private static void confirm() {
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> true);
    }

    /**
     * `more` opens the head-bar popup and taps an entry by its label inside the popup's own
     * content, not the whole screen.
     */
    private static void more(OrderHomeActivity home, String entry) {
        home.findViewById(R.id.panel_head_table_more).performClick();
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CashierSession.tap(CashierSession.text(menu.getContentView(), entry));
    }

    /**
     * `row` waits until the order list has bound the row at that adapter position, then returns
     * its item view.
     */
    private static View row(OrderHomeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.order_info_list_view);
        Waits.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void remarkSendReturnGivePeopleTransferAndCancel() throws Exception {
        backend = Backend.startWith("foodB", "foodC");
        // This test prints kitchen tickets, so it needs the printer on its fixed port.
        printer = KitchenPrinter.start();
        OrderHomeActivity home = CashierSession.open();
        View root = home.getWindow().getDecorView();
        CashierSession.tap(CashierSession.text(root, "A2"));
        // The dish text must be present before the test acts on the order.
        CashierSession.text(root, "米饭");

        // whole-order remark
        home.findViewById(R.id.order_info_bottom_remarks).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof NewFoodRemarkDialog);
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.new_food_item_remark)).setText("少辣");
        remark.findViewById(R.id.new_food_item_sure_view).performClick();
        // The remark is sent as an update of order 9001 with `orderRemarks`.
        String update = Backend.lastData("miniappOrder/order/scFoodTableOrder/update", 0);
        assertTrue(update, update.contains("\"orderRemarks\":\"少辣\"") && update.contains("\"id\":9001"));
        CashierSession.text(root, "整单备注: 少辣");

        // send the unsent dishes to the kitchen: tickets print, the order is marked delivered
        home.findViewById(R.id.panel_head_table_print).performClick();
        confirm();
        // Some bytes must reach the printer before the delivery request is checked.
        Waits.until(() -> printer.getReceived().length > 0);
        assertTrue(Backend.lastData("miniappOrder/order/deliveryKitchen", 0).contains("9001"));

        // return one of the three rice bowls, give the rest away
        row(home, 0).findViewById(R.id.order_info_item_return_food).performClick();
        // Return opens a count dialog, and the entered 1 becomes `returnNum`.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof EditSellNumDialog);
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.new_food_salenum_remark)).setText("1");
        count.findViewById(R.id.new_food_salenum_sure_view).performClick();
        String returned = Backend.lastData("miniappOrder/order/anyNumReturnDish", 0);
        assertTrue(returned, returned.contains("\"orderDetailId\":12") && returned.contains("\"returnNum\":1"));
        row(home, 0).findViewById(R.id.order_info_item_give_away).performClick();
        confirm();
        assertTrue(Backend.lastData("miniappOrder/order/dishGive", 0).contains("\"orderDetailId\":12"));

        // one more guest
        home.findViewById(R.id.panel_head_people_num_add).performClick();
        String people = Backend.lastData("miniappOrder/order/uptPeopleNum", 0);
        // One tap on add gives `peopleNum` 4, so the order held 3 guests before.
        assertTrue(people, people.contains("\"orderId\":9001") && people.contains("\"peopleNum\":4"));

        // split 3 rice bowls and the 宫保鸡丁 off to the free table A1, at sellNum × price
        more(home, "拆台");
        // The shown dialogs are searched, not just the latest, so the split dialog is found even
        // if another dialog was shown after it.
        Waits.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DismantlingDialog));
        Dialog split = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DismantlingDialog).findFirst().get();
        View splitRoot = split.getWindow().getDecorView();
        // Before the split, A2 shows the full 86.50.
        CashierSession.text(splitRoot, "A2(86.50)");
        CashierSession.tap(CashierSession.text(splitRoot, "(2.00)米饭"));
        CashierSession.tap(CashierSession.text(splitRoot, "(48.00)宫保鸡丁"));
        split.findViewById(R.id.dismantlingLeftAction).performClick();
        // 3 × 2.00 + 48.00 = 54.00 moves to A1.
        CashierSession.text(splitRoot, "A1(54.00)");
        split.findViewById(R.id.dismantlingSureView).performClick();
        String moved = Backend.lastData("miniappOrder/table/dismantlingTable", 0);
        // The line ids are listed in tap order, rice 12 then 11, with `newOrderShouldPay` as the
        // number 54.0. A1 is facility 201.
        assertTrue(moved, moved.contains("\"newOrderDetailIdList\":[12,11]") && moved.contains("\"newOrderShouldPay\":54.0")
                && moved.contains("\"newFacilityId\":201") && moved.contains("\"oldOrderId\":9001"));

        // transfer to the free table A1
        more(home, "转台");
        // The transfer opens a table picker, which is the latest dialog.
        Dialog tables = ShadowDialog.getLatestDialog();
        CashierSession.tap(CashierSession.text(tables.getWindow().getDecorView(), "A1"));
        tables.findViewById(R.id.staffSureView).performClick();
        String turn = Backend.lastData("miniappOrder/table/turntable", 0);
        // The transfer body names facility 201 as the new table for order 9001.
        assertTrue(turn, turn.contains("\"orderId\":9001") && turn.contains("\"newFacilityId\":201"));

        // cancel the whole order
        more(home, "退单");
        // Cancelling the order needs a confirmation before `returnOrder` is sent for id 9001.
        confirm();
        assertTrue(Backend.lastData("miniappOrder/order/returnOrder", 0).contains("\"id\":9001"));
    }

    @Test
    public void withoutThePermissionAnotherAccountMustAuthorize() throws Exception {
        // overlay foodCdeny: hasPermission answers false for the logged-in user
        backend = Backend.startWith("foodB", "foodC", "foodCdeny");
        OrderHomeActivity home = CashierSession.open();
        View root = home.getWindow().getDecorView();
        CashierSession.tap(CashierSession.text(root, "A2"));
        CashierSession.text(root, "米饭");

        home.findViewById(R.id.panel_head_table_more).performClick();
        // With the permission denied, the more button opens the authorize dialog instead of the
        // popup.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof AccountDialog);
        Dialog authorize = ShadowDialog.getLatestDialog();
        // The permission check sends the code under the key `precode`.
        assertTrue(Backend.lastData("shopBusinessReceivables/hasPermission", 0).contains("\"precode\":\"catering:moreOperate\""));
        // Confirming with empty fields only shows a toast: no verification request is sent and no
        // popup opens.
        authorize.findViewById(R.id.tv_confirm).performClick();
        assertTrue(Screen.toastShown("请输入用户名!"));
        assertTrue(backend.getRequests("phoneBackground/roleManager/foodVerificationPermission").isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        ((EditText) authorize.findViewById(R.id.et_usercode)).setText("13800000002");
        ((EditText) authorize.findViewById(R.id.et_password)).setText("654321");
        authorize.findViewById(R.id.tv_confirm).performClick();
        String verify = Backend.lastData("phoneBackground/roleManager/foodVerificationPermission", 0);
        // The verification sends the same code under the key `percode`, together with the
        // authorizing account's phone.
        assertTrue(verify, verify.contains("\"percode\":\"catering:moreOperate\"") && verify.contains("\"phone\":\"13800000002\""));
        // authorized: the more-actions menu opens
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The menu must hold the transfer entry, which shows the authorized menu is the real one.
        CashierSession.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "转台");
    }
}
