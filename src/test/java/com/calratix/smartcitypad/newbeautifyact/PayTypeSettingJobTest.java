/*
 * Checks the cashier's payment-method settings: it opens the cashier, builds
 * PayTypeSettingActivity from the intent of its sixth bottom button, switches methods on and off
 * in the list, and adds a new method whose icon is uploaded first. Each step is verified through
 * the request bodies the backend recorded, with the backend started from beautyB before each test
 * and stopped after.
 */
package com.calratix.smartcitypad.newbeautifyact;

import static com.calratix.smartcitypad.checkout_counter.Cashier.await;
import static com.calratix.smartcitypad.checkout_counter.Cashier.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.newbeautifydialog.NewAddPayTypeDialog;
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

import standin.backend.BackendStandIn;

/** Payment methods from the cashier's 支付设置. */
@RunWith(RobolectricTestRunner.class)
public class PayTypeSettingJobTest {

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
    public void listToggleAddWithUploadedIcon() throws Exception {
        CheckoutCounterActivity counter = Cashier.open();
        PayTypeSettingActivity screen = Robolectric.buildActivity(PayTypeSettingActivity.class, Cashier.bottom(counter, 6)).setup().get();
        await("consumePayNameInfo/getPaymentMethodByMerchantId");
        RecyclerView list = ((EasyRecyclerView) screen.findViewById(R.id.ev_list)).getRecyclerView();
        // At least three items are needed: cash, 美团 and the add tile at position 2.
        Waits.until(() -> list.getAdapter().getItemCount() >= 3);
        assertEquals("美团", ((TextView) Cashier.row(list, 1).findViewById(R.id.tv_name)).getText().toString());

        // cash (pay code 0) can't be switched off; 美团 can
        Cashier.row(list, 0).findViewById(R.id.iv_check).performClick();
        // Both rows are tapped but only one update request is expected, so the tap on cash must
        // send nothing.
        Cashier.row(list, 1).findViewById(R.id.iv_check).performClick();
        await("consumePayNameInfo/updatePayNameInfoList");
        assertEquals(1, backend.getRequests("consumePayNameInfo/updatePayNameInfoList").size());
        JSONObject toggled = last(backend, "consumePayNameInfo/updatePayNameInfoList").getJSONArray("payNameInfos").getJSONObject(0);
        // Row id 7 with payStatus 2 is the 美团 method being switched off.
        assertEquals(7, toggled.getInt("id"));
        assertEquals(2, toggled.getInt("payStatus"));

        // the last tile adds one: name, the first icon (checked), upload to /oss/, then addPayNameInfo
        Cashier.row(list, 2).findViewById(R.id.rl_add).performClick();
        // Cashier.dialog finds the NewAddPayTypeDialog opened by the add tile.
        Dialog add = Cashier.dialog(NewAddPayTypeDialog.class);
        ((TextView) add.findViewById(R.id.et_input)).setText("抖音");
        add.findViewById(R.id.tv_sure).performClick();
        await("consumePayNameInfo/addPayNameInfo");
        JSONObject sent = last(backend, "consumePayNameInfo/addPayNameInfo");
        assertEquals("抖音", sent.getString("payName"));
        String url = sent.getString("signatureUrl");
        // The icon URL must point into the backend's /oss/ path, and the rest of the URL after
        // that prefix is the key of the stored object.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/oss/"));
        // The object being present in the backend shows the upload happened before addPayNameInfo
        // was sent.
        assertNotNull(backend.getOssObject(url.substring("http://127.0.0.1:18080/oss/".length())));
        Waits.until(() -> !add.isShowing());
        // Three or more list fetches means the list was loaded again at least twice after the
        // first load, the last time after the new method was added.
        Waits.until(() -> backend.getRequests("consumePayNameInfo/getPaymentMethodByMerchantId").size() >= 3);
    }
}
