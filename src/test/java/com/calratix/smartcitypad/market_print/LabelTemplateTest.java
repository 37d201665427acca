/*
 * Drives the supermarket device-management screen through Robolectric against a backend started
 * from the "marketB" data set, and checks the receipt-template list and the receipt designer.
 * Before each test, openTemplates logs in, walks from the checkout to SupermarketReceiptsAct and
 * opens the template tab, so every test begins with the list already fetched once. Helpers lay out
 * the RecyclerView to reach rows, confirm dialogs, and read back the request bodies the backend
 * logged. Order matters throughout: confirm reads a request count before tapping, and idle lets
 * the response reach the main looper before the next assertion.
 */
package com.calratix.smartcitypad.market_print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newmarket.MarketBackend;
import com.calratix.smartcitypad.newmarket.NewMarketActivity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

/** Supermarket: label templates of device management, and the receipt template designer. */
@RunWith(RobolectricTestRunner.class)
public class LabelTemplateTest {

    /**
     * Started fresh for each test and stopped in stop(); its request log is what most assertions
     * read.
     */
    private BackendStandIn backend;
    /**
     * Kept as a controller, not just the activity, so designReceiptTemplate can stop the list
     * screen and later resume it to trigger a reload.
     */
    private ActivityController<SupermarketReceiptsAct> devices;
    private SupermarketReceiptsAct screen;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("marketB");
        // Menu 0 is the receipt-printer menu, whose template list asks for labelType 1.
        devices = openTemplates(backend, 0);
        screen = devices.get();
    }

    /**
     * Logs in, opens device management from the checkout's top bar, picks the menu (0 小票机, 1 标签机,
     * 2 电子秤) and its "模板设置" tab; returns once the template list has been fetched.
     */
    static ActivityController<SupermarketReceiptsAct> openTemplates(BackendStandIn backend, int menu) {
        MarketBackend.agreeOnFirstRun();
        Intent intent = AppSession.loginAndRoute("market");
        NewMarketActivity main = Robolectric.buildActivity(NewMarketActivity.class, intent).setup().get();
        // Robolectric only records the started intent, so the next started activity is taken from
        // the shadow and built by hand.
        main.findViewById(R.id.ll_device_setting).performClick();
        ActivityController<SupermarketReceiptsAct> devices =
                Robolectric.buildActivity(SupermarketReceiptsAct.class, shadowOf(main).getNextStartedActivity()).setup();
        SupermarketReceiptsAct screen = devices.get();
        ((ViewGroup) screen.findViewById(R.id.menu_container)).getChildAt(menu).performClick();
        // The tab container's first child holds the tabs themselves; index 1 is the template tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.print_template_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // The wait needs exactly one list request, so a second request arriving before the check
        // would keep this waiting until the wait gives up.
        Waits.until(() -> backend.getRequests("cloudshop/getShopGoodsLabelTemplateList").size() == 1);
        // Lets the list response be bound to the adapter before any row is read.
        idle();
        return devices;
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Busy-waits 300 ms of wall-clock time so a background response can arrive, then runs one
     * second of main-looper time so the callbacks it posted execute; swapping the two steps could
     * run the looper before anything was posted.
     */
    static void idle() {
        long end = System.currentTimeMillis() + 300;
        Waits.until(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View row(int position) {
        RecyclerView list = screen.findViewById(R.id.market_template_list);
        // Unspecified measure specs followed by an explicit 2000×4000 layout make the RecyclerView
        // bind view holders; without a layout pass, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws ClassCastException if the id does not name a TextView, and NullPointerException if it
     * is absent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a row's action, confirms the dialog it asks and waits for the request it sends. */
    private JSONObject confirm(int rowId, String cmd) throws Exception {
        // The count is taken before the tap, so the wait detects the new request even when earlier
        // requests of the same command are already logged.
        int before = backend.getRequests(cmd).size();
        // Always acts on row 1, the user's own template; row 0 is the system template, which has
        // no edit action.
        row(1).findViewById(rowId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> backend.getRequests(cmd).size() > before);
        idle();
        // lastData returns the body of the most recent request for the command, which is the one
        // just awaited.
        return new JSONObject(Backend.lastData(cmd));
    }

    /**
     * Walks the view tree depth-first, recursing into each ViewGroup before checking for TextView,
     * so the texts come out in on-screen child order; EditText values are included because
     * EditText extends TextView.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) texts.addAll(texts((ViewGroup) child));
            else if (child instanceof TextView) texts.add(((TextView) child).getText().toString());
        }
        return texts;
    }

    /** The list of receipt templates: default, copy, delete, preview and edit. */
    @Test
    public void listSetDefaultCopyDeleteAndPreview() throws Exception {
        // The single request made in start(); its body shows the receipt menu asks for labelType
        // 1.
        JSONObject list = new JSONObject(Backend.lastData("cloudshop/getShopGoodsLabelTemplateList"));
        assertEquals(1, list.getInt("labelType"));
        assertEquals(102, list.getInt("shopId"));
        assertEquals("系统小票", text(row(0), R.id.template_module_name));
        assertEquals("默认模板", text(row(0), R.id.module_default));
        assertEquals(View.GONE, row(0).findViewById(R.id.template_module_edit).getVisibility()); // a system template
        assertEquals("我的小票", text(row(1), R.id.template_module_name));
        assertEquals("设为默认模板", text(row(1), R.id.module_default));
        assertEquals("58mm", text(row(1), R.id.template_module_width));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.template_module_delete).getVisibility());

        // Setting row 1 as default sends its templateId, 12.
        JSONObject setDefault = confirm(R.id.module_default, "cloudshop/setShopDefaultGoodsLabelTemplate");
        assertEquals(12, setDefault.getInt("templateId"));
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.getRequests("cloudshop/getShopGoodsLabelTemplateList").size()); // reloaded

        // The copy takes the name with "-副本" appended, labelType 1 and width 58 parsed from the
        // "58mm" label, and sends no templateId at all.
        JSONObject copy = confirm(R.id.template_module_copy, "cloudshop/editShopGoodsLabelTemplate");
        assertEquals("我的小票-副本", copy.getString("templateName"));
        assertEquals(1, copy.getInt("labelType"));
        assertEquals(58, copy.getInt("width"));
        assertFalse(copy.has("templateId"));
        // The copy carries the original's layout JSON, including the receipt's paid-amount
        // placeholder.
        assertTrue(copy.getString("labelParmaJson").contains("#{realPay}"));

        // Delete sends the row's templateId, 12, like set-default.
        JSONObject delete = confirm(R.id.template_module_delete, "cloudshop/deleteGoodsLabelTemplate");
        assertEquals(12, delete.getInt("templateId"));

        // the preview of a receipt template: its items with a value mark
        row(1).findViewById(R.id.template_container).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        // The tap on the template body must open an EscposTemplatePreviewDialog that is showing,
        // not a confirmation dialog.
        assertTrue(preview instanceof EscposTemplatePreviewDialog && preview.isShowing());
        List<String> shown = Screen.texts(preview);
        // The list itself is the failure message, so a miss shows what the preview did hold.
        assertTrue(shown.toString(), shown.contains("小票模板预览") && shown.contains("实付: ###"));
        // Closed so the edit tap below is not made under an open dialog.
        preview.findViewById(R.id.escpos_preview_close).performClick();

        // edit opens the receipt designer with the template
        row(1).findViewById(R.id.template_module_edit).performClick();
        // getNextStartedActivity consumes the intent; building the designer from it checks that
        // the template travels with it, shown by the name field being filled in.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddEscMarketTemplateActivity.class.getName(), edit.getComponent().getClassName());
        AddEscMarketTemplateActivity designer = Robolectric.buildActivity(AddEscMarketTemplateActivity.class, edit).setup().get();
        assertEquals("我的小票", ((EditText) designer.findViewById(R.id.escpos_template_name_edt)).getText().toString());
    }

    /** Editing a 58mm template and saving it without touching the width keeps the width 58. */
    @Test
    public void editKeepsTemplateWidth() throws Exception {
        // Opens the designer for row 1, the 58mm template, and saves at once with no field
        // touched.
        row(1).findViewById(R.id.template_module_edit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        AddEscMarketTemplateActivity designer = Robolectric.buildActivity(AddEscMarketTemplateActivity.class, edit).setup().get();
        designer.findViewById(R.id.escpos_template_sure).performClick();
        // The designer finishes only after its save, so this wait also marks the request having
        // been sent.
        Waits.until(() -> designer.isFinishing());
        JSONObject saved = new JSONObject(Backend.lastData("cloudshop/editShopGoodsLabelTemplate"));
        assertEquals("我的小票", saved.getString("templateName"));
        assertEquals(58, saved.getInt("width"));
    }

    /** A new receipt template: the preview follows the edits, the checks, the save, and the list reloads. */
    @Test
    public void designReceiptTemplate() throws Exception {
        ((View) screen.findViewById(R.id.market_template_list).getParent()).findViewById(R.id.market_template_add).performClick();
        // The add button sits in the list's parent, not in a row; its intent opens the designer
        // with no template.
        Intent add = shadowOf(screen).getNextStartedActivity();
        // Pausing and stopping the list screen stands for leaving it; resuming it at the end is
        // what makes it fetch the list again.
        devices.pause().stop();
        AddEscMarketTemplateActivity designer = Robolectric.buildActivity(AddEscMarketTemplateActivity.class, add).setup().get();
        ViewGroup head = designer.findViewById(R.id.escpos_template_head);
        // A new template starts with default head items, among them the platform title and an
        // order-number value mark.
        assertTrue(texts(head).toString(), texts(head).contains("美好生活全平台") && texts(head).contains("订单号: ###"));
        assertTrue(texts(designer.findViewById(R.id.escpos_template_goods)).contains("商品"));

        // the first head item (the shop name) is selected: its title and the shop-name sync
        ((EditText) designer.findViewById(R.id.escpos_template_title_edit)).setText("欢迎光临");
        // The title edit writes straight into the selected head item, so the head text changes
        // with no save.
        assertTrue(texts(head).toString(), texts(head).contains("欢迎光临"));
        ((android.widget.CheckBox) designer.findViewById(R.id.escpos_template_sync_shop_name)).setChecked(true);
        // Syncing the shop name replaces the title with the logged-in shop's name.
        assertTrue(texts(head).toString(), texts(head).contains("演示超市"));

        // Picks 58 mm explicitly, since the saved width is asserted below.
        designer.findViewById(R.id.template_module_print_width_58).performClick();
        designer.findViewById(R.id.escpos_template_sure).performClick();
        // Saving with an empty name only shows a toast; the zero request count proves nothing was
        // sent.
        assertEquals("请输入模板名称!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.getRequests("cloudshop/editShopGoodsLabelTemplate").size());

        ((EditText) designer.findViewById(R.id.escpos_template_name_edt)).setText("收银小票");
        Thread.sleep(900); // the sure button takes no second tap within 800 ms
        designer.findViewById(R.id.escpos_template_sure).performClick();
        // Waits for the designer to finish, which happens after the save request.
        Waits.until(() -> designer.isFinishing());
        JSONObject saved = new JSONObject(Backend.lastData("cloudshop/editShopGoodsLabelTemplate"));
        assertEquals("收银小票", saved.getString("templateName"));
        assertEquals(58, saved.getInt("width"));
        // A new template is sent with templateId 0 and labelType 1, unlike the copy, which omits
        // the id.
        assertEquals(0, saved.getInt("templateId"));
        assertEquals(1, saved.getInt("labelType"));
        // labelParmaJson is a JSON string inside the request body, so it needs a second parse.
        JSONObject style = new JSONObject(saved.getString("labelParmaJson"));
        // Head item 0 is the shop-name item: its placeholder stays #{shopName}, and the synced
        // name is kept as its hint.
        JSONObject shopName = style.getJSONObject("style").getJSONArray("head").getJSONObject(0);
        assertEquals("#{shopName}", shopName.getString("placeholder"));
        assertTrue(shopName.getBoolean("syncShopName"));
        assertEquals("演示超市", shopName.getString("hint"));
        // The customer section keeps its four default items, since the test never touched it.
        assertEquals(4, style.getJSONObject("style").getJSONArray("customer").length());

        // back on the list, the changed template list is fetched again
        devices.start().resume();
        // The second list request shows that resuming the screen fetched the list again.
        Waits.until(() -> backend.getRequests("cloudshop/getShopGoodsLabelTemplateList").size() == 2);
    }
}
