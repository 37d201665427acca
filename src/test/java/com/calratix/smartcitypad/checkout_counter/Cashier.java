/*
 * Test helpers that drive the beauty cashier screen under Robolectric. open logs in, checks that
 * the route lands on NewBeautifyMainActivity, builds CheckoutCounterActivity hosting
 * CheckoutCounterFragment, and clears any activities started so far. The tap helpers (bottom,
 * menu, pick, memberDetail) rely on row and tapRow, which force a layout so the RecyclerView has
 * view holders to click. They also rely on find, findText and dialog, which search the view tree
 * or Robolectric's list of shown dialogs. bottom, menu and memberDetail take the counter's next
 * started activity, so each reads the Intent from its own tap only if no earlier start is still
 * unread.
 */
package com.calratix.smartcitypad.checkout_counter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.newbeautifydialog.MemberAcoountListDialog;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Waits;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The way the beauty cashier tests start: log in as "beauty", open the cashier as the home screen's
 * tab 6 does (RouteUtils.navToCheckoutCounter), then tap its bottom bar or its menu handle.
 */
public final class Cashier {

    /**
     * Never instantiated; every member is static.
     */
    private Cashier() {
    }

    /** Logs in and shows the cashier; returns it. */
    public static CheckoutCounterActivity open() {
        Intent routed = AppSession.loginAndRoute("beauty");
        // Stops at once with the routed component when the beauty login does not lead to
        // NewBeautifyMainActivity, so no test goes on with a session that routes elsewhere.
        if (!routed.getComponent().getClassName().endsWith("NewBeautifyMainActivity")) {
            throw new AssertionError("routed to " + routed.getComponent());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutCounterActivity.class);
        // The fragment to host is named by class under FragmentContainerActivity.TYPE, in the same
        // way as the routed navigation.
        intent.putExtra(FragmentContainerActivity.TYPE, CheckoutCounterFragment.class.getName());
        CheckoutCounterActivity counter = Robolectric.buildActivity(CheckoutCounterActivity.class, intent).setup().get();
        Waits.until(() -> true);
        // Starts queued during setup are dropped, so later peek/getNextStartedActivity calls see
        // only Intents caused by the test's own taps.
        shadowOf(counter).clearNextStartedActivities();
        return counter;
    }

    /** Cashier → 会员下单 drawer → the second member listed → her detail screen, its accounts asked for. */
    public static com.calratix.smartcitypad.newbeautifyact.NewMemberDetailActivity memberDetail() {
        CheckoutCounterActivity counter = open();
        RecyclerView grid = find(counter.findViewById(R.id.recycler_view_counter_main_container), RecyclerView.class);
        // Grid position 4 is the 会员下单 tile; its empty-state image opens the member drawer.
        row(grid, 4).findViewById(R.id.counter_empty_img).performClick();
        await("memberCard/memberSearchInitNew");
        // The drawer sits in the activity's menu view, not under the counter's content, so it is
        // reached through DrawerActivity.getMenuView.
        RecyclerView members = ((com.calratix.smartcitypad.config.DrawerActivity) counter).getMenuView().findViewById(R.id.member_list_container);
        // At least two members are needed, because row index 1 is clicked next.
        Waits.until(() -> members.getAdapter().getItemCount() >= 2);
        row(members, 1).performClick();
        // Advances the main looper clock by 200 ms, so work that the click posts with a delay runs
        // before the started activity is looked for.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Waits.until(() -> shadowOf(counter).peekNextStartedActivity() != null);
        // The detail screen is built from the exact Intent the counter started, so it receives
        // that Intent's extras.
        com.calratix.smartcitypad.newbeautifyact.NewMemberDetailActivity detail = Robolectric.buildActivity(
                com.calratix.smartcitypad.newbeautifyact.NewMemberDetailActivity.class, shadowOf(counter).getNextStartedActivity()).setup().get();
        // Returns only once the detail screen has sent its account-list request.
        await("memberCard/memberCardListNew");
        return detail;
    }

    /** Opens the account or staff picker (MemberAcoountListDialog, two rows) from opener and takes row position. */
    public static void pick(View opener, int position) {
        com.calratix.smartcitypad.testing.Screen.tap(opener);
        MemberAcoountListDialog picker = dialog(MemberAcoountListDialog.class);
        RecyclerView rows = find(picker.findViewById(R.id.ls), RecyclerView.class);
        // The wait ends only when the picker holds exactly two rows, so position must be 0 or 1.
        Waits.until(() -> rows.getAdapter().getItemCount() == 2);
        // The click goes to the row's ll child; tv_sure then confirms the choice.
        row(rows, position).findViewById(R.id.ll).performClick();
        picker.findViewById(R.id.tv_sure).performClick();
    }

    /** Taps the bottom-bar entry at position; returns the Intent it started. */
    public static Intent bottom(CheckoutCounterActivity counter, int position) {
        RecyclerView bar = counter.findViewById(R.id.recycler_view_counter_bottom_container);
        return tapRow(counter, bar, position);
    }

    /** Opens the menu handle and taps the entry at position; returns the Intent it started. */
    public static Intent menu(CheckoutCounterActivity counter, int position) {
        // The handle is the first CounterMenuView in the window's view tree; clicking its first
        // child shows a popup, which is read back as the application's latest PopupWindow.
        CounterMenuView handle = find(counter.getWindow().getDecorView(), CounterMenuView.class);
        handle.getChildAt(0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.counter_menu);
        return tapRow(counter, list, position);
    }

    private static Intent tapRow(CheckoutCounterActivity counter, RecyclerView list, int position) {
        // Scrolls, then measures and lays the list out at 800 by 4000 px so a holder exists for
        // position without a real frame; findViewHolderForAdapterPosition gives null for a
        // position that is not laid out, and the click would then throw.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        Waits.until(() -> shadowOf(counter).peekNextStartedActivity() != null);
        return shadowOf(counter).getNextStartedActivity();
    }

    /** Lays the list out and returns the item view at position. */
    public static View row(RecyclerView list, int position) {
        // Same forced layout as tapRow, but 1200 px wide. Because each call measures and lays out
        // again, repeated calls inside a wait pick up rows the adapter has added since.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the first view under root that shows this text. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) throw new AssertionError("no view shows " + text);
        view.performClick();
    }

    public static View findText(View view, String text) {
        // Matches only the whole text, through contentEquals, so a TextView whose text merely
        // contains text does not count; the search goes depth-first over children in index order
        // and returns null when nothing matches.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The latest shown dialog of this class. */
    public static <T extends android.app.Dialog> T dialog(Class<T> type) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Walks the shown list from its end, so the most recently shown instance of type wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The data JSON of the latest request with this cmd. */
    public static org.json.JSONObject last(standin.backend.BackendStandIn backend, String cmd) {
        java.util.List<standin.backend.BackendStandIn.LoggedRequest> list = backend.getRequests(cmd);
        // No logged request for cmd is an assertion failure; otherwise the data of the newest
        // request is parsed, and bad JSON also becomes an AssertionError, so callers need not
        // declare JSONException.
        if (list.isEmpty()) throw new AssertionError("no request " + cmd);
        try {
            return new org.json.JSONObject(list.get(list.size() - 1).data);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the backend has had a request of cmd. */
    public static void await(String cmd) {
        // Counts through the static Backend rather than a given instance, and passes once any
        // request of cmd has been counted, including requests sent before this call.
        Waits.until(() -> com.calratix.smartcitypad.testing.Backend.requests(cmd) > 0);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        // The root itself is checked first, so asking for RecyclerView on a RecyclerView returns
        // that view; otherwise the search is depth-first and gives null when nothing is found.
        // isInstance backs the unchecked cast.
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
