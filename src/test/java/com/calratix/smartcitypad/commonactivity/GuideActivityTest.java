/*
 * Robolectric test of the first-run path. The splash shows an agreement dialog, and accepting it
 * leads after a delay to the three-page guide. Tapping the last page's image stores
 * show_guide_dialog as false, opens the login and finishes the guide. With the flag stored, a
 * second splash shows no dialog and goes straight to the login.
 */
package com.calratix.smartcitypad.commonactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The guide's last page leads to the login, once. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageTapStoresTheFlagAndOpensTheLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 1.5 s of looper time lets the splash's delayed start of the guide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent toGuide = shadowOf(splash).getNextStartedActivity();

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Moves to the last of the three pages; idling lets the pager create that page's views.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager also keeps neighbouring pages as children, so the last page is found as the
        // one whose image has a click listener, not by child index.
        View lastImage = lastPageImage(pager);
        lastImage.performClick();

        // A default of true makes the check fail if the flag was never written.
        assertFalse(SpUtils.getBool("show_guide_dialog", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // the next launch: no agreement dialog, no guide, straight to the login
        ShadowDialog.reset();
        // Dialogs from the first launch were reset just before, so a null latest dialog means this
        // launch showed none.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    private static View lastPageImage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages without iv_guide give null and are passed over; the first image with a
            // listener is returned.
            View image = pager.getChildAt(i).findViewById(R.id.iv_guide);
            if (image != null && image.hasOnClickListeners()) {
                return image;
            }
        }
        throw new AssertionError("no page answers a tap");
    }
}
