/*
 * Walks from the cashier counter through the member drawer to one member's detail screen. It
 * checks what that screen loads: hang-up amount, pending orders, last store visit, purchases and
 * sub-accounts. It ends by tapping recharge and building the recharge screen from the started
 * intent, whose serialized accounts must carry the member's card. Each screen is built from the
 * intent the previous screen started, so the steps must run in order.
 */
package com.calratix.smartcitypad.newbeautifyact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.config.DrawerActivity;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendStandIn;

/** Beauty salon: the member detail screen (accounts, hang-up, purchases, visits, pending orders). */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailJobTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beautyD");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void memberDetailShowsAccountsAndOpensRecharge() throws Exception {
        // reached from the cashier's member drawer (会员下单), as a user does
        CheckoutCounterActivity counter = Cashier.open();
        RecyclerView grid = Cashier.find(counter.findViewById(R.id.recycler_view_counter_main_container), RecyclerView.class);
        // Grid cell 4 opens the member drawer, which searches members before listing them.
        Cashier.row(grid, 4).findViewById(R.id.counter_empty_img).performClick();
        Cashier.await("memberCard/memberSearchInitNew");
        RecyclerView members = ((DrawerActivity) counter).getMenuView().findViewById(R.id.member_list_container);
        // At least three members must be listed before row 1 can be clicked.
        Waits.until(() -> members.getAdapter().getItemCount() >= 3);
        View row = Cashier.row(members, 1);
        row.performClick();
        // Idling the looper for 200 ms and then polling lets the click's posted work start the
        // detail activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Waits.until(() -> shadowOf(counter).peekNextStartedActivity() != null);
        Intent open = shadowOf(counter).getNextStartedActivity();

        NewMemberDetailActivity detail = Robolectric.buildActivity(NewMemberDetailActivity.class, open).setup().get();
        Cashier.await("memberCard/memberCardListNew");
        Cashier.await("shopshow/pad/getMemberToStoreRecord");
        // The detail screen searches the member again by phone number, while the pending-order
        // statistics go by member id 51.
        assertEquals("13900000051", Cashier.last(backend, "memberCard/memberSearchInitNew").getString("searchInfo"));
        assertEquals(51, Cashier.last(backend, "shopshow/pad/getMemberToBeSolvedPresaleStatistics").getInt("memberId"));
        TextView hangUp = detail.findViewById(R.id.tv_gzje);
        Waits.until(() -> "120.0元".contentEquals(hangUp.getText()));
        // pending orders
        TextView pending = detail.findViewById(R.id.tv_num);
        Waits.until(() -> "待结算(1)".contentEquals(pending.getText()));
        // The pending order's item names are numbered and joined, ending with a trailing space.
        assertEquals("1.玫瑰精油 2.面部护理次卡 ", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("286元", ((TextView) detail.findViewById(R.id.tv_money)).getText().toString());
        // last store visit
        TextView visit = detail.findViewById(R.id.tv_arr_name);
        Waits.until(() -> "服务：面部护理".contentEquals(visit.getText()));
        assertEquals("服务员工：李技师", ((TextView) detail.findViewById(R.id.tv_sale)).getText().toString());
        assertEquals("(现金支付)", ((TextView) detail.findViewById(R.id.tv_cost_account)).getText().toString());
        // purchases and sub-accounts
        ListView purchases = detail.findViewById(R.id.no_ls);
        // Exactly one purchase and one sub-account are expected.
        Waits.until(() -> purchases.getAdapter().getCount() == 1);
        RecyclerView accounts = Cashier.find(detail.findViewById(R.id.rv_item), RecyclerView.class);
        Waits.until(() -> accounts.getAdapter().getItemCount() == 1);
        // The rl_hd block is visible and shows a remaining amount of 50.0.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_hd).getVisibility());
        assertEquals("剩余 50.0", ((TextView) detail.findViewById(R.id.tv_hd_money)).getText().toString());

        // recharge a card: the recharge screen gets the member's accounts
        detail.findViewById(R.id.iv_pay).performClick();
        Intent recharge = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewRechargeAccountActivity.class.getName(), recharge.getComponent().getClassName());
        // The accounts travel as a Serializable extra, and the first sub-account's business name
        // must be 金卡.
        MemberCardListBean.DataBean card = (MemberCardListBean.DataBean) recharge.getSerializableExtra("accountList");
        assertEquals("金卡", card.getSubaccountList().get(0).getBusinessName());
        // Setting up the recharge screen from that intent must not throw.
        Robolectric.buildActivity(NewRechargeAccountActivity.class, recharge).setup();
        Waits.until(() -> true);
    }
}
