/*
 * Walks the cashier's work-order screen on a landscape 1280×800 dp tablet against a backend
 * started with the "beautyB" overlay before each test and stopped after it. One test goes from
 * list, through the drawer filter, the signature dialog and the detail with its staff picker, to
 * saving a performance row. Each step's effect is read from what the backend logged: Cashier.await
 * waits for a cmd and Cashier.last gives that cmd's latest request data as JSON. rowWithId finds
 * the first list row that carries a given view.
 */
package com.calratix.smartcitypad.work_order;

import static com.calratix.smartcitypad.checkout_counter.Cashier.await;
import static com.calratix.smartcitypad.checkout_counter.Cashier.clickText;
import static com.calratix.smartcitypad.checkout_counter.Cashier.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.config.DrawerActivity;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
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

/** Work orders from the cashier's 工单管理, with the staff picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class WorkOrderJobTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // startWith copies the shipped data, then the overlay; an overlay's plain cmd/<cmd>.json
        // first drops that cmd's per-field answers.
        backend = Backend.startWith("beautyB");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void listFilterDetailStaffSignature() throws Exception {
        CheckoutCounterActivity counter = Cashier.open();
        // Cashier.bottom(counter, 3) gives the intent that opens the work-order screen in a
        // DrawerActivity.
        DrawerActivity screen = Robolectric.buildActivity(DrawerActivity.class, Cashier.bottom(counter, 3)).setup().get();
        await("presaleInfoManagement/presaleInfoList");
        RecyclerView list = Cashier.find(screen.findViewById(R.id.work_order_manager_recycler_view_container), RecyclerView.class);
        // Rows lacking the name view are skipped, so the first real work-order row is used.
        View row = rowWithId(list, R.id.work_order_management_txt_name);
        assertEquals("面部护理", ((TextView) row.findViewById(R.id.work_order_management_txt_program)).getText().toString());
        assertEquals("已完成", ((TextView) row.findViewById(R.id.work_order_management_txt_order_state)).getText().toString());

        // filter 已完成 from the title's 筛选
        clickText(screen.findViewById(R.id.container_main_fl_right_view), "筛选");
        // the drawer's slide runs on frames that Robolectric does not draw: let it end at once
        screen.getDrawerLayout().openDrawer(Gravity.END, false);
        ViewGroup status = screen.getMenuView().findViewById(R.id.work_order_flow_status);
        // each tag row stands under the question it answers
        String filter = Screen.texts(screen).toString();
        // Screen.texts lists visible texts in layout order, and the list's toString joins them
        // with ", ", so this substring checks the tags' order after each question.
        assertTrue(filter, filter.contains("是否强制结算, 全部, 是, 否, 工单状态, 全部, 已分配"));
        // Screen.tap sends a real touch at the child's middle and fails if the child is hidden or
        // outside the window; index 3 is the tag the next lines check as 已完成.
        Screen.tap(status.getChildAt(3));
        // the tapped 已完成 looks chosen: its word differs from the unchosen 已分配's
        assertNotEquals(((TextView) Cashier.findText(status, "已分配")).getCurrentTextColor(),
                ((TextView) Cashier.findText(status, "已完成")).getCurrentTextColor());
        screen.getMenuView().findViewById(R.id.work_order_filter_radio_button_sure).performClick();
        // The default -9 keeps a request without makeStatus from matching; 2 is what choosing 已完成
        // must send.
        Waits.until(() -> last(backend, "presaleInfoManagement/presaleInfoList").optInt("makeStatus", -9) == 2);

        // the signature
        row.findViewById(R.id.work_order_management_txt_autograph).performClick();
        // The signature shows as a ViewSignatureDialog fragment, not as a ShadowDialog.
        Waits.until(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ViewSignatureDialog));

        // detail, pick a staff member, add a performance row and save it
        row.findViewById(R.id.work_order_management_txt_view).performClick();
        await("presaleInfoManagement/detailsView");
        // The detail is asked for by the tapped row's id, 41 in the overlay's data.
        assertEquals(41, last(backend, "presaleInfoManagement/detailsView").getInt("id"));
        View detail = screen.getMenuView();
        // The detail fills the drawer's menu view after its answer, so its views are absent until
        // then.
        Waits.until(() -> detail.findViewById(R.id.work_order_detail_txt_select_staff) != null);
        detail.findViewById(R.id.work_order_detail_txt_select_staff).performClick();
        // Robolectric only records started activities, so the test takes the intent and builds the
        // picker itself.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        FragmentContainerActivity picker = Robolectric.buildActivity(FragmentContainerActivity.class, pick).setup().get();
        await("shopshow/shop/getAllShopPerson");
        RecyclerView people = picker.findViewById(R.id.select_person_recycler_view_container);
        // The overlay's getAllShopPerson answer holds one person, so row 0 is the only choice.
        Waits.until(() -> people.getAdapter().getItemCount() == 1);
        Cashier.row(people, 0).performClick();
        picker.findViewById(R.id.select_person_txt_submit).performClick();
        Waits.until(picker::isFinishing);
        // The picked name must reach the detail after the picker finishes.
        assertEquals("小李", ((TextView) detail.findViewById(R.id.work_order_detail_txt_select_staff)).getText().toString());

        ((TextView) detail.findViewById(R.id.work_order_detail_edt_consumption)).setText("50");
        ((TextView) detail.findViewById(R.id.work_order_detail_edt_manual_fee)).setText("8");
        detail.findViewById(R.id.work_order_detail_time_range).performClick();
        // The time-range dialog is confirmed with its default range.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        detail.findViewById(R.id.work_order_detail_txt_add).performClick();
        detail.findViewById(R.id.work_order_detail_txt_save).performClick();
        await("presaleInfoManagement/changeAchPay");
        // The saved row is the first in achLists; it carries the picked person (userId 5),
        // consumption 50 as achPay, the manual fee 8 as performance, a time of at least 10
        // characters, and orderId 501.
        JSONObject added = last(backend, "presaleInfoManagement/changeAchPay").getJSONArray("achLists").getJSONObject(0);
        assertEquals(5, added.getInt("userId"));
        assertEquals(50.0, added.getDouble("achPay"), 0.001);
        assertEquals(8.0, added.getDouble("performance"), 0.001);
        assertTrue(added.getString("achTime").length() >= 10);
        assertEquals(501, added.getInt("orderId"));
    }

    private static View rowWithId(RecyclerView list, int id) {
        // An empty or unset adapter would end the loop below at once, so this waits for rows
        // first.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Cashier.row(list, i);
            // The first row holding a view with that id wins; if none does, the AssertionError
            // follows.
            if (row.findViewById(id) != null) return row;
        }
        throw new AssertionError("no row");
    }
}
