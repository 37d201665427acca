package com.galdara.cosmetology.ui.new_consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** Issue 3, job 6: the consultation workspace orders items from the department catalogue and saves them. */
@RunWith(RobolectricTestRunner.class)
public class OrderItemsTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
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

        View inspect = Workspace.page(workspace, 1);
        try { ClinicScreen.waitFor(inspect, "添加项目"); } finally { Workspace.dump(workspace.getView(), ""); }
        ClinicScreen.tap(inspect, "添加项目");
        RecyclerView rows = inspect.findViewById(R.id.add_inspect_rv);
        ClinicScreen.waitFor(rows, "项目");
        rows.getChildAt(0).findViewById(R.id.inspect_project_ll).performClick();
        Workspace.pickFromPopup("血常规");
        ClinicScreen.waitFor(inspect, "血常规");
        assertEquals("¥100.00", ((TextView) inspect.findViewById(R.id.orginal_price_tv)).getText().toString());
        ((EditText) rows.getChildAt(0).findViewById(R.id.inspect_real_price_et)).setText("80");
        assertEquals("¥80.00", ((TextView) inspect.findViewById(R.id.actual_price_tv)).getText().toString());
        assertEquals("¥20.00", ((TextView) inspect.findViewById(R.id.sale_price_tv)).getText().toString());

        Workspace.answer(backend, "medical/findCheckHistory", "{\"data\":{\"historyPresaleInfos\":[],\"scPresaleInfos\":"
                + "[{\"purchaseName\":\"血常规\",\"unitPrice\":100,\"actualPayment\":80,\"startTime\":\"2026-12-15 10:00:00\",\"purchaseNum\":1}]}}");
        inspect.findViewById(R.id.save_inspect_tv).performClick();
        Waits.until(() -> backend.getRequests("medical/addInspectionItems").size() == 1);
        JsonObject sent = JsonParser.parseString(backend.getRequests("medical/addInspectionItems").get(0).data).getAsJsonObject();
        assertEquals("701", sent.get("processId").getAsString());
        assertEquals("100.0", sent.get("shouldPay").getAsString());
        assertEquals("80.0", sent.get("actualPay").getAsString());
        JsonObject item = sent.getAsJsonArray("treatments").get(0).getAsJsonObject();
        assertEquals("41", item.get("serviceId").getAsString());
        assertEquals("80", item.get("actualPayment").getAsString());

        Waits.until(() -> inspect.findViewById(R.id.saved_inspect_rv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, inspect.findViewById(R.id.save_inspect_tv).getVisibility());
        assertEquals(View.GONE, inspect.findViewById(R.id.add_inspect_rv).getVisibility());
        ClinicScreen.waitFor(inspect.findViewById(R.id.saved_inspect_rv), "血常规");
        assertEquals("¥80.00", ((TextView) inspect.findViewById(R.id.actual_price_tv)).getText().toString());
    }
}
