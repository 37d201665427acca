/*
 * A single app-wide loading dialog held in a static field. Each show call dismisses any previous
 * dialog, builds a new one with an animated GIF and an optional message, and stores it. dismiss
 * and isShowing act on that stored instance.
 */
package com.galdara.cosmetology.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.util.GlideUtils;

import java.util.Date;

/**
 * 圆圈loading对话框
 */
public class Progress {
    /**
     * Only one dialog exists at a time. It keeps a reference to the Context it was created with
     * until dismiss clears it.
     */
    private static Dialog mProgress;




    public static Dialog show(Context context, String message, boolean cancelable,
                              DialogInterface.OnCancelListener listener) {
        try {
            // Closes any earlier dialog first, so repeated calls do not stack dialogs.
            dismiss();

            //自定义progress的样式
            mProgress = new Dialog(context,R.style.circle_base_dialog_style);
            mProgress.setCancelable(cancelable);
            mProgress.setOnCancelListener(listener);

            mProgress.setTitle(null);

            View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_view,null);
            ImageView loadingImage = layoutView.findViewById(R.id.progress);
            GlideUtils.loadGif(context, R.drawable.cosmetology_loading,loadingImage);

            // The view is tagged with its creation time in milliseconds.
            layoutView.setTag(new Date().getTime());
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = layoutView.findViewById(R.id.message);
                messageView.setText(message);
            }
            mProgress.setContentView(layoutView);
            mProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception occurred, this may be null or a dialog that was never shown.
        return mProgress;
    }

    public static Dialog show(Context context) {
        // An empty message leaves the layout's default message text untouched. The dialog cannot
        // be cancelled and has no cancel listener.
        return show(context, "");
    }

    public static Dialog show(Context context, String message) {
        return show(context, message, false, null);
    }

    public static void dismiss() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        // Cleared even when there was no dialog, so isShowing returns false afterwards.
        mProgress = null;
    }

    public static boolean isShowing() {
        return mProgress != null && mProgress.isShowing();
    }


}
