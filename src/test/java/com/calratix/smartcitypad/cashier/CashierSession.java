/*
 * Helpers that drive the restaurant cashier through its real screens and find views by their shown
 * text. open logs in with AppSession, picks the second entry of the shop chooser, confirms the
 * password dialog and builds OrderHomeActivity from the intent the login started. openTable,
 * tapSetting and tap then work on that screen. Text lookups walk the view tree depth first, skip
 * every subtree that is not VISIBLE and match the whole text exactly. text waits for a match and,
 * if none comes, fails listing all texts shown.
 */
package com.calratix.smartcitypad.cashier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.LoginActivity;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Reaches the restaurant cashier as a user does: login "food", choose the cashier, re-enter the password. */
public final class CashierSession {

    private CashierSession() {
    }

    /**
     * Package-private shortcut for the default restaurant account.
     */
    static OrderHomeActivity open() {
        return open("food");
    }

    /** The same with another account of the restaurant. */
    public static OrderHomeActivity open(String usercode) {
        LoginActivity login = AppSession.login(usercode);
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView entries = chooser.findViewById(R.id.lv_shop);
        // Clicks the chooser's second entry, position 1.
        shadowOf(entries).performItemClick(1);
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.et_password)).setText("123456");
        check.findViewById(R.id.tv_confirm).performClick();
        // The login starts the next screen asynchronously. Robolectric records the intent but does
        // not launch it, so it is built here with setup() to run the screen up to resumed.
        Waits.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(OrderHomeActivity.class, intent).setup().get();
    }

    /** Opens the table as the cashier's finger does: the table, its panel's waiter, 开台; the order page follows. */
    public static void openTable(Activity home, String table, String waiter) {
        View root = home.getWindow().getDecorView();
        // Each tap depends on the one before: the waiter dialog is the latest dialog only after
        // the panel's waiter name has been tapped.
        Screen.tap(text(root, table));
        Screen.tap(home.findViewById(R.id.panel_head_table_sale_name));
        Dialog staff = ShadowDialog.getLatestDialog();
        Screen.tap(text(staff.getWindow().getDecorView(), waiter));
        Screen.tap(staff.findViewById(R.id.staffSureView));
        Screen.tap(home.findViewById(R.id.food_open_table_txt));
    }

    /** The shown views under root whose text is exactly text. */
    static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    public static TextView text(View root, String text) {
        try {
            // A timeout of the wait surfaces as an AssertionError, which is caught only to rethrow
            // it with the list of visible texts.
            Waits.until(() -> !texts(root, text).isEmpty());
        } catch (AssertionError e) {
            List<String> shown = new ArrayList<>();
            all(root, shown);
            throw new AssertionError("no \"" + text + "\" among " + shown);
        }
        // With several matches, the first in depth-first order is returned.
        return texts(root, text).get(0);
    }

    private static void all(View view, List<String> shown) {
        // An INVISIBLE or GONE view hides its whole subtree, so its children are not listed even
        // when they are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText and Button are TextViews too, so typed text, button labels and empty strings
        // are listed as well.
        if (view instanceof TextView) shown.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Whole-text match only: "9001" does not match "D9001" or "9001 ".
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

    /** Taps the header's settings (gear), then that entry of the menu it pops up. */
    public static void tapSetting(View gear, String entry) {
        gear.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = menu.getContentView().findViewById(R.id.more_pop_view_menu_list);
        // The popup's list is measured and laid out at a fixed 400 by 1000 px because RecyclerView
        // creates its rows only on layout. Without this, text() would find no entry and time out.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1000);
        tap(text(list, entry));
    }

    /** Clicks the view or, up its parents, the first one that takes clicks. */
    static void tap(View view) {
        View v = view;
        // Climbs only while the view has no OnClickListener; long-click and touch listeners are
        // not considered. A label inside a row whose container holds the listener therefore clicks
        // the container.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        (v == null ? view : v).performClick();
        // Every tap ends with an always-true wait, so the click's follow-up work can run before
        // the caller goes on.
        Waits.until(() -> true);
    }
}
