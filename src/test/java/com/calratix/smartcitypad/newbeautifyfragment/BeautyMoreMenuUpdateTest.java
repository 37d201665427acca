/*
 * Starts the backend with the "upgrade" setup inside the test itself, so only an @After hook is
 * needed. The version check made during login must show no current-version notes. The check
 * reached from the main screen's more menu must then show them. The popup's list is measured and
 * laid out by hand so that its first row can be clicked.
 */
package com.calratix.smartcitypad.newbeautifyfragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newbeautifyact.NewBeautifyMainActivity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/**
 * The update check from the beauty salon's "more" menu: the login's check
 * stays quiet on the current version, the menu's check shows what the current version brought.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class BeautyMoreMenuUpdateTest {

    private BackendStandIn backend;

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void menuShowsTheCurrentVersionNotes() throws Exception {
        backend = Backend.startWith("beauty", "upgrade");
        Intent route = AppSession.loginAndRoute("beauty");
        // This check runs right after login, before the main screen exists.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> Screen.texts(d).contains("当前版本说明")));
        NewBeautifyMainActivity main = Robolectric.buildActivity(NewBeautifyMainActivity.class, route).setup().get();

        Waits.until(() -> main.findViewById(R.id.ll_more) != null);
        Screen.tap(main.findViewById(R.id.ll_more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = menu.getContentView().findViewById(R.id.more_pop_view_menu_list);
        // Measuring and laying out the list at 400x1000 makes RecyclerView create its rows.
        // Without a layout pass, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Two calls are expected: the login's check and the menu's.
        Waits.until(() -> Backend.requests("version/getVersion") == 2);

        // The newest dialog is taken to be the notes opened by the menu's check.
        Dialog notes = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(notes).contains("您已经升级到v1.5.9.6 (2023080803)"));
        assertTrue(Screen.texts(notes).contains("当前版本说明"));
    }
}
