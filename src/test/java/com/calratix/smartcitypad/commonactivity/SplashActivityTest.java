/*
 * Builds the splash screen and works the agreement dialog it shows. Accepting stores the
 * agreement, sets the tips flag to false and, after some main-looper time, starts the guide and
 * finishes the splash. Refusing finishes the splash with no next screen. The two links in the
 * dialog text are fired directly on their spans, and each must open the web page for one of the
 * two texts.
 */
package com.calratix.smartcitypad.commonactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calratix.common.UserManager;
import com.calratix.common.WebViewActivity;
import com.calratix.common.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The first launch asks for the agreement. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void agreeingRecordsItAndOpensTheGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the work posted by the click before the stored flags are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserManager.getInstance().isAgreeUserAgreement());
        // The default of true means false is read only if the click path wrote the key.
        assertFalse(SpUtils.getBool("app_show_tips", true));
        // Advances the looper 1500 ms so that a delayed start of the next screen has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // Starting the guide also finishes the splash, so it cannot be reached again with back.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingClosesTheAppAndTheLinksOpenTheTexts() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        // The link text is searched for in the dialog's view tree rather than looked up by id.
        TextView text = findSpannedText(dialog.getWindow().getDecorView());
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            // Calls each span's onClick with its TextView, which is the call a tap on the link
            // would make, so no layout or touch is needed.
            link.onClick(text);
        }
        // A set is used because the order of the two started pages is not asserted.
        java.util.Set<String> pages = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            String url = page.getStringExtra("url");
            // lastIndexOf('/') + 1 keeps only the file name: for a URL ending in "/x.html" the
            // result is "x.html", and a URL with no slash gives index 0, so the whole URL is kept.
            pages.add(url.substring(url.lastIndexOf('/') + 1));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("userAgreement_pad.html", "privacy_policy_pad.html")), pages);

        // After the link clicks the dialog is still open, so the negative button can be pressed in
        // the same dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertFalse(UserManager.getInstance().isAgreeUserAgreement());
        // Even after the same 1500 ms wait used in the accepting test, no screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Depth-first search for the first TextView whose text is Spanned and carries at least one
     * ClickableSpan; it returns null when no view in the tree matches.
     */
    private static TextView findSpannedText(android.view.View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned
                && ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), ClickableSpan.class).length > 0) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findSpannedText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
