/*
 * Exercises the supermarket checkout fragment under Robolectric on a 1280x800 dp landscape screen.
 * It covers scanning, weighing and counting goods; cash, mixed, account and scan-to-pay payments;
 * member login by SMS code and registration; suspending and resuming orders; the left-menu pages'
 * bridge; and the preference switches. Input arrives as a scanner or cashier gives it: text plus
 * an editor action, number-pad keys, and taps in dialogs and popups. Results are read from the
 * backend's recorded requests, toasts, printed GBK bytes and on-screen text. start() builds the
 * activity after the backend, first-run agreement and login are in place, and keeps the checkout
 * fragment's root view for the view() and text() helpers.
 */
package com.calratix.smartcitypad.newmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;
import com.example.scaler.AclasScaler;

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

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/** Supermarket: the checkout screen (NewMarketFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class NewMarketCheckoutTest {

    private BackendStandIn backend;
    private PrinterStandIn printer;
    /**
     * Kept so stop() and tests can drive the activity to destroyed.
     */
    private org.robolectric.android.controller.ActivityController<NewMarketActivity> controller;
    private NewMarketActivity activity;
    /**
     * Root view of the checkout fragment. view() and text() search only inside it, so dialogs,
     * popups and activity-level views are looked up separately.
     */
    private View page;

    @Before
    public void start() throws Exception {
        backend = MarketBackend.start();
        MarketBackend.agreeOnFirstRun();
        Intent intent = AppSession.loginAndRoute("market");
        controller = Robolectric.buildActivity(NewMarketActivity.class, intent).setup();
        activity = controller.get();
        // The last NewMarketFragment in the manager wins. If none is attached, getView() below
        // throws and every test fails in setup.
        NewMarketFragment fragment = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMarketFragment) fragment = (NewMarketFragment) f;
        }
        page = fragment.getView();
    }

    @After
    public void stop() {
        if (!activity.isDestroyed()) controller.pause().stop().destroy(); // the cart is a static list that the fragment's onDestroy clears
        if (printer != null) printer.stop();
        backend.stop();
    }

    private <T extends View> T view(int id) {
        return page.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The barcode scanner types the code into the goods field and ends it with Enter. */
    private void scan(String code) {
        // Counts goods-search requests first, so the wait ends only once this scan's own request
        // is sent. The one-second idle then lets the answer update the cart.
        int before = backend.getRequests("shopshow/pad/getIntelligenceGoodsPage").size();
        EditText field = view(R.id.et_search_goods);
        field.setText(code);
        // The editor action stands for the Enter the scanner sends after the code; the test relies
        // on it to start the search.
        field.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        Waits.until(() -> backend.getRequests("shopshow/pad/getIntelligenceGoodsPage").size() > before);
        idle(1);
    }

    /**
     * Lets at least 300 ms of real time pass for background threads, then runs main-looper tasks
     * due within the given seconds. This lets delayed callbacks fire, such as field checks or
     * payment polling.
     */
    private void idle(int seconds) {
        long end = System.currentTimeMillis() + 300;
        Waits.until(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Walks the key pad depth first and clicks every leaf TextView whose text equals the label. It
     * does not stop at the first match, so duplicate labels are all clicked, and nothing happens
     * when no key matches.
     */
    private static void tapKey(ViewGroup pad, String label) {
        for (int i = 0; i < pad.getChildCount(); i++) {
            View child = pad.getChildAt(i);
            if (child instanceof ViewGroup) {
                tapKey((ViewGroup) child, label);
            } else if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) {
                child.performClick();
            }
        }
    }

    /**
     * The list gets no layout pass on its own, so it is measured and laid out at 1000x8000 px to
     * create view holders. A position with no holder makes findViewHolderForAdapterPosition return
     * null and the click throw.
     */
    private void clickRow(int recyclerId, int position, int childId) {
        RecyclerView list = view(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
    }

    /** The object the order pages call as window.android (the X5 web view passes it to the system one). */
    static Object bridge(android.app.Activity activity) {
        // The lookup goes through the activity, so it works even when the web page was never
        // opened, as suspendAndResumeOrder relies on.
        com.tencent.smtt.sdk.WebView web = activity.findViewById(R.id.wv_body);
        // Returns the object registered under the name "android", which the page script reaches as
        // window.android. Callers cast it or use reflection to call its methods.
        return shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("android");
    }

    /**
     * Reports whether the first fragment of the given class is not hidden, or false when none is
     * attached. The screens are swapped by hide and show, so several can be attached together.
     */
    private boolean shown(Class<?> page) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return !f.isHidden();
        }
        return false;
    }

    /** Scan goods, weigh goods, change a quantity on the number pad; line and order totals. */
    @Test
    public void scanWeighAndCountGoods() throws Exception {
        // Two scans of the same code make one line of quantity 2; at 5.00 each the total is 10.00.
        scan("6901234567890");
        scan("6901234567890");
        assertTrue(Backend.lastData("shopshow/pad/getIntelligenceGoodsPage").contains("\"searchName\":\"6901234567890\""));
        // The batch list is asked for with the stockId of the scanned goods, 501.
        assertTrue(backend.getRequests("stockBoot/goodsTaking/getInBatchNumList").get(0).data.contains("\"stockId\":501"));
        assertEquals("10.00", text(R.id.tv_real_pay_price));
        assertEquals("零售价：10.00", text(R.id.tv_retail_price));

        // the quantity of the line on the number pad: delete the 2, type 3
        RecyclerView goods = view(R.id.rv_goods);
        goods.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 1000, 8000);
        // The cursor goes to the end of the quantity field so that 删除 removes the last digit.
        EditText quantity = goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_weight);
        quantity.requestFocus();
        quantity.setSelection(quantity.length());
        ViewGroup pad = view(R.id.ll_key_board_goods);
        // Deleting the 2 and typing 3 makes the quantity 3: 3 x 5.00 = 15.00.
        tapKey(pad, "删除");
        tapKey(pad, "3");
        idle(1);
        assertEquals("15.00", text(R.id.tv_real_pay_price));

        // a weighed article: the scale's barcode carries 250 g of a 12.00 / 500 g article
        MarketBackend.answer(backend, "shopshow/pad/getIntelligenceGoodsPage",
                "{\"data\":[{\"goodsId\":12,\"stockId\":502,\"goodsName\":\"苹果\",\"hasGram\":1,\"gram\":500,\"goodsType\":0,"
                        + "\"price\":12.0,\"platformPrice\":10.0,\"balance\":100,\"openStock\":0}]}");
        // The scale barcode is searched by its first seven digits, 9000012, and the line takes 250
        // g. At 12.00 per 500 g that is 6.00, so 15.00 + 6.00 = 21.00.
        scan("9000012002501");
        assertTrue(Backend.lastData("shopshow/pad/getIntelligenceGoodsPage").contains("\"searchName\":\"9000012\""));
        assertEquals("21.00", text(R.id.tv_real_pay_price));

        // the USB scale's readings reach the checkout through the listener it was given
        java.lang.reflect.Field field = NewMarketFragment.class.getDeclaredField("m_listener");
        field.setAccessible(true);
        AclasScaler.AclasScalerListener scale = (AclasScaler.AclasScalerListener) field.get(
                activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NewMarketFragment).findFirst().get());
        AclasScaler.WeightInfoNew over = new AclasScaler.WeightInfoNew();
        // An over-weight reading must only raise the over-limit toast.
        over.isOverWeight = true;
        scale.onRcvData(over);
        idle(1);
        assertEquals("超过电子秤称重上线", ShadowToast.getTextOfLatestToast());
    }

    /** Cash with change, the order reaches the backend and the receipt the printer. */
    @Test
    public void cashPaymentPrintsReceipt() throws Exception {
        // Created before paying so the receipt has somewhere to go.
        printer = MarketBackend.printer();
        scan("6901234567890");
        scan("6901234567890");
        clickRow(R.id.rv_pay_type, 0, R.id.ll_pay_item); // 现金
        view(R.id.tv_pay_sure).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_two)).setText("20");
        // The idle lets the change be worked out from the typed 20: 20 - 10.00 = 10.00.
        idle(2);
        assertEquals("10.00", ((TextView) dialog.findViewById(R.id.tv_three)).getText().toString()); // 找零
        Screen.tap(dialog.findViewById(R.id.tv_sure)); // 确定, where the cashier sees it
        Waits.until(() -> backend.getRequests("intelligenceCash/intelligenceShipOrder").size() == 1);
        JSONObject order = new JSONObject(Backend.lastData("intelligenceCash/intelligenceShipOrder"));
        // For pure cash the order records payType 2. cashPay is the amount due, 10.00, not the 20
        // received.
        assertEquals(2, order.getInt("payType"));
        assertEquals("10.00", order.getString("cashPay"));
        // The two scans reach the backend as one menu line with purchaseNum 2.
        assertEquals(2, order.getJSONArray("menuList").getJSONObject(0).getInt("purchaseNum"));
        Waits.until(() -> "打印成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The printer gets GBK-encoded text, so the bytes are decoded with GBK before searching
        // for the shop name, goods and amount paid.
        String receipt = new String(printer.getReceived(), java.nio.charset.Charset.forName("GBK"));
        assertTrue(receipt, receipt.contains("演示超市") && receipt.contains("矿泉水") && receipt.contains("实付: 10"));
    }

    /** Mixed cash + WeChat payment; with printing switched off no receipt is printed. */
    @Test
    public void mixedPaymentWithoutPrinting() throws Exception {
        // Switching show-print off before paying means no reprint lookup is made; the last assert
        // checks that searchConsumeList was never called.
        SpUtils.put(activity, NewMarketConstant.getShowPrint(), false);
        scan("6901234567890");
        scan("6901234567890");
        clickRow(R.id.rv_pay_type, 0, R.id.ll_pay_item); // 现金
        // With a single pay type the split-amount field stays hidden.
        assertFalse(view(R.id.et_crash).isShown()); // one pay type: no split amounts
        clickRow(R.id.rv_pay_type, 1, R.id.ll_pay_item); // 微信
        ((EditText) view(R.id.et_crash)).setText("4");
        // The second part is the rest of the 10.00 due: 10 - 4 = 6.
        assertEquals("6", text(R.id.et_pay_other));
        view(R.id.tv_pay_sure).performClick();
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        Waits.until(() -> backend.getRequests("intelligenceCash/intelligenceShipOrder").size() == 1);
        JSONObject order = new JSONObject(Backend.lastData("intelligenceCash/intelligenceShipOrder"));
        // Cash plus WeChat is recorded as payType 3. Here the amounts arrive as numbers, so they
        // are compared with a tolerance.
        assertEquals(3, order.getInt("payType"));
        assertEquals(4.0, order.getDouble("cashPay"), 0.001);
        assertEquals(6.0, order.getDouble("weixinPay"), 0.001);
        assertEquals("结账完成!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.getRequests("consumeAccount/searchConsumeList").size());
    }
    /** The customer logs in by SMS code; account, coupon, birthday coupon and salesman. */
    @Test
    public void identifyCustomerBySmsCode() throws Exception {
        // Only the month comes from today, so the member's birthday falls in the current month
        // whatever day the test runs.
        String month = com.calratix.common.utils.DateUtils.getTime("yyyy-MM-dd").substring(5, 7);
        // The member has a 储值卡 account with 100.0 principal and a birthday right of 8.0 off within
        // 50.0, plus two coupons: 满8减3 and 满9减2.
        MarketBackend.answer(backend, "intelligenceCash/memberDataLoading", "{\"data\":{\"id\":9001,\"memberName\":\"李会员\","
                + "\"mobile\":\"13912345678\",\"birthday\":\"1990-" + month + "-08\",\"createTime\":\"2025-01-01\","
                + "\"accountList\":[{\"id\":31,\"accountName\":\"储值卡\",\"principal\":100.0,\"fullDecrementAmount\":50.0,\"fullDecrementDiscount\":80.0}],"
                + "\"couponList\":[{\"couponId\":41,\"name\":\"满8减3\",\"couponType\":\"01\",\"amount\":3.0,\"amountMin\":8.0,\"couponState\":0,\"goodsList\":[]},"
                + "{\"couponId\":42,\"name\":\"满9减2\",\"couponType\":\"01\",\"amount\":2.0,\"amountMin\":9.0,\"couponState\":0,\"goodsList\":[]}],"
                + "\"unBirthdayGoodsList\":[]}}");
        scan("6901234567890");
        scan("6901234567890");

        EditText customer = view(R.id.et_customer_search);
        customer.requestFocus();
        customer.setText("13912345678");
        idle(1);
        // Typing the mobile and pressing 完成 on the customer key pad opens the dialog that sends an
        // SMS code.
        tapKey(view(R.id.ll_key_board_customer), "完成");
        android.app.Dialog scanDialog = ShadowDialog.getLatestDialog();
        Screen.tap(scanDialog.findViewById(R.id.tv_send_msg));
        // The code request carries the mobile typed above.
        Waits.until(() -> backend.getRequests("airClass/sendAirClassAuthCode").size() == 1);
        assertTrue(Backend.lastData("airClass/sendAirClassAuthCode").contains("13912345678"));
        android.app.Dialog codeDialog = ShadowDialog.getLatestDialog();
        ((EditText) codeDialog.findViewById(R.id.et_code)).setText("4321");
        // Confirming sends the code to airClassCodeLogin and then loads the member's data, which
        // is what the wait is on.
        Screen.tap(codeDialog.findViewById(R.id.tv_sure));
        Waits.until(() -> backend.getRequests("intelligenceCash/memberDataLoading").size() == 1);
        idle(1);
        assertTrue(Backend.lastData("airClass/airClassCodeLogin").contains("\"authCode\":\"4321\""));
        assertEquals("李会员", text(R.id.tv_customer_name));
        assertEquals("储值卡", text(R.id.tv_account));
        assertEquals("余额：100.00", text(R.id.tv_customer_goods_values));
        assertEquals("9.00", text(R.id.tv_real_pay_price)); // the member pays the platform price 2 x 4.50

        clickRow(R.id.rv_coupon_list, 1, R.id.ll_item_coupon); // 满9减2: the 9.00 bought reaches it exactly
        // 9.00 - 2.00 = 7.00.
        assertEquals("-2.00", text(R.id.tv_deduct_price));
        assertEquals("7.00", text(R.id.tv_real_pay_price));
        // Choosing the other coupon replaces the first rather than adding to it: 9.00 - 3.00 =
        // 6.00.
        clickRow(R.id.rv_coupon_list, 0, R.id.ll_item_coupon); // 满8减3
        assertEquals("-3.00", text(R.id.tv_deduct_price));
        assertEquals("6.00", text(R.id.tv_real_pay_price));

        // the birthday right replaces the coupon: 20% off what is bought within 50
        assertEquals("当月购买50.0内 打8.0折", text(R.id.tv_birthday_rights));
        ((android.widget.CheckBox) view(R.id.cb_birthday_rights)).setChecked(true);
        // With the birthday right on, the coupon no longer counts. 20% off the 9.00 bought, which
        // is under the 50 limit, is 1.80, leaving 7.20.
        assertEquals("-1.80", text(R.id.tv_deduct_price));
        assertEquals("7.20", text(R.id.tv_real_pay_price));

        // the salesman
        view(R.id.rl_worker).performClick();
        // The salesman list is a PopupWindow found through the application shadow. Row 1's view is
        // built from its adapter and its name clicked.
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        android.widget.ListView names = popup.getContentView().findViewById(R.id.rv_select_list);
        names.getAdapter().getView(1, null, names).findViewById(R.id.tv_name).performClick();
        assertEquals("王导购", text(R.id.tv_worker));

        // paid from the account: balance, coupon discount and salesman reach the order
        view(R.id.tv_pay_sure).performClick();
        android.app.Dialog pay = ShadowDialog.getLatestDialog();
        // The account dialog shows 7.20 taken from the 100.00 balance, leaving 92.80.
        assertTrue(Screen.texts(pay).containsAll(java.util.List.of("余额支付：", "7.20", "剩余余额：", "92.80")));
        Screen.tap(pay.findViewById(R.id.tv_sure));
        Waits.until(() -> backend.getRequests("intelligenceCash/intelligenceShipOrder").size() == 1);
        JSONObject order = new JSONObject(Backend.lastData("intelligenceCash/intelligenceShipOrder"));
        // Account payment is recorded as payType 0. discountMoney is the birthday 1.80 with
        // discountType 1, and salesmanId 7 belongs to the salesman picked above.
        assertEquals(0, order.getInt("payType"));
        assertEquals("7.20", order.getString("principalPay"));
        assertEquals("1.80", order.getString("discountMoney"));
        assertEquals(1, order.getInt("discountType"));
        assertEquals(7, order.getInt("salesmanId"));
        assertEquals("9001", order.getString("memberId"));
    }

    /** Register a new member from the checkout; name and mobile checks; the success dialog. */
    @Test
    public void registerNewMember() throws Exception {
        // The add-member form is shown in place of the checkout.
        view(R.id.ll_add_account).performClick();
        idle(1);
        View form = null;
        // Keeps the last NewMarketAddCustomerFragment's view; the second registration below reuses
        // this same view.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMarketAddCustomerFragment) form = f.getView();
        }
        assertTrue(shown(NewMarketAddCustomerFragment.class) && !shown(NewMarketFragment.class));
        // An empty form is refused on the name first.
        form.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入顾客姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("张新");
        ((EditText) form.findViewById(R.id.et_phone)).setText("1391234");
        // The idle lets the delayed field checks run: the format check on the phone and the
        // backend check on the name.
        idle(2);
        form.findViewById(R.id.tv_sure).performClick();
        // A seven-digit mobile is refused both by toast and in the status line.
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("手机格式不正确!", ((TextView) form.findViewById(R.id.tv_phone_status)).getText().toString());
        Waits.until(() -> backend.getRequests("memberCard/findMembernameRregistered").size() > 0);
        idle(1);
        assertEquals("可以注册!", ((TextView) form.findViewById(R.id.tv_name_status)).getText().toString());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13912340000");
        // A well-formed mobile is checked with the backend, which reports it taken. The test still
        // submits with it, so that status does not block registration.
        idle(2);
        Waits.until(() -> backend.getRequests("memberCard/findMobilEregistered").size() > 0);
        idle(1);
        assertEquals("该号码已注册!", ((TextView) form.findViewById(R.id.tv_phone_status)).getText().toString());
        ((android.widget.RadioButton) form.findViewById(R.id.rb_man)).setChecked(true);
        ((EditText) form.findViewById(R.id.et_card_number)).setText("110101199003071234");
        // The birthday field opens a date picker dialog.
        form.findViewById(R.id.tv_birthday).performClick();
        tapText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"); // the picker's date: today
        form.findViewById(R.id.tv_sure).performClick();
        Waits.until(() -> backend.getRequests("memberCard/memberRegister").size() == 1);
        idle(1);
        JSONObject register = new JSONObject(Backend.lastData("memberCard/memberRegister"));
        assertEquals("张新", register.getString("memberName"));
        assertEquals("13912340000", register.getString("mobile"));
        // The man radio button is sent as gender 1.
        assertEquals(1, register.getInt("gender"));
        assertEquals("110101199003071234", register.optString("identityCard"));
        assertEquals("102", register.getString("shopId"));
        assertEquals(com.calratix.common.utils.DateUtils.getTime("yyyy-MM-dd"), register.getString("birthday"));
        // After registering, the success dialog is showing; tv_no_thanks closes it and brings the
        // checkout back.
        android.app.Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success instanceof com.calratix.smartcitypad.newmarketdialog.NewMarketAddCustomerSuccessDialog && success.isShowing());
        Screen.tap(success.findViewById(R.id.tv_no_thanks));
        idle(1);
        assertTrue(shown(NewMarketFragment.class) && !shown(NewMarketAddCustomerFragment.class));

        // the next customer, with no birthday picked, is registered without one
        view(R.id.ll_add_account).performClick();
        // The form view found earlier is used again, so this step expects the same fragment to be
        // shown rather than a new one.
        idle(1);
        ((EditText) form.findViewById(R.id.et_name)).setText("李新");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13912340001");
        form.findViewById(R.id.tv_sure).performClick();
        Waits.until(() -> backend.getRequests("memberCard/memberRegister").size() == 2);
        // With no birthday picked the request still has the key, with an empty string.
        assertEquals("", new JSONObject(Backend.lastData("memberCard/memberRegister")).getString("birthday"));
    }

    /** Leaving the checkout within a second of typing in the register form: the pending field checks are dropped. */
    @Test
    public void leaveRightAfterTypingInRegisterForm() throws Exception {
        view(R.id.ll_add_account).performClick();
        idle(1);
        View form = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMarketAddCustomerFragment) form = f.getView();
        }
        ((EditText) form.findViewById(R.id.et_phone)).setText("1391234");
        // Cancelling and then destroying the activity happen before the phone check's delay has
        // run out.
        form.findViewById(R.id.tv_cancel).performClick();
        // Destroyed here, so stop() sees isDestroyed() and does not destroy again.
        controller.pause().stop().destroy();
        idle(2); // the phone's check falls due; uncancelled, it threw on the detached form
    }

    /** A batch quantity typed and then cleared no longer counts: suspending asks for it again. */
    @Test
    public void clearedBatchQuantityIsNotKept() throws Exception {
        scan("6901234567890");
        scan("6901234567890");
        RecyclerView goods = view(R.id.rv_goods);
        goods.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 1000, 8000);
        // Each goods row holds its own batch list; the test relies on the outer layout pass having
        // laid that one out too.
        RecyclerView batches = goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_batch_list);
        View batch = batches.findViewHolderForAdapterPosition(0).itemView;
        ((android.widget.CheckBox) batch.findViewById(R.id.cb_batch)).setChecked(true);
        EditText number = batch.findViewById(R.id.et_batch_number);
        number.setText("2");
        // Idling after each change lets any delayed handling of the text run for both the 2 and
        // the empty value.
        idle(2);
        number.setText("");
        idle(2);
        // Suspending with a checked batch but no quantity must be refused before any pending-order
        // request.
        view(R.id.tv_suspend).performClick();
        assertEquals("您选择的出库的矿泉水, 批次数量不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.getRequests("intelligenceCash/shipOrderPending").size());
    }

    /** Scan-to-pay; polling while the customer confirms, undo on timeout, then a paid order. */
    @Test
    public void scanToPayPollsAndUndoesOnTimeout() throws Exception {
        // One scan, so 5.00 is due.
        scan("6901234567890");
        // With no pay type chosen, the dialog asks for the customer's payment code.
        view(R.id.tv_pay_sure).performClick(); // no pay type chosen: scan the customer's code
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.et_two).isShown()); // scan only: no cash input
        EditText code = dialog.findViewById(R.id.et_code);
        code.setText("134567890123456789");
        // IME_NULL stands for the hardware Enter that submits the code.
        code.onEditorAction(EditorInfo.IME_NULL);
        // The pay request goes first and the first status query follows it. The pay request must
        // carry the code, the trade number and the amount 5.00.
        Waits.until(() -> backend.getRequests("payCentreBoot/pay/wxPayOrderQuery").size() == 1);
        JSONObject pay = new JSONObject(Backend.lastData("payCentreBoot/pay/micropay4Supermarket"));
        assertEquals("134567890123456789", pay.getString("userPayCode"));
        assertEquals("T202612150001", pay.getString("tradeNo"));
        assertEquals("5.00", pay.getString("amount"));
        // About 4 s of looper time brings the second status query.
        idle(4);
        Waits.until(() -> backend.getRequests("payCentreBoot/pay/wxPayOrderQuery").size() == 2);
        // 30 s more of looper time lets the wait for the customer run out, after which the payment
        // is undone with the same trade number.
        idle(30);
        Waits.until(() -> backend.getRequests("payCentreBoot/pay/wxUndoOrder").size() == 1);
        assertTrue(Backend.lastData("payCentreBoot/pay/wxUndoOrder").contains("T202612150001"));
        idle(1);
        // Either an AlertDialog or a plain dialog is accepted as the notice shown after the undo.
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() != null || ShadowDialog.getLatestDialog() != null);
        assertEquals(0, backend.getRequests("intelligenceCash/intelligenceShipOrder").size());

        // second try: the customer pays at once
        MarketBackend.answer(backend, "payCentreBoot/pay/micropay4Supermarket", "{\"data\":{\"payType\":2,\"payStatus\":1}}");
        view(R.id.tv_pay_sure).performClick();
        dialog = ShadowDialog.getLatestDialog();
        code = dialog.findViewById(R.id.et_code);
        code.setText("134567890123456780");
        code.onEditorAction(EditorInfo.IME_NULL);
        Waits.until(() -> backend.getRequests("intelligenceCash/intelligenceShipOrder").size() == 1);
        JSONObject order = new JSONObject(Backend.lastData("intelligenceCash/intelligenceShipOrder"));
        // A scan payment is recorded as payType 4 with isOnlinePay 1. The trade number is the same
        // as in the first try.
        assertEquals(4, order.getInt("payType"));
        assertEquals("5.00", order.getString("weixinPay"));
        assertEquals(1, order.getInt("isOnlinePay"));
        assertEquals("T202612150001", order.getString("tradeOrderNo"));
    }

    /** A lone decimal point typed as the cash received counts as 0; the change shows the amount due. */
    @Test
    public void cashReceivedOnlyADecimalPoint() throws Exception {
        scan("6901234567890");
        clickRow(R.id.rv_pay_type, 0, R.id.ll_pay_item); // 现金
        view(R.id.tv_pay_sure).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_two)).setText(".");
        idle(2);
        // A lone '.' counts as 0 received: 0 - 5.00 = -5.00.
        assertEquals("-5.00", ((TextView) dialog.findViewById(R.id.tv_three)).getText().toString());
    }

    /** A resumed order that already has a trade number, paid by scan, is reported as paid online. */
    @Test
    public void resumedOrderPaidByScanIsOnline() throws Exception {
        // Order 7002 comes back with its own trade number T7002, three waters at 5.00 and member
        // 0.
        MarketBackend.answer(backend, "intelligenceCash/orderDetailInfo", "{\"data\":{\"presaleId\":7002,\"tradeOrderNo\":\"T7002\",\"memberId\":0,"
                + "\"menu\":[{\"goodsId\":11,\"stockId\":501,\"purchaseName\":\"矿泉水\",\"purchaseType\":0,\"hasGram\":0,\"purchaseNum\":3,"
                + "\"unitPrice\":5.0,\"platformPrice\":4.5,\"balance\":100}]}}");
        MarketBackend.answer(backend, "payCentreBoot/pay/micropay4Supermarket", "{\"data\":{\"payType\":2,\"payStatus\":1}}");
        Object bridge = bridge(activity);
        // payButton is called by reflection on the bridge, as the order page would call it.
        bridge.getClass().getMethod("payButton", String.class).invoke(bridge, "{\"params\":{\"presaleId\":\"7002\"}}");
        Waits.until(() -> backend.getRequests("intelligenceCash/orderDetailInfo").size() == 1);
        idle(1);
        view(R.id.tv_pay_sure).performClick(); // no pay type chosen: scan the customer's code
        EditText code = ShadowDialog.getLatestDialog().findViewById(R.id.et_code);
        code.setText("134567890123456780");
        code.onEditorAction(EditorInfo.IME_NULL);
        Waits.until(() -> backend.getRequests("intelligenceCash/intelligenceShipOrder").size() == 1);
        JSONObject order = new JSONObject(Backend.lastData("intelligenceCash/intelligenceShipOrder"));
        // The order keeps the resumed order's trade number and is marked as paid online.
        assertEquals("T7002", order.getString("tradeOrderNo"));
        assertEquals(1, order.getInt("isOnlinePay"));
    }

    /** Suspend an order, then resume it (the order page's pay button brings it back). */
    @Test
    public void suspendAndResumeOrder() throws Exception {
        scan("6901234567890");
        scan("6901234567890");
        view(R.id.tv_suspend).performClick();
        Waits.until(() -> backend.getRequests("intelligenceCash/shipOrderPending").size() == 1);
        idle(1);
        JSONObject pending = new JSONObject(Backend.lastData("intelligenceCash/shipOrderPending"));
        // The pending order carries the one line of quantity 2 and retailPrice 10.0, the cart's
        // total.
        assertEquals(2, pending.getJSONArray("menuList").getJSONObject(0).getInt("purchaseNum"));
        assertEquals(10.0, pending.getDouble("retailPrice"), 0.001);
        assertEquals("挂起成功", ShadowToast.getTextOfLatestToast());
        // After suspending, the cart shows its empty state.
        assertEquals(View.VISIBLE, view(R.id.ll_empty).getVisibility());

        Object bridge = bridge(activity);
        bridge.getClass().getMethod("payButton", String.class).invoke(bridge, "{\"params\":{\"presaleId\":\"7002\"}}");
        Waits.until(() -> backend.getRequests("intelligenceCash/orderDetailInfo").size() == 1);
        idle(1);
        assertTrue(Backend.lastData("intelligenceCash/orderDetailInfo").contains("7002"));
        // The resumed order's goods fill the cart; 15.00 is their total.
        assertEquals("15.00", text(R.id.tv_real_pay_price));
        view(R.id.tv_suspend).performClick();
        Waits.until(() -> backend.getRequests("intelligenceCash/shipOrderPending").size() == 2);
        // This time the suspend carries presaleId 7002, tying it to the resumed order.
        assertEquals(7002, new JSONObject(Backend.lastData("intelligenceCash/shipOrderPending")).getInt("presaleId"));
    }
    /** The left menu's web pages and their JS bridge (reprint an order, back). */
    @Test
    public void leftMenuPagesAndTheirBridge() throws Exception {
        // Created before the reprint so the printed bytes can be read.
        printer = MarketBackend.printer();
        activity.findViewById(R.id.rl_menu).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_left_menu).getVisibility());
        RecyclerView menu = activity.findViewById(R.id.rv_menu_list);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1000, 8000);
        menu.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_mune_item).performClick(); // 商品库存
        idle(1);
        com.tencent.smtt.sdk.WebView web = activity.findViewById(R.id.wv_body);
        String url = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
        assertTrue(url, url.contains("trader/zxcityStock/items/index.html") && url.contains("backUserName="));
        assertTrue(shown(NewMarketWebViewFragment.class) && !shown(NewMarketFragment.class));

        Object bridge = bridge(activity);
        // marketPrint takes the order id as an int. The reprint looks the order up through
        // searchConsumeList and prints its goods.
        bridge.getClass().getMethod("marketPrint", int.class).invoke(bridge, 7001); // 重新打印
        Waits.until(() -> "打印成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Backend.lastData("consumeAccount/searchConsumeList").contains("7001"));
        assertTrue(new String(printer.getReceived(), java.nio.charset.Charset.forName("GBK")).contains("矿泉水"));

        bridge.getClass().getMethod("backToPage", String.class, String.class).invoke(bridge, "test", "");
        idle(1);
        assertTrue(shown(NewMarketFragment.class) && !shown(NewMarketWebViewFragment.class));
    }
    /** Preferences: the print, weigher and show-print switches. */
    @Test
    public void preferenceSwitches() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_print).getVisibility()); // never set: shown
        // iv_close opens the 'more' popup, where 偏好设置 opens the settings dialog.
        activity.findViewById(R.id.iv_close).performClick();
        android.widget.PopupWindow more = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View items = more.getContentView();
        // The popup's content is measured and laid out before its item is tapped.
        items.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1000, 2000);
        tapText((ViewGroup) items, "偏好设置");
        android.app.Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof com.calratix.smartcitypad.newmarketdialog.NewMarketSettingDialog);
        Screen.tap(settings.findViewById(R.id.sb_setting_print)); // label printing off
        Screen.tap(settings.findViewById(R.id.sb_show_print));    // receipts off
        Screen.tap(settings.findViewById(R.id.iv_close));
        idle(1);
        // Each default passed to SpUtils.get is the opposite of the expected value, so each assert
        // shows the key was written. The weigher switch was not tapped, yet it reads true against
        // a false default.
        assertEquals(false, SpUtils.get(activity, NewMarketConstant.getSettingPrint(), true));
        assertEquals(true, SpUtils.get(activity, NewMarketConstant.getSettingWeigher(), false));
        assertEquals(false, SpUtils.get(activity, NewMarketConstant.getShowPrint(), true));
        // With label printing off ll_print is hidden, while ll_goods stays visible.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_print).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_goods).getVisibility());
    }

    /**
     * Like tapKey, except that when the matching TextView has no click listener its parent group
     * is clicked instead, for rows whose listener sits on the container. Every match is clicked.
     */
    private static void tapText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) tapText((ViewGroup) child, text);
            else if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                (child.hasOnClickListeners() ? child : group).performClick();
            }
        }
    }
}
