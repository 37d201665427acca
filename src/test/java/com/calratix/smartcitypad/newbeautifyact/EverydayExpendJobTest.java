/*
 * Exercises the daily expense screen opened from the cashier menu, in one long test whose parts
 * share the same screen and the backend's request log. It adds, renames and deletes an expense
 * category, then checks that search text never sent does not leak into paging. It voids one
 * expense row and deletes another, records a new expense with a picture, and finally opens the
 * history and statistics views. Request counts such as findAccountCategory and findExpenditure
 * keep growing across the whole test, so the waits use lower bounds rather than exact counts. The
 * pick helper chooses an entry in the most recently shown popup list.
 */
package com.calratix.smartcitypad.newbeautifyact;

import static com.calratix.smartcitypad.checkout_counter.Cashier.await;
import static com.calratix.smartcitypad.checkout_counter.Cashier.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.newbeautifydialog.EveryDayExpendAddDialog;
import com.calratix.smartcitypad.newbeautifydialog.EveryDayExpendDeleteDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewAddExpendZMLXDialog;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import standin.backend.BackendStandIn;

/** Daily expenses from the cashier's menu (日常支出). */
@RunWith(RobolectricTestRunner.class)
public class EverydayExpendJobTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // Each test starts a fresh backend with these fixtures and stops it afterwards, so the
        // request log holds only this test's traffic.
        backend = Backend.startWith("beautyB", "beautyC");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void categoriesListStatisticsRecordWithPictureHistory() throws Exception {
        CheckoutCounterActivity counter = Cashier.open();
        // The expense screen is built from the intent started by the counter's menu entry at index
        // 9.
        EverydayExpendActivity screen = Robolectric.buildActivity(EverydayExpendActivity.class, Cashier.menu(counter, 9)).setup().get();

        // categories: add, edit, delete
        await("backstage/findAccountCategory");
        RecyclerView types = ((EasyRecyclerView) screen.findViewById(R.id.ev_list)).getRecyclerView();
        // The first category page must arrive before row 0 can be read.
        Waits.until(() -> types.getAdapter().getItemCount() >= 1);
        assertEquals("房租", ((TextView) Cashier.row(types, 0).findViewById(R.id.tv_account_name)).getText().toString());
        screen.findViewById(R.id.tv_add).performClick();
        Dialog add = Cashier.dialog(EveryDayExpendAddDialog.class);
        ((TextView) add.findViewById(R.id.et_input)).setText("耗材");
        add.findViewById(R.id.tv_sure).performClick();
        await("backstage/addAccountCategoryV2");
        assertEquals("耗材", last(backend, "backstage/addAccountCategoryV2").getString("accountCategoryName"));
        // A second findAccountCategory request shows the list reloaded after the add.
        Waits.until(() -> backend.getRequests("backstage/findAccountCategory").size() >= 2);

        // Row 0 is still 房租 here, so the edit dialog is prefilled with it and the update carries
        // its id 31.
        Cashier.row(types, 0).findViewById(R.id.tv_do).performClick();
        Dialog edit = Cashier.dialog(EveryDayExpendAddDialog.class);
        assertEquals("编辑支出账目类型", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("房租", ((TextView) edit.findViewById(R.id.et_input)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_input)).setText("租金");
        edit.findViewById(R.id.tv_sure).performClick();
        await("backstage/updateAccountCategory");
        JSONObject updated = last(backend, "backstage/updateAccountCategory");
        assertEquals("租金", updated.getString("accountCategoryName"));
        assertEquals(31, updated.getInt("id"));

        // Deleting goes through a confirm dialog; the body's ids field carries the single id 31.
        Cashier.row(types, 0).findViewById(R.id.tv_delete).performClick();
        Cashier.dialog(EveryDayExpendDeleteDialog.class).findViewById(R.id.iv_sure).performClick();
        await("backstage/deleteAccountCategory");
        assertEquals(31, last(backend, "backstage/deleteAccountCategory").getInt("ids"));

        // text typed but not searched does not filter the next page of the list shown
        ((TextView) screen.findViewById(R.id.et_search)).setText("耗材");
        // Idles the main looper 600 ms on each pass until some category request asks for a page
        // other than 1. The regex counts a request as page 1 only when a comma or brace follows
        // the 1, so "page":12 counts as another page.
        Waits.until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            return backend.getRequests("backstage/findAccountCategory").stream().anyMatch(r -> !r.data.matches(".*\"page\":1[,}].*"));
        });
        // Every logged request must be either a first page or a later page sent with an empty
        // name. The raw body is the failure message.
        for (BackendStandIn.LoggedRequest r : backend.getRequests("backstage/findAccountCategory")) {
            JSONObject sent = new JSONObject(r.data);
            assertTrue(r.data, sent.getInt("page") == 1 || sent.getString("accountCategoryName").isEmpty());
        }

        // the expense list: a valid row is voided, a void one deleted
        screen.findViewById(R.id.iv_zc_mx).performClick();
        await("backstage/findExpenditure");
        RecyclerView expenses = ((EasyRecyclerView) screen.findViewById(R.id.ev_list)).getRecyclerView();
        Waits.until(() -> expenses.getAdapter().getItemCount() >= 2);
        // Row 0 is still valid and offers 作废. Voiding it posts its documentNumber to
        // deleteIncomeAndExpenditure.
        TextView voidIt = Cashier.row(expenses, 0).findViewById(R.id.tv_delete);
        assertEquals("作废", voidIt.getText().toString());
        voidIt.performClick();
        Cashier.dialog(EveryDayExpendDeleteDialog.class).findViewById(R.id.iv_sure).performClick();
        await("backstage/deleteIncomeAndExpenditure");
        assertEquals("ZC001", last(backend, "backstage/deleteIncomeAndExpenditure").getString("documentNumber"));
        // Row 1 is already void and offers 删除. Deleting it posts its numeric id to a different
        // endpoint, deleteIncomeExpenditure.
        TextView deleteIt = Cashier.row(expenses, 1).findViewById(R.id.tv_delete);
        assertEquals("删除", deleteIt.getText().toString());
        deleteIt.performClick();
        Cashier.dialog(EveryDayExpendDeleteDialog.class).findViewById(R.id.iv_sure).performClick();
        await("backstage/deleteIncomeExpenditure");
        assertEquals(42, last(backend, "backstage/deleteIncomeExpenditure").getInt("id"));

        // record an expense with a picture
        screen.findViewById(R.id.tv_add).performClick();
        NewAddExpendActivity form = Robolectric.buildActivity(NewAddExpendActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.et_bh)).setText("ZC003");
        form.findViewById(R.id.et_zmlx).performClick();
        Dialog kinds = Cashier.dialog(NewAddExpendZMLXDialog.class);
        ListView kindList = kinds.findViewById(R.id.ls_zmlx);
        Waits.until(() -> kindList.getAdapter().getCount() >= 1);
        // Choosing the first type fills the field with 房租; the body later sends its category id
        // 31.
        kindList.performItemClick(null, 0, 0);
        assertEquals("房租", ((TextView) form.findViewById(R.id.et_zmlx)).getText().toString());
        form.findViewById(R.id.tv_shop_select).performClick();
        // The shop must be picked first. Picking it triggers org_user_list, and the sales popup
        // has entries only once form.sales is filled.
        pick(0);
        await("backstage/org_user_list");
        Waits.until(() -> !form.sales.isEmpty());
        form.findViewById(R.id.tv_sale_select).performClick();
        pick(0);
        assertEquals("小李", ((TextView) form.findViewById(R.id.tv_sale_select)).getText().toString());
        ((TextView) form.findViewById(R.id.et_price)).setText("88");

        // Camera permission is granted so the choose tap starts the picker for a result instead of
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.findViewById(R.id.iv_choose).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        // A real 8 by 8 PNG is written to a temp file so the form has a readable image to upload.
        File picture = File.createTempFile("receipt", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // Hands back the file's path under select_result with RESULT_OK, as the picker would.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        form.findViewById(R.id.tv_sure).performClick();
        await("backstage/addIncomeAndExpenditure");
        JSONObject sent = last(backend, "backstage/addIncomeAndExpenditure");
        assertEquals("ZC003", sent.getString("documentNumber"));
        assertEquals(31, sent.getInt("accountCategoryId"));
        assertEquals(7, sent.getInt("handMan"));
        assertEquals(104, sent.getInt("shopId"));
        assertEquals(88.0, sent.getDouble("money"), 0.001);
        // The enclosure must be a URL under the backend's oss/ path, and an object must exist
        // under the rest of that URL. This shows the upload finished before the expense was
        // posted.
        String url = sent.getString("enclosure");
        String oss = backend.getBaseUrl() + "oss/";
        assertTrue(url, url.startsWith(oss));
        assertNotNull(backend.getOssObject(url.substring(oss.length())));
        Waits.until(form::isFinishing);
        // At least four expense list loads by now: the reload after saving comes on top of the
        // earlier ones in this test.
        Waits.until(() -> backend.getRequests("backstage/findExpenditure").size() >= 4);

        // history
        screen.findViewById(R.id.tv_history).performClick();
        ExpendHistoryActivity history = Robolectric.buildActivity(ExpendHistoryActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The history list is read only after its first request; row 0 is the voided ZC001.
        await("backstage/history/list");
        RecyclerView rows = ((EasyRecyclerView) history.findViewById(R.id.ev_list)).getRecyclerView();
        Waits.until(() -> rows.getAdapter().getItemCount() >= 1);
        assertEquals("ZC001", ((TextView) Cashier.row(rows, 0).findViewById(R.id.tv_djbh)).getText().toString());

        // statistics: two categories, their total
        screen.findViewById(R.id.iv_zc_tj).performClick();
        // Statistics are requested when the view opens.
        await("backstage/statisticsIncomeAndExpenditure");
        // the rows hold a tv_price too: the total is the one a user reads
        Waits.until(() -> Screen.texts(screen).contains("合计：¥3120.00"));
    }

    /**
     * Chooses the entry at position in the ls_shop list of the most recently shown popup window.
     * The click passes no view and id 0.
     */
    private static void pick(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.ls_shop);
        list.performItemClick(null, position, 0);
    }
}
