/*
 * Tests the consultation workspace, NewConsultationFragment, opened through Workspace for the
 * consultation with processId 701. The first test reads the header and the info page, orders an
 * inspection item and checks the discount arithmetic and the addInspectionItems body. It also
 * checks that the page turns read-only with the saved row. The second test orders on the check,
 * treat, cosmetology and nurse-station pages through the order helper, then picks plastic items by
 * area from a side drawer and saves them. The third test checks the price rules: nothing chosen, a
 * real price above the list price, totals over two rows and after a delete.
 */
package com.galdara.cosmetology.ui.new_consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;
import com.galdara.cosmetology.ClinicScreen;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendStandIn;

/** The consultation workspace orders items from the department catalogue and saves them. */
@RunWith(RobolectricTestRunner.class)
public class OrderItemsTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // Made by Workspace.backend(), not ClinicScreen's, and stopped after each test.
        backend = Workspace.backend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void ordersInspectItemsSavesThemAndShowsThemReadOnly() throws Exception {
        CosmetologyMainActivity activity = ClinicScreen.open();
        NewConsultationFragment workspace = Workspace.open(activity);
        View header = workspace.getView();
        ClinicScreen.waitFor(header, "张三");
        assertTrue(ClinicScreen.shows(header, "¥1000.00"));
        View info = Workspace.page(workspace, 0);
        // The info page is ready once the birthday text is shown.
        ClinicScreen.waitFor(info, "1996-05-01");
        assertFalse(ClinicScreen.shows(info, "轻微经痛")); // a male patient: no menstruation or pregnancy buttons
        // each 良好/较差/恶劣 line shows its question at its left
        ClinicScreen.asks(info, "皮肤状态", info.findViewById(R.id.skin_good_rb));
        ClinicScreen.asks(info, "健康状态", info.findViewById(R.id.health_good_rb));

        View inspect = Workspace.page(workspace, 1);
        ClinicScreen.waitFor(inspect, "添加项目");
        ClinicScreen.tap(inspect, "添加项目");
        RecyclerView rows = inspect.findViewById(R.id.add_inspect_rv);
        ClinicScreen.waitFor(rows, "项目");
        // The first row's project cell opens the catalogue popup, and picking 血常规 fills that row.
        rows.getChildAt(0).findViewById(R.id.inspect_project_ll).performClick();
        Workspace.pickFromPopup("血常规");
        ClinicScreen.waitFor(inspect, "血常规");
        assertEquals("¥100.00", ((TextView) inspect.findViewById(R.id.orginal_price_tv)).getText().toString());
        ((EditText) rows.getChildAt(0).findViewById(R.id.inspect_real_price_et)).setText("80");
        // A list price of 100 and a typed 80 give ¥80.00 actual and ¥20.00 off, as 100 − 80 = 20.
        assertEquals("¥80.00", ((TextView) inspect.findViewById(R.id.actual_price_tv)).getText().toString());
        assertEquals("¥20.00", ((TextView) inspect.findViewById(R.id.sale_price_tv)).getText().toString());

        // The history answer is set before saving, so the saved page can show the 血常规 row with 80
        // paid.
        Workspace.answer(backend, "medical/findCheckHistory", "{\"data\":{\"historyPresaleInfos\":[],\"scPresaleInfos\":"
                + "[{\"purchaseName\":\"血常规\",\"unitPrice\":100,\"actualPayment\":80,\"startTime\":\"2026-12-15 10:00:00\",\"purchaseNum\":1}]}}");
        inspect.findViewById(R.id.save_inspect_tv).performClick();
        Waits.until(() -> backend.getRequests("medical/addInspectionItems").size() == 1);
        JsonObject sent = JsonParser.parseString(backend.getRequests("medical/addInspectionItems").get(0).data).getAsJsonObject();
        assertEquals("701", sent.get("processId").getAsString());
        // The totals go as decimal strings, 100.0 due and 80.0 paid, while the row keeps the typed
        // 80 and service id 41.
        assertEquals("100.0", sent.get("shouldPay").getAsString());
        assertEquals("80.0", sent.get("actualPay").getAsString());
        JsonObject item = sent.getAsJsonArray("treatments").get(0).getAsJsonObject();
        assertEquals("41", item.get("serviceId").getAsString());
        assertEquals("80", item.get("actualPayment").getAsString());

        // Once saved, saved_inspect_rv appears while the save button and the ordering list are
        // hidden.
        Waits.until(() -> inspect.findViewById(R.id.saved_inspect_rv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, inspect.findViewById(R.id.save_inspect_tv).getVisibility());
        assertEquals(View.GONE, inspect.findViewById(R.id.add_inspect_rv).getVisibility());
        // the ordering row's own buttons go with it
        assertFalse(ClinicScreen.shows(inspect, "项目"));
        assertFalse(ClinicScreen.shows(inspect, "删除"));
        ClinicScreen.waitFor(inspect.findViewById(R.id.saved_inspect_rv), "血常规");
        // The actual total now comes from the saved row and is still ¥80.00.
        assertEquals("¥80.00", ((TextView) inspect.findViewById(R.id.actual_price_tv)).getText().toString());
    }

    @Test
    public void savesCheckTreatNurseStationAndCosmetologyItems() throws Exception {
        // the plastic page's history (medicalType 4) has three past rows
        Workspace.answer(backend, "medical/findCheckHistory@medicalType=4", "{\"data\":{\"historyPresaleInfos\":["
                + "{\"consumeTime\":\"2026-10-02 10:00:00\",\"purchaseName\":\"双眼皮\",\"actualPayment\":4500},"
                + "{\"consumeTime\":\"2026-11-05 10:00:00\",\"purchaseName\":\"隆鼻\",\"actualPayment\":8000},"
                + "{\"consumeTime\":\"2026-12-01 10:00:00\",\"purchaseName\":\"吸脂\",\"actualPayment\":6000}],\"scPresaleInfos\":[]}}");
        // The history answer is set before the activity opens, so it is already in place when the
        // plastic page first asks for its history.
        CosmetologyMainActivity activity = ClinicScreen.open();
        NewConsultationFragment workspace = Workspace.open(activity);
        // Pages 2, 3, 6 and 5 are ordered in that sequence; treat and cosmetology both send
        // addTreatmentItems, so that command has two requests afterwards.
        order(workspace, 2, R.id.add_check_rv, R.id.check_project_ll, R.id.save_check_tv, "medical/addCheckItems");
        order(workspace, 3, R.id.add_treat_rv, R.id.treat_project_ll, R.id.save_treat_tv, "medical/addTreatmentItems");
        order(workspace, 6, R.id.add_cosmetology_rv, R.id.cosmetology_project_ll, R.id.save_cosmetology_tv, "medical/addTreatmentItems");
        order(workspace, 5, R.id.add_nurse_station_rv, R.id.nurse_station_project_ll, R.id.save_nurse_station_tv, "medical/addWesternMedicine");
        assertEquals(2, backend.getRequests("medical/addTreatmentItems").size());

        // plastic items come from the area's list in the side drawer, handed back when it closes
        View plastic = Workspace.page(workspace, 4);
        ClinicScreen.waitFor(plastic, "添加项目");
        // only the chosen tab's areas show, each with its word; a finger on 眼部 frames it and asks for its projects
        assertTrue("面部 shows 全脸", ClinicScreen.shows(plastic, "全脸"));
        assertFalse("面部 hides 肩颈", ClinicScreen.shows(plastic, "肩颈"));
        ClinicScreen.touch(ClinicScreen.text(plastic, "身体"));
        assertTrue("身体 shows 胸部", ClinicScreen.shows(plastic, "胸部"));
        assertFalse("身体 hides 眼部", ClinicScreen.shows(plastic, "眼部"));
        ClinicScreen.touch(ClinicScreen.text(plastic, "面部"));
        ClinicScreen.touch(ClinicScreen.text(plastic, "眼部"));
        // Framing shows as the area view's background: it is set on area_face_one and cleared on
        // area_face_all.
        assertNotNull("眼部 is framed", plastic.findViewById(R.id.area_face_one).getBackground());
        assertNull("全脸 is no longer framed", plastic.findViewById(R.id.area_face_all).getBackground());
        // The count is taken before the tap so the request the tap makes can be read past that
        // index.
        int asked = backend.getRequests("medical/getMedicalPadServiceLists").size();
        ClinicScreen.tap(plastic, "添加项目");
        androidx.drawerlayout.widget.DrawerLayout drawerLayout = workspace.getView().findViewById(R.id.new_consultation_dl);
        assertEquals("眼部项目", ((TextView) drawerLayout.findViewById(R.id.plastic_project_list_title_tv)).getText().toString());
        // That request carries areaId 1, and the drawer title reads 眼部项目 for the framed area.
        assertEquals(1, JsonParser.parseString(Backend.lastData("medical/getMedicalPadServiceLists", asked)).getAsJsonObject().get("areaId").getAsInt());
        RecyclerView areaList = drawerLayout.findViewById(R.id.plastic_project_rv);
        // Each check idles the main looper for 20 ms so posted work can run; the drawer list must
        // hold exactly one project.
        Waits.until(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return areaList.getChildCount() == 1;
        });
        areaList.getChildAt(0).performClick();
        // The drawer is opened and closed without animation so its close handling runs, which
        // hands the picked project to the page.
        drawerLayout.openDrawer(androidx.core.view.GravityCompat.END, false);
        drawerLayout.closeDrawer(androidx.core.view.GravityCompat.END, false);
        Waits.until(() -> true);
        RecyclerView plasticRows = plastic.findViewById(R.id.add_plastic_face_rv);
        ClinicScreen.waitFor(plasticRows, "双眼皮");
        EditText plasticPrice = plasticRows.getChildAt(0).findViewById(R.id.plastic_face_real_price_et);
        plasticPrice.setText("."); // a lone point becomes "0.", it does not crash the page
        assertEquals("0.", plasticPrice.getText().toString());
        plasticPrice.setText("4500");
        // After 4500 is typed, the discount is ¥500.00, so by the original-minus-actual rule the
        // list price behind it is 5000.
        assertEquals("¥500.00", ((TextView) plastic.findViewById(R.id.sale_price_tv)).getText().toString());
        // the page scrolls in its place above the customer card: the last history row, then 保存, can be reached
        ClinicScreen.waitFor(plastic, "吸脂");
        View lastHistory = ClinicScreen.row(plastic.findViewById(R.id.plastic_historyList_rv), "吸脂");
        // Touching the last history row brings it into view; its visible rect must cover its whole
        // height.
        ClinicScreen.touch(lastHistory);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("the last history row is on the page", lastHistory.getGlobalVisibleRect(seen) && seen.height() == lastHistory.getHeight());
        ClinicScreen.touch(plastic.findViewById(R.id.save_plastic_face_tv));
        Waits.until(() -> backend.getRequests("medical/addTreatmentItems").size() == 3);
        // The third addTreatmentItems body, at index 2, is the plastic save, and actualPay is the
        // typed 4500.
        JsonObject sent = JsonParser.parseString(backend.getRequests("medical/addTreatmentItems").get(2).data).getAsJsonObject();
        assertEquals("4500.0", sent.get("actualPay").getAsString());
        assertTrue(sent.toString(), sent.toString().contains("双眼皮"));
    }

    /** Adds a row on the page, picks 肝功能 from the catalogue and saves; returns what was sent. */
    private JsonObject order(NewConsultationFragment workspace, int page, int rowsId, int projectId, int saveId, String cmd) {
        View view = Workspace.page(workspace, page);
        ClinicScreen.waitFor(view, "添加项目");
        // Requests are counted first, so the new body is read at index before, after whatever
        // earlier pages sent to the same command.
        int before = backend.getRequests(cmd).size();
        ClinicScreen.tap(view, "添加项目");
        RecyclerView rows = view.findViewById(rowsId);
        // One tap is expected to leave two children in the list; the looper is idled for 20 ms on
        // each check so the list can lay out.
        Waits.until(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return rows.getChildCount() == 2;
        });
        // The first child's project cell opens the catalogue popup.
        rows.getChildAt(0).findViewById(projectId).performClick();
        Workspace.pickFromPopup("肝功能");
        ClinicScreen.waitFor(rows, "肝功能");
        // A row may have either price view; a view the row lacks is skipped.
        for (int priceId : new int[] {R.id.real_price_et, R.id.nurse_station_total_real_price_tv}) {
            EditText price = rows.getChildAt(0).findViewById(priceId);
            if (price != null) {
                // a price typed from its point on: "." alone must not end the screen
                String was = price.getText().toString();
                price.setText(".");
                // The old text is put back, so the saved price is unchanged.
                price.setText(was);
            }
        }
        // Only a row that has nurse_station_num_et gets a quantity, set to 2.
        View num = rows.getChildAt(0).findViewById(R.id.nurse_station_num_et);
        if (num != null) {
            ((EditText) num).setText("2");
        }
        view.findViewById(saveId).performClick();
        Waits.until(() -> true);
        // Exactly one new request must arrive for the command, at index before.
        Waits.until(() -> backend.getRequests(cmd).size() == before + 1);
        JsonObject sent = JsonParser.parseString(backend.getRequests(cmd).get(before).data).getAsJsonObject();
        // Every page's body carries processId 701 and the picked 肝功能.
        assertEquals("701", sent.get("processId").getAsString());
        assertTrue(sent.toString(), sent.toString().contains("肝功能"));
        return sent;
    }

    /** Real price not above the unit price, totals and discount over rows, an item chosen once, nothing sent while a row is wrong. */
    @Test
    public void priceRules() throws Exception {
        CosmetologyMainActivity activity = ClinicScreen.open();
        View inspect = Workspace.page(Workspace.open(activity), 1);
        ClinicScreen.waitFor(inspect, "添加项目");
        ClinicScreen.tap(inspect, "保存");
        // Saving a page with no rows gives 请添加项目 first.
        assertEquals("请添加项目", ClinicScreen.toast());

        ClinicScreen.tap(inspect, "添加项目");
        ClinicScreen.tap(inspect, "添加项目");
        RecyclerView rows = inspect.findViewById(R.id.add_inspect_rv);
        ClinicScreen.waitFor(rows, "删除");
        ClinicScreen.tap(inspect, "保存");
        // Two rows added but nothing chosen in them give 请选择检验项目.
        assertEquals("请选择检验项目", ClinicScreen.toast());

        rows.getChildAt(0).findViewById(R.id.inspect_project_ll).performClick();
        Workspace.pickFromPopup("血常规");
        rows.getChildAt(1).findViewById(R.id.inspect_project_ll).performClick();
        Workspace.pickFromPopup("肝功能");
        // The latest popup, opened for the second row, no longer offers 血常规, which the first row
        // already holds.
        View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(!ClinicScreen.shows(popup, "血常规"));
        TextView original = inspect.findViewById(R.id.orginal_price_tv);
        TextView actual = inspect.findViewById(R.id.actual_price_tv);
        TextView discount = inspect.findViewById(R.id.sale_price_tv);
        // 100 for 血常规 plus 60 for 肝功能 makes ¥160.00.
        assertEquals("¥160.00", original.getText().toString());

        EditText first = rows.getChildAt(0).findViewById(R.id.inspect_real_price_et);
        first.setText("."); // a price begun with its point is not yet a number
        assertEquals("0.", first.getText().toString());
        first.setText("120");
        // 120 is above the row's 100 list price, so the toast appears at once and again on save,
        // and nothing is sent.
        assertEquals("实际价格不能大于原价", ClinicScreen.toast());
        ClinicScreen.tap(inspect, "保存");
        assertEquals("实际价格不能大于原价", ClinicScreen.toast());
        assertEquals(0, backend.getRequests("medical/addInspectionItems").size());

        first.setText("80");
        // 80 + 60 gives 140 actual, and 160 − 140 gives 20 off.
        assertEquals("¥140.00", actual.getText().toString());
        assertEquals("¥20.00", discount.getText().toString());

        rows.getChildAt(0).findViewById(R.id.delete_inspect_item_tv).performClick();
        Waits.until(() -> true);
        // Deleting the first row leaves only 肝功能: 60 on both totals and no discount.
        assertEquals("¥60.00", original.getText().toString());
        assertEquals("¥60.00", actual.getText().toString());
        assertEquals("¥0.00", discount.getText().toString());
        ClinicScreen.tap(inspect, "保存");
        Waits.until(() -> backend.getRequests("medical/addInspectionItems").size() == 1);
        JsonObject sent = JsonParser.parseString(backend.getRequests("medical/addInspectionItems").get(0).data).getAsJsonObject();
        // One treatment is sent, with shouldPay 60.0.
        assertEquals(1, sent.getAsJsonArray("treatments").size());
        assertEquals("60.0", sent.get("shouldPay").getAsString());
    }
}
