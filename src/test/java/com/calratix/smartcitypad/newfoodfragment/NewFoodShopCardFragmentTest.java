/*
 * Exercises the restaurant menu and the table cart end to end. After table A2 is chosen and the
 * menu for facility 12 has loaded, it checks the category list and taps a category, then reads the
 * categoryId in the newest dishList request. It adds one dish with its plus button and one more
 * through the goods detail dialog, and checks both the cart row stored by GreenDaoUtils and the
 * count shown on the dish row. It then backdates the stored table time and runs the fragment's
 * idle timer task directly, expecting the cart to empty and the table name to go back to its
 * default label.
 */
package com.calratix.smartcitypad.newfoodfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app.MyApplication;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.goods.GoodsDetailDialog;
import com.calratix.smartcitypad.newfoodact.FoodPad;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.TimerTask;

import standin.backend.BackendStandIn;

/** Restaurant: browse the menu, fill the table's local cart; the cart clears after four idle minutes. */
@RunWith(RobolectricTestRunner.class)
public class NewFoodShopCardFragmentTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("foodA");
    }

    @After
    public void stop() {
        FoodPad.close();
        backend.stop();
    }

    @Test
    public void browsesMenuFillsCartAndClearsWhenIdle() throws Exception {
        NewFoodMainActivity main = FoodPad.open().get();
        FoodPad.choose(main, "A2");
        FoodPad.awaitMenu(main, 12);
        RecyclerView categories = main.findViewById(R.id.mainCategory);
        RecyclerView dishes = main.findViewById(R.id.mainFoodList);
        Waits.until(() -> Backend.requests("miniappOrder/table/dishList") > 1);
        Waits.until(() -> FoodPad.row(categories, "热菜") != null && FoodPad.row(dishes, "宫保鸡丁") != null);
        assertNotNull(FoodPad.row(categories, "全部"));
        assertNotNull(FoodPad.row(categories, "套餐"));

        // The request count is taken before the tap, so the wait below ends only on a request the
        // tap sent, and the last logged request is that one.
        int before = Backend.requests("miniappOrder/table/dishList");
        FoodPad.row(categories, "热菜").performClick();
        Waits.until(() -> Backend.requests("miniappOrder/table/dishList") > before);
        List<BackendStandIn.LoggedRequest> lists = backend.getRequests("miniappOrder/table/dishList");
        assertEquals(31, new JSONObject(lists.get(lists.size() - 1).data).getInt("categoryId"));
        Waits.until(() -> FoodPad.row(dishes, "宫保鸡丁") != null);

        // "+" puts one into the cart of table A2 (facility 12); the detail dialog adds another.
        FoodPad.row(dishes, "宫保鸡丁").findViewById(R.id.iv_food_jia).performClick();
        FoodPad.row(dishes, "宫保鸡丁").findViewById(R.id.item_food_list_name_container).performClick();
        Dialog detail = null;
        // The last GoodsDetailDialog among the dialogs shown so far is taken; dialogs of other
        // types are skipped.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof GoodsDetailDialog) detail = shown;
        }
        assertEquals("宫保鸡丁", ((TextView) detail.findViewById(R.id.goodsDetailGoodName)).getText().toString());
        // its one spec 份, tapped, looks chosen: its word is not in an unchosen tag's colour
        Screen.tap(Cashier.findText(detail.findViewById(R.id.goodsDetailGoodStock), "份"));
        TextView spec = (TextView) Cashier.findText(detail.findViewById(R.id.goodsDetailGoodStock), "份");
        assertNotEquals(spec.getTextColors().getDefaultColor(), spec.getCurrentTextColor());
        Screen.tap(detail.findViewById(R.id.goodsDetailAdd2Card));
        // Both adds land in one cart row: 1 from the plus button plus 1 from the dialog gives a
        // foodCount of 2, and the chosen spec is stored as guigeId "0".
        NewShopFoodBean row = kungPao(GreenDaoUtils.getInstance().getList(12));
        assertEquals(2, row.getFoodCount());
        assertEquals("0", row.getGuigeId());
        Waits.until(() -> "2".contentEquals(((TextView) FoodPad.row(dishes, "宫保鸡丁").findViewById(R.id.tx_food_count)).getText()));

        FoodPad.row(categories, "套餐").performClick();
        Waits.until(() -> FoodPad.row(dishes, "双人套餐") != null);

        // Four idle minutes later the timer's task clears every cart and drops the table.
        SpUtils.put(MyApplication.getInstance(), "food_table_time", System.currentTimeMillis() - FoodTimerHelper.getDelayTime() - 1000);
        NewFoodShopCardFragment fragment = null;
        // The last NewFoodShopCardFragment held by the activity's fragment manager is the one
        // whose task is built and run.
        for (androidx.fragment.app.Fragment each : main.getSupportFragmentManager().getFragments()) {
            if (each instanceof NewFoodShopCardFragment) fragment = (NewFoodShopCardFragment) each;
        }
        idleTask(fragment).run();
        Waits.until(() -> GreenDaoUtils.getInstance().getList(12).isEmpty());
        assertEquals("桌台", ((TextView) main.findViewById(R.id.tv_table_name)).getText().toString());
    }

    /**
     * Returns the first cart row for the dish; when the dish is absent it throws an AssertionError
     * listing the cart, rather than letting a null reach the asserts.
     */
    private static NewShopFoodBean kungPao(List<NewShopFoodBean> cart) {
        for (NewShopFoodBean bean : cart) {
            if ("宫保鸡丁".equals(bean.getFoodName())) return bean;
        }
        throw new AssertionError("not in cart: " + cart);
    }

    /** The fragment's idle check, as its timer runs it (java.util.Timer would take four real minutes). */
    private static TimerTask idleTask(NewFoodShopCardFragment fragment) throws Exception {
        // Looks through the fragment's numbered inner classes $1 to $19 and builds the first one
        // that is a TimerTask, passing the fragment as the enclosing instance its constructor
        // takes. Running that task on the test thread gives the idle check without the timer's
        // delay.
        for (int i = 1; i < 20; i++) {
            Class<?> inner = Class.forName(NewFoodShopCardFragment.class.getName() + "$" + i);
            if (TimerTask.class.isAssignableFrom(inner)) {
                java.lang.reflect.Constructor<?> constructor = inner.getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                return (TimerTask) constructor.newInstance(fragment);
            }
        }
        throw new AssertionError("no timer task");
    }
}
