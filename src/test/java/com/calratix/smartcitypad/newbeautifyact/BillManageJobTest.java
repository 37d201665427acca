/*
 * Exercises the cashier's bill management screen against a backend loaded with the beautyB data
 * set. The first test takes bill 501 through the list, a search by member and salesman, the
 * service detail dialog with its staff performance rows, a date change and a cancel, checking each
 * request body sent. The second restarts the backend with the permissionDown overlay and checks
 * that the pay type still shows on a bill row. Request bodies are read back through last or
 * backend.getRequests, so each assertion refers to the latest body sent for a path.
 */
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

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.newbeautifydialog.BillManagePerformanceTypeDialog;
import com.calratix.smartcitypad.newbeautifydialog.MemberAcoountListDialog;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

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

/** Bills from the cashier's 账单管理. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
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
        // Index 1 of the counter's bottom bar yields the intent for NewBillManageActivity, which
        // the test builds itself.
        Intent intent = Cashier.bottom(counter, 1);
        NewBillManageActivity bills = Robolectric.buildActivity(NewBillManageActivity.class, intent).setup().get();
        await("consumeAccount/consumeList");
        await("shopBusinessReceivables/hasPermission");
        // The totals fill in only after the list answer arrives; once the overall total reads
        // 88.0, tv_gzzje must read 20.0.
        Waits.until(() -> "88.0".equals(((TextView) bills.findViewById(R.id.tv_all_money)).getText().toString()));
        assertEquals("20.0", ((TextView) bills.findViewById(R.id.tv_gzzje)).getText().toString());

        // filter by member and by salesman
        ((TextView) bills.findViewById(R.id.et_search)).setText("王芳");
        ((TextView) bills.findViewById(R.id.et_search_sale)).setText("小李");
        // One click sends both filters: the list request must carry searchInfo and salesman, and
        // findActualPay must carry the same salesman.
        bills.findViewById(R.id.iv_to_search).performClick();
        // Waits on the search term, because until the click is handled the latest consumeList body
        // is still the first, unfiltered one.
        Waits.until(() -> "王芳".equals(last(backend, "consumeAccount/consumeList").optString("searchInfo")));
        assertEquals("小李", last(backend, "consumeAccount/consumeList").getString("salesman"));
        assertEquals("小李", last(backend, "consumeAccount/findActualPay").getString("salesman"));

        // Row 0 is kept and used again below for the date change and the cancel.
        View row = Cashier.row(((EasyRecyclerView) bills.findViewById(R.id.ev_bill)).getRecyclerView(), 0);
        assertEquals("现金支付", ((TextView) row.findViewById(R.id.tv_zffs)).getText().toString());

        // detail of a service bill, then save a staff performance row (achievementmodify)
        row.findViewById(R.id.iv_see).performClick();
        await("consumeAccount/searchConsumeList");
        Dialog detail = Cashier.dialog(com.calratix.smartcitypad.newbeautifydialog.BillManageSerivceDetailDialog.class);
        Waits.until(() -> "小李".equals(((TextView) detail.findViewById(R.id.tv_sale)).getText().toString()));
        ListView staff = detail.findViewById(R.id.no_sellman);
        // The bill already has one staff row at position 0; it is edited and saved further down.
        Waits.until(() -> staff.getAdapter().getCount() == 1);

        // add a staff member's performance row as a user does: 添加 with no staff picked sends nothing
        // (the rows above hold views of the same ids: the form is rl_add_yg)
        View form = detail.findViewById(R.id.rl_add_yg);
        TextView sale = form.findViewById(R.id.tv_xsyg);
        TextView type = form.findViewById(R.id.tv_yjlx);
        ((TextView) form.findViewById(R.id.et_yjje)).setText("30");
        Screen.tap(form.findViewById(R.id.tv_add));
        assertTrue(Screen.toastShown("请选择销售员工"));
        assertEquals(0, backend.getRequests("consumeAccount/changeAchPay").size());
        // pick the staff member and the performance type, then 添加 sends one new row
        Screen.tap(sale);
        MemberAcoountListDialog picker = Cashier.dialog(MemberAcoountListDialog.class);
        // The picker's list is found by type inside its ls view, and 王导购 is tapped only after it
        // has been loaded.
        RecyclerView people = Cashier.find(picker.findViewById(R.id.ls), RecyclerView.class);
        Waits.until(() -> Cashier.findText(people, "王导购") != null);
        Screen.tap(Cashier.findText(people, "王导购"));
        Screen.tap(picker.findViewById(R.id.tv_sure));
        assertEquals("王导购", sale.getText().toString());
        Screen.tap(type);
        BillManagePerformanceTypeDialog types = Cashier.dialog(BillManagePerformanceTypeDialog.class);
        Waits.until(() -> Cashier.findText(types.getWindow().getDecorView(), "现金消费") != null);
        Screen.tap(Cashier.findText(types.getWindow().getDecorView(), "现金消费"));
        Screen.tap(types.findViewById(R.id.tv_sure));
        assertEquals("现金消费", type.getText().toString());
        Thread.sleep(900);
        Screen.tap(form.findViewById(R.id.tv_add));
        await("consumeAccount/changeAchPay");
        // The new row is the first in achLists: type 2, userId 7 and the picked staff name,
        // achType 2 for the picked performance type, amount 30.0 as typed, and orderId 501 as a
        // number.
        JSONObject added = last(backend, "consumeAccount/changeAchPay").getJSONArray("achLists").getJSONObject(0);
        assertEquals(2, added.getInt("type"));
        assertEquals(7, added.getInt("userId"));
        assertEquals("王导购", added.getString("userName"));
        assertEquals(2, added.getInt("achType"));
        assertEquals(30.0, added.getDouble("achPay"), 0.001);
        assertEquals(501, added.getInt("orderId"));
        // The count after the first add; both the repeated 添加 and the row save below are measured
        // against it.
        int adds = backend.getRequests("consumeAccount/changeAchPay").size();
        // the form is back to 请选择: 添加 again without a new pick sends nothing
        assertEquals("请选择", sale.getText().toString());
        ((TextView) form.findViewById(R.id.et_yjje)).setText("30");
        Thread.sleep(900);
        Screen.tap(form.findViewById(R.id.tv_add));
        Waits.until(() -> true);
        assertEquals(adds, backend.getRequests("consumeAccount/changeAchPay").size());

        // getChildAt(0) is the existing staff row; its own et_yjje and tv_save are used, not the
        // form's views with the same ids.
        View staffRow = staff.getChildAt(0);
        ((TextView) staffRow.findViewById(R.id.et_yjje)).setText("70");
        Screen.tap(staffRow.findViewById(R.id.tv_save));
        // The save is detected by the count rising above adds; this body carries orderId as the
        // string "501", while the add request carried the number 501.
        Waits.until(() -> backend.getRequests("consumeAccount/changeAchPay").size() > adds);
        JSONObject ach = last(backend, "consumeAccount/changeAchPay");
        assertEquals(70.0, ach.getJSONArray("achLists").getJSONObject(0).getDouble("achPay"), 0.001);
        assertEquals("501", ach.getString("orderId"));
        detail.dismiss();

        // change the date
        row.findViewById(R.id.rl_time).performClick();
        // The date dialog is the latest one shown; 确定 is tapped without changing the date, and the
        // request must name bill 501.
        Waits.until(() -> Cashier.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await("consumeAccount/changeConsumeTime");
        assertEquals("501", last(backend, "consumeAccount/changeConsumeTime").getString("id"));

        // cancel (accountrevocation), after the refund check
        row.findViewById(R.id.iv_canle).performClick();
        // The confirm dialog is found by its class among all shown dialogs, not taken as the
        // latest one.
        Waits.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof com.calratix.smartcitypad.newbeautifydialog.SureToCancleDialog));
        Cashier.dialog(com.calratix.smartcitypad.newbeautifydialog.SureToCancleDialog.class).findViewById(R.id.tv_sure).performClick();
        await("consumeAccount/consumeAccountCancel");
        // The refund check must carry the bill's full 88.0 as cancalAmount, the cancel must carry
        // id 501, and a permission check naming accountrevocation must have been sent.
        assertEquals(88.0, last(backend, "orderRefund/checkOrderIsRefund").getDouble("cancalAmount"), 0.001);
        assertEquals(501, last(backend, "consumeAccount/consumeAccountCancel").getInt("id"));
        assertTrue(backend.getRequests("shopBusinessReceivables/hasPermission").stream().anyMatch(r -> r.data.contains("accountrevocation")));
    }

    @Test
    public void billsShowTheirPayTypeWhenTheTimeRightIsNotAnswered() throws Exception {
        // overlay permissionDown: every permission check fails
        backend.stop();
        backend = Backend.startWith("beautyB", "permissionDown");
        CheckoutCounterActivity counter = Cashier.open();
        NewBillManageActivity bills = Robolectric.buildActivity(NewBillManageActivity.class, Cashier.bottom(counter, 1)).setup().get();
        RecyclerView list = ((EasyRecyclerView) bills.findViewById(R.id.ev_bill)).getRecyclerView();
        // Waits until both bills of the data set are in the adapter before row 0 is read.
        Waits.until(() -> ((RecyclerArrayAdapter<?>) list.getAdapter()).getAllData().size() == 2);
        assertEquals("现金支付", ((TextView) Cashier.row(list, 0).findViewById(R.id.tv_zffs)).getText().toString());
    }
}
