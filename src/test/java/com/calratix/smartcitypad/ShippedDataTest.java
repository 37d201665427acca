package com.calratix.smartcitypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calratix.smartcitypad.cashier.CashierSession;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.newfoodact.FoodPad;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.newmarket.MarketBackend;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;
import com.galdara.cosmetology.ClinicScreen;
import com.galdara.cosmetology.CosmetologyMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import standin.backend.BackendStandIn;

/**
 * Issue 11: with the shipped data alone (stubs/backend-data), each shipped account logs in and its
 * trade's main screen opens and shows the shipped items. Issue 17: the screens that threw without a
 * shipped answer (label printing, scale update, version history) open and show the shipped items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ShippedDataTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stop() {
        FoodPad.close();
        backend.stop();
    }

    @Test
    public void beautySalonHomeAndItsCashier() {
        Activity home = open(AppSession.loginAndRoute("beauty"));
        shows(home, "精品", "咨询", "玫瑰精油");
        // 咨询's list asks for its next page when its end shows; a later page adds no item
        Waits.until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            return Backend.requests("shop/getNewDynamic") > 1;
        });
        assertEquals(1, Collections.frequency(Screen.texts(home), "新品到店"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tl)).getChildAt(0);
        tabs.getChildAt(6).performClick();
        CheckoutCounterActivity counter = (CheckoutCounterActivity) open(shadowOf(home).getNextStartedActivity());
        shows(counter, "张技师", "王女士");
        shows(open(Cashier.bottom(counter, 2)), "演示美容院挂账金额:150.00", "赵女士");
        // issue 23: 统计报表's spending by payment method (type 3, an object) fills its rows, with no raw exception text
        Activity report = open(Cashier.menu(counter, 8));
        shows(report, "卡金支付", "¥198.00");
        assertFalse(Screen.toasts().toString(), Screen.toasts().toString().contains("Expected"));
    }

    @Test
    public void supermarketCheckoutFindsAShippedGoods() {
        MarketBackend.agreeOnFirstRun();
        Activity market = open(AppSession.loginAndRoute("market"));
        EditText goods = market.findViewById(R.id.et_search_goods);
        goods.setText("6900000000011");
        goods.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // two shipped goods answer the search: the cashier picks one
        shows(market, "矿泉水", "面包");
        // a tap on the goods' name, as a cashier's finger does, adds it
        Screen.tap(FoodPad.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "矿泉水"));
        shows(market, "零售价：2.00", "共2条记录，已展示1-1页");

        // the top bar's label printing and scale update list the shipped devices; the gear menu's version history
        market.findViewById(R.id.ll_print).performClick();
        shows(market, "选择标签机", "价签打印机");
        ShadowDialog.getLatestDialog().dismiss();
        market.findViewById(R.id.ll_goods).performClick();
        shows(market, "选择电子称", "生鲜秤");
        ShadowDialog.getLatestDialog().dismiss();
        shows(settings(market, R.id.iv_close, "版本历史"), "3.0.1(301)", "3.0.0(300)");
    }

    @Test
    public void clinicOpens() {
        CosmetologyMainActivity clinic = (CosmetologyMainActivity) open(AppSession.loginAndRoute("clinic"));
        shows(clinic, "诊所店长", "预约");
        // issue 17: the charge and nurse station lists, which threw without shipped answers
        ClinicScreen.tapTab(clinic, "收费管理");
        shows(clinic, "¥300.00");
        ClinicScreen.tap(clinic.findViewById(clinic.fl_content), "收费记录");
        shows(clinic, "现金支付");
        ClinicScreen.tapTab(clinic, "护士站");
        shows(clinic, "立即执行");
        ClinicScreen.tap(clinic.findViewById(clinic.fl_content), "执行记录");
        shows(clinic, "护士小周");
        ClinicScreen.tap(clinic.findViewById(clinic.fl_content), "顾客一览");
        shows(clinic, "35"); // the age, which only 顾客一览 shows alone
    }

    @Test
    public void waiterPadAndRestaurantCashier() {
        NewFoodMainActivity pad = FoodPad.open().get();
        shows(pad, "热菜", "宫保鸡丁");
        shows(FoodPad.tables(pad), "A1", "A2");

        Activity cashier = CashierSession.open("cashier");
        shows(cashier, "大厅", "A1", "A2");
        // issue 23: 账单 → a bill: its detail lists the bill's dishes
        cashier.findViewById(R.id.orderHomeOrderList).performClick();
        shows(cashier, "A2", "32"); // the bill's table and amount
        Screen.tap(FoodPad.withText(cashier.getWindow().getDecorView(), "32"));
        shows(cashier, "桌号: A2", "商品总数: 2", "实付: ￥32.00", "宫保鸡丁");
        shows(settings(cashier, R.id.food_setting, "版本历史"), "3.0.1(301)", "3.0.0(300)");
    }

    /** Taps the gear, then that entry of its menu; opens the screen it starts. */
    private static Activity settings(Activity screen, int gear, String entry) {
        CashierSession.tapSetting(screen.findViewById(gear), entry);
        return open(shadowOf(screen).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void shows(Activity screen, String... texts) {
        Waits.until(() -> Screen.texts(screen).containsAll(Arrays.asList(texts)));
    }
}
