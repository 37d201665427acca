/*
 * Covers the supermarket's special-price list and discount tab in one landscape test. Setup
 * accepts the agreement, logs in, starts the market activity and keeps the special-price
 * fragment's view. The test opens that page from the left menu, edits one offer's price, deletes
 * one offer and then all of them, and switches to the discount tab. After each action waitFor
 * returns the newest request body logged for the command, so the asserts check what was sent and
 * the toast or view state that followed.
 */
package com.calratix.smartcitypad.newmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.backend.BackendStandIn;

/** Supermarket: special prices (list, edit, delete one and all) and the discount pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class GoodsSpecialTest {

    private BackendStandIn backend;
    private NewMarketActivity activity;
    private View page;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("marketB");
        MarketBackend.agreeOnFirstRun();
        Intent intent = AppSession.loginAndRoute("market");
        activity = Robolectric.buildActivity(NewMarketActivity.class, intent).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMarketGoodsSpecialFragment) page = f.getView();
        }
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Lets 300 ms of real time pass, then advances the main looper by one second so results queued
     * on it are delivered.
     */
    private static void idle() {
        long end = System.currentTimeMillis() + 300;
        Waits.until(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The row of the offer list that shows that goods name. */
    private View row(String name) {
        // Searches only the rows the list creates once it is laid out at 1600 by 3000; returns
        // null when no visible row shows the name.
        RecyclerView list = page.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1600, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView goods = list.getChildAt(i).findViewById(R.id.tv_name);
            if (goods != null && name.equals(goods.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * count is cumulative per cmd, and the body returned is the newest one logged, read after
     * idle() has run.
     */
    private JSONObject waitFor(String cmd, int count) throws Exception {
        Waits.until(() -> backend.getRequests(cmd).size() >= count);
        idle();
        List<BackendStandIn.LoggedRequest> list = backend.getRequests(cmd);
        return new JSONObject(list.get(list.size() - 1).data);
    }

    @Test
    public void listEditDeleteAndDiscountPages() throws Exception {
        // the left menu's 商品特价 page
        activity.findViewById(R.id.rl_menu).performClick();
        RecyclerView menu = activity.findViewById(R.id.rv_menu_list);
        menu.measure(0, 0);
        menu.layout(0, 0, 400, 2000);
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_mune_item).performClick();
        JSONObject query = waitFor("item_goodsInfo/queryGoodsSale", 1);
        assertEquals(102, query.getInt("shopId"));
        // The page line reports 2 records on page 1, matching the two rows used below.
        assertEquals("共2条记录，已展示1-1页", ((TextView) page.findViewById(R.id.tv_page_info)).getText().toString());
        assertNotNull(row("矿泉水"));

        // a new special price for 面包: saved, then the goods pushed to the scales that hold it
        row("面包").findViewById(R.id.tv_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_price)).setText("5.5");
        Screen.tap(edit.findViewById(R.id.tv_sure));
        // The typed 5.5 is sent as "5.50", with two decimals, under the offer id 32.
        JSONObject update = waitFor("item_goodsInfo/updSpecialOffer", 1);
        assertEquals(32, update.getInt("id"));
        assertEquals("5.50", update.getString("specialOffer"));
        // A save is followed by a scale lookup for the goods' stock id 503 before the success
        // toast is checked.
        assertTrue(waitFor("shopScale/getOneGoodsScaleInfo", 1).toString().contains("\"stockId\":503"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // delete one, then all of the shop's
        row("矿泉水").findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deleting goes through a confirm dialog; only its sure button sends delSpecialOffer with
        // the row's id 31.
        assertEquals("是否删除", ((TextView) confirm.findViewById(R.id.app_new_confirm_content)).getText().toString());
        Screen.tap(confirm.findViewById(R.id.app_new_confirm_sure));
        assertEquals(31, waitFor("item_goodsInfo/delSpecialOffer", 1).getInt("id"));
        page.findViewById(R.id.tv_delete_all).performClick();
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.app_new_confirm_sure));
        // Delete all is keyed by the shop id 102, not by offer ids.
        assertEquals(102, waitFor("item_goodsInfo/delBatchSpecialOffer", 1).getInt("shopId"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // the discount tab loads its three pages: discount goods, the rule, birthday-excluded goods
        page.findViewById(R.id.rl_goods_discount).performClick();
        waitFor("shopshow/goodsdiscount/getDiscountGoodsPage", 1);
        waitFor("shopshow/goodsdiscount/getGoodsDiscountSettingList", 1);
        waitFor("shopshow/goodsdiscount/getUnbirthdayDiscountGoodsPage", 1);
        // The discount panel takes the place of the special-offer panel: one is visible and the
        // other gone.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_goods_discount).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_goods_special_offer).getVisibility());
    }
}
