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

import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/** Issue 6, job 10: check out the occupied table A2 (order 9001, ¥86.50) through the pay screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CheckoutTest {

    private BackendStandIn backend;
    private PrinterStandIn printer;
    private OrderHomeActivity home;
    private View root;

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

    private String lastData(String cmd, int after) {
        Waits.until(() -> backend.getRequests(cmd).size() > after);
        List<BackendStandIn.LoggedRequest> list = backend.getRequests(cmd);
        return list.get(list.size() - 1).data;
    }

    private void openPayScreen() {
        home = CashierSession.open();
        root = home.getWindow().getDecorView();
        CashierSession.tap(CashierSession.text(root, "A2"));
        CashierSession.text(root, "米饭");
        home.findViewById(R.id.orderInfoPay).performClick();
        try { CashierSession.text(root, "应收: 86.50"); } catch (AssertionError e) {
            throw new AssertionError("DEBUG " + backend.getRequests("miniappOrder/order/selOrderDetailByOrderId") + com.calratix.smartcitypad.testing.Screen.toasts(), e);
        }
    }

    private void payWith(String type) {
        CashierSession.tap(CashierSession.text(home.findViewById(R.id.foodPayTypeList), type));
    }

    private Dialog checkout() {
        CashierSession.tap(CashierSession.text(home.findViewById(R.id.payKeyboardView), "结\n账"));
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof FoodPaySuccessDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cashWithChangePrintsTheReceipt() {
        openPayScreen();
        payWith("现金");
        View keys = home.findViewById(R.id.payKeyboardView);
        CashierSession.tap(CashierSession.text(keys, "1"));
        CashierSession.tap(CashierSession.text(keys, "0"));
        CashierSession.tap(CashierSession.text(keys, "0"));
        assertEquals("找零: ￥13.50", ((TextView) home.findViewById(R.id.balanceText)).getText().toString());

        Dialog done = checkout();
        assertEquals("现金付款成功", ((TextView) done.findViewById(R.id.foodPayTypeName)).getText().toString());
        assertEquals("找零¥13.50", ((TextView) done.findViewById(R.id.foodPayRemindPrice)).getText().toString());
        String settle = lastData("miniappOrder/order/settleAccounts", 0);
        assertTrue(settle, settle.contains("\"orderId\":9001") && settle.contains("\"paymentId\":2")
                && settle.contains("\"actualPay\":\"86.50\"") && settle.contains("\"paymentName\":\"现金\""));
        // the checkout receipt reaches the printer
        Waits.until(() -> new String(printer.getReceived(), StandardCharsets.ISO_8859_1).length() > 0);
    }

    @Test
    public void otherPayTypesRoundOffCombinedAndFreeOrder() {
        openPayScreen();
        String[][] types = {{"微信", "4"}, {"支付宝", "5"}, {"信用卡", "6"}, {"银行卡", "7"}, {"美团", "14"}};
        for (String[] type : types) {
            int before = backend.getRequests("miniappOrder/order/settleAccounts").size();
            payWith(type[0]);
            Dialog done = checkout();
            assertEquals(type[0] + "付款成功", ((TextView) done.findViewById(R.id.foodPayTypeName)).getText().toString());
            done.dismiss();
            String settle = lastData("miniappOrder/order/settleAccounts", before);
            assertTrue(settle, settle.contains("\"paymentId\":" + type[1]) && settle.contains("\"actualPay\":\"86.50\""));
        }

        // round-off: the 0.50 goes as the operator's discount
        int before = backend.getRequests("miniappOrder/order/settleAccounts").size();
        home.findViewById(R.id.wipeZeroText).performClick();
        assertEquals("0.50", ((EditText) home.findViewById(R.id.discountEdit)).getText().toString());
        payWith("现金");
        checkout().dismiss();
        String settle = lastData("miniappOrder/order/settleAccounts", before);
        assertTrue(settle, settle.contains("\"actualPay\":\"86.00\"") && settle.contains("\"operatorPreferential\":\"0.50\""));

        // combined: two pay types must add up to the bill exactly
        ((EditText) home.findViewById(R.id.discountEdit)).setText("");
        payWith("组合支付");
        RecyclerView compose = (RecyclerView) ((android.view.ViewGroup) home.findViewById(R.id.composePayView)).getChildAt(0);
        Waits.until(() -> compose.findViewHolderForAdapterPosition(1) != null);
        ((EditText) compose.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.composePayInput)).setText("50");
        ((EditText) compose.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.composePayInput)).setText("36.5");
        before = backend.getRequests("miniappOrder/order/settleAccounts").size();
        CashierSession.tap(CashierSession.text(home.findViewById(R.id.composePayView), "结账"));
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof FoodPaySuccessDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        settle = lastData("miniappOrder/order/settleAccounts", before);
        assertTrue(settle, settle.contains("\"paymentId\":1") && settle.contains("\"paymentName\":\"现金\"")
                && settle.contains("\"paymentName\":\"支付宝\""));

        // free order, after the chargefree permission and a confirmation
        home.findViewById(R.id.freeAccountText).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String free = lastData("miniappOrder/order/freeAccounts", 0);
        assertTrue(free, free.contains("\"orderId\":9001") && free.contains("\"actualPay\":0"));
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof FoodPaySuccessDialog);
        assertEquals("免单付款成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.foodPayTypeName)).getText().toString());
    }
}
