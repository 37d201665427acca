package com.galdara.cosmetology;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.view.SpinnerView;
import com.galdara.cosmetology.view.angmarch.views.NiceSpinner;

import org.robolectric.shadows.ShadowDialog;

import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

/** Opens the clinic module the way the app does (login as "clinic", the routed intent) and finds views by text. */
public final class ClinicScreen {

    private ClinicScreen() {
    }

    /**
     * Starts the backend stand-in with the "clinic" overlay; other test runs on this machine may hold
     * its fixed port for a while, so this waits for the port.
     */
    public static BackendStandIn backend() throws Exception {
        long end = System.currentTimeMillis() + 300_000;
        while (true) {
            try {
                return Backend.startWith("clinic");
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    public static CosmetologyMainActivity open() {
        Intent intent = AppSession.loginAndRoute("clinic");
        CosmetologyMainActivity activity = Robolectric.buildActivity(CosmetologyMainActivity.class, intent).setup().get();
        Waits.until(() -> true);
        return activity;
    }

    /** The shown views whose text equals text, in layout order. */
    public static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    public static TextView text(View root, String text) {
        List<TextView> found = texts(root, text);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        return found.get(0);
    }

    /** root shows the question's word left of answer, on answer's line. */
    public static void asks(View root, String question, View answer) {
        TextView label = text(root, question);
        int[] q = new int[2], a = new int[2];
        label.getLocationOnScreen(q);
        answer.getLocationOnScreen(a);
        if (q[0] + label.getWidth() > a[0] || q[1] >= a[1] + answer.getHeight() || a[1] >= q[1] + label.getHeight()) {
            throw new AssertionError(question + " is not beside its answers");
        }
    }

    public static boolean shows(View root, String text) {
        return !texts(root, text).isEmpty();
    }

    public static void tapTab(CosmetologyMainActivity activity, String title) {
        tap(activity.findViewById(R.id.vertical_layout), title);
    }

    /** Taps the view showing text, or its nearest ancestor that takes clicks (a tab, a row). */
    public static void tap(View root, String text) {
        View view = text(root, text);
        while (!view.hasOnClickListeners() && view != root) {
            view = (View) view.getParent();
        }
        view.performClick();
        Waits.until(() -> true);
    }

    /** Taps the list row (the child of a RecyclerView) that shows text. */
    public static void tapRow(View root, String text) {
        row(root, text).performClick();
        Waits.until(() -> true);
    }

    /** The list row (the child of a RecyclerView) that shows text. */
    public static View row(View root, String text) {
        View view = text(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens a SpinnerView's list and picks the entry at position (0 is the tip). */
    public static void pick(SpinnerView<?> spinner, int position) throws Exception {
        NiceSpinner nice = spinner.findViewById(R.id.edt_consult_item);
        nice.performClick();
        java.lang.reflect.Field field = NiceSpinner.class.getDeclaredField("popup");
        field.setAccessible(true);
        ((ListPopupWindow) field.get(nice)).performItemClick(position);
        Waits.until(() -> true);
    }

    /** Taps a view whose listener drops taps within 800 ms of the last one (NoDoubleClickListener). */
    public static void tapSlowly(View view) throws InterruptedException {
        Thread.sleep(850);
        view.performClick();
        Waits.until(() -> true);
    }

    /**
     * Taps view as a user does (touch), after the 800 ms in which NoDoubleClickListener drops taps.
     */
    public static void touchSlowly(View view) throws InterruptedException {
        Thread.sleep(850);
        touch(view);
    }

    /**
     * Scrolls the page until view is on the screen, as a user does, then taps its middle as a finger
     * does (Screen.tap: it fails where a user sees nothing to tap).
     */
    public static void touch(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Screen.tap(view);
        Waits.until(() -> true);
    }

    /** The text of the toast shown last (Toaster's toasts have their own view), or null. */
    public static String toast() {
        List<android.widget.Toast> toasts = org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts();
        if (toasts.isEmpty()) {
            return null;
        }
        android.widget.Toast last = toasts.get(toasts.size() - 1);
        if (last.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        List<TextView> shown = new ArrayList<>();
        collectAll(last.getView(), shown);
        return shown.isEmpty() ? null : shown.get(0).getText().toString();
    }

    /** The content of the dialog shown last. */
    public static View dialog() {
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits until root shows text. */
    public static void waitFor(View root, String text) {
        // lets the clock run on, so that frames (layout passes of lists filled late) are drawn
        Waits.until(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return shows(root, text);
        });
    }

    private static void collectAll(View view, List<TextView> found) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAll(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, found);
            }
        }
    }
}
