package com.calratix.smartcitypad.newfoodact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.LoginActivity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Waits;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The restaurant's waiter pad as a user reaches it: log in as "food", SwitchTradeHelper routes. */
public final class FoodPad {

    /** Screens opened here; EventBus and HttpManager are static, so they must go before the next test. */
    private static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    private FoodPad() {
    }

    /** Destroys the screens this test opened (call it in @After). */
    public static void close() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app
            }
        }
        opened.clear();
    }

    public static ActivityController<NewFoodMainActivity> open() {
        LoginActivity login = AppSession.login("food");
        Waits.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        if (!NewFoodMainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("routed to " + intent.getComponent());
        }
        ActivityController<NewFoodMainActivity> main = Robolectric.buildActivity(NewFoodMainActivity.class, intent).setup();
        opened.add(main);
        return main;
    }

    /** Taps the table button, confirms the password, and opens the table overview it starts. */
    public static NewFoodTableActivity tables(NewFoodMainActivity main) {
        main.findViewById(R.id.fl_shop_card).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.et_password)).setText("123456");
        check.findViewById(R.id.tv_confirm).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<NewFoodTableActivity> controller = Robolectric.buildActivity(NewFoodTableActivity.class, intent).setup();
        opened.add(0, controller);
        NewFoodTableActivity tables = controller.get();
        Waits.until(() -> tile(tables, "A1") != null);
        return tables;
    }

    /** Chooses an ordered table ("选择桌台" on its tile) and returns to the pad with it. */
    public static void choose(NewFoodMainActivity main, String table) {
        NewFoodTableActivity tables = tables(main);
        tile(tables, table).findViewById(R.id.bt_sure).performClick();
        Waits.until(tables::isFinishing);
    }

    /** Waits until the menu shows the dishes reloaded for that table (a table switch reloads it). */
    public static void awaitMenu(NewFoodMainActivity main, int facilityId) {
        RecyclerView dishes = main.findViewById(R.id.mainFoodList);
        Waits.until(() -> {
            java.util.List<com.calratix.smartcitypad.entity.NewShopFoodRightEntity> rows =
                    ((com.calratix.smartcitypad.newfoodadapter.NewShopFoodRightAdapter) dishes.getAdapter()).getDatas();
            return !rows.isEmpty() && rows.get(0).facilityId == facilityId;
        });
        laidOut(dishes);
    }

    /** Taps the floating cart button on the order page. */
    public static void openCart(NewFoodMainActivity main) {
        ViewGroup container = main.findViewById(R.id.foodMainContainer);
        ViewGroup drag = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        drag.getChildAt(drag.getChildCount() - 1).performClick();
    }

    /** The latest shown dialog of that class. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        T found = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(shown)) found = type.cast(shown);
        }
        return found;
    }

    /** Whether the latest dialog shows that text. */
    public static boolean latestDialogShows(String text) {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() && withText(latest.getWindow().getDecorView(), text) != null;
    }

    /** Lays the list out on a large screen so that its rows exist as views. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 4000);
        return list;
    }

    /** The row of the list that shows that text somewhere. */
    public static View row(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** The table tile showing that name in the overview's grid. */
    public static View tile(NewFoodTableActivity tables, String name) {
        RecyclerView grid = ((com.jude.easyrecyclerview.EasyRecyclerView) tables.findViewById(R.id.ev_table_two)).getRecyclerView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 2000, 2000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            TextView name1 = child.findViewById(R.id.tx_table_name);
            if (name1 != null && name.contentEquals(name1.getText())) {
                return child;
            }
        }
        return null;
    }

    /** The first view under root whose text is that text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
