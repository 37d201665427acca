/*
 * Checks checking out the salon cart. The main test fills the cart through the home screen's
 * featured list and opens the cart screen and its CheckOrderDialog. It picks a seller and a
 * member, checks the operationCheck and addPresale bodies, then checks the order-success screen.
 * Three smaller tests get the dialog alone over a bare activity through openCheck, which waits for
 * its seller and member data. They check a name typed over a picked member, a cleared name and a
 * seller filter that runs while another key is typed. The dialog's private fields are read or
 * replaced by reflection.
 */
package com.calratix.smartcitypad.newbeautifyact;

import static com.calratix.smartcitypad.checkout_counter.Cashier.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calratix.common.utils.GreenDaoForBeautifyUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.entity.AllSellerBean;
import com.calratix.smartcitypad.newbeautifydialog.CheckOrderDialog;
import com.calratix.smartcitypad.newbeautifydialog.GoodsDialog;
import com.calratix.smartcitypad.newbeautifydialog.GoodsSpecificationDialog;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;
import com.calratix.smartcitypad.view.NewCommonTabLayout;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

import standin.backend.BackendStandIn;

/** Beauty salon: check out the cart with a seller, a member and its sub-account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CartCheckoutJobTest {

    /**
     * Started with three data sets, beauty, beautyD and beautyCheckout, before each test and
     * stopped after it.
     */
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beauty", "beautyD", "beautyCheckout");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void checkOutCartAsSellerForMember() throws Exception {
        // the cart is filled as the home screen does it: 精品 item → detail → spec → 确定
        Intent route = AppSession.loginAndRoute("beauty");
        NewBeautifyMainActivity main = Robolectric.buildActivity(NewBeautifyMainActivity.class, route).setup().get();
        NewCommonTabLayout tabs = main.findViewById(R.id.tl);
        Waits.until(() -> tabs.getTabCount() == 7);
        ListView featured = main.findViewById(R.id.ls_boutique);
        // The featured list must hold four items; only the first two go into the cart.
        Waits.until(() -> featured.getAdapter().getCount() == 4);
        Intent cart = null;
        // Each pass opens one featured item's detail, confirms its spec and keeps the started
        // intent; the cart is opened from the intent of the last pass.
        for (int row = 0; row < 2; row++) {
            featured.performItemClick(featured.getChildAt(row), row, row);
            Thread.sleep(900);
            Screen.tap(main.findViewById(R.id.tx_name_hot));
            GoodsDialog goods = Cashier.dialog(GoodsDialog.class);
            Waits.until(() -> ((TextView) goods.findViewById(R.id.tx_name_right)).getText().length() > 0);
            goods.findViewById(R.id.tx_now_to_order).performClick();
            Cashier.dialog(GoodsSpecificationDialog.class).findViewById(R.id.tx_sure).performClick();
            Waits.until(() -> true);
            cart = shadowOf(main).getNextStartedActivity();
        }
        ShopCardActivity shopCard = Robolectric.buildActivity(ShopCardActivity.class, cart).setup().get();
        Cashier.await("shopDisplayTerminal/getShopWaiterList");
        TextView order = shopCard.findViewById(R.id.tx_to_order_shopcard);
        // Two items were added, so the order button shows (2) and 286.00 is the total for both.
        assertEquals("下单: (2)", order.getText().toString());
        assertEquals("合计:¥286.00", ((TextView) shopCard.findViewById(R.id.tx_all_price)).getText().toString());

        order.performClick();
        CheckOrderDialog check = Cashier.dialog(CheckOrderDialog.class);
        Cashier.await("shopDisplayTerminal/queryShopMemberList");
        EditText seller = check.findViewById(R.id.et_usercode);
        // The seller field starts with 美业店长; the test replaces it by picking row 1 of the seller
        // list.
        assertEquals("美业店长", seller.getText().toString());
        // pick another seller from the list, type the password
        seller.requestFocus();
        ListView sellers = check.findViewById(R.id.lv_name);
        Waits.until(() -> sellers.getAdapter().getCount() == 2);
        // Called with a null view and position 1, so the pick goes through the list's item-click
        // listener alone.
        sellers.performItemClick(null, 1, 1);
        assertEquals("李技师", seller.getText().toString());
        ((EditText) check.findViewById(R.id.et_password)).setText("654321");

        // a service in the cart needs a member
        check.findViewById(R.id.tv_confirm).performClick();
        // Without a member the confirm stops at the toast, and no operationCheck request is sent.
        assertTrue(Screen.toastShown("请选择会员"));
        assertEquals(0, Backend.requests("shopKitchen/operationCheck"));

        // member by name, then its only consumption account is taken
        EditText member = check.findViewById(R.id.et_member);
        // the name is matched against the shop's members once their answer has been read
        Waits.until(() -> !shopMembers(check).isEmpty());
        // Typing 王 must leave exactly one match; tapping it asks for that member's accounts with
        // memberId 51.
        member.setText("王");
        ListView members = check.findViewById(R.id.lv_member);
        Waits.until(() -> members.getAdapter().getCount() == 1);
        members.performItemClick(null, 0, 0);
        Cashier.await("shopDisplayTerminal/getAccounts");
        TextView account = check.findViewById(R.id.et_member_use);
        // The account shown here is the one later sent as subaccountId 61.
        Waits.until(() -> "王芳主账户".contentEquals(account.getText()));
        assertEquals(51, last(backend, "shopDisplayTerminal/getAccounts").getInt("memberId"));

        check.findViewById(R.id.tv_confirm).performClick();
        Cashier.await("shopshow/pad/addPresale");
        JSONObject pass = last(backend, "shopKitchen/operationCheck");
        // The seller picked by name is sent as its usercode li, together with the typed password.
        assertEquals("li", pass.getString("usercode"));
        assertEquals("654321", pass.getString("password"));
        JSONObject presale = last(backend, "shopshow/pad/addPresale");
        // backUserId 7, memberId 51 and subaccountId 61 must match the picks; the goods entry
        // carries stockId 201 and the card entry goodsId 301.
        assertEquals(7, presale.getInt("backUserId"));
        assertEquals(51, presale.getInt("memberId"));
        assertEquals(61, presale.getInt("subaccountId"));
        assertEquals(201, presale.getJSONArray("goodsList").getJSONObject(0).getInt("stockId"));
        assertEquals(301, presale.getJSONArray("cardsList").getJSONObject(0).getInt("goodsId"));

        // the order-success page; the cart is cleared and closed
        Waits.until(() -> shadowOf(shopCard).peekNextStartedActivity() != null);
        Intent success = shadowOf(shopCard).getNextStartedActivity();
        assertEquals(71, success.getIntExtra("orderId", 0));
        assertEquals(0, GreenDaoForBeautifyUtils.getInstance().getDao().count());
        assertTrue(shopCard.isFinishing());
        NewToOrderSussActivity done = Robolectric.buildActivity(NewToOrderSussActivity.class, success).setup().get();
        Cashier.await("shopshow/pad/getPresaleInfo");
        TextView money = done.findViewById(R.id.tx_money);
        Waits.until(() -> "¥286.00".contentEquals(money.getText()));
        // The success screen asks for the presale again and must show the same 286.00 total and
        // two lines.
        assertEquals(2, ((ListView) done.findViewById(R.id.ls)).getAdapter().getCount());
    }

    @Test
    public void filterThreadsListEachMatchOnce() throws Exception {
        CheckOrderDialog check = openCheck();
        leaveMemberAs(check, "王芳");
        ListView members = check.findViewById(R.id.lv_member);
        // Leaving the member field with 王芳 must list exactly one member.
        Waits.until(() -> members.getAdapter().getCount() > 0);
        assertEquals(1, members.getAdapter().getCount());

        // a long seller list keeps the first key's filter running while the second key is typed
        AllSellerBean.DataBean li = new Gson().fromJson("{\"backUserName\":\"李技师\",\"usercode\":\"li\"}", AllSellerBean.DataBean.class);
        // Ten thousand copies of one seller go into the dialog's data field, so filtering for 李 is
        // still running when 李技 is typed. The finished list must then hold each entry once, 10000
        // rows in all.
        ReflectionHelpers.setField(check, "data", new ArrayList<>(Collections.nCopies(10000, li)));
        EditText seller = check.findViewById(R.id.et_usercode);
        seller.setText("李");
        seller.setText("李技");
        Thread.sleep(1000);
        ListView sellers = check.findViewById(R.id.lv_name);
        Waits.until(() -> sellers.getAdapter().getCount() > 0);
        assertEquals(10000, sellers.getAdapter().getCount());
    }

    @Test
    public void typedMemberNameClosesForThatMember() throws Exception {
        CheckOrderDialog check = openCheck();
        // 赵 is picked first, so typing 王芳 over it and leaving the field must switch the order to
        // 王芳: memberId 51 and subaccountId 61.
        pickMember(check, "赵", "赵敏主账户");
        // 王芳 typed over the picked 赵敏, then the field is left
        leaveMemberAs(check, "王芳");
        JSONObject presale = close(check);
        assertEquals(51, presale.getInt("memberId"));
        assertEquals(61, presale.getInt("subaccountId"));
    }

    @Test
    public void clearedMemberNameClosesWithoutMember() throws Exception {
        CheckOrderDialog check = openCheck();
        pickMember(check, "王", "王芳主账户");
        // Clearing the name after a pick must drop both the member and its account, so both ids
        // are sent as 0.
        leaveMemberAs(check, "");
        JSONObject presale = close(check);
        assertEquals(0, presale.getInt("memberId"));
        assertEquals(0, presale.getInt("subaccountId"));
    }

    /** Types the start of a member's name, taps the one member listed and waits for its account. */
    private static void pickMember(CheckOrderDialog check, String typed, String account) {
        EditText member = check.findViewById(R.id.et_member);
        member.requestFocus();
        member.setText(typed);
        ListView members = check.findViewById(R.id.lv_member);
        Waits.until(() -> members.getAdapter().getCount() == 1);
        members.performItemClick(null, 0, 0);
        // The account field showing the given text confirms that the account answer was handled
        // before the caller goes on.
        Waits.until(() -> account.contentEquals(((TextView) check.findViewById(R.id.et_member_use)).getText()));
    }

    /** Types the member field over with a name and leaves it for the seller field. */
    private static void leaveMemberAs(CheckOrderDialog check, String name) throws InterruptedException {
        EditText member = check.findViewById(R.id.et_member);
        member.requestFocus();
        member.setText(name);
        ((EditText) check.findViewById(R.id.et_usercode)).requestFocus();
        Thread.sleep(500);
        Waits.until(() -> true);
    }

    /** Confirms as 李技师 with a password; the close request that follows. */
    private JSONObject close(CheckOrderDialog check) {
        ((EditText) check.findViewById(R.id.et_usercode)).setText("李技师");
        ((EditText) check.findViewById(R.id.et_password)).setText("654321");
        // The seller is typed by name rather than picked from the list; the latest addPresale body
        // is returned.
        check.findViewById(R.id.tv_confirm).performClick();
        Cashier.await("shopshow/pad/addPresale");
        return last(backend, "shopshow/pad/addPresale");
    }

    /** The checkout dialog over a plain screen, once its sellers and members have been read. */
    private static CheckOrderDialog openCheck() {
        AppSession.loginAndRoute("beauty");
        // A bare Activity hosts the dialog, built with empty lists and 0, so no cart screen is
        // involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CheckOrderDialog check = new CheckOrderDialog(host, new ArrayList<>(), 0, new ArrayList<>());
        check.show();
        // The dialog counts as ready once memberList is non-empty and at least one
        // getShopWaiterList request has been made.
        Waits.until(() -> !shopMembers(check).isEmpty() && Backend.requests("shopDisplayTerminal/getShopWaiterList") > 0);
        return check;
    }

    /**
     * Reads the dialog's private memberList by reflection; if the field is missing or cannot be
     * read, the test fails with an AssertionError.
     */
    private static java.util.List<?> shopMembers(CheckOrderDialog check) {
        try {
            java.lang.reflect.Field field = CheckOrderDialog.class.getDeclaredField("memberList");
            field.setAccessible(true);
            return (java.util.List<?>) field.get(check);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
