/*
 * Drives the beauty salon's main screen on a 1280x800 landscape configuration. Each featured item
 * in the boutique list is picked, its detail dialog is opened and its specification dialog is
 * confirmed, and then the cart screen must be started. The cart rows are read back from the
 * GreenDao table, so the assertions cover both what the screens did and what was stored. shown
 * finds the dialog that each step opened. The second test stops at the specification dialog and
 * checks that pressing plus alone updates the stored row and its total.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calratix.common.data.db.RepastOrderInfoDao;
import com.calratix.common.entity.RepastOrderInfo;
import com.calratix.common.utils.GreenDaoForBeautifyUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newbeautifyact.NewBeautifyMainActivity;
import com.calratix.smartcitypad.newbeautifyact.ShopCardActivity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;
import com.calratix.smartcitypad.view.NewCommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.backend.BackendStandIn;

/** Beauty salon: browse featured items, open goods/service/package/box, add them to the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class BeautyBrowseToCartTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beauty");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Walks Robolectric's record of shown dialogs from newest to oldest. It returns the latest
     * dialog of the given class that is still showing, or null if there is none, and callers use
     * the result without a null check.
     */
    static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // isShowing skips dialogs of the same class that were shown earlier and have since
            // closed.
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    @Test
    public void featuredItemsGoToTheCart() throws Exception {
        Intent route = AppSession.loginAndRoute("beauty");
        NewBeautifyMainActivity main = Robolectric.buildActivity(NewBeautifyMainActivity.class, route).setup().get();
        NewCommonTabLayout tabs = main.findViewById(R.id.tl);
        // Seven tabs mean the tab bar has been built.
        Waits.until(() -> tabs.getTabCount() == 7);
        // 精品 (the first tab) lists the shop's featured items; the hot and discount tabs ask for types 2 and 3
        ListView list = main.findViewById(R.id.ls_boutique);
        Waits.until(() -> list.getAdapter().getCount() == 4);
        // There are three list requests, one per type. Their types are joined into one string, so
        // both "123" and "312" pass the check below.
        Waits.until(() -> backend.getRequests("shopshow/pad/getEssenceGoodsList").size() == 3);
        String types = "";
        for (BackendStandIn.LoggedRequest r : backend.getRequests("shopshow/pad/getEssenceGoodsList")) {
            types += com.google.gson.JsonParser.parseString(r.data).getAsJsonObject().get("type").getAsString();
        }
        assertTrue(types.contains("1") && types.contains("2") && types.contains("3"));

        for (int row = 0; row < 4; row++) {
            // The row index serves as both the position and the id.
            list.performItemClick(list.getChildAt(row), row, row);
            assertEquals(new String[]{"玫瑰精油", "面部护理", "焕颜套餐", "补水套盒"}[row],
                    ((TextView) main.findViewById(R.id.tx_name_hot)).getText().toString());
            Thread.sleep(900); // the panel ignores a second tap within 800 ms
            Screen.tap(main.findViewById(R.id.tx_name_hot));
            GoodsDialog goods = shown(GoodsDialog.class);
            Waits.until(() -> ((TextView) goods.findViewById(R.id.tx_name_right)).getText().length() > 0);
            goods.findViewById(R.id.tx_now_to_order).performClick();
            GoodsSpecificationDialog spec = shown(GoodsSpecificationDialog.class);
            // Only the first item changes its spec and quantity; the others confirm their
            // defaults.
            if (row == 0) {
                // second spec (100ml, ¥158), quantity 2
                ViewGroup tags = spec.findViewById(R.id.fl_right_goods);
                // Child 1 is the second spec tag.
                tags.getChildAt(1).performClick();
                assertEquals("¥158.00", ((TextView) spec.findViewById(R.id.tx_money_dialog)).getText().toString());
                spec.findViewById(R.id.iv_jia).performClick();
            }
            spec.findViewById(R.id.tx_sure).performClick();
            Waits.until(() -> true);
            // getNextStartedActivity removes the intent it returns, so each pass checks the start
            // caused by its own confirm.
            assertEquals(ShopCardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        RepastOrderInfoDao dao = GreenDaoForBeautifyUtils.getInstance().getDao();
        // Four different goods give four rows.
        assertEquals(4, dao.count());
        // The oil row keeps the chosen spec's stock id 202 and the quantity of 2 set above.
        RepastOrderInfo oil = dao.queryBuilder().where(RepastOrderInfoDao.Properties.GoodsId.eq(11)).unique();
        assertEquals(202, oil.getStockId());
        assertEquals(2, oil.getCount());
        assertEquals("301", dao.queryBuilder().where(RepastOrderInfoDao.Properties.GoodsId.eq(12)).unique().getCardId());
        assertEquals(401, dao.queryBuilder().where(RepastOrderInfoDao.Properties.GoodsId.eq(14)).unique().getItemId());
        // The badge counts units, not rows: 2 for the oil plus 1 for each of the other three gives
        // 5.
        assertEquals("5", ((TextView) main.findViewById(R.id.tx_food_count)).getText().toString());
    }

    @Test
    public void plusOnAServiceCountsEveryUnitInTheTotal() throws Exception {
        Intent route = AppSession.loginAndRoute("beauty");
        NewBeautifyMainActivity main = Robolectric.buildActivity(NewBeautifyMainActivity.class, route).setup().get();
        ListView list = main.findViewById(R.id.ls_boutique);
        Waits.until(() -> list.getAdapter().getCount() == 4);
        // Row 1 is the service 面部护理.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Thread.sleep(900);
        Screen.tap(main.findViewById(R.id.tx_name_hot));
        GoodsDialog goods = shown(GoodsDialog.class);
        Waits.until(() -> ((TextView) goods.findViewById(R.id.tx_name_right)).getText().length() > 0);
        goods.findViewById(R.id.tx_now_to_order).performClick();
        // 面部护理 at ¥198: plus makes two units
        shown(GoodsSpecificationDialog.class).findViewById(R.id.iv_jia).performClick();
        // The row is read without pressing tx_sure, so the test expects the plus alone to update
        // the stored row.
        RepastOrderInfo row = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(RepastOrderInfoDao.Properties.GoodsId.eq(12)).unique();
        assertEquals(2, row.getCount());
        // 2 units at 198 give 396.0, compared within 0.001.
        assertEquals(396.0, row.getTotalMoney(), 0.001);
    }
}
