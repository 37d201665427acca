/*
 * Drives the restaurant pad through a member table in Robolectric. After table A2 is chosen, it
 * waits for the member panel to show and for the member's package request. It checks that the
 * request carries the member id and that the panel shows the phone and the active-package count.
 * It then expands the package and taps one dish's plus three times, and reads back the cart
 * GreenDaoUtils keeps for facility 12 to see that the count stopped at what the package has left.
 */
package com.calratix.smartcitypad.newfoodfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newfoodact.FoodPad;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendStandIn;

/** Restaurant: a member table shows the member's stored packages; their dishes go to the cart up to what is left. */
@RunWith(RobolectricTestRunner.class)
public class MemberTcFragmentTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // A new backend is started before each test and stopped in stop() after the pad is closed,
        // so each run sees only its own logged requests.
        backend = Backend.startWith("foodA", "foodD/pad");
    }

    @After
    public void stop() {
        FoodPad.close();
        backend.stop();
    }

    @Test
    public void memberPackageDishesGoToTheCartUpToWhatIsLeft() {
        NewFoodMainActivity main = FoodPad.open().get();
        FoodPad.choose(main, "A2");
        View panel = main.findViewById(R.id.fl);
        // Both conditions are needed: the panel can show before the package request has gone out,
        // and the next assert reads the body of the first logged request.
        Waits.until(() -> panel.getVisibility() == View.VISIBLE && Backend.requests("miniappOrder/order/scFoodMemberStayPackage/pageListAndDetail") > 0);
        assertTrue(backend.getRequests("miniappOrder/order/scFoodMemberStayPackage/pageListAndDetail").get(0).data.contains("\"memberId\":77"));
        Waits.until(() -> "电话：13900000007".contentEquals(((TextView) panel.findViewById(R.id.tv_mobile)).getText()));
        Waits.until(() -> "已激活套餐(1)".contentEquals(((TextView) panel.findViewById(R.id.tv_already)).getText()));

        RecyclerView packages = panel.findViewById(R.id.rv);
        Waits.until(() -> FoodPad.row(packages, "会员储值套餐") != null);
        FoodPad.row(packages, "会员储值套餐").findViewById(R.id.item_view).performClick();
        Waits.until(() -> true);
        // The dish list sits inside the package row and is filled only after the row is tapped; it
        // passes through FoodPad.laidOut before rows are searched in it.
        RecyclerView dishes = FoodPad.laidOut(FoodPad.row(packages, "会员储值套餐").findViewById(R.id.item_rv));
        View dish = FoodPad.row(dishes, "宫保鸡丁");
        assertEquals("(已使用1份)", ((TextView) dish.findViewById(R.id.tx_count_already)).getText().toString());

        // two are left in the package: two taps fill the cart of table A2 (facility 12), the third is refused
        FoodPad.row(dishes, "宫保鸡丁").findViewById(R.id.iv_food_jia).performClick();
        FoodPad.row(dishes, "宫保鸡丁").findViewById(R.id.iv_food_jia).performClick();
        FoodPad.row(dishes, "宫保鸡丁").findViewById(R.id.iv_food_jia).performClick();
        assertTrue(Screen.toastShown("下单数量不能超过套餐剩余数量"));
        NewShopFoodBean row = null;
        for (NewShopFoodBean bean : GreenDaoUtils.getInstance().getList(12)) {
            if ("宫保鸡丁".equals(bean.getFoodName())) row = bean;
        }
        // Worked numbers: the package allows 3 (allNum) and 1 is shown as used, so 3 - 1 = 2 can
        // be added. The third tap is refused, foodCount stays at 2, and the row keeps the package
        // goods id 801.
        assertEquals(2, row.getFoodCount());
        assertEquals(801, row.getStayGoodsId());
        assertEquals(3, row.getAllNum());
    }
}
