/*
 * Drives the supermarket device-management screen under Robolectric against a local backend,
 * printer and scale. Setup logs in, opens NewMarketActivity, taps its device-setting entry, builds
 * SupermarketReceiptsAct from the intent that tap recorded, and waits for the first label-setting
 * list request. The single test walks the receipt-printer tab (list, test print, default, add,
 * delete), then the scale tab, then the label-printer tab. Before each tab switch it changes the
 * backend's answer for getShopLabelSettingList. The helpers lay out rows, click popup items and
 * run queued main-looper work that Robolectric would otherwise leave pending.
 */
package com.calratix.smartcitypad.market_print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newfoodact.FoodPad;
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

import java.time.Duration;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;
import standin.devices.ScaleStandIn;

/** Supermarket: device management (receipt printers, label printers, scales). */
@RunWith(RobolectricTestRunner.class)
public class SupermarketDevicesTest {

    /**
     * The first list answer holds two receipt printers (labelType 1, connectType 1) in order. Row
     * 0 is id 61 and row 1 is id 62, so making row 1 the default must store 62 and deleting row 1
     * must send 62.
     */
    private static final String PRINTERS = "{\"data\":[{\"id\":61,\"printerName\":\"前台小票机\",\"brandTypeName\":\"佳博\",\"connectType\":1,"
            + "\"connectTypeDesc\":\"127.0.0.1\",\"labelType\":1,\"printingMode\":\"TEXT\",\"createTime\":\"2026-12-01\"},"
            + "{\"id\":62,\"printerName\":\"后台小票机\",\"brandTypeName\":\"芯烨\",\"connectType\":1,"
            + "\"connectTypeDesc\":\"127.0.0.2\",\"labelType\":1,\"printingMode\":\"TEXT\",\"createTime\":\"2026-12-02\"}]}";

    private BackendStandIn backend;
    /**
     * Created partway through the test, so stop() checks it for null in case a test fails before
     * that point.
     */
    private PrinterStandIn printer;
    private ScaleStandIn scale;
    private SupermarketReceiptsAct screen;

    @Before
    public void start() throws Exception {
        backend = MarketBackend.start();
        // Registered before login and activity start so that the screen's first list request
        // already receives PRINTERS.
        MarketBackend.answer(backend, "cloudshop/getShopLabelSettingList", PRINTERS);
        Intent intent = AppSession.loginAndRoute("market");
        NewMarketActivity main = Robolectric.buildActivity(NewMarketActivity.class, intent).setup().get();
        // The click only records the started intent on the shadow activity; the next two lines
        // build that activity by hand.
        main.findViewById(R.id.ll_device_setting).performClick();
        Intent devices = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(SupermarketReceiptsAct.class, devices).setup().get();
        // The list request runs off the main thread; idle(1) then lets its posted response update
        // the rows.
        Waits.until(() -> backend.getRequests("cloudshop/getShopLabelSettingList").size() == 1);
        idle(1);
    }

    @After
    public void stop() {
        if (printer != null) printer.stop();
        if (scale != null) scale.stop();
        backend.stop();
    }

    /**
     * Waits about 300 ms of real time so background replies can reach the main looper queue, then
     * advances the paused main looper by the given seconds. For example, idle(1) runs all work
     * posted with up to a one-second delay.
     */
    private void idle(int seconds) {
        long end = System.currentTimeMillis() + 300;
        Waits.until(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private View row(int position) {
        // Robolectric gives the RecyclerView no real size. An exact 1000×8000 px measure and
        // layout binds view holders for every row that fits; an unbound position makes
        // findViewHolderForAdapterPosition return null, so itemView throws.
        RecyclerView list = screen.findViewById(R.id.market_print_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(View row, int id) {
        // The cast fails if the id is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first and clicks every matching TextView, not just the first. When the
     * matching view has no click listener, its parent group is clicked instead, for items whose
     * listener sits on the container.
     */
    private static void tapText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) tapText((ViewGroup) child, text);
            else if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                (child.hasOnClickListeners() ? child : group).performClick();
            }
        }
    }

    /** Receipt printers: list, test print, default, add by IP, delete; a scale: list and connection test; a label printer: price labels. */
    @Test
    public void manageDevices() throws Exception {
        // The screen opens on the receipt-printer tab, so its first request asks for labelType 1.
        assertTrue(Backend.lastData("cloudshop/getShopLabelSettingList").contains("\"labelType\":1"));
        assertEquals("前台小票机", rowText(row(0), R.id.item_market_print_devices_name));
        assertEquals("127.0.0.1", rowText(row(0), R.id.item_market_print_ip));
        // The brand and the connection label are joined by " - "; connectType 1 is shown as 网口.
        assertEquals("佳博 - 网口", rowText(row(0), R.id.item_market_print_brand_name));

        // test print: the printer stand-in gets the bytes, the row says 成功
        printer = MarketBackend.printer();
        // Passes only once the printer has received bytes and the row's status text has been
        // updated.
        row(0).findViewById(R.id.item_market_print_logs).performClick();
        Waits.until(() -> printer.getReceived().length > 0 && "成功".equals(rowText(row(0), R.id.item_market_print_coon_status)));

        // default printer
        row(1).findViewById(R.id.item_market_print_is_default).performClick();
        // The default is stored per labelType, so key 1 reads the receipt-printer default.
        assertEquals(62, MarketPrintHelper.loadDefaultPrintId(1));

        // add a network printer: a finger taps 添加设备
        Screen.tap(FoodPad.withText(screen.getWindow().getDecorView(), "添加设备"));
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.print_devices_net_view).performClick(); // 网口
        ((EditText) add.findViewById(R.id.print_devices_edt_name)).setText("厨房小票机");
        ((EditText) add.findViewById(R.id.print_devices_edt_ip)).setText("192.168.1");
        // "192.168.1" has three parts, so the IP check fails with a toast and no edit request is
        // sent.
        add.findViewById(R.id.print_devices_sure_view).performClick();
        assertEquals("请输入有效的IP!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.print_devices_edt_ip)).setText("192.168.1.30");
        Thread.sleep(900); // the button ignores a second tap within 800 ms
        add.findViewById(R.id.print_devices_sure_view).performClick();
        // Checks that connectType 1 comes from choosing the network option and labelType 1 from
        // the current tab.
        Waits.until(() -> backend.getRequests("cloudshop/editShopLabelSetting").size() == 1);
        JSONObject added = new JSONObject(Backend.lastData("cloudshop/editShopLabelSetting"));
        assertEquals("厨房小票机", added.getString("printerName"));
        assertEquals("192.168.1.30", added.getString("connectTypeDesc"));
        assertEquals(1, added.getInt("connectType"));
        assertEquals(1, added.getInt("labelType"));
        // A successful save reloads the list, which is the second list request.
        Waits.until(() -> backend.getRequests("cloudshop/getShopLabelSettingList").size() == 2);

        // delete through the row's "more" menu
        idle(1);
        row(1).findViewById(R.id.item_market_print_more).performClick();
        // The "more" menu is a PopupWindow, found through the application shadow rather than the
        // activity.
        android.widget.PopupWindow more = shadowOf(screen.getApplication()).getLatestPopupWindow();
        tapText((ViewGroup) more.getContentView(), "删除");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> backend.getRequests("cloudshop/deleteShopLabelSetting").size() == 1);
        // 62 is the id of row 1, the second printer.
        assertTrue(Backend.lastData("cloudshop/deleteShopLabelSetting").contains("62"));
        Waits.until(() -> backend.getRequests("cloudshop/getShopLabelSettingList").size() == 3); // the list reloads
        idle(1);

        // scales: test the connection to the scale stand-in
        scale = MarketBackend.scale();
        // Set before the tab switch so the scale tab's request receives one labelType 3 row.
        MarketBackend.answer(backend, "cloudshop/getShopLabelSettingList", "{\"data\":[{\"id\":71,\"printerName\":\"生鲜秤\",\"brandTypeName\":\"大华\","
                + "\"connectType\":1,\"connectTypeDesc\":\"127.0.0.1\",\"labelType\":3,\"shopScaleId\":5}]}");
        tapText(screen.findViewById(R.id.menu_container), "电子秤");
        // Waits on the body of the last request, which shows that the tab switch sent labelType 3.
        Waits.until(() -> Backend.lastData("cloudshop/getShopLabelSettingList").contains("\"labelType\":3"));
        Waits.until(() -> "生鲜秤".equals(rowText(row(0), R.id.item_market_print_devices_name)));
        // Scale rows reuse the label-print slot for the goods-update action.
        assertEquals("更新商品信息", rowText(row(0), R.id.item_market_print_tsc));
        row(0).findViewById(R.id.item_market_print_logs).performClick();
        Waits.until(() -> "成功".equals(rowText(row(0), R.id.item_market_print_coon_status)));
        // the scale page's tip reads, and 添加设备 opens 新增电子秤
        assertTrue(Screen.texts(screen).toString().contains("仅支持大华电子秤"));
        // Without a fresh layout pass, the oversized list would still cover the page and the tap
        // on 添加设备 could land on it.
        screen.findViewById(R.id.market_print_list).requestLayout(); // row() laid the list out over the page
        idle(1);
        Screen.tap(FoodPad.withText(screen.getWindow().getDecorView(), "添加设备"));
        // On the scale tab, the add dialog's title names a scale.
        assertEquals("新增电子秤", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.print_devices_title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // label printers: a price label printed from a label printer's page while this list stays open
        MarketBackend.answer(backend, "cloudshop/getShopLabelSettingList", "{\"data\":[{\"id\":81,\"printerName\":\"价签机\",\"brandTypeName\":\"佳博\","
                + "\"connectType\":1,\"connectTypeDesc\":\"127.0.0.1\",\"labelType\":2}]}");
        // labelParmaJson is a JSON document carried inside a JSON string, so its quotes are
        // escaped twice: the Java source \\\" becomes \" in the response body and " once parsed.
        // The style has one txt element bound to ${goodsName}.
        String style = "{\\\"width\\\":320,\\\"height\\\":240,\\\"gap\\\":2,\\\"labelerStyle\\\":[{\\\"type\\\":\\\"txt\\\","
                + "\\\"placeholder\\\":\\\"${goodsName}\\\",\\\"l\\\":10,\\\"t\\\":10,\\\"viewWidth\\\":300,\\\"viewHeight\\\":40,\\\"visible\\\":true}]}";
        MarketBackend.answer(backend, "cloudshop/getShopUseGoodsLabelTemplate", "{\"data\":{\"labelTemplate\":{\"templateName\":\"价签\","
                + "\"width\":40,\"high\":30,\"labelParmaJson\":\"" + style + "\"},\"labelSettingList\":[{\"id\":81,\"labelType\":2,"
                + "\"connectType\":1,\"connectTypeDesc\":\"127.0.0.1\"}]}}");
        MarketBackend.answer(backend, "cloudshop/getStockGoodsStorageList", "{\"total\":1,\"data\":[{\"id\":11,\"stockId\":501,"
                + "\"goodsName\":\"矿泉水\",\"barCode\":\"6901234567890\",\"units\":\"瓶\",\"balance\":\"100\",\"status\":1,\"stockPrice\":\"5.00\",\"stockMemberPrice\":\"4.50\"}]}");
        // An empty category list lets the label page finish loading with only the goods list
        // filled.
        MarketBackend.answer(backend, "item_goodsCategory/selectMerchantAllCategoryList", "{\"data\":[]}");
        tapText(screen.findViewById(R.id.menu_container), "标签机");
        Waits.until(() -> Backend.lastData("cloudshop/getShopLabelSettingList").contains("\"labelType\":2"));
        Waits.until(() -> "打印价格标签".equals(rowText(row(0), R.id.item_market_print_tsc)));
        row(0).findViewById(R.id.item_market_print_tsc).performClick();
        // The label-print button starts MarketGoodsTscLabelActivity; it is built here from that
        // started intent.
        MarketGoodsTscLabelActivity labels = Robolectric.buildActivity(MarketGoodsTscLabelActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView goods = labels.findViewById(R.id.market_goods_tsc_store_list);
        Waits.until(() -> goods.getAdapter().getItemCount() == 1);
        // Laid out like row() so that the first goods row's view holder exists to be tapped.
        goods.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 1000, 2000);
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.market_tsc_store_check_container).performClick();
        // The printer already holds the test-print bytes, so the check is that the count grows
        // past this mark.
        int sent = printer.getReceived().length;
        labels.findViewById(R.id.market_goods_tsc_print_batch).performClick();
        Waits.until(() -> "打印成功!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(printer.getReceived().length > sent);
    }
}
