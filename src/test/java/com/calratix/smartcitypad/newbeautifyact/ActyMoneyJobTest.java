/*
 * Drives ActyMoneyActivity, the campaign-payment screen opened as cashier menu entry 6, through
 * one long test against a backend started with two data sets. The steps run in a fixed order and
 * share the backend's request log: list and filter, exchange-code scan and redemption, add, view,
 * receiving goods, delete, and handing out one day's rewards. Each step performs a screen action,
 * waits for its endpoint with await, and checks fields of that endpoint's last request through
 * last. The landscape 1280×800 dp qualifier fixes the screen size the activity lays out with.
 */
package com.calratix.smartcitypad.newbeautifyact;

import static com.calratix.smartcitypad.checkout_counter.Cashier.await;
import static com.calratix.smartcitypad.checkout_counter.Cashier.clickText;
import static com.calratix.smartcitypad.checkout_counter.Cashier.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.newbeautifydialog.ActyMoneyAddDialog;
import com.calratix.smartcitypad.newbeautifydialog.ActyMoneyDeleteDialog;
import com.calratix.smartcitypad.newbeautifydialog.ActyMoneyGetShopDialog;
import com.calratix.smartcitypad.newbeautifydialog.ActyMoneyRewardDialog;
import com.calratix.smartcitypad.newbeautifydialog.ActyMoneyScreenDialog;
import com.calratix.smartcitypad.newbeautifydialog.ActyMoneySeeDialog;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Campaign payments from the cashier's menu (活动收款). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ActyMoneyJobTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // Both named data sets are loaded into the one backend; the ids asserted below come from
        // them.
        backend = Backend.startWith("beautyB", "beautyC");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void listScanRedeemAddViewReceiveDeleteRewards() throws Exception {
        CheckoutCounterActivity counter = Cashier.open();
        // Cashier.menu returns the intent for menu entry 6, and the activity is built from it
        // directly.
        ActyMoneyActivity screen = Robolectric.buildActivity(ActyMoneyActivity.class, Cashier.menu(counter, 6)).setup().get();
        await("shopBusinessReceivables/pageBusinessReceivables");
        // EasyRecyclerView wraps an inner RecyclerView, which holds the adapter and rows.
        RecyclerView list = ((EasyRecyclerView) screen.findViewById(R.id.ev_list)).getRecyclerView();
        Waits.until(() -> list.getAdapter().getItemCount() >= 1);
        View row = Cashier.row(list, 0);
        assertEquals("双十二套餐", ((TextView) row.findViewById(R.id.tv_card_name)).getText().toString());
        assertEquals("领取状态：未领取", ((TextView) row.findViewById(R.id.tv_zt)).getText().toString());
        assertEquals("奖励发放状态：未发放", ((TextView) row.findViewById(R.id.tv_jlzt)).getText().toString());

        // filter (筛选): 线上, 未领取, then 确定 reloads the list with them
        Screen.tap(screen.findViewById(R.id.tv_change));
        // Cashier.dialog returns the showing dialog of the given class.
        ActyMoneyScreenDialog filter = Cashier.dialog(ActyMoneyScreenDialog.class);
        Screen.tap(Cashier.findText(filter.findViewById(R.id.fl_ll), "线上"));
        // the tapped 线上 looks chosen: its word differs from the unchosen 线下's
        assertNotEquals(((TextView) Cashier.findText(filter.findViewById(R.id.fl_ll), "线下")).getCurrentTextColor(),
                ((TextView) Cashier.findText(filter.findViewById(R.id.fl_ll), "线上")).getCurrentTextColor());
        Screen.tap(Cashier.findText(filter.findViewById(R.id.fl_lqzt), "未领取"));
        // The request count is taken before 确定 so the wait below sees the new reload, not an
        // earlier one.
        int lists = backend.getRequests("shopBusinessReceivables/pageBusinessReceivables").size();
        Screen.tap(filter.findViewById(R.id.tx_to_sure));
        Waits.until(() -> backend.getRequests("shopBusinessReceivables/pageBusinessReceivables").size() > lists);
        JSONObject filtered = last(backend, "shopBusinessReceivables/pageBusinessReceivables");
        // As asserted, 线上 is sent as businessSource "1" and 未领取 as receiveStatus "1", both as
        // strings.
        assertEquals("1", filtered.getString("businessSource"));
        assertEquals("1", filtered.getString("receiveStatus"));

        // scan an exchange code, redeem the goods not yet exchanged
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera permission was granted first, so the click starts the scanner for a result.
        screen.findViewById(R.id.tv_erweima).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The scanner's answer is passed back under the extra "result"; the screen sends it on as
        // serialNumber.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "EX-2026"));
        await("exchange/checkExchangeCodeV2");
        assertEquals("EX-2026", last(backend, "exchange/checkExchangeCodeV2").getString("serialNumber"));
        Waits.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // A valid code opens QRCodeExchangeActivity, built here from the intent the screen
        // started.
        QRCodeExchangeActivity redeem = Robolectric.buildActivity(QRCodeExchangeActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("1份", ((TextView) redeem.findViewById(R.id.tv_count)).getText().toString());
        Screen.tap(redeem.findViewById(R.id.rl_select_all));
        // After select-all, ids is sent as the string "101" rather than an array.
        redeem.findViewById(R.id.tv_sure).performClick();
        await("exchange/exchangeActiveV2");
        JSONObject exchanged = last(backend, "exchange/exchangeActiveV2");
        assertEquals("101", exchanged.getString("ids"));
        assertEquals("EX-2026", exchanged.getString("serialNumber"));
        // The count text reads 1份 before redemption and 2份 once the exchange has been handled.
        Waits.until(() -> "2份".equals(((TextView) redeem.findViewById(R.id.tv_count)).getText().toString()));

        // add one: campaign, referee, buyer, count
        Screen.tap(screen.findViewById(R.id.iv_add));
        Dialog add = Cashier.dialog(ActyMoneyAddDialog.class);
        // The campaign list and the staff list fill the two pickers, so both are awaited before
        // picking.
        await("shopBusinessReceivables/getAllShopActivePosterList");
        await("shopshow/shop/getAllShopPerson");
        Waits.until(() -> true);
        Screen.tap(add.findViewById(R.id.tv_name_acty));
        // pick(0) takes the first entry of the popup list that the preceding tap opened.
        pick(0);
        Screen.tap(add.findViewById(R.id.tv_name_tjr));
        pick(0);
        ((TextView) add.findViewById(R.id.et_gmr_name)).setText("赵敏");
        ((TextView) add.findViewById(R.id.et_gmr_tell)).setText("13900000002");
        ((TextView) add.findViewById(R.id.et_count)).setText("2");
        add.findViewById(R.id.tx_to_sure).performClick();
        await("shopBusinessReceivables/addBusinessReceivable");
        JSONObject added = last(backend, "shopBusinessReceivables/addBusinessReceivable");
        // businessId 71 comes from the picked campaign, refereeType 1 and refereeId 7 from the
        // picked staff member, and purchaseNum 2 from the count field.
        assertEquals(71, added.getInt("businessId"));
        assertEquals(1, added.getInt("refereeType"));
        assertEquals(7, added.getInt("refereeId"));
        assertEquals(2, added.getInt("purchaseNum"));
        assertEquals("赵敏", added.getString("purchaserName"));
        Waits.until(() -> backend.getRequests("shopBusinessReceivables/pageBusinessReceivables").size() >= 2);

        // view
        Cashier.row(list, 0).findViewById(R.id.iv_see).performClick();
        await("shopBusinessReceivables/getBusinessReceivablesInfo");
        Dialog see = Cashier.dialog(ActyMoneySeeDialog.class);
        // The view dialog shows the buyer from the info response for row 0, not the buyer just
        // entered.
        assertEquals("购买人：王芳", ((TextView) see.findViewById(R.id.tv_gmr_name)).getText().toString());
        see.dismiss();

        // receive goods (one member account: no choice asked)
        Cashier.row(list, 0).findViewById(R.id.iv_lq).performClick();
        await("shopBusinessReceivables/getMemberReceiveInfo");
        Dialog receive = Cashier.dialog(ActyMoneyGetShopDialog.class);
        Waits.until(() -> true);
        // With a single member account no account picker opens, so confirming sends the request at
        // once.
        receive.findViewById(R.id.tx_to_sure).performClick();
        await("shopBusinessReceivables/receiveActivePoster");
        JSONObject received = last(backend, "shopBusinessReceivables/receiveActivePoster");
        // id 61 is the list row, memberId 91 and accountId 92 the member account, and checkList
        // item 81 the goods to hand out.
        assertEquals(61, received.getInt("id"));
        assertEquals(91, received.getInt("memberId"));
        assertEquals(92, received.getInt("accountId"));
        assertEquals(81, received.getJSONArray("checkList").getJSONObject(0).getInt("id"));

        // delete
        Cashier.row(list, 0).findViewById(R.id.iv_delete).performClick();
        // ActyMoneyDeleteDialog also serves as the confirmation for handing out rewards below.
        Cashier.dialog(ActyMoneyDeleteDialog.class).findViewById(R.id.iv_sure).performClick();
        await("shopBusinessReceivables/deleteBusiness");
        assertEquals(61, last(backend, "shopBusinessReceivables/deleteBusiness").getInt("id"));

        // rewards of a day: pick the date, then hand them out
        screen.findViewById(R.id.tv_time).performClick();
        // The date picker is the latest dialog; its 确定 is awaited, then tapped, and the day it
        // leaves in tv_time is read.
        Waits.until(() -> Cashier.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        String day = ((TextView) screen.findViewById(R.id.tv_time)).getText().toString();
        Screen.tap(screen.findViewById(R.id.iv_send));
        Dialog rewards = Cashier.dialog(ActyMoneyRewardDialog.class);
        await("shopBusinessReceivables/getOneDayShopUserReward");
        // Without a campaign filter, the day's reward list holds one entry.
        Waits.until(() -> ((RecyclerView) rewards.findViewById(R.id.rv_reward)).getAdapter().getItemCount() == 1);
        // the rewards of one campaign: its picker, then the campaign (entry 0 is 全部)
        Screen.tap(rewards.findViewById(R.id.tv_choose));
        pick(1);
        Waits.until(() -> backend.getRequests("shopBusinessReceivables/getOneDayShopUserReward").size() == 2);
        // The second request, made after the pick, is narrowed to campaign 71.
        assertEquals(71, last(backend, "shopBusinessReceivables/getOneDayShopUserReward").getInt("activeId"));
        rewards.findViewById(R.id.tx_to_sure).performClick();
        Cashier.dialog(ActyMoneyDeleteDialog.class).findViewById(R.id.iv_sure).performClick();
        await("shopBusinessReceivables/giveUserReward");
        // The hand-out request carries the same day text that tv_time showed.
        assertEquals(day, last(backend, "shopBusinessReceivables/giveUserReward").getString("dateTime"));
    }

    /**
     * Takes the most recently shown popup, finds its list_acty ListView, and fires the item-click
     * listener for the position with a null view and id 0.
     */
    private static void pick(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_acty);
        list.performItemClick(null, position, 0);
    }
}
