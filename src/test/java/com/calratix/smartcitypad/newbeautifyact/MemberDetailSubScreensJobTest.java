/*
 * Covers the screens opened from the member detail screen, with each test starting fresh from
 * openDetail. They cover recharge by cash and by mixed payment, the staff share, transfers between
 * sub-accounts, card exchange, reconciliation, relatives, introducers, interviews, manual photos
 * and store-visit history. Each test taps a control, then either builds the next activity from the
 * intent the detail screen started or takes the dialog shown, and checks the body the backend
 * logged for that endpoint. The landscape tablet qualifiers give every screen the same layout.
 * Amounts made of only a decimal point are checked to be refused, or counted as zero in split
 * fields.
 */
package com.calratix.smartcitypad.newbeautifyact;

import static com.calratix.smartcitypad.checkout_counter.Cashier.await;
import static com.calratix.smartcitypad.checkout_counter.Cashier.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.newbeautifydialog.FriendDetailDialog;
import com.calratix.smartcitypad.newbeautifydialog.MemberAcoountListDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewClientDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewChangeCardHasDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewAddInterViewDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewChangeInterViewDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewChangePriceDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewPzDialog;
import com.calratix.smartcitypad.newbeautifydialog.SureToCancleDialog;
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

import standin.backend.BackendStandIn;

/** Beauty salon: the screens the member detail screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MemberDetailSubScreensJobTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // Each test gets a new backend with these fixtures; the referral test replaces it with one
        // that has an extra fixture.
        backend = Backend.startWith("beautyD", "beautyMember");
    }

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void rechargeAndTransferBetweenSubAccounts() throws Exception {
        NewMemberDetailActivity detail = openDetail();
        // recharge the first card: 500 in cash
        Screen.tap(detail.findViewById(R.id.iv_pay));
        NewRechargeAccountActivity recharge = Robolectric.buildActivity(NewRechargeAccountActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The recharge form is filled only after the business list has been requested.
        await("memberCard/businessList");
        ((EditText) recharge.findViewById(R.id.et_czje)).setText("500");
        // the one staff row takes the whole amount as its share
        View staff = Cashier.row(((EasyRecyclerView) recharge.findViewById(R.id.ls_czyg)).getRecyclerView(), 0);
        // With a single staff row, that row's share is the whole 500, shown with two decimals.
        assertEquals("500.00", ((EditText) staff.findViewById(R.id.et_zsje)).getText().toString());
        recharge.findViewById(R.id.tv_sure).performClick();
        // Waits for exactly one recharge request, so a second send would leave this wait unmet.
        Waits.until(() -> backend.getRequests("memberCard/memberRechangeNew").size() == 1);
        JSONObject sent = last(backend, "memberCard/memberRechangeNew");
        // The body carries the 500 principal, the first card's sub-account as the string 61, and
        // payType 2 for this cash recharge.
        assertEquals(500, sent.getDouble("principal"), 0);
        assertEquals("61", sent.getString("subaccountId"));
        assertEquals(2, sent.getInt("payType"));
        assertTrue(recharge.isFinishing());
        // the detail reloads the member's accounts
        Waits.until(() -> accountLoads() > 1);

        // move 300 from the gold card to the silver card
        int loads = accountLoads();
        RecyclerView accounts = Cashier.find(detail.findViewById(R.id.rv_item), RecyclerView.class);
        Cashier.row(accounts, 0).findViewById(R.id.iv_zz).performClick();
        NewChangePriceDialog transfer = Cashier.dialog(NewChangePriceDialog.class);
        // The dialog names the source card by joining the member's name and the card's name.
        assertEquals("王芳金卡", ((TextView) transfer.findViewById(R.id.tv_card_name)).getText().toString());
        Screen.tap(transfer.findViewById(R.id.tv_account_name));
        // The first entry in the target popup is the card with sub-account 62, since the body goes
        // from 61 to 62.
        pick(0);
        ((EditText) transfer.findViewById(R.id.et_input_price)).setText("300");
        transfer.findViewById(R.id.tv_sure).performClick();
        Waits.until(() -> backend.getRequests("memberCard/memberTransferAccounts").size() == 1);
        sent = last(backend, "memberCard/memberTransferAccounts");
        assertEquals(61, sent.getInt("fromSubaccountId"));
        assertEquals(62, sent.getInt("toSubaccountId"));
        // pricipalPay is the field name the body uses for the amount moved.
        assertEquals(300, sent.getDouble("pricipalPay"), 0);
        assertTrue(Screen.toastShown("转账成功"));
        // A successful transfer closes the dialog and shows a toast.
        assertTrue(!transfer.isShowing());
        Waits.until(() -> accountLoads() > loads);
    }

    /** A staff share follows the amount as it is typed; a share typed by hand stays when a row is added. */
    @Test
    public void rechargeStaffShareFollowsTheAmountAndKeepsATypedShare() throws Exception {
        NewMemberDetailActivity detail = openDetail();
        Screen.tap(detail.findViewById(R.id.iv_pay));
        NewRechargeAccountActivity recharge = Robolectric.buildActivity(NewRechargeAccountActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        await("memberCard/businessList");
        EditText amount = recharge.findViewById(R.id.et_czje);
        RecyclerView staff = ((EasyRecyclerView) recharge.findViewById(R.id.ls_czyg)).getRecyclerView();
        // Cleared first so each appended key changes the amount: 5, then 50, then 500.
        amount.setText("");
        // typed key by key, the one staff row's share is redrawn after each key
        for (String key : new String[]{"5", "0", "0"}) {
            amount.append(key);
            // Touching row 0 after each key gives the list a pass to redraw the share from the new
            // amount.
            Cashier.row(staff, 0);
        }
        assertEquals("500.00", ((EditText) Cashier.row(staff, 0).findViewById(R.id.et_zsje)).getText().toString());
        ((EditText) Cashier.row(staff, 0).findViewById(R.id.et_zsje)).setText("300");
        // Adding a row keeps the hand-typed 300 on row 0, now shown as 300.0 rather than in the
        // two-decimal form. The new row gets 250.00.
        Screen.tap(recharge.findViewById(R.id.rl_add));
        assertEquals("300.0", ((EditText) Cashier.row(staff, 0).findViewById(R.id.et_zsje)).getText().toString());
        assertEquals("250.00", ((EditText) Cashier.row(staff, 1).findViewById(R.id.et_zsje)).getText().toString());
    }

    /**
     * A card whose business rewards referrals, recharged 800 in 混合支付 (300 cash + 500
     * WeChat) for a customer that a member introduced (顾客来源 会员转介绍): the recharge is sent.
     */
    @Test
    public void rechargeMixedPaymentForAReferredCustomer() throws Exception {
        // The @Before backend is stopped before the new one starts with beautyReferral added. The
        // @After stop then ends this replacement.
        backend.stop();
        backend = Backend.startWith("beautyD", "beautyMember", "beautyReferral");
        NewMemberDetailActivity detail = openDetail();
        Screen.tap(detail.findViewById(R.id.iv_pay));
        NewRechargeAccountActivity recharge = Robolectric.buildActivity(NewRechargeAccountActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        await("memberCard/businessList");
        TextView source = recharge.findViewById(R.id.tv_gkly);
        // The customer-source field is only waited for, not expected at once, since it shows after
        // the business list loads with this fixture.
        Waits.until(source::isShown);

        Screen.tap(recharge.findViewById(R.id.tv_zffs));
        // Entry 1 of the payment popup is 混合支付, which brings up the split cash and WeChat fields.
        pick(1);
        assertEquals("混合支付", ((TextView) recharge.findViewById(R.id.tv_zffs)).getText().toString());
        ((EditText) recharge.findViewById(R.id.et_czje)).setText("800");
        EditText cash = recharge.findViewById(R.id.et_cash_pay);
        EditText weixin = recharge.findViewById(R.id.et_wx_pay);
        // Each split field is tapped before typing, the way a user focuses it.
        Screen.tap(cash);
        cash.setText("300");
        Screen.tap(weixin);
        weixin.setText("500");
        // 800 minus 300 cash minus 500 WeChat leaves 0.00 still to pay.
        assertEquals("0.00", ((TextView) recharge.findViewById(R.id.tv_pay_need)).getText().toString());

        // the customer source: 会员转介绍, then the member who introduced her
        Screen.tap(source);
        NewClientDialog sources = Cashier.dialog(NewClientDialog.class);
        RecyclerView rows = ((EasyRecyclerView) sources.findViewById(R.id.ls)).getRecyclerView();
        // Row 1 of the source dialog is 会员转介绍; confirming writes it back to the field.
        Cashier.row(rows, 1).findViewById(R.id.ll).performClick();
        sources.findViewById(R.id.tv_sure).performClick();
        // Draining the main looper lets the chosen source reach the field before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("会员转介绍", source.getText().toString());
        Screen.tap(recharge.findViewById(R.id.tv_zjs));
        MemberAcoountListDialog introducers = Cashier.dialog(MemberAcoountListDialog.class);
        // The introducer dialog loads members through this paged endpoint; one row, 赵敏, is
        // expected.
        await("shopshow/member/getMerchantMemberPage");
        RecyclerView members = Cashier.find(introducers.findViewById(R.id.ls), RecyclerView.class);
        Waits.until(() -> members.getAdapter().getItemCount() == 1);
        Cashier.row(members, 0).findViewById(R.id.ll).performClick();
        introducers.findViewById(R.id.tv_sure).performClick();
        assertEquals("赵敏", ((TextView) recharge.findViewById(R.id.tv_zjs)).getText().toString());

        Screen.tap(recharge.findViewById(R.id.tv_sure));
        Waits.until(() -> backend.getRequests("memberCard/memberRechangeNew").size() == 1);
        JSONObject sent = last(backend, "memberCard/memberRechangeNew");
        // Mixed payment goes as payType 3 with both split amounts. The introducer goes as id 52
        // together with the name.
        assertEquals(3, sent.getInt("payType"));
        assertEquals(800, sent.getDouble("principal"), 0);
        assertEquals(300, sent.getDouble("cashPay"), 0);
        assertEquals(500, sent.getDouble("weixinPay"), 0);
        assertEquals(52, sent.getInt("introducerId"));
        assertEquals("赵敏", sent.getString("introducerName"));
        assertTrue(Screen.toastShown("充值成功"));
        assertTrue(recharge.isFinishing());
    }

    /** A transfer amount that is only a decimal point is refused with a message, not sent. */
    @Test
    public void transferAmountOfADecimalPointIsRefused() throws Exception {
        NewMemberDetailActivity detail = openDetail();
        RecyclerView accounts = Cashier.find(detail.findViewById(R.id.rv_item), RecyclerView.class);
        Cashier.row(accounts, 0).findViewById(R.id.iv_zz).performClick();
        NewChangePriceDialog transfer = Cashier.dialog(NewChangePriceDialog.class);
        Screen.tap(transfer.findViewById(R.id.tv_account_name));
        pick(0);
        ((EditText) transfer.findViewById(R.id.et_input_price)).setText(".");
        transfer.findViewById(R.id.tv_sure).performClick();
        assertTrue(Screen.toastShown("请输入转入金额"));
        assertEquals(0, backend.getRequests("memberCard/memberTransferAccounts").size());
    }

    /** A split payment field typed starting with its decimal point counts as 0 until digits follow. */
    @Test
    public void rechargeSplitFieldStartedWithADecimalPoint() throws Exception {
        NewMemberDetailActivity detail = openDetail();
        Screen.tap(detail.findViewById(R.id.iv_pay));
        NewRechargeAccountActivity recharge = Robolectric.buildActivity(NewRechargeAccountActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        await("memberCard/businessList");
        Screen.tap(recharge.findViewById(R.id.tv_zffs));
        pick(1);
        ((EditText) recharge.findViewById(R.id.et_czje)).setText("800");
        EditText cash = recharge.findViewById(R.id.et_cash_pay);
        Screen.tap(cash);
        // A lone point counts as 0, leaving the full 800.00 to pay. Typing .5 then gives 800 minus
        // 0.5, which is 799.50.
        cash.setText(".");
        assertEquals("800.00", ((TextView) recharge.findViewById(R.id.tv_pay_need)).getText().toString());
        cash.setText(".5");
        assertEquals("799.50", ((TextView) recharge.findViewById(R.id.tv_pay_need)).getText().toString());
    }

    @Test
    public void exchangeServiceCard() throws Exception {
        NewMemberDetailActivity detail = openDetail();
        Screen.tap(detail.findViewById(R.id.iv_change));
        NewCardChangeActivity change = Robolectric.buildActivity(NewCardChangeActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // the held card (600 left on it) ...
        Screen.tap(change.findViewById(R.id.rl_has));
        // The held-card list is requested for member id 51.
        tickFirstCardAndConfirm("customer/serviceCardItemList");
        assertEquals(51, last(backend, "customer/serviceCardItemList").getInt("id"));
        // ... for a new card of 800: 200 more to pay
        Screen.tap(change.findViewById(R.id.rl_change));
        tickFirstCardAndConfirm("shopshow/pad/getCardsPage");
        assertEquals("还需支付", ((TextView) change.findViewById(R.id.tv1)).getText().toString());
        // A held card with 600 left, exchanged for a new card of 800, leaves 200 to pay under
        // 还需支付.
        assertEquals("¥200.00", ((TextView) change.findViewById(R.id.tv_money)).getText().toString());
        change.findViewById(R.id.tv_sure).performClick();
        Waits.until(() -> backend.getRequests("customer/exchangePurchaseV2").size() == 1);
        JSONObject sent = last(backend, "customer/exchangePurchaseV2");
        // The exchange names purchase 501, type 3, the 200 difference, sub-account 61 and the new
        // service card 91.
        assertEquals(501, sent.getInt("purchaseId"));
        assertEquals(3, sent.getInt("type"));
        assertEquals(200, sent.getDouble("price"), 0);
        assertEquals(61, sent.getInt("subaccountId"));
        assertEquals(91, sent.getJSONArray("serviceCards").getJSONObject(0).getInt("serviceCardId"));
        assertTrue(Screen.toastShown("换卡成功"));
        assertTrue(change.isFinishing());
    }

    /**
     * Counts memberCardListNew loads, of which openDetail's first load is one.
     */
    private int accountLoads() {
        return backend.getRequests("memberCard/memberCardListNew").size();
    }

    /**
     * Used for both the held and the new card. It takes the card dialog shown, waits for cmd and a
     * single row, ticks that row, confirms, and checks the dialog has closed.
     */
    private void tickFirstCardAndConfirm(String cmd) {
        NewChangeCardHasDialog cards = Cashier.dialog(NewChangeCardHasDialog.class);
        await(cmd);
        RecyclerView rows = ((EasyRecyclerView) cards.findViewById(R.id.ev_list)).getRecyclerView();
        Waits.until(() -> rows.getAdapter().getItemCount() == 1);
        Screen.tap(Cashier.row(rows, 0).findViewById(R.id.rl));
        Screen.tap(cards.findViewById(R.id.tv_sure));
        assertTrue(!cards.isShowing());
    }

    @Test
    public void reconciliationIsPosted() throws Exception {
        NewMemberDetailActivity detail = openDetail();
        Screen.tap(detail.findViewById(R.id.iv_ping));
        NewPzDialog pz = Cashier.dialog(NewPzDialog.class);
        assertEquals("王芳", ((TextView) pz.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) pz.findViewById(R.id.et_money)).setText("66");
        ((EditText) pz.findViewById(R.id.et_remark)).setText("补录");
        pz.findViewById(R.id.tv_zffs).performClick();
        // Entry 1 of the payment popup is 微信支付, which the body sends as payType 4.
        pick(1);
        assertEquals("微信支付", ((TextView) pz.findViewById(R.id.tv_zffs)).getText().toString());
        pz.findViewById(R.id.tv_sure).performClick();
        Waits.until(() -> backend.getRequests("consumeAccount/reconciliationAccount").size() == 1);
        JSONObject sent = last(backend, "consumeAccount/reconciliationAccount");
        assertEquals(51, sent.getInt("memberId"));
        assertEquals(66, sent.getDouble("actualPay"), 0);
        assertEquals(4, sent.getInt("payType"));
        assertEquals("补录", sent.getString("orderRemark"));
        assertTrue(Screen.toastShown("操作成功"));
        assertTrue(!pz.isShowing());
    }

    /** A reconciliation amount that is only a decimal point is refused with a message, not sent. */
    @Test
    public void reconciliationAmountOfADecimalPointIsRefused() throws Exception {
        NewMemberDetailActivity detail = openDetail();
        Screen.tap(detail.findViewById(R.id.iv_ping));
        NewPzDialog pz = Cashier.dialog(NewPzDialog.class);
        ((EditText) pz.findViewById(R.id.et_money)).setText(".");
        pz.findViewById(R.id.tv_zffs).performClick();
        pick(1);
        pz.findViewById(R.id.tv_sure).performClick();
        // The refusal message for a lone decimal point is shown, and no reconciliation is posted.
        assertTrue(Screen.toastShown("请输入退款金额"));
        assertEquals(0, backend.getRequests("consumeAccount/reconciliationAccount").size());
    }

    @Test
    public void relativesAndIntroducers() throws Exception {
        NewMemberDetailActivity detail = openDetail();
        // relatives: list, add one, delete one
        Screen.tap(detail.findViewById(R.id.rl_add_friend));
        FriendDetailDialog friends = Cashier.dialog(FriendDetailDialog.class);
        // the dialog's own entry fields (the list rows reuse these ids once they are shown)
        EditText name = outsideLists(friends.getWindow().getDecorView(), R.id.et_name);
        EditText tell = outsideLists(friends.getWindow().getDecorView(), R.id.et_tell);
        ListView list = friends.findViewById(R.id.ls_friend);
        // The dialog starts with one relative, loaded for member 51.
        Waits.until(() -> list.getAdapter().getCount() == 1);
        assertEquals(51, last(backend, "shopshow/member/getMemberRelativeList").getInt("memberId"));
        name.setText("王丽");
        tell.setText("13900000062");
        friends.findViewById(R.id.tv_add).performClick();
        Waits.until(() -> backend.getRequests("shopshow/member/addMemberRelative").size() == 1);
        JSONObject sent = last(backend, "shopshow/member/addMemberRelative");
        assertEquals("王丽", sent.getString("relativeName"));
        assertEquals("13900000062", sent.getString("relativeMobile"));
        assertTrue(Screen.toastShown("添加成功"));
        // A second list load follows the add.
        Waits.until(() -> backend.getRequests("shopshow/member/getMemberRelativeList").size() > 1);
        // Row 0 is built straight from the adapter rather than found on screen, and its delete
        // icon is clicked; the list is empty afterwards.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        Waits.until(() -> backend.getRequests("shopshow/member/delMemberRelative").size() == 1);
        assertEquals(31, last(backend, "shopshow/member/delMemberRelative").getInt("id"));
        assertTrue(Screen.toastShown("删除成功"));
        assertEquals(0, list.getAdapter().getCount());
        friends.dismiss();

        // introducers: the members this one introduced, delete one
        Screen.tap(detail.findViewById(R.id.rl_zjs));
        NewMemberZJSActivity zjs = Robolectric.buildActivity(NewMemberZJSActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView rows = ((EasyRecyclerView) zjs.findViewById(R.id.ev_zjs)).getRecyclerView();
        Waits.until(() -> rows.getAdapter().getItemCount() >= 1);
        // The introductions list sends memberId as the string 51.
        assertEquals("51", last(backend, "memberCard/relation").getString("memberId"));
        View row = Cashier.row(rows, 0);
        assertEquals("赵敏", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The introduction amount is shown with two decimals after its label.
        assertEquals("转介绍金额：50.00", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        row.findViewById(R.id.iv_delete).performClick();
        Waits.until(() -> backend.getRequests("memberCard/deleteMemberIntroduction").size() == 1);
        assertEquals(41, last(backend, "memberCard/deleteMemberIntroduction").getInt("id"));
        // Idles 600 ms, then waits for a second first-page relation request. The filter matches
        // "page":1 only when a comma follows, so the first load and the reload after the delete
        // both count, but page 10 never does.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // the list reloads from its first page
        Waits.until(() -> backend.getRequests("memberCard/relation").stream().filter(r -> r.data.contains("\"page\":1,")).count() >= 2);
    }

    @Test
    public void interviewsAddEditDelete() throws Exception {
        NewMemberDetailActivity detail = openDetail();
        Screen.tap(detail.findViewById(R.id.rl_add_ft));
        NewInterviewInformationActivity interviews = Robolectric.buildActivity(NewInterviewInformationActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The member number is shown with its label.
        assertEquals("会员编号：VIP051", ((TextView) interviews.findViewById(R.id.tv_id)).getText().toString());
        RecyclerView rows = ((EasyRecyclerView) interviews.findViewById(R.id.ev_data)).getRecyclerView();
        Waits.until(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(51, last(backend, "shopshow/memberInterview/getInterviewList").getInt("memberId"));

        // add
        Screen.tap(interviews.findViewById(R.id.tv_add_interview));
        NewAddInterViewDialog add = Cashier.dialog(NewAddInterViewDialog.class);
        ((EditText) add.findViewById(R.id.et_conet)).setText("想做补水");
        add.findViewById(R.id.tv_sure).performClick();
        Waits.until(() -> backend.getRequests("shopshow/memberInterview/addInterview").size() == 1);
        JSONObject sent = last(backend, "shopshow/memberInterview/addInterview");
        assertEquals(51, sent.getInt("memberId"));
        assertEquals("想做补水", sent.getString("description"));
        // A second interview list load follows the add.
        Waits.until(() -> backend.getRequests("shopshow/memberInterview/getInterviewList").size() > 1);

        // edit
        Cashier.row(rows, 0).findViewById(R.id.ll).performClick();
        NewChangeInterViewDialog edit = Cashier.dialog(NewChangeInterViewDialog.class);
        EditText content = edit.findViewById(R.id.et_conet);
        assertEquals("皮肤偏干", content.getText().toString());
        content.setText("皮肤偏干，要补水");
        edit.findViewById(R.id.tx_sure).performClick();
        Waits.until(() -> backend.getRequests("shopshow/memberInterview/updateInterview").size() == 1);
        sent = last(backend, "shopshow/memberInterview/updateInterview");
        // The interview id is sent as the string 21, both for update and for delete.
        assertEquals("21", sent.getString("id"));
        assertEquals("皮肤偏干，要补水", sent.getString("description"));
        assertTrue(Screen.toastShown("修改成功"));

        // delete, after confirming
        Cashier.row(rows, 0).findViewById(R.id.ll).performClick();
        // Delete sits inside the edit dialog and asks for confirmation before anything is posted.
        Cashier.dialog(NewChangeInterViewDialog.class).findViewById(R.id.tx_to_delete).performClick();
        SureToCancleDialog confirm = Cashier.dialog(SureToCancleDialog.class);
        assertEquals("是否删除访谈信息", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.tv_sure).performClick();
        Waits.until(() -> backend.getRequests("shopshow/memberInterview/delInterview").size() == 1);
        assertEquals("21", last(backend, "shopshow/memberInterview/delInterview").getString("id"));
        assertTrue(Screen.toastShown("删除成功"));
    }

    @Test
    public void manualPhotosAndStoreVisitHistory() throws Exception {
        NewMemberDetailActivity detail = openDetail();
        Screen.tap(detail.findViewById(R.id.rl_hand));
        HandworkPhotographActivity photos = Robolectric.buildActivity(HandworkPhotographActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView grid = ((EasyRecyclerView) photos.findViewById(R.id.ev_photo)).getRecyclerView();
        // Two photos are listed, loaded for member 51.
        Waits.until(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(51, last(backend, "memberCard/memberManualInfo").getInt("memberId"));
        // Tapping the second photo opens the gallery at position 1, with the full URL list passed
        // as an extra.
        Cashier.row(grid, 1).findViewById(R.id.iv_item).performClick();
        Intent gallery = shadowOf(photos).getNextStartedActivity();
        assertEquals(1, gallery.getIntExtra("position", -1));
        assertEquals("http://127.0.0.1:18080/oss/manual/b.png", gallery.getStringArrayListExtra("list").get(1));

        // store-visit history: the web page of this member's visits
        Screen.tap(detail.findViewById(R.id.tv_arrive_more));
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConsumpionOrderActivity.class.getName(), web.getComponent().getClassName());
        String path = web.getStringExtra("path");
        // The path carries the member id between ampersands and ends with the toStoreRecord route.
        assertTrue(path, path.contains("&memberId=51&") && path.endsWith("#/toStoreRecord"));
        ConsumpionOrderActivity page = Robolectric.buildActivity(ConsumpionOrderActivity.class, web).setup().get();
        // The URL the web view loaded ends with the member id, then the shop id and shop name from
        // the current shop info, then the route.
        String loaded = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("memberId=51&shopId=" + com.calratix.smartcitypad.constant.Constant.getShopInfo().getId()
                + "&shopName=" + com.calratix.smartcitypad.constant.Constant.getShopInfo().getShopName() + "#/toStoreRecord"));
    }

    /** Reaches the member detail screen from the cashier's member drawer, as MemberDetailJobTest does. */
    private NewMemberDetailActivity openDetail() {
        // Waits for both sub-accounts, so every test starts with the account list filled.
        NewMemberDetailActivity detail = Cashier.memberDetail();
        RecyclerView accounts = Cashier.find(detail.findViewById(R.id.rv_item), RecyclerView.class);
        Waits.until(() -> accounts.getAdapter().getItemCount() == 2);
        return detail;
    }

    /** The view with this id that is not a list's row. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T outsideLists(View view, int id) {
        // A depth-first search that returns the first match in pre-order, or null when none is
        // found. AdapterView subtrees such as a ListView are skipped, so a list row's reused id is
        // never returned. A RecyclerView is not an AdapterView, so its rows are still searched.
        if (view.getId() == id) {
            return (T) view;
        }
        if (view instanceof android.view.ViewGroup && !(view instanceof android.widget.AdapterView)) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = outsideLists(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Chooses the entry at position in the ls_shop list of the most recently shown popup window.
     * Payment types and target accounts use this same popup.
     */
    private static void pick(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.ls_shop);
        list.performItemClick(null, position, 0);
    }
}
