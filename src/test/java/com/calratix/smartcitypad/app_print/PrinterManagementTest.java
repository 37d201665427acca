/*
 * Drives the restaurant cashier's printer management against the "print" backend and a printer
 * listening on 9100, whose restart page answers on 18091. The list shows two printers, and the
 * default switch is stored in PrintConnectionManager. A connection test prints text that the
 * printer receives in GBK, and the logs button opens the log screen for the printer's IP. Restart,
 * add, edit and delete are then checked through the requests they send. The steps depend on one
 * another's row positions and stored default, so their order matters.
 */
package com.calratix.smartcitypad.app_print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.Charset;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/**
 * The restaurant cashier's printer management. The app prints on port 9100, so
 * the printer stand-in listens on 127.0.0.1:9100; the second printer of the list is entered as
 * "127.0.0.1:18091", where the stand-in's /reset_prt.htm answers the restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h1600dp")
public class PrinterManagementTest {

    private BackendStandIn backend;
    private PrinterStandIn printer;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("print");
        // 18091 is the port written into the second printer's address, so the restart request of
        // that printer reaches this server.
        printer = PrinterOn9100.start(18091);
        AppSession.login("food");
        // the login's answer stores the shop after its progress dialog shows
        Waits.until(() -> Constant.getShopInfo() != null);
    }

    @After
    public void stop() {
        printer.stop();
        backend.stop();
    }

    @Test
    public void listAddEditDeleteDefaultTestRestartAndLog() {
        PrinterManagementActivity activity = Robolectric.buildActivity(PrinterManagementActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.printerManagementList);
        Waits.until(() -> list.getChildCount() == 2);
        // The row shows the printer's name and its IP joined by three spaces.
        assertEquals("前台   127.0.0.1", text(list.getChildAt(0), R.id.itemPrinterManagementName));
        // no default stored yet: the first printer becomes it
        assertTrue(((Switch) list.getChildAt(0).findViewById(R.id.print_default_devices)).isChecked());

        // set the second one as default
        list.getChildAt(1).findViewById(R.id.print_default_devices).performClick();
        assertEquals("2", PrintConnectionManager.getInstance().getDefaultPrintId());
        assertEquals("127.0.0.1:18091", PrintConnectionManager.getInstance().getDefaultPrintIP());

        // 测试连接 reaches the printer and marks the row usable
        list.getChildAt(0).findViewById(R.id.itemPrinterManagementTest).performClick();
        Waits.until(() -> "可用".equals(text(list.getChildAt(0), R.id.itemPrinterManagementStatus)));
        // The received bytes are decoded as GBK so that the Chinese test text can be matched.
        assertTrue(new String(printer.getReceived(), Charset.forName("GBK")).contains("测试连接"));

        // the connection log of that printer
        list.getChildAt(0).findViewById(R.id.itemPrinterManagementLogs).performClick();
        Intent logIntent = shadowOf(activity).getNextStartedActivity();
        // The logs button starts PrintLogActivity with the row's IP in the "ip" extra.
        assertEquals("127.0.0.1", logIntent.getStringExtra("ip"));
        PrintLogActivity log = Robolectric.buildActivity(PrintLogActivity.class, logIntent).setup().get();
        XRecyclerView logList = log.findViewById(R.id.printerLogList);
        Waits.until(() -> logList.getChildCount() > 0);
        // The last log row records the successful connection made by the test above.
        assertEquals("连接成功!", text(logList.getChildAt(logList.getChildCount() - 1), R.id.itemPrinterLogStatus));

        // restart the second printer: the app requests http://127.0.0.1:18091/reset_prt.htm
        list.getChildAt(1).findViewById(R.id.itemPrinterManagerReboot).performClick();
        confirm();
        Waits.until(() -> !printer.getResetRequests().isEmpty());
        // The restart request carries the body "reboot=Restart".
        assertEquals("reboot=Restart", printer.getResetRequests().get(0));

        // add
        activity.findViewById(R.id.print_devices_add_view).performClick();
        fillDeviceDialog("吧台", "192.168.1.50");
        Waits.until(() -> backend.getRequests("miniappOrder/printerDevice/save").size() == 1);
        String saved = backend.getRequests("miniappOrder/printerDevice/save").get(0).data;
        // The save request carries the typed address and name.
        assertTrue(saved, saved.contains("\"address\":\"192.168.1.50\"") && saved.contains("\"deviceName\":\"吧台\""));

        // edit the first printer (menu "更多" → 编辑)
        moreMenu(list.getChildAt(0)).getChildAt(0).performClick();
        fillDeviceDialog("前台二", "127.0.0.1");
        Waits.until(() -> backend.getRequests("miniappOrder/printerDevice/update").size() == 1);
        String updated = backend.getRequests("miniappOrder/printerDevice/update").get(0).data;
        // The edit keeps the first printer's id 1 and sends the new name.
        assertTrue(updated, updated.contains("\"id\":1") && updated.contains("\"deviceName\":\"前台二\""));
        // Waits until the printer list has been queried at least four times before rows are used
        // by position again.
        Waits.until(() -> backend.getRequests("miniappOrder/printerDevice/query").size() >= 4);

        // delete the second printer (更多 → 删除 → 确定): its row goes away
        moreMenu(list.getChildAt(1)).getChildAt(1).performClick();
        confirm();
        Waits.until(() -> backend.getRequests("miniappOrder/printerDevice/delete").size() == 1);
        // The delete request names printer 2, and afterwards the list keeps one row.
        assertTrue(backend.getRequests("miniappOrder/printerDevice/delete").get(0).data.contains("\"printerDeviceId\":2"));
        Waits.until(() -> list.getChildCount() == 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Taps the row's more button and returns the popup's content; by position, child 0 is edit and
     * child 1 is delete.
     */
    private static ViewGroup moreMenu(View row) {
        row.findViewById(R.id.itemPrintListMore).performClick();
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> true);
    }

    /**
     * Fills the name and IP of the latest dialog and taps its confirm button. It does not wait, so
     * callers wait on the backend request that follows.
     */
    private static void fillDeviceDialog(String name, String ip) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.print_devices_edt_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.print_devices_edt_ip)).setText(ip);
        dialog.findViewById(R.id.print_devices_sure_view).performClick();
    }
}
