/*
 * Checks the salon home screen after login. With two cart rows stored locally for the current shop
 * and user, the main activity must build seven tabs, ask for the shop's active theme and show the
 * summed item count as its cart badge. Clicking tabs 1 to 5 must move the pager to the same index.
 * Tab 6 must open the checkout counter and leave the pager where it was.
 */
package com.calratix.smartcitypad.newbeautifyact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import com.calratix.common.entity.RepastOrderInfo;
import com.calratix.common.utils.GreenDaoForBeautifyUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;
import com.calratix.smartcitypad.view.NewCommonTabLayout;
import com.calratix.smartcitypad.view.NoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendStandIn;

/** Beauty salon: the home screen, its tabs and the cart badge. */
@RunWith(RobolectricTestRunner.class)
public class BeautyHomeTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beauty");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void homeShowsThemeTabsAndCartBadge() {
        Intent route = AppSession.loginAndRoute("beauty");
        // Two rows with counts 2 and 3 are inserted before the activity is built, so the badge
        // must read their sum, 2 + 3 = 5, not the number of rows.
        RepastOrderInfo two = new RepastOrderInfo();
        // Shop and user ids are read from the session loginAndRoute set up, so both rows belong to
        // the logged-in shop and user.
        two.setShopId(Constant.getShopInfo().getId());
        two.setUserId(Constant.getUser().getId());
        two.setGoodsId(1);
        two.setCount(2);
        GreenDaoForBeautifyUtils.getInstance().getDao().insert(two);
        RepastOrderInfo three = new RepastOrderInfo();
        three.setShopId(Constant.getShopInfo().getId());
        three.setUserId(Constant.getUser().getId());
        three.setGoodsId(2);
        three.setCount(3);
        GreenDaoForBeautifyUtils.getInstance().getDao().insert(three);

        NewBeautifyMainActivity main = Robolectric.buildActivity(NewBeautifyMainActivity.class, route).setup().get();
        NewCommonTabLayout tabs = main.findViewById(R.id.tl);
        // Titles are only read once all seven tabs exist.
        Waits.until(() -> tabs.getTabCount() == 7);

        // The first recorded getActiveTheme body must carry shopId 104; it is compared as a
        // string, so a numeric or a string value in the JSON both pass.
        assertEquals("104", new com.google.gson.JsonParser().parse(backend.getRequests("shop/getActiveTheme").get(0).data).getAsJsonObject().get("shopId").getAsString());
        assertEquals("精品", tabs.getTitleView(0).getText().toString());
        assertEquals("咨询", tabs.getTitleView(5).getText().toString());
        assertEquals("收银", tabs.getTitleView(6).getText().toString());
        assertEquals("5", ((TextView) main.findViewById(R.id.tx_food_count)).getText().toString());

        NoScrollViewPager pager = main.findViewById(R.id.no_viewpager);
        // The tab layout's first child holds one view per tab in title order, so child i is tab i
        // and clicking it must set pager item i.
        ViewGroup tabViews = (ViewGroup) tabs.getChildAt(0);
        for (int i = 1; i < 6; i++) {
            tabViews.getChildAt(i).performClick();
            // The condition is already true, so this call only lets the click's queued work run
            // before the pager is read.
            Waits.until(() -> true);
            assertEquals(i, pager.getCurrentItem());
            if (i == 3) { // 优惠's picture is no longer 24 px: it takes the size 精品 gives its own
                FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
                // Page 0's picture height is the reference: it must be at least 48, and page 3's
                // picture must have exactly the same height.
                int boutique = pages.getItem(0).getView().findViewById(R.id.iv_right).getHeight();
                assertTrue(boutique >= 48);
                assertEquals(boutique, pages.getItem(3).getView().findViewById(R.id.iv_right).getHeight());
            }
        }
        // The last tab starts CheckoutCounterActivity instead of turning the page; the pager stays
        // on 5, the last index set in the loop.
        tabViews.getChildAt(6).performClick();
        Intent counter = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckoutCounterActivity.class.getName(), counter.getComponent().getClassName());
        assertEquals(5, pager.getCurrentItem());
    }
}
