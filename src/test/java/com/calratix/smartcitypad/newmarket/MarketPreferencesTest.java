/*
 * Checks the supermarket's preference switches for label printing, the weigher and receipt
 * printing. openPreferences reaches the settings dialog through the top bar's more menu. Taps on
 * the dialog's SwitchButtons are read back through SpUtils once it closes, and the top bar's print
 * and goods buttons and their separator views follow the stored values. A newly built activity
 * with the same intent shows the same state, and a second user logging in starts from the default
 * of all on.
 */
package com.calratix.smartcitypad.newmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newmarketdialog.NewMarketSettingDialog;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Backend;
import com.galdara.cosmetology.view.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Supermarket: the preference switches (label print, weigher, receipt print). */
@RunWith(RobolectricTestRunner.class)
public class MarketPreferencesTest {

    private BackendStandIn backend;
    private NewMarketActivity activity;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("marketB");
        MarketBackend.agreeOnFirstRun();
        Intent intent = AppSession.loginAndRoute("market");
        activity = Robolectric.buildActivity(NewMarketActivity.class, intent).setup().get();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The top bar's "更多" menu, item "偏好设置". */
    private Dialog openPreferences() {
        // Clicking the top bar's iv_close view opens the more menu as a PopupWindow, which
        // Robolectric reports as the application's latest popup.
        activity.findViewById(R.id.iv_close).performClick();
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        RecyclerView menu = popup.getContentView().findViewById(R.id.more_pop_view_menu_list);
        // The menu is laid out by hand so each adapter position has a view holder; every position
        // is checked, and the item whose text matches is clicked.
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View item = menu.findViewHolderForAdapterPosition(i).itemView;
            if (item.findViewById(R.id.menu_text_view) != null
                    && "偏好设置".equals(((TextView) item.findViewById(R.id.menu_text_view)).getText().toString())) {
                item.performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the click left a NewMarketSettingDialog showing.
        assertTrue(dialog instanceof NewMarketSettingDialog && dialog.isShowing());
        return dialog;
    }

    private static boolean on(Dialog dialog, int id) {
        // isChoose gives the switch's on state as the dialog currently shows it.
        return ((SwitchButton) dialog.findViewById(id)).isChoose();
    }

    @Test
    public void switchesAreStoredAndHideTheTopButtons() {
        // nothing stored yet: every switch on, label print and scale buttons shown
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_print).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_goods).getVisibility());
        Dialog dialog = openPreferences();
        assertTrue(on(dialog, R.id.sb_setting_print) && on(dialog, R.id.sb_setting_weigher) && on(dialog, R.id.sb_show_print));

        Screen.tap(dialog.findViewById(R.id.sb_setting_print));
        Screen.tap(dialog.findViewById(R.id.sb_show_print));
        Screen.tap(dialog.findViewById(R.id.iv_close));
        assertFalse(dialog.isShowing());
        // Each read passes the opposite of the expected value as its default, so an assert passes
        // only if the dialog actually stored that value: false for print and show print, true for
        // the untouched weigher.
        assertEquals(false, SpUtils.get(activity, NewMarketConstant.getSettingPrint(), true));
        assertEquals(true, SpUtils.get(activity, NewMarketConstant.getSettingWeigher(), false));
        assertEquals(false, SpUtils.get(activity, NewMarketConstant.getShowPrint(), true));
        // Turning label printing off hides ll_print and v_top_line_three, while ll_goods stays.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_print).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.v_top_line_three).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_goods).getVisibility());

        // opened again it shows what is stored; the weigher off, the label print back on
        dialog = openPreferences();
        assertFalse(on(dialog, R.id.sb_setting_print));
        assertFalse(on(dialog, R.id.sb_show_print));
        Screen.tap(dialog.findViewById(R.id.sb_setting_print));
        Screen.tap(dialog.findViewById(R.id.sb_setting_weigher));
        // Dismissing without the close button must store and apply the switches the same way.
        dialog.dismiss(); // a touch outside closes it the same way
        // Label printing is now on and the weigher off, so ll_print is back while ll_goods and
        // v_top_line_two are hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_print).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_goods).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.v_top_line_two).getVisibility());

        // the checkout opened later follows the stored switches
        NewMarketActivity again = Robolectric.buildActivity(NewMarketActivity.class, activity.getIntent()).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_print).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_goods).getVisibility());
    }

    /** The switches are kept per user: another user logging in on the same pad starts with all on. */
    @Test
    public void anotherUserKeepsOwnSwitches() throws Exception {
        Dialog dialog = openPreferences();
        Screen.tap(dialog.findViewById(R.id.sb_setting_print));
        Screen.tap(dialog.findViewById(R.id.iv_close));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_print).getVisibility());

        // The backend is restarted with an extra data set and the app logs in on the market2
        // route. ll_print is visible again and the print switch is on, so the first user's off
        // value does not carry over.
        backend.stop();
        backend = Backend.startWith("marketB", "marketUser2");
        activity = Robolectric.buildActivity(NewMarketActivity.class, AppSession.loginAndRoute("market2")).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_print).getVisibility());
        assertTrue(on(openPreferences(), R.id.sb_setting_print));
    }
}
