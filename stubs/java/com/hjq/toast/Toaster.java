// Stand-in for Toaster (com.hjq.toast, not served by any registry), written from this app's calls.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.IToastStyle;

/**
 * Shows Android toasts from any thread, in the view of the set style and at the set gravity.
 * A new toast replaces the one still showing.
 */
public final class Toaster {
    private static Application application;
    private static IToastStyle<?> style;
    private static Integer gravity;
    private static Toast current;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** Where toasts show; overrides the style's gravity. */
    public static void setGravity(int g) {
        gravity = g;
    }

    public static void setStyle(IToastStyle<?> s) {
        style = s;
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        if (application == null) {
            throw new IllegalStateException("Toaster has not been initialized");
        }
        if (text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> show(text, duration));
            return;
        }
        if (current != null) {
            current.cancel();
        }
        Toast toast;
        if (style != null) {
            toast = new Toast(application);
            View view = style.createView(application);
            TextView message = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
            if (message != null) {
                message.setText(text);
            }
            toast.setView(view);
            toast.setDuration(duration);
            toast.setGravity(gravity != null ? gravity : style.getGravity(), style.getXOffset(), style.getYOffset());
        } else {
            toast = Toast.makeText(application, text, duration);
            if (gravity != null) {
                toast.setGravity(gravity, 0, 0);
            }
        }
        current = toast;
        toast.show();
    }
}
