/*
 * Keeps a single app-wide loading dialog in a static field: show replaces any dialog already open,
 * setMessage changes its text, and dismiss and isShowing act on it. Errors while building or
 * showing it are printed and swallowed.
 */
package com.calratix.smartcitypad.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calratix.smartcitypad.R;

import java.util.Date;

public class Progress {

    /**
     * Only one dialog exists at a time, and it holds whatever Context was passed to show until it
     * is dismissed.
     */
    private static Dialog mProgress;

    public static void setMessage(String txt) {
        if (mProgress != null) {
            try {
                TextView messageText = mProgress.findViewById(R.id.message);
                messageText.setText(txt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Dialog show(Context context, String str, boolean cancel) {
        try {
            // Closes the previous dialog first, so a second show never leaves an unreachable
            // dialog on screen.
            Progress.dismiss();
            mProgress = new Dialog(context, R.style.LoadingDialog);
            mProgress.setCancelable(cancel);
            mProgress.setTitle(null);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
            view.setTag(new Date().getTime());
            // Empty or null text keeps the layout's default message.
            if (!TextUtils.isEmpty(str)) {
                TextView messageText = view.findViewById(R.id.message);
                messageText.setText(str);
            }
            mProgress.setContentView(view);
            mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // May return null if the failure came before the new dialog was assigned, or a dialog that
        // never showed.
        return mProgress;
    }

    public static Dialog show(Context context, String str) {
        return show(context, str, false);
    }

    public static Dialog show(Context context) {
        return show(context, "");
    }

    public static void dismiss() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress = null;
    }

    public static boolean isShowing() {
        return mProgress != null && mProgress.isShowing();
    }


}
