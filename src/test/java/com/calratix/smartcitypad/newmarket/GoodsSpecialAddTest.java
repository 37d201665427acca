/*
 * Tests the supermarket's special-price screens in a landscape configuration. Before each test the
 * user agreement is accepted, the app logs in and routes to the market activity, and the
 * special-price fragment's view is kept as the page. The left menu's second item is then tapped,
 * and setup waits until the offer list request has gone out. Each test taps through dialogs and
 * checks the JSON bodies the backend logged for each command, read through waitFor, along with
 * toasts and the dialog states that follow. MarketBackend.answer swaps a command's answer
 * mid-test, so one form can be refused and then accepted.
 */
package com.calratix.smartcitypad.newmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newmarketdialog.NewMarketAddGoodsSpecialDialog;
import com.calratix.smartcitypad.newfoodact.FoodPad;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

/**
 * Supermarket: adding a special price from the bargain goods search, and the
 * birthday-excluded goods page (list, edit and delete are in GoodsSpecialTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class GoodsSpecialAddTest {

    private BackendStandIn backend;
    private NewMarketActivity activity;
    /**
     * View of the last NewMarketGoodsSpecialFragment found at setup; the tests look up their
     * buttons in it.
     */
    private View page;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("marketSpecial");
        MarketBackend.agreeOnFirstRun();
        Intent intent = AppSession.loginAndRoute("market");
        activity = Robolectric.buildActivity(NewMarketActivity.class, intent).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMarketGoodsSpecialFragment) page = f.getView();
        }
        // the left menu's 商品特价 page
        activity.findViewById(R.id.rl_menu).performClick();
        RecyclerView menu = activity.findViewById(R.id.rv_menu_list);
        // The menu is measured and laid out by hand so its view holders exist; without that,
        // findViewHolderForAdapterPosition has no holder to return and the click cannot be made.
        menu.measure(0, 0);
        menu.layout(0, 0, 400, 2000);
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_mune_item).performClick();
        waitFor("item_goodsInfo/queryGoodsSale", 1);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Waits until the backend has logged at least count requests for cmd, then idles the main
     * looper for one second so the answer reaches the screen. It returns the body of the newest
     * request. The count is cumulative, so a second call for the same command passes 2.
     */
    private JSONObject waitFor(String cmd, int count) throws Exception {
        Waits.until(() -> backend.getRequests(cmd).size() >= count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<BackendStandIn.LoggedRequest> list = backend.getRequests(cmd);
        return new JSONObject(list.get(list.size() - 1).data);
    }

    /** The row of a list that shows that text in its tv_name. */
    private static View row(RecyclerView list, String name) {
        // Zero measure specs leave the list unbounded, and the fixed layout then makes it create
        // its visible rows. Only those laid-out children are searched, and null means no row shows
        // the name.
        list.measure(0, 0);
        list.layout(0, 0, 1600, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && name.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Adds the view itself and every view below it that is an instance of type, depth first in
     * child order, so the picker's wheels come out in layout order.
     */
    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** 添加商品: the bargain goods search, then the form for the tapped goods. */
    private Dialog openAddFormFor(String rowText) throws Exception {
        page.findViewById(R.id.tv_add_goods).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        waitFor("item_goodsInfo/queryBargain", 1);
        Screen.tap(FoodPad.withText(search.getWindow().getDecorView(), rowText));
        assertFalse(search.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bargainGoodsSearch() throws Exception {
        page.findViewById(R.id.tv_add_goods).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        JSONObject first = waitFor("item_goodsInfo/queryBargain", 1);
        // The opening query has an empty name and asks shop 102 for page 1 with 20 rows.
        assertEquals(102, first.getInt("shopId"));
        assertEquals("", first.getString("goodsName"));
        assertEquals(1, first.getJSONObject("pagination").getInt("page"));
        assertEquals(20, first.getJSONObject("pagination").getInt("rows"));
        assertNotNull(FoodPad.withText(search.getWindow().getDecorView(), "牛奶- 250ml"));
        assertNotNull(FoodPad.withText(search.getWindow().getDecorView(), "酸奶- 100g"));

        // the search button wants a name; with one it asks again for page 1 with that name
        Screen.tap(search.findViewById(R.id.tv_search_sure));
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        // A search with an empty name is refused on the device, so the count of search requests
        // stays at 1.
        assertEquals(1, backend.getRequests("item_goodsInfo/queryBargain").size());
        ((EditText) search.findViewById(R.id.et_search)).setText("牛奶");
        Screen.tap(search.findViewById(R.id.tv_search_sure));
        JSONObject named = waitFor("item_goodsInfo/queryBargain", 2);
        assertEquals("牛奶", named.getString("goodsName"));
        // A named search starts again at page 1.
        assertEquals(1, named.getJSONObject("pagination").getInt("page"));

        // a tap on the goods' name closes the search and opens its special-price form
        Screen.tap(FoodPad.withText(search.getWindow().getDecorView(), "牛奶- 250ml"));
        assertFalse(search.isShowing());
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form instanceof NewMarketAddGoodsSpecialDialog);
        assertEquals("牛奶", ((TextView) form.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void addSpecialPrice() throws Exception {
        Dialog form = openAddFormFor("牛奶- 250ml");

        // the price is required
        Screen.tap(form.findViewById(R.id.tv_sure));
        assertEquals("请输入店铺特价", ShadowToast.getTextOfLatestToast());
        // The required-price check stops the form before anything is sent to the backend.
        assertEquals(0, backend.getRequests("item_goodsInfo/addShopOffer").size());

        // a start date from the picker
        Screen.tap(form.findViewById(R.id.tv_start_time));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> wheels = new ArrayList<>();
        // Wheels 0, 1 and 2 are set as year, month and day, in the order collect finds them; the
        // field then shows the three joined by dashes with zero padding.
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        ((NumberPicker) wheels.get(0)).setValue(2027);
        ((NumberPicker) wheels.get(1)).setValue(1);
        ((NumberPicker) wheels.get(2)).setValue(5);
        List<View> texts = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), TextView.class, texts);
        // The picker's confirm button is found by its text among all the text views in the
        // dialog's tree.
        for (View t : texts) {
            if ("确定".equals(((TextView) t).getText().toString())) t.performClick();
        }
        assertEquals("2027-01-05", ((TextView) form.findViewById(R.id.tv_start_time)).getText().toString());

        ((EditText) form.findViewById(R.id.et_price)).setText("2.8");
        ((EditText) form.findViewById(R.id.et_number)).setText("5");

        // refused: the server's message, and the form stays open with what was typed
        MarketBackend.answer(backend, "item_goodsInfo/addShopOffer", "{\"code\":0,\"msg\":\"该商品已设置特价\"}");
        Screen.tap(form.findViewById(R.id.tv_sure));
        waitFor("item_goodsInfo/addShopOffer", 1);
        assertEquals("该商品已设置特价", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        MarketBackend.answer(backend, "item_goodsInfo/addShopOffer", "{\"code\":1,\"msg\":\"成功\"}");
        Screen.tap(form.findViewById(R.id.tv_sure));
        JSONObject add = waitFor("item_goodsInfo/addShopOffer", 2);
        // The accepted request holds exactly one offer. Its ids, price and quantity are sent as
        // strings, status as the number 1, and limitEndDate is empty because only a start date was
        // picked.
        JSONObject offer = add.getJSONArray("shopOffers").getJSONObject(0);
        assertEquals(1, add.getJSONArray("shopOffers").length());
        assertEquals("102", offer.getString("shopId"));
        assertEquals("7", offer.getString("goodsId"));
        assertEquals("507", offer.getString("stockId"));
        assertEquals("2.8", offer.getString("stockPrice"));
        assertEquals("5", offer.getString("limitQuantity"));
        assertEquals(1, offer.getInt("status"));
        assertEquals("2027-01-05", offer.getString("limitStartDate"));
        assertEquals("", offer.getString("limitEndDate"));

        // saved: the form closes and the offer list is asked again
        assertTrue(Screen.toastShown("添加成功"));
        assertFalse(form.isShowing());
        // After the save the offer list is requested a second time; the first request was the one
        // made at setup.
        waitFor("item_goodsInfo/queryGoodsSale", 2);
    }

    @Test
    public void birthdayExcludedGoodsPage() throws Exception {
        // Opening the discount tab loads the birthday-excluded page with pageNo 1 and pageSize 10
        // before its own button is tapped.
        page.findViewById(R.id.rl_goods_discount).performClick();
        JSONObject query = waitFor("shopshow/goodsdiscount/getUnbirthdayDiscountGoodsPage", 1);
        assertEquals(1, query.getInt("pageNo"));
        assertEquals(10, query.getInt("pageSize"));
        page.findViewById(R.id.tv_birthday_disable_goods).performClick();
        // The birthday fragment is a child of the special-price fragment, so it is searched for in
        // that fragment's child manager, and the last match wins.
        NewMarketBirthdayDisableGoodsFragment birthday = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMarketGoodsSpecialFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof NewMarketBirthdayDisableGoodsFragment) birthday = (NewMarketBirthdayDisableGoodsFragment) child;
                }
            }
        }
        View view = birthday.getView();
        assertEquals("共1条记录，已展示1-1页", ((TextView) view.findViewById(R.id.tv_page_info)).getText().toString());
        // row lays the list out at 1600 by 3000 before searching, so the single record is a
        // visible child.
        View goods = row(view.findViewById(R.id.rv_list), "牛奶");
        assertEquals("250ml", ((TextView) goods.findViewById(R.id.tv_norms)).getText().toString());
        assertEquals("3.5", ((TextView) goods.findViewById(R.id.tv_price)).getText().toString());
    }
}
