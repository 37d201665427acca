/*
 * Robolectric tests, in a 1280x800 dp landscape configuration, of the cashier's member flows
 * against the beautyD backend. The first test searches the member drawer, opens a member of this
 * shop, registers a member of another shop as a general member, and registers a new member with a
 * card, staff and birthday. The second test types a lone decimal point into the register screen's
 * amount fields and checks that the recharge field still takes later input. Assertions read the
 * request bodies logged by the backend through Cashier.last, and the Intents the screens started.
 */
package com.calratix.smartcitypad.checkout_counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.DrawerActivity;
import com.calratix.smartcitypad.newbeautifyact.NewMemberDetailActivity;
import com.calratix.smartcitypad.newbeautifyact.NewMemberRegisterActivity;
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

import standin.backend.BackendStandIn;

/** Beauty salon: find a member, register a general member, register one with a card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MemberFindAndRegisterJobTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beautyD");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The list row that shows text (rows take the taps, not their texts). */
    private static View rowOf(RecyclerView list, String text) {
        // Climbs from the matching TextView up to the list's direct child, because the row holds
        // the click listener. The text must be shown inside list, or findText returns null and the
        // loop throws.
        View view = Cashier.findText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void findRegisterAndOpenCard() throws Exception {
        CheckoutCounterActivity counter = Cashier.open();
        RecyclerView grid = Cashier.find(counter.findViewById(R.id.recycler_view_counter_main_container), RecyclerView.class);

        // 会员下单 opens the member drawer; search by keyword
        Cashier.row(grid, 4).findViewById(R.id.counter_empty_img).performClick();
        Cashier.await("memberCard/memberSearchInitNew");
        View drawer = ((DrawerActivity) counter).getMenuView();
        ((EditText) drawer.findViewById(R.id.member_edt_search)).setText(" 王 ");
        // The keyword is typed with spaces around it; the logged searchInfo below is 王, so the
        // spaces are dropped before sending.
        drawer.findViewById(R.id.bg_txt_member_txt_search).performClick();
        // Opening the drawer already sent one search, so the keyword search is the second.
        Waits.until(() -> Backend.requests("memberCard/memberSearchInitNew") == 2);
        JSONObject search = Cashier.last(backend, "memberCard/memberSearchInitNew");
        assertEquals("王", search.getString("searchInfo"));
        assertEquals(104, search.getInt("shopId"));
        RecyclerView members = drawer.findViewById(R.id.member_list_container);
        Waits.until(() -> members.getAdapter().getItemCount() >= 2);
        // Called only for its layout pass, so the drawer rows exist before rowOf searches them.
        Cashier.row(members, 0);
        // a member of this shop opens the detail screen
        rowOf(members, "王芳").performClick();
        // Gives the click's delayed work 200 ms of looper time before the started activity is
        // looked for.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Waits.until(() -> shadowOf(counter).peekNextStartedActivity() != null);
        Intent detail = shadowOf(counter).getNextStartedActivity();
        assertEquals(NewMemberDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the member's mobile as its input extra.
        assertEquals("13900000051", detail.getStringExtra("input"));
        // a member of another shop is registered here as a general member first
        rowOf(members, "赵敏").performClick();
        // The member from another shop is first sent to registeredGeneralMembers with name and
        // mobile; only after that is the detail screen started, still keyed by mobile.
        Cashier.await("memberCard/registeredGeneralMembers");
        JSONObject general = Cashier.last(backend, "memberCard/registeredGeneralMembers");
        assertEquals("赵敏", general.getString("memberName"));
        assertEquals("13900000052", general.getString("mobile"));
        Waits.until(() -> shadowOf(counter).peekNextStartedActivity() != null);
        assertEquals("13900000052", shadowOf(counter).getNextStartedActivity().getStringExtra("input"));

        // 新办会员: register a member and open a card
        Cashier.row(grid, 3).findViewById(R.id.counter_empty_img).performClick();
        // The register screen's Intent is taken from the application's queue right after the
        // click, with no wait.
        Intent open = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewMemberRegisterActivity register = Robolectric.buildActivity(NewMemberRegisterActivity.class, open).setup().get();
        // The card choices come from businessList; the card label reads 普通会员 once they have
        // arrived.
        Cashier.await("memberCard/businessList");
        TextView card = register.findViewById(R.id.tv_zhanghu);
        Waits.until(() -> "普通会员".contentEquals(card.getText()));
        ((EditText) register.findViewById(R.id.et_name)).setText("孙丽");
        ((EditText) register.findViewById(R.id.et_tell)).setText("1390000");
        Thread.sleep(900);
        register.findViewById(R.id.tv_sure).performClick();
        // A seven-digit number is refused with this toast; the valid number is typed afterwards,
        // for the final submit.
        assertTrue(Screen.toastShown("请正确输入手机号码"));
        ((EditText) register.findViewById(R.id.et_tell)).setText("13900000077");

        // card picker
        Cashier.pick(card, 1);
        assertEquals("金卡", card.getText().toString());
        assertEquals("金卡  消费折扣8.5折  赠送代金券   支持线下支付", ((TextView) register.findViewById(R.id.tv_explain)).getText().toString());
        assertEquals("1000.0", ((TextView) register.findViewById(R.id.et_czje)).getText().toString());

        // responsible staff picker
        Cashier.pick(register.findViewById(R.id.ll_change_sale), 0);
        // Row 0 of the staff picker is 李技师.
        assertEquals("李技师", ((TextView) register.findViewById(R.id.tv_chang_sale)).getText().toString());

        // birthday picker
        TextView birthday = register.findViewById(R.id.tv_date);
        birthday.performClick();
        // The date dialog is confirmed with 确定 and keeps whatever date it offers, so only the
        // yyyy-MM-dd shape is checked.
        Cashier.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(birthday.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));

        Thread.sleep(900);
        register.findViewById(R.id.tv_sure).performClick();
        Cashier.await("memberCard/memberRegister");
        // The body must carry businessId 81, principal 1000.0, usableInterest 100.0, the birthday
        // shown on screen, the picked staff and payType 2.
        JSONObject sent = Cashier.last(backend, "memberCard/memberRegister");
        assertEquals("孙丽", sent.getString("memberName"));
        assertEquals("13900000077", sent.getString("mobile"));
        assertEquals(81, sent.getInt("businessId"));
        assertEquals(1000.0, sent.getDouble("principal"), 0.001);
        assertEquals(100.0, sent.getDouble("usableInterest"), 0.001);
        assertEquals(birthday.getText().toString(), sent.getString("birthday"));
        assertEquals("李技师", sent.getString("responsibleName"));
        assertEquals(2, sent.getInt("payType"));
        // After the register succeeds, the screen starts the member detail keyed by the new mobile
        // and finishes itself.
        Waits.until(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals("13900000077", shadowOf(register).getNextStartedActivity().getStringExtra("input"));
        assertTrue(register.isFinishing());
    }

    @Test
    public void lonePointInRechargeAmountDoesNotCrash() throws Exception {
        CheckoutCounterActivity counter = Cashier.open();
        RecyclerView grid = Cashier.find(counter.findViewById(R.id.recycler_view_counter_main_container), RecyclerView.class);
        Cashier.row(grid, 3).findViewById(R.id.counter_empty_img).performClick();
        Intent open = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewMemberRegisterActivity register = Robolectric.buildActivity(NewMemberRegisterActivity.class, open).setup().get();
        Cashier.await("memberCard/businessList");
        // a lone decimal point, as when the user starts typing ".5"
        ((EditText) register.findViewById(R.id.et_czje)).setText(".");
        ((EditText) register.findViewById(R.id.et_cash_pay)).setText(".");
        ((EditText) register.findViewById(R.id.et_czje)).setText(".5");
        // Typing a lone point in either amount field must not throw, and the recharge field keeps
        // the later .5 as typed.
        assertEquals(".5", ((TextView) register.findViewById(R.id.et_czje)).getText().toString());
    }
}
