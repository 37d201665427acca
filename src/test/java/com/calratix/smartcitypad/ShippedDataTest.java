package com.calratix.smartcitypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.cashier.CashierSession;
import com.calratix.smartcitypad.cashier.order.RefundAccountReasonDialog;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.newbeautifydialog.BillManageSerivceDetailDialog;
import com.calratix.smartcitypad.newfoodact.FoodPad;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.newfoodact.NewFoodTableActivity;
import com.calratix.smartcitypad.newfooddialog.NewFoodGetRightDialog;
import com.calratix.smartcitypad.newmarket.MarketBackend;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;
import com.galdara.cosmetology.ClinicScreen;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/**
 * With the shipped data alone (stubs/backend-data), each shipped account logs in and its
 * trade's main screen opens and shows the shipped items. The screens that threw without a
 * shipped answer (label printing, scale update, version history) open and show the shipped items.
 * The shipped answers carry the main flows through: the waiter pad's 下单, the supermarket's
 * scan and 结账 with its receipt, 订单结算 → 支付, 统计报表's totals; per-field answers follow the request.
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
    public void beautySalonHomeAndItsCashier() throws Exception {
        Activity home = open(AppSession.loginAndRoute("beauty"));
        shows(home, "精品", "咨询", "玫瑰精油");
        // 精品's rows show only a picture; the stand-in serves each shipped item's picture
        android.widget.ListView boutique = home.findViewById(R.id.ls_boutique);
        for (int i = 0; i < boutique.getCount(); i++) {
            String url = ((com.calratix.smartcitypad.entity.BoutiqueBean.DataBean) boutique.getItemAtPosition(i)).getPictureUrl();
            assertEquals(url, 200, ((java.net.HttpURLConnection) new java.net.URL(url.replaceFirst("^http://[^/]+/", backend.getBaseUrl())).openConnection()).getResponseCode());
        }
        // the tapped row is marked by a band across it, behind its picture, which is at least 48 px tall
        Screen.tap(boutique.getChildAt(1));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        View band = boutique.getChildAt(1).findViewById(R.id.tv_bg);
        assertTrue(band.isShown() && band.getBackground() != null && band.getWidth() > boutique.getWidth() / 2);
        assertTrue(boutique.getChildAt(1).findViewById(R.id.iv_fa).getHeight() >= 48);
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
        // 账单管理 → a bill's detail: its staff performance's 添加 takes a tap (it asks for the staff)
        Activity bills = open(Cashier.bottom(counter, 1));
        shows(bills, "王女士");
        Screen.tap(FoodPad.row(((EasyRecyclerView) bills.findViewById(R.id.ev_bill)).getRecyclerView(), "王女士").findViewById(R.id.iv_see));
        Cashier.await("consumeAccount/searchConsumeList"); // the detail dialog's requests answered
        // the detail shows the bill's member, payment, service row and staff performance
        Dialog detail = Cashier.dialog(BillManageSerivceDetailDialog.class);
        Waits.until(() -> Screen.texts(detail).containsAll(Arrays.asList("王女士", "现金支付", "¥198.00", "面部护理", "现金消费业绩", "100")));
        Screen.tap(detail.findViewById(R.id.rl_add_yg).findViewById(R.id.tv_add));
        assertTrue(Screen.toastShown("请选择销售员工"));
        // 修改 opens the filter, whose 门店 group lists the shop
        detail.onBackPressed();
        Screen.tap(bills.findViewById(R.id.tv_change));
        View shops = Cashier.dialog(com.calratix.smartcitypad.newbeautifydialog.BillManageDialog.class).findViewById(R.id.fl_hy);
        Waits.until(() -> FoodPad.withText(shops, "演示美容院") != null && FoodPad.withText(shops, "演示美容院").isShown());
        // 统计报表's spending by payment method (type 3, an object) fills its rows, with no raw exception text
        Activity report = open(Cashier.menu(counter, 8));
        shows(report, "卡金支付", "¥198.00");
        assertFalse(Screen.toasts().toString(), Screen.toasts().toString().contains("Expected"));
        // 员工业绩统计's 现金总业绩 is the sum of its rows (¥100 and ¥50)
        Screen.tap(FoodPad.withText(report.findViewById(R.id.ns_list_left), "员工业绩统计"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // a list row clicks once its pressed state ends
        shows(report, "现金总业绩  ¥150.00", "张技师", "李技师");

        // 订单结算 → 支付 opens the payment page with the order's own ids
        Activity orders = open(Cashier.menu(counter, 0));
        shows(orders, "王女士", "赵女士");
        Screen.tap(FoodPad.row(orders.findViewById(R.id.order_settlement_recycler_view), "王女士").findViewById(R.id.order_settlement_pay));
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals("1", pay.getStringExtra("ids"));
        assertEquals(1, pay.getIntExtra("member_id", 0));
        shows(open(pay), "应付金额：¥198.00", "1 面部护理", "500.00");
    }

    @Test
    public void supermarketCheckoutFindsAShippedGoods() throws Exception {
        MarketBackend.agreeOnFirstRun();
        PrinterStandIn printer = MarketBackend.printer();
        try {
            Activity market = open(AppSession.loginAndRoute("market"));
            // one scan of a goods' code adds that goods alone
            scan(market, "6900000000011");
            shows(market, "矿泉水", "零售价：2.00");
            RecyclerView cart = market.findViewById(R.id.rv_goods);
            assertEquals(1, cart.getAdapter().getItemCount());
            // 结账 in cash: paid, the cart cleared, the receipt at the shipped receipt printer
            Screen.tap(FoodPad.row(market.findViewById(R.id.rv_pay_type), "现金"));
            Screen.tap(market.findViewById(R.id.tv_pay_sure));
            Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
            Waits.until(() -> Backend.requests("intelligenceCash/intelligenceShipOrder") == 1);
            assertEquals("2.00", new JSONObject(Backend.lastData("intelligenceCash/intelligenceShipOrder")).getString("cashPay"));
            Waits.until(() -> cart.getAdapter().getItemCount() == 0);
            Waits.until(() -> new String(printer.getReceived(), java.nio.charset.Charset.forName("GBK")).contains("矿泉水"));

            // a code that both goods' codes share: the cashier picks one
            scan(market, "6900000000");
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
            shows(settings(market, R.id.iv_close, "版本历史"), "1.5.9.6(2023080803)", "1.5.9.5(2023070101)");
        } finally {
            printer.stop();
        }
    }

    /** The barcode scanner types the code into the goods field and ends it with Enter. */
    private static void scan(Activity market, String code) {
        EditText goods = market.findViewById(R.id.et_search_goods);
        goods.setText(code);
        goods.onEditorAction(EditorInfo.IME_ACTION_NEXT);
    }

    @Test
    public void clinicOpens() {
        CosmetologyMainActivity clinic = (CosmetologyMainActivity) open(AppSession.loginAndRoute("clinic"));
        shows(clinic, "诊所店长", "预约");
        // the charge and nurse station lists, which threw without shipped answers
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device: the order page's package tiles show their names where a finger taps
    public void waiterPadAndRestaurantCashier() {
        NewFoodMainActivity pad = FoodPad.open().get();
        shows(pad, "热菜", "宫保鸡丁");
        // a finger on a dish's name opens its detail, which the shipped data answers
        Screen.tap(FoodPad.row(pad.findViewById(R.id.mainFoodList), "宫保鸡丁").findViewById(R.id.item_food_list_name_container));
        Dialog detail = FoodPad.dialog(com.calratix.smartcitypad.goods.GoodsDetailDialog.class);
        android.webkit.WebView about = detail.findViewById(R.id.goodsDetailGoodInfo);
        Waits.until(() -> shadowOf(about).getLastLoadData() != null); // the answer came and was shown
        assertTrue(detail.isShowing());
        assertTrue(Screen.texts(detail).containsAll(Arrays.asList("宫保鸡丁", "¥ 28.00")));
        detail.dismiss();
        // 套餐 → a finger on a package's name opens its detail, which lists its dishes as rows
        Screen.tap(FoodPad.withText(pad.findViewById(R.id.mainCategory), "套餐"));
        Waits.until(() -> FoodPad.row(pad.findViewById(R.id.mainFoodList), "双人套餐") != null);
        Screen.tap(FoodPad.row(pad.findViewById(R.id.mainFoodList), "双人套餐").findViewById(R.id.item_food_list_name_container));
        Dialog pack = FoodPad.dialog(com.calratix.smartcitypad.goods.GoodsDetailDialog.class);
        Waits.until(() -> Screen.texts(pack).contains("¥ 88.00"));
        assertTrue(pack.isShowing());
        assertEquals(2, ((RecyclerView) pack.findViewById(R.id.rv)).getChildCount());
        assertTrue(Screen.texts(pack).containsAll(Arrays.asList("双人套餐", "宫保鸡丁", "x1", "米饭", "x2")));
        pack.dismiss();
        shows(FoodPad.tables(pad), "A1", "A2");

        Activity cashier = CashierSession.open("cashier");
        shows(cashier, "大厅", "A1", "A2");
        // 账单 → a bill: its detail lists the bill's dishes
        cashier.findViewById(R.id.orderHomeOrderList).performClick();
        shows(cashier, "A2", "32"); // the bill's table and amount
        Screen.tap(FoodPad.withText(cashier.getWindow().getDecorView(), "32"));
        shows(cashier, "桌号: A2", "商品总数: 2", "实付: ￥32.00", "宫保鸡丁");
        // the shipped accounts hold their permissions: 退账 asks its reason, not for another account
        ClinicScreen.touch(FoodPad.withText(cashier.getWindow().getDecorView(), "退账"));
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof RefundAccountReasonDialog);
        shows(settings(cashier, R.id.food_setting, "版本历史"), "1.5.9.6(2023080803)", "1.5.9.5(2023070101)");
        // A2 开台 → 套餐 → 双人套餐 → the dialog's 套餐: the package's dishes come into the cart
        Screen.tap(FoodPad.dialog(RefundAccountReasonDialog.class).findViewById(R.id.new_food_order_refund_cancel_view));
        Screen.tap(cashier.findViewById(R.id.orderHomeDine));
        CashierSession.openTable(cashier, "A2", "小王");
        Screen.tap(CashierSession.text(cashier.getWindow().getDecorView(), "套餐"));
        TextView couple = CashierSession.text(cashier.getWindow().getDecorView(), "双人套餐");
        assertFalse(Screen.texts(cashier).contains("洁清")); // a package is never sold out: its tile has no 洁清 button
        Screen.tap(couple);
        Screen.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shows(cashier, "商品总数: 2", "合计: 32.00");
        Waits.until(() -> Collections.indexOfSubList(Screen.texts(cashier), Arrays.asList("宫保鸡丁", "x1")) >= 0);
        ((RecyclerView) cashier.findViewById(R.id.order_detail_cart_list)).scrollToPosition(1); // the cart shows a row at a time here: scrolled on
        Waits.until(() -> Collections.indexOfSubList(Screen.texts(cashier), Arrays.asList("米饭", "x2")) >= 0);
    }

    @Test
    public void waiterPadOrdersAtATable() throws Exception {
        NewFoodMainActivity pad = FoodPad.open().get();
        NewFoodTableActivity tables = FoodPad.tables(pad);
        // each area lists its own tables
        Screen.tap(FoodPad.withText(tables.findViewById(R.id.rv_table_one), "包间"));
        Waits.until(() -> Screen.texts(tables).contains("B1") && !Screen.texts(tables).contains("A1"));
        Screen.tap(FoodPad.withText(tables.findViewById(R.id.rv_table_one), "大厅"));
        Waits.until(() -> Screen.texts(tables).contains("A1") && !Screen.texts(tables).contains("B1"));
        // A1 opened for two, 宫保鸡丁 ordered: 下单 sends the order, the kitchen tickets go out with its id
        Screen.tap(FoodPad.tile(tables, "A1"));
        Dialog party = ShadowDialog.getLatestDialog();
        ((EditText) party.findViewById(R.id.et_number)).setText("2");
        Screen.tap(party.findViewById(R.id.bt_cancel));
        Waits.until(tables::isFinishing);
        FoodPad.awaitMenu(pad, 1);
        Screen.tap(FoodPad.row(pad.findViewById(R.id.mainFoodList), "宫保鸡丁").findViewById(R.id.iv_food_jia));
        // 套餐 → 双人套餐's + → the dialog's 套餐 puts its dishes in the cart (the badge: 1 + 1 + 2)
        Screen.tap(FoodPad.withText(pad.findViewById(R.id.mainCategory), "套餐"));
        Waits.until(() -> FoodPad.row(pad.findViewById(R.id.mainFoodList), "双人套餐") != null);
        Screen.tap(FoodPad.row(pad.findViewById(R.id.mainFoodList), "双人套餐").findViewById(R.id.iv_food_jia));
        Screen.tap(FoodPad.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "套餐"));
        Waits.until(() -> "4".contentEquals(((TextView) pad.findViewById(R.id.iv_count)).getText()));
        FoodPad.openCart(pad);
        Waits.until(() -> Screen.texts(FoodPad.dialog(NewFoodGetRightDialog.class)).containsAll(Arrays.asList("下单(3), 总(4)", "宫保鸡丁-套餐")));
        Screen.tap(FoodPad.dialog(NewFoodGetRightDialog.class).findViewById(R.id.tx_to_order));
        Waits.until(() -> FoodPad.latestDialogShows("下单成功,请到前台取单"));
        JSONObject order = new JSONObject(Backend.lastData("miniappOrder/order/scFoodTableOrder/insertOrder"));
        assertEquals(1, order.getInt("facilityId"));
        assertEquals("宫保鸡丁", order.getJSONArray("insertOrderDetailFroms").getJSONObject(0).getString("goodsSpecName"));
        // the package's lines carry its id, each with its count
        JSONArray lines = order.getJSONArray("insertOrderDetailFroms");
        StringBuilder packaged = new StringBuilder();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            if (line.optInt("packageId") == 1) {
                packaged.append(line.getString("goodsSpecName")).append(" x").append(line.getInt("sellNum")).append(' ');
            }
        }
        assertEquals("宫保鸡丁 x1 米饭 x2 ", packaged.toString());
        assertEquals("3", new JSONObject(Backend.lastData("miniappOrder/print/scGoodsPrint/pushRset")).getString("orderId"));
        // 下单 drops the table; A2 for two: 宫保鸡丁's +, 家庭套餐's 快捷点餐 (宫保鸡丁 x2, 米饭 x4), 宫保鸡丁's + again: one line of 4
        Screen.tap(FoodPad.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Screen.tap(FoodPad.tile(FoodPad.tables(pad), "A2"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_number)).setText("2");
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel));
        FoodPad.awaitMenu(pad, 2);
        RecyclerView dishes = pad.findViewById(R.id.mainFoodList);
        Screen.tap(FoodPad.row(dishes, "宫保鸡丁").findViewById(R.id.iv_food_jia));
        Screen.tap(FoodPad.withText(pad.findViewById(R.id.mainCategory), "套餐"));
        Waits.until(() -> FoodPad.row(dishes, "家庭套餐") != null);
        Screen.tap(FoodPad.row(dishes, "家庭套餐").findViewById(R.id.iv_food_jia));
        Screen.tap(FoodPad.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "快捷点餐"));
        Waits.until(() -> "7".contentEquals(((TextView) pad.findViewById(R.id.iv_count)).getText()));
        Screen.tap(FoodPad.withText(pad.findViewById(R.id.mainCategory), "全部"));
        Waits.until(() -> FoodPad.row(dishes, "宫保鸡丁") != null);
        View plus = FoodPad.row(dishes, "宫保鸡丁").findViewById(R.id.iv_food_jia);
        dishes.requestLayout(); // at its own height the list shows the top of the row: scrolled on to its +
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        dishes.scrollBy(0, 150);
        Screen.tap(plus);
        Waits.until(() -> "8".contentEquals(((TextView) pad.findViewById(R.id.iv_count)).getText()));
        FoodPad.openCart(pad);
        Waits.until(() -> Screen.texts(FoodPad.dialog(NewFoodGetRightDialog.class)).contains("下单(2), 总(8)"));
        Screen.tap(FoodPad.dialog(NewFoodGetRightDialog.class).findViewById(R.id.tx_to_order));
        lines = new JSONObject(Backend.lastData("miniappOrder/order/scFoodTableOrder/insertOrder", 1)).getJSONArray("insertOrderDetailFroms");
        Waits.until(() -> FoodPad.latestDialogShows("下单成功,请到前台取单"));
        StringBuilder sent = new StringBuilder();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            sent.append(line.getString("goodsSpecName")).append(" x").append(line.getInt("sellNum")).append(line.optInt("packageId") > 0 ? " 套餐 " : " ");
        }
        assertEquals("宫保鸡丁 x4 米饭 x4 ", sent.toString());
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
