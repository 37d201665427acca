package com.calratix.smartcitypad.newbeautifyact;

import static com.calratix.smartcitypad.checkout_counter.Cashier.await;
import static com.calratix.smartcitypad.checkout_counter.Cashier.clickText;
import static com.calratix.smartcitypad.checkout_counter.Cashier.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Issue 5, job 12: bills from the cashier's 账单管理. */
@RunWith(RobolectricTestRunner.class)
public class BillManageJobTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beautyB");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void listFilterDetailDateAchievementCancel() throws Exception {
        CheckoutCounterActivity counter = Cashier.open();
        Intent intent = Cashier.bottom(counter, 1);
        NewBillManageActivity bills = Robolectric.buildActivity(NewBillManageActivity.class, intent).setup().get();
        await("consumeAccount/consumeList");
        await("shopBusinessReceivables/hasPermission");
        Waits.until(() -> "88.0".equals(((TextView) bills.findViewById(R.id.tv_all_money)).getText().toString()));
        assertEquals("20.0", ((TextView) bills.findViewById(R.id.tv_gzzje)).getText().toString());

        // filter by member and by salesman
        ((TextView) bills.findViewById(R.id.et_search)).setText("王芳");
        ((TextView) bills.findViewById(R.id.et_search_sale)).setText("小李");
        bills.findViewById(R.id.iv_to_search).performClick();
        Waits.until(() -> "王芳".equals(last(backend, "consumeAccount/consumeList").optString("searchInfo")));
        assertEquals("小李", last(backend, "consumeAccount/consumeList").getString("salesman"));
        assertEquals("小李", last(backend, "consumeAccount/findActualPay").getString("salesman"));

        View row = Cashier.row(((EasyRecyclerView) bills.findViewById(R.id.ev_bill)).getRecyclerView(), 0);
        assertEquals("现金支付", ((TextView) row.findViewById(R.id.tv_zffs)).getText().toString());

        // detail of a service bill, then save a staff performance row (achievementmodify)
        row.findViewById(R.id.iv_see).performClick();
        await("consumeAccount/searchConsumeList");
        Dialog detail = Cashier.dialog(com.calratix.smartcitypad.newbeautifydialog.BillManageSerivceDetailDialog.class);
        Waits.until(() -> "小李".equals(((TextView) detail.findViewById(R.id.tv_sale)).getText().toString()));
        ListView staff = detail.findViewById(R.id.no_sellman);
        Waits.until(() -> staff.getAdapter().getCount() == 1);
        View staffRow = staff.getAdapter().getView(0, null, staff);
        ((TextView) staffRow.findViewById(R.id.et_yjje)).setText("70");
        staffRow.findViewById(R.id.tv_save).performClick();
        await("consumeAccount/changeAchPay");
        JSONObject ach = last(backend, "consumeAccount/changeAchPay");
        assertEquals(70.0, ach.getJSONArray("achLists").getJSONObject(0).getDouble("achPay"), 0.001);
        assertEquals("501", ach.getString("orderId"));
        detail.dismiss();

        // change the date
        row.findViewById(R.id.rl_time).performClick();
        Waits.until(() -> Cashier.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await("consumeAccount/changeConsumeTime");
        assertEquals("501", last(backend, "consumeAccount/changeConsumeTime").getString("id"));

        // cancel (accountrevocation), after the refund check
        row.findViewById(R.id.iv_canle).performClick();
        Waits.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof com.calratix.smartcitypad.newbeautifydialog.SureToCancleDialog));
        Cashier.dialog(com.calratix.smartcitypad.newbeautifydialog.SureToCancleDialog.class).findViewById(R.id.tv_sure).performClick();
        await("consumeAccount/consumeAccountCancel");
        assertEquals(88.0, last(backend, "orderRefund/checkOrderIsRefund").getDouble("cancalAmount"), 0.001);
        assertEquals(501, last(backend, "consumeAccount/consumeAccountCancel").getInt("id"));
        assertTrue(backend.getRequests("shopBusinessReceivables/hasPermission").stream().anyMatch(r -> r.data.contains("accountrevocation")));
    }
}
