/*
 * Tests electronic-scale goods management: editing a PLU and deleting goods on
 * SyncProductInformationActivity, and, from device management, configuring the scale, adding
 * goods, copying them to another scale and exporting them. The backend is scripted with one scale
 * (shopScaleId 5) and four goods, and ScaleStandIn records the frames the config dialog sends.
 * Helpers lay lists out to reach rows, pick popup entries by text, find dialogs by class and wait
 * for exact request counts. idle spaces out the taps so the app's double-tap guard does not
 * swallow them.
 */
package com.calratix.smartcitypad.market_print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newmarket.MarketBackend;
import com.calratix.smartcitypad.newmarket.NewMarketActivity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.newfoodact.FoodPad;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import standin.backend.BackendStandIn;
import standin.devices.ScaleStandIn;

/** Supermarket: a scale's goods — edit a PLU, delete one and many, add, copy, export; configure the scale. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // the pad the app runs on: a tap lands where a user sees the control
public class ScalePluTest {

    /**
     * One scale, so the goods entry opens its goods directly; its shopScaleId 5 is the scaleId
     * that later requests send, not its id 71.
     */
    private static final String SCALES = "{\"data\":[{\"id\":71,\"printerName\":\"生鲜秤\",\"brandTypeName\":\"顶尖\",\"connectType\":1,"
            + "\"connectTypeDesc\":\"127.0.0.1\",\"labelType\":3,\"shopScaleId\":5}]}";
    /**
     * Pear's barcode starts with 8000 and orange carries goodsStatus -1; these are the two goods,
     * ids 3 and 4, that the abnormal tab is expected to hold.
     */
    private static final String GOODS = "{\"data\":["
            + "{\"id\":1,\"pluNo\":1,\"goodsId\":12,\"goodsName\":\"苹果\",\"price\":12.0,\"gram\":500,\"barCode\":\"9000012\",\"scaleId\":5},"
            + "{\"id\":2,\"pluNo\":2,\"goodsId\":13,\"goodsName\":\"香蕉\",\"price\":6.0,\"gram\":500,\"barCode\":\"9000013\",\"scaleId\":5},"
            + "{\"id\":3,\"pluNo\":3,\"goodsId\":14,\"goodsName\":\"梨\",\"price\":8.0,\"gram\":500,\"barCode\":\"8000014\",\"scaleId\":5},"
            + "{\"id\":4,\"pluNo\":4,\"goodsId\":15,\"goodsName\":\"橙\",\"price\":9.0,\"gram\":500,\"barCode\":\"9000015\",\"goodsStatus\":-1,\"scaleId\":5}]}";

    private BackendStandIn backend;
    private ScaleStandIn scale;

    @Before
    public void start() throws Exception {
        // Loads both data sets, then overrides the two answers every test relies on.
        backend = Backend.startWith("market", "marketDevice");
        MarketBackend.answer(backend, "cloudshop/getShopLabelSettingList", SCALES);
        MarketBackend.answer(backend, "shopScale/getShopScaleGoodsPage", GOODS);
    }

    @After
    public void stop() {
        // Only the second test starts the scale, so it may still be null here.
        if (scale != null) scale.stop();
        backend.stop();
    }

    private static void idle() {
        long end = System.currentTimeMillis() + 900; // NoDoubleClickListener ignores taps within 800 ms
        Waits.until(() -> System.currentTimeMillis() > end);
        // After the wall-clock wait, one second of main-looper time runs whatever the backend
        // responses posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View row(RecyclerView list, int position) {
        // Exact 1000×8000 specs make every row fit, so the holder at the position is bound; an
        // unbound position makes findViewHolderForAdapterPosition return null and this line throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Searches the latest popup's direct children, each assumed to be a TextView, and clicks the
     * first whose text matches; with no match it fails the test instead of tapping nothing.
     */
    private static void tapPopup(String text) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    /**
     * Searches the shown dialogs newest first, so the latest dialog of that class is returned even
     * when a dialog of another class was shown after it.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) return dialogs.get(i);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the body of the newest request for the command, and throws if none was logged.
     */
    private JSONObject last(String cmd) throws Exception {
        List<BackendStandIn.LoggedRequest> list = backend.getRequests(cmd);
        return new JSONObject(list.get(list.size() - 1).data);
    }

    /**
     * Waits for an exact count, so a stray extra request keeps this waiting until the wait gives
     * up.
     */
    private void await(String cmd, int count) {
        Waits.until(() -> backend.getRequests(cmd).size() == count);
    }

    /** Edit a goods' PLU, delete one goods, and delete the abnormal goods all at once. */
    @Test
    public void editPluAndDeleteGoods() throws Exception {
        Intent intent = AppSession.loginAndRoute("market");
        NewMarketActivity main = Robolectric.buildActivity(NewMarketActivity.class, intent).setup().get();
        main.findViewById(R.id.ll_goods).performClick(); // one scale: straight to its goods
        Waits.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        SyncProductInformationActivity screen = Robolectric.buildActivity(SyncProductInformationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        await("shopScale/getShopScaleGoodsPage", 1);
        RecyclerView list = screen.findViewById(R.id.sync_product_goods_list);
        // All four scripted goods appear in the main list, including the two abnormal ones.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        idle();

        // edit PLU: the dialog shows the current number, refuses a blank one, sends the new one
        row(list, 0).findViewById(R.id.update_plu_text_more).performClick();
        tapPopup("修改PLU");
        Dialog plu = ShadowDialog.getLatestDialog();
        EditText number = plu.findViewById(R.id.update_plu_num_edt);
        // The dialog opens with the row's current PLU, 1.
        assertEquals("1", number.getText().toString());
        // A space-only number counts as blank and is refused.
        number.setText(" ");
        plu.findViewById(R.id.updatePluSureView).performClick();
        assertEquals("编号不能为空!", ShadowToast.getTextOfLatestToast());
        number.setText("8");
        // Waits out the double-tap guard, which would otherwise ignore the second tap on the sure
        // button.
        idle();
        plu.findViewById(R.id.updatePluSureView).performClick();
        await("shopScale/updateShopScaleGoodsPlu", 1);
        JSONObject sent = last("shopScale/updateShopScaleGoodsPlu");
        assertEquals(1, sent.getInt("id"));
        // The new PLU goes out as the string "8", with the goods record id 1.
        assertEquals("8", sent.getString("pluNo"));
        await("shopScale/getShopScaleGoodsPage", 2); // the list reloads

        // delete one goods from its row
        idle();
        row(list, 1).findViewById(R.id.update_plu_text_more).performClick();
        tapPopup("删除");
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog()).contains("将从电子秤中删除该PLU编号对应商品?"));
        confirm();
        await("shopScale/delOneShopScaleGoods", 1);
        // Row 1 is the goods with record id 2.
        assertEquals(2, last("shopScale/delOneShopScaleGoods").getInt("id"));
        await("shopScale/getShopScaleGoodsPage", 3);

        // the abnormal tab holds the goods with a bad barcode and the deleted goods: delete them all
        idle();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.sync_product_tab_container)).getChildAt(0);
        // Tab index 2 is the abnormal tab, which shows its own list.
        tabs.getChildAt(2).performClick();
        RecyclerView errors = screen.findViewById(R.id.sync_product_goods_error_list);
        assertEquals(View.VISIBLE, errors.getVisibility());
        assertEquals(2, errors.getAdapter().getItemCount());
        screen.findViewById(R.id.batch_delete).performClick();
        confirm();
        await("shopScale/delShopScaleGoods", 1);
        JSONArray ids = last("shopScale/delShopScaleGoods").getJSONArray("idList");
        // Batch delete sends exactly the abnormal goods' ids, in list order.
        assertEquals("[3,4]", ids.toString());
        Waits.until(() -> Screen.toastShown("删除成功!"));
    }

    /** Configure the scale from the device screen, then from its goods: add goods, copy them to another scale, export. */
    @Test
    public void configureScaleAddCopyAndExportGoods() throws Exception {
        // The scale is started only here, because only this test sends it frames.
        scale = MarketBackend.scale();
        MarketBackend.answer(backend, "shopScale/getShopCategoryList", "{\"data\":[{\"id\":3,\"categoryName\":\"水果\"}]}");
        MarketBackend.answer(backend, "shopScale/getShopScaleAddGoodsPage", "{\"data\":["
                + "{\"goodsId\":16,\"stockId\":506,\"goodsName\":\"西瓜\",\"price\":3.5,\"gram\":500,\"barCode\":\"9000016\",\"updateStatus\":0},"
                + "{\"goodsId\":12,\"stockId\":502,\"goodsName\":\"苹果\",\"price\":12.0,\"gram\":500,\"barCode\":\"9000012\",\"updateStatus\":1}]}");
        MarketBackend.answer(backend, "shopScale/getBackUserShopScaleList", "{\"data\":[{\"id\":6,\"scaleName\":\"水果秤\",\"shopName\":\"一号店\"}]}");
        // The export URL points back at the backend's port, so the file download is served by the
        // same backend.
        MarketBackend.answer(backend, "shopScale/getShopScaleGoodsExcel",
                "{\"data\":\"http://127.0.0.1:" + Backend.PORT + "/export/scale_goods.xlsx\"}");

        Intent intent = AppSession.loginAndRoute("market");
        NewMarketActivity main = Robolectric.buildActivity(NewMarketActivity.class, intent).setup().get();
        main.findViewById(R.id.ll_device_setting).performClick();
        SupermarketReceiptsAct devices = Robolectric.buildActivity(SupermarketReceiptsAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup menus = devices.findViewById(R.id.menu_container);
        menus.getChildAt(2).performClick(); // 电子秤
        // The second settings-list request marks the scale menu's load, on top of the one made
        // when the screen opened.
        Waits.until(() -> backend.getRequests("cloudshop/getShopLabelSettingList").size() == 2);
        RecyclerView scales = devices.findViewById(R.id.market_print_list);
        Waits.until(() -> scales.getAdapter().getItemCount() == 1);
        idle();

        // configure: set the scale's clock, then send the preset "清除记录"
        row(scales, 0).findViewById(R.id.item_market_print_more).performClick();
        tapPopup("配置");
        Dialog config = shown(ShopScaleConfigDialog.class);
        config.findViewById(R.id.scale_config_set_time).performClick();
        Waits.until(() -> scale.getFrames().size() == 1);
        // Setting the clock sends one frame: "!0P" followed by exactly ten digits.
        assertTrue(new String(scale.getFrames().get(0), StandardCharsets.US_ASCII).matches("!0P\\d{10}"));
        RecyclerView presets = config.findViewById(R.id.scale_config_list_View);
        // Row 4 of the preset list is the clear-records preset, which sure then sends as its own
        // frame.
        row(presets, 4).performClick(); // 清除记录
        config.findViewById(R.id.shop_scale_config_sure).performClick();
        Waits.until(() -> scale.getFrames().size() == 2);
        // The preset's frame is sent separately, as the second frame.
        assertEquals("!0HA", new String(scale.getFrames().get(1), StandardCharsets.US_ASCII));
        // Closed so the goods button below is tapped with no dialog open.
        config.findViewById(R.id.shop_scale_config_close).performClick();

        // the scale's goods
        idle();
        row(scales, 0).findViewById(R.id.item_market_print_tsc).performClick();
        Intent sync = shadowOf(devices).getNextStartedActivity();
        SyncProductInformationActivity screen = Robolectric.buildActivity(SyncProductInformationActivity.class, sync).setup().get();
        await("shopScale/getShopScaleGoodsPage", 1);
        idle();

        // add goods: only goods not yet on the scale can be ticked; the ticked one is sent
        screen.findViewById(R.id.txt_add_goods).performClick();
        Dialog add = shown(ShopScaleAddGoodDialog.class);
        await("shopScale/getShopScaleAddGoodsPage", 1);
        // The add dialog asks for candidate goods with scaleId 5, the scale's shopScaleId.
        assertTrue(last("shopScale/getShopScaleAddGoodsPage").toString().contains("\"scaleId\":5"));
        RecyclerView goods = add.findViewById(R.id.add_scale_goods_list);
        Waits.until(() -> goods.getAdapter().getItemCount() == 2);
        // Row 1, with updateStatus 1, is marked as already on the scale.
        assertEquals("已添加", ((TextView) row(goods, 1).findViewById(R.id.add_scale_item_status)).getText().toString());
        Screen.tap(FoodPad.withText(add.getWindow().getDecorView(), "全选")); // ticks the goods not yet on the scale
        // Tapping an already-added row leaves it unticked, so only the watermelon is sent below.
        row(goods, 1).performClick(); // already added: stays unticked
        add.findViewById(R.id.electronic_scale_add_good_sure).performClick();
        await("shopScale/addShopScaleGoodsList", 1);
        JSONObject added = last("shopScale/addShopScaleGoodsList");
        assertEquals(5, added.getInt("scaleId"));
        // Exactly one goods is sent, the one not yet on the scale.
        assertEquals(1, added.getJSONArray("goodsList").length());
        assertEquals("西瓜", added.getJSONArray("goodsList").getJSONObject(0).getString("goodsName"));
        Waits.until(() -> Screen.toastShown("添加成功!"));
        await("shopScale/getShopScaleGoodsPage", 2); // reloaded, to be written to the scale
        // A successful add closes the dialog.
        assertTrue(!add.isShowing());

        // copy this scale's goods to another scale
        idle();
        screen.findViewById(R.id.txt_copy).performClick();
        Dialog copy = shown(ShopScaleCopyDialog.class);
        RecyclerView targets = copy.findViewById(R.id.copy_scale_goods_list);
        Waits.until(() -> targets.getAdapter().getItemCount() == 1);
        copy.findViewById(R.id.copy_scale_goods_sure).performClick();
        // Sure with no target scale picked only shows a toast.
        assertEquals("请选择电子秤", ShadowToast.getTextOfLatestToast());
        // The target row joins the shop name and the scale name with three spaces.
        assertEquals("一号店   水果秤", ((TextView) row(targets, 0).findViewById(R.id.copy_scale_item_shop_name)).getText().toString());
        row(targets, 0).performClick();
        idle();
        copy.findViewById(R.id.copy_scale_goods_sure).performClick();
        await("shopScale/copyShopScaleGoods", 1);
        JSONObject copied = last("shopScale/copyShopScaleGoods");
        assertEquals(5, copied.getInt("scaleId"));
        // The copy goes from scale 5 to the one picked target, 6.
        assertEquals("[6]", copied.getJSONArray("toScaleIdList").toString());
        Waits.until(() -> Screen.toastShown("拷贝成功!"));

        // export: the file lands in Downloads and in the file manager
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        idle();
        screen.findViewById(R.id.txt_export).performClick();
        // Confirms the export dialog, which triggers the Excel request.
        confirm();
        await("shopScale/getShopScaleGoodsExcel", 1);
        JSONObject export = last("shopScale/getShopScaleGoodsExcel");
        assertEquals(5, export.getInt("scaleId"));
        // The export request carries the scale's name as well as its shopScaleId.
        assertEquals("生鲜秤", export.getString("scaleName"));
        Waits.until(() -> Screen.toastShown("文件已保存,请到`设置`-`文件管理`查看"));
        // The saved file is also recorded in the file-manager table, named after the last segment
        // of the export URL.
        assertEquals("scale_goods.xlsx", BaseApplication.getInstance().getFileManagerDao().loadAll().get(0).fileName);
    }
}
