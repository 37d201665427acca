package com.galdara.cosmetology.ui.nurse_station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;
import com.galdara.cosmetology.ClinicScreen;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.nurse_station.detail_view.NurseStationDetailFragment;
import com.galdara.cosmetology.ui.nurse_station.detail_view.inspect_item.NurseStationInspectFragment;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.view.DateRangeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendStandIn;

/** The nurse station lists outpatients, execution records and the customer overview, and executes an order. */
@RunWith(RobolectricTestRunner.class)
public class NurseStationTest {

    /**
     * Set in start before each test and stopped in stop after it.
     */
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // The same retry as Workspace.backend, written inline. The loop ends once startWith
        // returns, or when the BindException is rethrown after five minutes.
        long end = System.currentTimeMillis() + 300_000;
        while (backend == null) {
            try {
                backend = Backend.startWith("clinic", "clinicB");
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void listsAndExecutesAnOrder() throws Exception {
        CosmetologyMainActivity activity = ClinicScreen.open();
        ClinicScreen.tapTab(activity, "护士站");
        View screen = activity.getWindow().getDecorView();
        ClinicScreen.waitFor(screen, "咨询院长：李院长");
        ViewPager tabs = screen.findViewById(R.id.nurse_station_main_viewPager);
        // Visits tab 1, which waits for 王五, and tab 2, which waits for a countExecutionRecords
        // request, before returning to tab 0 to open an order.
        tabs.setCurrentItem(1, false);
        ClinicScreen.waitFor(screen, "王五");
        tabs.setCurrentItem(2, false);
        Waits.until(() -> backend.getRequests("medical/countExecutionRecords").size() >= 1);
        tabs.setCurrentItem(0, false);
        Waits.until(() -> true);

        ClinicScreen.tapSlowly(ClinicScreen.text(screen, "立即执行"));
        Waits.until(() -> FragmentUtils.getTop(activity.fm) instanceof NurseStationDetailFragment);
        Fragment detail = FragmentUtils.getTop(activity.fm);
        Waits.until(() -> detail.getView() != null);
        ((ViewPager) detail.getView().findViewById(R.id.nurse_station_detail_viewPager)).setCurrentItem(1, false);
        // Waits until the inspect fragment has been added and also has a view, because the next
        // lines read that view.
        Waits.until(() -> detail.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NurseStationInspectFragment && f.getView() != null));
        View inspect = detail.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NurseStationInspectFragment).findFirst().get().getView();
        ClinicScreen.waitFor(inspect, "执行确认");
        // The feedback is typed into the 血常规 row, and that row's own "执行确认" is tapped.
        View row = ClinicScreen.row(inspect, "血常规");
        ((EditText) row.findViewById(R.id.nurse_inspect_feedback_et)).setText("已抽血");
        ClinicScreen.tapSlowly(ClinicScreen.text(row, "执行确认"));
        Waits.until(() -> backend.getRequests("medical/toDoExcute").size() == 1);
        JsonObject sent = JsonParser.parseString(backend.getRequests("medical/toDoExcute").get(0).data).getAsJsonObject();
        assertEquals("881", sent.get("excuteDetailId").getAsString());
        assertEquals("已抽血", sent.get("feedback").getAsString());
        assertEquals("2", sent.get("type").getAsString());
        // After executing, the row must show "已执行" and keep the feedback text.
        ClinicScreen.waitFor(inspect, "已执行");
        assertTrue(ClinicScreen.shows(inspect, "已抽血"));
    }

    /** The begin date picked past the end date is held at the end, so the search asks for an ordered range. */
    @Test
    public void beginIsNotPickedPastTheEnd() throws Exception {
        CosmetologyMainActivity activity = ClinicScreen.open();
        ClinicScreen.tapTab(activity, "护士站");
        View screen = activity.getWindow().getDecorView();
        ClinicScreen.waitFor(screen, "咨询院长：李院长");
        // The parent of the pager holds the date range and the "搜索" button.
        View page = (View) screen.findViewById(R.id.nurse_station_main_viewPager).getParent();
        DateRangeView range = page.findViewById(R.id.tv_date);
        java.time.LocalDate today = java.time.LocalDate.now();
        // Begin is ten days ago and end is five days ago. Picking two days ago for begin would
        // pass the end, so it must be held at the end date.
        range.setBegin(today.minusDays(10).toString());
        range.setEnd(today.minusDays(5).toString());
        ClinicScreen.tapSlowly(range.findViewById(R.id.txt_begin));
        // Collected in tree order. Index 0 is set as the year, 1 as the month and 2 as the day.
        java.util.List<NumberPicker> wheels = new java.util.ArrayList<>();
        wheels(ClinicScreen.dialog(), wheels);
        java.time.LocalDate picked = today.minusDays(2);
        wheels.get(0).setValue(picked.getYear());
        wheels.get(1).setValue(picked.getMonthValue());
        wheels.get(2).setValue(picked.getDayOfMonth());
        ClinicScreen.tap(ClinicScreen.dialog(), "确定");
        // The count is taken before the search, so get(asked) below is the request that the search
        // sends.
        int asked = backend.getRequests("medical/getOutpatientaList").size();
        ClinicScreen.tap(page, "搜索");
        Waits.until(() -> backend.getRequests("medical/getOutpatientaList").size() > asked);
        JsonObject sent = JsonParser.parseString(backend.getRequests("medical/getOutpatientaList").get(asked).data).getAsJsonObject();
        // Compares the two date strings as text. On failure, the whole request is shown as the
        // message.
        assertTrue(sent.toString(), sent.get("bgTime").getAsString().compareTo(sent.get("edTime").getAsString()) <= 0);
    }

    /**
     * Collects NumberPickers depth first, parent before children. The loop condition stops at
     * views that are not ViewGroups, so they are leaves.
     */
    private static void wheels(View view, java.util.List<NumberPicker> out) {
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            wheels(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }
}
