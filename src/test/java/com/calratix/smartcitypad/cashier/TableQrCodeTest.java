/*
 * Tests the table QR poster screen, reached from the order home, with a backend started with the
 * foodB and foodC data that lists three tables. It switches between the three template radios,
 * previews one table in QrCodeDetailDialog, then saves a single poster and a batch. Saves are
 * observed through the MediaStore inserts that Robolectric records on the activity's content
 * resolver. savedTitles turns those records into file names for the assertions.
 */
package com.calratix.smartcitypad.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.new_food.shop_qrcode.QrCodeDetailDialog;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

/** Table QR posters — templates from the table list, preview, save to the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TableQrCodeTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("foodB", "foodC");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Takes a name for each recorded insert, preferring DISPLAY_NAME and falling back to TITLE.
     * Inserts with no values, or with neither name, are skipped, so the list can be shorter than
     * the number of inserts.
     */
    private static List<String> savedTitles(OrderHomeActivity home) {
        List<String> titles = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : shadowOf(home.getContentResolver()).getInsertStatements()) {
            android.content.ContentValues values = insert.getContentValues();
            if (values == null) continue;
            String name = values.containsKey(MediaStore.Images.Media.DISPLAY_NAME)
                    ? values.getAsString(MediaStore.Images.Media.DISPLAY_NAME) : values.getAsString(MediaStore.Images.Media.TITLE);
            if (name != null) titles.add(name);
        }
        return titles;
    }

    @Test
    public void templatesPreviewAndSave() {
        OrderHomeActivity home = CashierSession.open();
        View root = home.getWindow().getDecorView();
        CashierSession.tap(CashierSession.text(root, "桌台二维码"));
        RecyclerView tables = home.findViewById(R.id.tableList);
        // The wait needs the adapter to exist and hold all three tables, because the list fills
        // after the screen opens.
        Waits.until(() -> tables.getAdapter() != null && tables.getAdapter().getItemCount() == 3);

        // every template lays out the three tables
        for (int radio : new int[]{R.id.radio_template_1, R.id.radio_template_2, R.id.radio_normal}) {
            // Each template is checked only for showing A1 after its radio is clicked.
            home.findViewById(radio).performClick();
            CashierSession.text(tables, "A1");
        }

        // template 1: preview A2, then save A1 to the gallery
        home.findViewById(R.id.radio_template_1).performClick();
        CashierSession.tap(CashierSession.text(tables, "A2"));
        // The instanceof test also fails on a null latest dialog, so the wait lasts until the
        // preview dialog itself is showing.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof QrCodeDetailDialog);
        CashierSession.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "A2");
        ShadowDialog.getLatestDialog().findViewById(R.id.qrCodeSure).performClick();

        // The tapped text sits inside the row; walking up the parents until one holds the download
        // button finds that row's button.
        View a1 = CashierSession.text(tables, "A1");
        while (a1.findViewById(R.id.qrCodeDownload) == null) a1 = (View) a1.getParent();
        a1.findViewById(R.id.qrCodeDownload).performClick();
        Waits.until(() -> Screen.toastShown("图片保存成功,可在文件或图库查看!"));
        Waits.until(() -> !savedTitles(home).isEmpty());
        // The single save yields exactly one name, ending in _1 under template 1, where the plain
        // template's batch below yields _0 names.
        assertEquals(List.of("演示餐厅_A1_1"), savedTitles(home));

        // batch: all three with the plain template
        home.findViewById(R.id.radio_normal).performClick();
        home.findViewById(R.id.batchDownload).performClick();
        // Four names means the earlier single save plus the three batch saves. containsAll ignores
        // their order.
        Waits.until(() -> savedTitles(home).size() == 4);
        assertTrue(savedTitles(home).toString(), savedTitles(home).containsAll(List.of("演示餐厅_A1_0", "演示餐厅_A2_0", "演示餐厅_A3_0")));
    }
}
