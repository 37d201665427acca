/*
 * Robolectric tests run the cashier activity on a landscape tablet-sized screen and take occupied
 * table A2 through its pay screen. They check the amounts on screen and the JSON bodies the
 * backend receives at its settlement endpoints. A backend and a printer on a fixed port are
 * started before each test and stopped after it. `openPayScreen` must run first in every test,
 * because it sets `home` and `root`, which `payWith` and `checkout` read. Each payment then waits
 * for the success dialog before reading the latest request body from the backend.
 */
package com.calratix.smartcitypad.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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

/** Check out the occupied table A2 (order 9001, ¥86.50) through the pay screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CheckoutTest {

    /**
     * `start` sets `backend` and `printer` before each test and `stop` releases them; `home` and
     * `root` stay null until `openPayScreen` runs.
     */
    private BackendStandIn backend;
    private PrinterStandIn printer;
    private OrderHomeActivity home;
    private View root;

    @Before
    public void start() throws Exception {
        // The backend is loaded with the two named data sets, which must provide table A2 with
        // order 9001 and its dishes.
        backend = Backend.startWith("foodB", "foodC");
        // `KitchenPrinter.start` retries each second while port 9100 is taken, giving up with the
        // `BindException` after 180 retries.
        printer = KitchenPrinter.start();
    }

    @After
    public void stop() {
        // Both are stopped after every test so the next test can bind the printer port again and
        // start a fresh backend.
        backend.stop();
        printer.stop();
    }

    /**
     * The lookups whose results are discarded act as checkpoints: the order's dish list and its
     * receivable of 86.50 must be on screen before the caller goes on.
     */
    private void openPayScreen() {
        home = CashierSession.open();
        root = home.getWindow().getDecorView();
        CashierSession.tap(CashierSession.text(root, "A2"));
        CashierSession.text(root, "米饭");
        home.findViewById(R.id.orderInfoPay).performClick();
        CashierSession.text(root, "应收: 86.50");
    }

    /**
     * The label is searched only inside the pay-type list, so the same text elsewhere on screen is
     * never tapped by mistake.
     */
    private void payWith(String type) {
        CashierSession.tap(CashierSession.text(home.findViewById(R.id.foodPayTypeList), type));
    }

    /**
     * The settle key's label contains a line break, so the text must match it exactly. The dialog
     * returned is the one shown after this tap.
     */
    private Dialog checkout() {
        CashierSession.tap(CashierSession.text(home.findViewById(R.id.payKeyboardView), "结\n账"));
        return success();
    }

    /** The success dialog that shows after the latest payment request. */
    private static Dialog success() {
        // Both conditions are needed: an earlier success dialog may still be the latest dialog,
        // and only a showing one belongs to this payment.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof FoodPaySuccessDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cashWithChangePrintsTheReceipt() {
        openPayScreen();
        CashierSession.text(home.findViewById(R.id.foodListView), "米饭");
        payWith("现金");
        View keys = home.findViewById(R.id.payKeyboardView);
        // short of the bill: the amount still owed, with one minus
        CashierSession.tap(CashierSession.text(keys, "3"));
        CashierSession.tap(CashierSession.text(keys, "6"));
        // The keys give an input of 36, and 36 − 86.50 = −50.50 is shown under the amount-owed
        // label.
        assertEquals("还差: ￥-50.50", ((TextView) home.findViewById(R.id.balanceText)).getText().toString());
        // "c" clears the input, so the next three keys make 100 and not 36100.
        CashierSession.tap(CashierSession.text(keys, "c"));
        CashierSession.tap(CashierSession.text(keys, "1"));
        CashierSession.tap(CashierSession.text(keys, "0"));
        CashierSession.tap(CashierSession.text(keys, "0"));
        // 100 − 86.50 = 13.50, now shown as change.
        assertEquals("找零: ￥13.50", ((TextView) home.findViewById(R.id.balanceText)).getText().toString());

        Dialog done = checkout();
        assertEquals("现金付款成功", ((TextView) done.findViewById(R.id.foodPayTypeName)).getText().toString());
        assertEquals("找零¥13.50", ((TextView) done.findViewById(R.id.foodPayRemindPrice)).getText().toString());
        // The second argument is the number of earlier requests to that path to pass over; 0 lets
        // any request count, so the last one is read.
        String settle = Backend.lastData("miniappOrder/order/settleAccounts", 0);
        // Cash goes out as paymentId 2 with the full bill as `actualPay`, written as a quoted
        // string.
        assertTrue(settle, settle.contains("\"orderId\":9001") && settle.contains("\"paymentId\":2")
                && settle.contains("\"actualPay\":\"86.50\"") && settle.contains("\"paymentName\":\"现金\""));
        // the checkout receipt reaches the printer
        Waits.until(() -> printer.getReceived().length > 0);
    }

    @Test
    public void spokespersonGiftsGoEachWithItsOrderLine() {
        // The code typed here is the one the settlement body must carry as `spokesmanCouponCode`.
        openPayScreen();
        ((EditText) home.findViewById(R.id.spokespersonInput)).setText("DY01");
        home.findViewById(R.id.spokespersonVerify).performClick();
        // Waiting for the gift line shows that verification succeeded and that the gift was added
        // to the order.
        CashierSession.text(home.findViewById(R.id.spokespersonListView), "可乐x1");
        payWith("微信");
        checkout();
        // The body must carry a separate `detailId` for the ordered dish and for the gift.
        String settle = Backend.lastData("miniappOrder/order/settleAccounts", 0);
        // 米饭 is order line 12 and 可乐 line 13 of order 9001
        assertTrue(settle, settle.contains("\"spokesmanCouponCode\":\"DY01\"")
                && settle.contains("\"detailId\":12") && settle.contains("\"detailId\":13"));
    }

    @Test
    public void otherPayTypesRoundOffDepositCombinedMemberAndFreeOrder() {
        // All the flows below reuse one open pay screen, so each step first counts the settlement
        // requests already made and reads only what comes after.
        openPayScreen();
        // Each pair is a pay-type label and the `paymentId` its settlement must carry.
        String[][] types = {{"微信", "4"}, {"支付宝", "5"}, {"信用卡", "6"}, {"银行卡", "7"}, {"美团", "14"}};
        for (String[] type : types) {
            int before = backend.getRequests("miniappOrder/order/settleAccounts").size();
            payWith(type[0]);
            Dialog done = checkout();
            assertEquals(type[0] + "付款成功", ((TextView) done.findViewById(R.id.foodPayTypeName)).getText().toString());
            // Dismissing is required: otherwise the next `success()` would find this dialog still
            // showing and return at once.
            done.dismiss();
            String settle = Backend.lastData("miniappOrder/order/settleAccounts", before);
            assertTrue(settle, settle.contains("\"paymentId\":" + type[1]) && settle.contains("\"actualPay\":\"86.50\""));
        }

        // round-off: the 0.50 goes as the operator's discount
        int before = backend.getRequests("miniappOrder/order/settleAccounts").size();
        // Round-off drops the fraction of 86.50, so 0.50 goes into the discount field and 86.50 −
        // 0.50 = 86.00 is charged.
        home.findViewById(R.id.wipeZeroText).performClick();
        assertEquals("0.50", ((EditText) home.findViewById(R.id.discountEdit)).getText().toString());
        payWith("现金");
        checkout().dismiss();
        String settle = Backend.lastData("miniappOrder/order/settleAccounts", before);
        assertTrue(settle, settle.contains("\"actualPay\":\"86.00\"") && settle.contains("\"operatorPreferential\":\"0.50\""));

        // a booking's deposit of 20 is taken off
        ((EditText) home.findViewById(R.id.discountEdit)).setText("");
        // `reserveBox` switches deposit use on here and off again further down, so later flows see
        // the full bill.
        home.findViewById(R.id.reserveBox).performClick();
        ((EditText) home.findViewById(R.id.reserveInputEdt)).setText("张三");
        home.findViewById(R.id.reserveQueryText).performClick();
        RecyclerView bookings = home.findViewById(R.id.reserveListView);
        // The first booking row must be bound before its button can be found.
        Waits.until(() -> bookings.findViewHolderForAdapterPosition(0) != null);
        bookings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.depositUse).performClick();
        // 86.50 − 20 deposit = 66.50. No pay type is chosen, so cash from the round-off step still
        // applies.
        CashierSession.text(root, "应收: 66.50");
        before = backend.getRequests("miniappOrder/order/settleAccounts").size();
        checkout().dismiss();
        settle = Backend.lastData("miniappOrder/order/settleAccounts", before);
        assertTrue(settle, settle.contains("\"reservationId\":41") && settle.contains("\"deposit\":20")
                && settle.contains("\"actualPay\":\"66.50\""));
        // Turning the deposit off must bring the receivable back to 86.50 before the combined
        // payment.
        home.findViewById(R.id.reserveBox).performClick();
        CashierSession.text(root, "应收: 86.50");

        // combined: two pay types must add up to the bill exactly
        payWith("组合支付");
        // The combined-pay view's first child is the list of pay rows; two rows are filled.
        RecyclerView compose = (RecyclerView) ((android.view.ViewGroup) home.findViewById(R.id.composePayView)).getChildAt(0);
        // Both rows must be bound before their inputs are set.
        Waits.until(() -> compose.findViewHolderForAdapterPosition(1) != null);
        ((EditText) compose.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.composePayInput)).setText("50");
        ((EditText) compose.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.composePayInput)).setText("36.5");
        before = backend.getRequests("miniappOrder/order/settleAccounts").size();
        // Combined payment is settled from its own panel's button, not from the keyboard key used
        // elsewhere.
        CashierSession.tap(CashierSession.text(home.findViewById(R.id.composePayView), "结账"));
        success().dismiss();
        settle = Backend.lastData("miniappOrder/order/settleAccounts", before);
        // 50 + 36.5 = 86.5 exactly, and the body carries paymentId 1 with both pay-type names.
        assertTrue(settle, settle.contains("\"paymentId\":1") && settle.contains("\"paymentName\":\"现金\"")
                && settle.contains("\"paymentName\":\"支付宝\""));

        // member balance: log the member in by SMS code, pay from the account
        payWith("现金");
        ((EditText) home.findViewById(R.id.input_phone_edt)).setText("13912345678");
        ((EditText) home.findViewById(R.id.inputCodeEdt)).setText("8888");
        // Confirming the code makes the app look up the member; that request must carry the typed
        // phone number.
        home.findViewById(R.id.codeConfirmText).performClick();
        assertTrue(Backend.lastData("foodMember/getMemberInfoByQrcode", 0).contains("\"mobile\":\"13912345678\""));
        // The pay controls come back only once the member is loaded, so the settle key is not
        // tapped before then.
        Waits.until(() -> home.findViewById(R.id.paymentBottomView).getVisibility() == View.VISIBLE);
        CashierSession.tap(CashierSession.text(home.findViewById(R.id.payKeyboardView), "结\n账"));
        // Member checkout first shows an alert. Pressing its negative button is the path that
        // sends the request to `memberSettleAccounts`.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        String member = Backend.lastData("miniappOrder/order/memberSettleAccounts", 0);
        // The member body carries paymentId 3, the account's `subaccountId` 601 and the phone
        // number.
        assertTrue(member, member.contains("\"paymentId\":3") && member.contains("\"subaccountId\":601")
                && member.contains("\"phone\":\"13912345678\""));
        // The success dialog for member checkout comes only after the request, so it is awaited
        // here.
        Dialog memberDone = success();
        assertEquals("会员结账成功", ((TextView) memberDone.findViewById(R.id.foodPayTypeName)).getText().toString());
        memberDone.dismiss();

        // free order, after the chargefree permission and a confirmation
        home.findViewById(R.id.freeAccountText).performClick();
        // A free order needs a confirmation alert, which is accepted with the positive button.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String free = Backend.lastData("miniappOrder/order/freeAccounts", 0);
        // In this body `actualPay` is the number 0, not a quoted string as in the other
        // settlements.
        assertTrue(free, free.contains("\"orderId\":9001") && free.contains("\"actualPay\":0"));
        assertEquals("免单付款成功", ((TextView) success().findViewById(R.id.foodPayTypeName)).getText().toString());
    }
}
