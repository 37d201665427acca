/*
 * Opens two screens from the order home's settings menu, the version history and the file manager,
 * and drives them as separate activities. Under Robolectric a started activity is only recorded as
 * an intent. So settings builds a FragmentContainerActivity from that intent and keeps its
 * controller in opened, and stop tears each one down before the backend stops. The file part
 * exports a file through the web view's JavaScript interface and finds it in the file manager. It
 * then follows the preview intent to a local HTML page and deletes the entry to remove the file
 * from disk.
 */
package com.calratix.smartcitypad.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.WebViewActivity;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.newfoodact.AndroidJsCallback;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

/** The settings menu's version history, and the file manager opening an exported file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class VersionHistoryAndFilesTest {

    private BackendStandIn backend;
    /**
     * Every activity built by settings is added here, so that each one is paused, stopped and
     * destroyed after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("foodB", "foodD/cashier");
    }

    @After
    public void stop() {
        // The activities are wound down through pause, stop and destroy in lifecycle order before
        // the backend is stopped.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void versionHistoryAndOpeningAnExportedFile() throws Exception {
        // The export below writes a file to the device, so write permission is granted before the
        // home screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderHomeActivity home = CashierSession.open();

        // version history: the grey release first, then the full releases
        FragmentContainerActivity history = settings(home, "版本历史");
        Waits.until(() -> Backend.requests("operations/cashier/getAppVersionHistory") > 0);
        String asked = backend.getRequests("operations/cashier/getAppVersionHistory").get(0).data;
        // The history request must carry trade 4 and shop 101, and its body is the failure
        // message.
        assertTrue(asked, asked.contains("\"trade\":4") && asked.contains("\"shopId\":101"));
        View root = history.getWindow().getDecorView();
        // Exactly one view with the title text means the title is not drawn twice on this screen.
        assertEquals(1, CashierSession.texts(root, "版本历史").size());
        CashierSession.text(root, "3.1.0(310)");
        CashierSession.text(root, "3.0.0(300)");
        RecyclerView rows = findRecycler(root);
        // Row 0's holder exists only after the list lays out, so the test waits for it before
        // reading its text.
        Waits.until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The grey release must sit at position 0, ahead of the full releases.
        assertEquals("灰度:自动打印顾客点单", CashierSession.texts(rows.findViewHolderForAdapterPosition(0).itemView, "灰度:自动打印顾客点单").get(0).getText().toString());

        // a file exported from a back-office page (by its address) is listed and opens in the Excel preview
        AndroidJsCallback android = (AndroidJsCallback) shadowOf((WebView) home.findViewById(R.id.orderHomeWebView)).getJavascriptInterface("android");
        // Only a path is given, a URL on the backend's own port, and the export is then expected
        // to save the file and report it with a toast.
        android.orderExport("{\"path\":\"http://127.0.0.1:" + Backend.PORT + "/export/menu.xlsx\"}");
        Waits.until(() -> Screen.toastShown("文件已保存,请到`设置`-`文件管理`查看"));
        FragmentContainerActivity files = settings(home, "文件管理");
        View fileRoot = files.getWindow().getDecorView();
        CashierSession.text(fileRoot, "文件管理");
        // The name's parent is taken as the row that holds both the view and the delete buttons.
        View name = CashierSession.text(fileRoot, "menu.xlsx");
        ((View) name.getParent()).findViewById(R.id.file_manager_view).performClick();
        Intent preview = shadowOf(files).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());
        String page = preview.getStringExtra("url");
        assertTrue(page, page.startsWith("file://") && page.endsWith("preview_excel.html"));
        assertTrue(Files.readString(Path.of(page.substring("file://".length()))).contains("http://127.0.0.1:" + Backend.PORT + "/export/menu.xlsx"));

        // deleting the entry, once confirmed, deletes the saved file as well
        File saved = new File(BaseApplication.getInstance().getFileManagerDao().loadAll().stream()
                .filter(f -> "menu.xlsx".equals(f.fileName)).findFirst().get().localPath);
        // The saved file is found through the file-manager table by its name. It must exist first,
        // so that its later absence shows the delete removed it.
        assertTrue(saved.exists());
        ((View) name.getParent()).findViewById(R.id.file_manager_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion takes effect only after the confirmation's positive button, and the test waits
        // for the file itself to disappear.
        Waits.until(() -> !saved.exists());
    }

    /** Taps the header's settings, then that entry of its menu, and starts the screen it opens. */
    private FragmentContainerActivity settings(OrderHomeActivity home, String entry) {
        CashierSession.tapSetting(home.findViewById(R.id.food_setting), entry);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // setup takes the activity through create, start and resume, so its views exist when it is
        // returned.
        ActivityController<FragmentContainerActivity> controller = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * A depth-first search that returns the first RecyclerView in child order, counting the given
     * view itself. It returns null when the tree has none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
