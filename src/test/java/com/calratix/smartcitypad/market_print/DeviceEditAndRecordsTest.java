/*
 * Drives the supermarket device screen, opened from the main screen's device setting entry, with
 * the backend answering a fixed list of two printers. Setup logs in, opens the screen, waits for
 * the first list load and idles; the helpers lay out the list and open a row's popup menu. One
 * test edits a printer, saves an ESC mode for a printer that has no server mode, and tries a USB
 * add. The other runs a test print, reads the connection log and the print records, then switches
 * to label printers and checks the bytes that the TSPL dialog sends.
 */
package com.calratix.smartcitypad.market_print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.EscPrintMode;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;
import com.calratix.smartcitypad.newmarket.MarketBackend;
import com.calratix.smartcitypad.newmarket.NewMarketActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/** Supermarket: device management — edit, ESC mode, USB add, TSPL commands, logs and records. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEditAndRecordsTest {

    /**
     * Printer 61 carries printingMode TEXT while printer 63 has none, which is why only row 1
     * offers "配置" in the first test; both connect to 127.0.0.1.
     */
    private static final String PRINTERS = "{\"data\":[{\"id\":61,\"printerName\":\"前台小票机\",\"brandTypeName\":\"佳博\",\"connectType\":1,"
            + "\"connectTypeDesc\":\"127.0.0.1\",\"printingMode\":\"TEXT\",\"createTime\":\"2026-12-01\"},"
            + "{\"id\":63,\"printerName\":\"旧小票机\",\"brandTypeName\":\"芯烨\",\"connectType\":1,"
            + "\"connectTypeDesc\":\"127.0.0.1\",\"createTime\":\"2026-12-02\"}]}";

    private BackendStandIn backend;
    /**
     * Only tsplCommandsLogsAndRecords creates this, so stop() checks it for null.
     */
    private PrinterStandIn printer;
    private SupermarketReceiptsAct screen;

    @Before
    public void start() throws Exception {
        backend = MarketBackend.start();
        // Must be answered before the screen opens, because the first list load happens when it
        // opens.
        MarketBackend.answer(backend, "cloudshop/getShopLabelSettingList", PRINTERS);
        Intent intent = AppSession.loginAndRoute("market");
        NewMarketActivity main = Robolectric.buildActivity(NewMarketActivity.class, intent).setup().get();
        main.findViewById(R.id.ll_device_setting).performClick();
        // The device screen is built from the intent the main screen started, just as the app
        // would reach it.
        screen = Robolectric.buildActivity(SupermarketReceiptsAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // One list request shows that the screen fetched the printers; idle() then clears the tap
        // guard and lets the rows render.
        Waits.until(() -> backend.getRequests("cloudshop/getShopLabelSettingList").size() == 1);
        idle();
    }

    @After
    public void stop() {
        if (printer != null) printer.stop();
        backend.stop();
    }

    private void idle() {
        // The wait uses System.currentTimeMillis, so the 900 ms pass in real time whatever the
        // looper's clock shows; only afterwards is the main looper advanced one second to run
        // pending UI work.
        long end = System.currentTimeMillis() + 900; // NoDoubleClickListener ignores taps within 800 ms
        Waits.until(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Measures and lays out the list at 1000 x 8000 px on every call, so rows exist and pick up
     * changed data; findViewHolderForAdapterPosition returns null for a position that is not laid
     * out.
     */
    private View row(int position) {
        RecyclerView list = screen.findViewById(R.id.market_print_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the row's "more" menu and taps the entry with that text; returns whether it was shown. */
    private boolean more(int position, String entry) {
        // Idles first so that a tap made just before does not make this one fall inside the
        // ignored window.
        idle();
        row(position).findViewById(R.id.item_market_print_more).performClick();
        // The row's menu is taken as the latest popup window recorded by the application shadow.
        PopupWindow menu = shadowOf(screen.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = (TextView) items.getChildAt(i);
            if (entry.equals(item.getText().toString())) {
                // A hidden entry counts as not shown, and the menu is dismissed so it does not
                // stay over the next step.
                if (item.getVisibility() != View.VISIBLE) {
                    menu.dismiss();
                    return false;
                }
                item.performClick();
                return true;
            }
        }
        // An entry that is missing entirely fails the test, unlike a hidden one.
        throw new AssertionError("no menu entry " + entry);
    }

    /** Edit a printer (name, image mode), the ESC mode of a printer the server keeps no mode for, and a USB add with no USB printer. */
    @Test
    public void editPrinterAndChooseEscMode() throws Exception {
        // edit: the dialog shows the stored values; the user switches to image printing and renames it
        assertTrue(more(0, "编辑"));
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("编辑打印机", ((TextView) edit.findViewById(R.id.print_devices_title)).getText().toString());
        assertEquals("127.0.0.1", ((EditText) edit.findViewById(R.id.print_devices_edt_ip)).getText().toString());
        RadioGroup mode = edit.findViewById(R.id.print_devices_printing_mode_group);
        // Printer 61's stored TEXT mode is what checks the text radio button when the dialog
        // opens.
        assertEquals(R.id.print_devices_printing_mode_text, mode.getCheckedRadioButtonId());
        mode.check(R.id.print_devices_printing_mode_img);
        ((EditText) edit.findViewById(R.id.print_devices_edt_name)).setText("收银台小票机");
        edit.findViewById(R.id.print_devices_sure_view).performClick();
        Waits.until(() -> backend.getRequests("cloudshop/editShopLabelSetting").size() == 1);
        // lastData gives the JSON body of the last edit request: 61 is row 0's id, and the IP goes
        // out unchanged.
        JSONObject sent = new JSONObject(Backend.lastData("cloudshop/editShopLabelSetting"));
        assertEquals(61, sent.getInt("labelSettingId"));
        assertEquals("收银台小票机", sent.getString("printerName"));
        assertEquals("IMAGE", sent.getString("printingMode"));
        assertEquals("127.0.0.1", sent.getString("connectTypeDesc"));
        Waits.until(() -> backend.getRequests("cloudshop/getShopLabelSettingList").size() == 2); // the list reloads
        // The dialog has closed by the time the reload has been requested.
        assertTrue(!edit.isShowing());

        // a printer whose mode the server keeps has no "配置"; one without gets the ESC mode dialog
        assertTrue(!more(0, "配置"));
        // Row 1 is printer 63, the one sent without printingMode.
        assertTrue(more(1, "配置"));
        Dialog esc = ShadowDialog.getLatestDialog();
        RadioGroup type = esc.findViewById(R.id.escpos_config_print_type_group);
        assertEquals(R.id.escpos_config_print_type_img, type.getCheckedRadioButtonId()); // image by default
        type.check(R.id.escpos_config_print_type_txt);
        esc.findViewById(R.id.escpos_config_print_type_confirm).performClick();
        // No edit request is awaited here; success is read from the toast and from
        // MarketPrintClient.
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        // A fresh entity carrying only id 63 is enough for the lookup, so the saved choice is
        // found by id.
        ShopLabelSettingEntity old = new ShopLabelSettingEntity();
        old.id = 63;
        assertEquals(EscPrintMode.TEXT, MarketPrintClient.getInstance().getEscPrintMode(old)); // what the print tasks read
        esc.findViewById(R.id.escpos_config_close).performClick();
        assertTrue(more(1, "配置")); // opened again, it shows the saved choice
        assertEquals(R.id.escpos_config_print_type_txt,
                ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.escpos_config_print_type_group)).getCheckedRadioButtonId());

        // add over USB: no USB printer is attached, so none can be chosen and nothing is sent
        idle();
        // Adding is a button on the screen itself, not an entry in a row's menu.
        screen.findViewById(R.id.market_template_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals("新增打印机", ((TextView) add.findViewById(R.id.print_devices_title)).getText().toString());
        TextView empty = add.findViewById(R.id.print_devices_list_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("未检测到 芯烨 USB端口打印机!", empty.getText().toString());
        ((EditText) add.findViewById(R.id.print_devices_edt_name)).setText("USB小票机");
        add.findViewById(R.id.print_devices_sure_view).performClick();
        assertEquals("请选择USB设备!", ShadowToast.getTextOfLatestToast());
        // Still 1, the edit made earlier, so the failed USB add sent nothing.
        assertEquals(1, backend.getRequests("cloudshop/editShopLabelSetting").size());
    }

    /** A label printer's TSPL commands reach the printer; a test print leaves a connection log and a print record. */
    @Test
    public void tsplCommandsLogsAndRecords() throws Exception {
        // The printer is started before the test print so the bytes have somewhere to arrive;
        // stop() closes it.
        printer = MarketBackend.printer();
        // test print on the receipt printer, then its connection log and its print records
        row(0).findViewById(R.id.item_market_print_logs).performClick();
        // row() lays the list out again on each poll, so the status text it reads is the current
        // one.
        Waits.until(() -> printer.getReceived().length > 0
                && "成功".equals(((TextView) row(0).findViewById(R.id.item_market_print_coon_status)).getText().toString()));
        assertTrue(more(0, "连接记录"));
        Dialog logs = ShadowDialog.getLatestDialog();
        RecyclerView logList = logs.findViewById(R.id.viewCoonLogListView);
        // One test print gives one connection, and so one log entry.
        assertEquals(1, logList.getAdapter().getItemCount());
        // The dialog's list is laid out by hand so its rows exist before the texts are collected.
        logList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        logList.layout(0, 0, 1000, 2000);
        // The collected texts double as the failure message.
        assertTrue(Screen.texts(logs).toString(), Screen.texts(logs).contains("连接成功"));
        logs.findViewById(R.id.viewCoonLogSureView).performClick();

        assertTrue(more(0, "打印记录"));
        // This entry starts an activity instead of showing a dialog, so the records screen is
        // built from that intent.
        Intent records = shadowOf(screen).getNextStartedActivity();
        FragmentContainerActivity recordScreen = Robolectric.buildActivity(FragmentContainerActivity.class, records).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = Screen.texts(recordScreen);
        assertTrue(texts.toString(), texts.contains("打印记录"));
        assertTrue(texts.toString(), texts.contains("打印测试"));
        assertTrue(texts.toString(), texts.contains("成功"));

        // label printers: the TSPL dialog sends the "open" command, then with the switch off the "close" one
        MarketBackend.answer(backend, "cloudshop/getShopLabelSettingList", "{\"data\":[{\"id\":81,\"printerName\":\"价签机\",\"brandTypeName\":\"佳博\","
                + "\"connectType\":1,\"connectTypeDesc\":\"127.0.0.1\",\"createTime\":\"2026-12-03\"}]}");
        idle();
        tapMenu("标签机");
        // Switching to the 标签机 tab reloads the list with labelType 2 in the request body.
        Waits.until(() -> Backend.lastData("cloudshop/getShopLabelSettingList").contains("\"labelType\":2"));
        // Waits until row 0 shows the new list's printer before its menu is opened.
        Waits.until(() -> "价签机".equals(((TextView) row(0).findViewById(R.id.item_market_print_devices_name)).getText().toString()));
        assertTrue(more(0, "配置"));
        Dialog tspl = ShadowDialog.getLatestDialog();
        // Counts the bytes already received, so only what this tap sends is checked.
        int before = printer.getReceived().length;
        tspl.findViewById(R.id.tspl_config_first_inspection_txt).performClick();
        Waits.until(() -> Screen.toastShown("下发成功!"));
        byte[] open = Arrays.copyOfRange(printer.getReceived(), before, printer.getReceived().length);
        // Only the tail is compared, so anything the dialog sends ahead of the command does not
        // matter; the array text is the failure message.
        assertTrue(Arrays.toString(open), endsWith(open, new byte[]{0x1F, 0x1B, 0x1F, 0x7F, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x23}));
        ((android.widget.Switch) tspl.findViewById(R.id.tspl_config_first_inspection_status)).setChecked(false);
        // Idles after turning the switch off, so the next tap is not ignored as a double tap.
        idle();
        int mid = printer.getReceived().length;
        tspl.findViewById(R.id.tspl_config_first_inspection_txt).performClick();
        Waits.until(() -> printer.getReceived().length > mid);
        // The whole buffer can be taken here, because endsWith looks only at its last bytes.
        byte[] close = printer.getReceived();
        // The expected tail differs from the one sent with the switch on only in its last byte.
        assertTrue(endsWith(close, new byte[]{0x1F, 0x1B, 0x1F, 0x7F, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x34}));
    }

    /**
     * True when tail equals the last tail.length bytes; a shorter bytes array gives false before
     * copyOfRange could get a negative start. For example, 15 received bytes and an 11-byte tail
     * compare indexes 4 to 14.
     */
    private static boolean endsWith(byte[] bytes, byte[] tail) {
        return bytes.length >= tail.length
                && Arrays.equals(Arrays.copyOfRange(bytes, bytes.length - tail.length, bytes.length), tail);
    }

    /**
     * Clicks the child of menu_container whose first child is a TextView with this title; each
     * child is cast to ViewGroup and its first child to TextView.
     */
    private void tapMenu(String title) {
        ViewGroup menus = screen.findViewById(R.id.menu_container);
        for (int i = 0; i < menus.getChildCount(); i++) {
            ViewGroup menu = (ViewGroup) menus.getChildAt(i);
            if (title.equals(((TextView) menu.getChildAt(0)).getText().toString())) {
                menu.performClick();
                return;
            }
        }
        throw new AssertionError("no menu " + title);
    }
}
