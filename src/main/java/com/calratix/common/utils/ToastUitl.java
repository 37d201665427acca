package com.calratix.common.utils;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.calratix.common.base.application.BaseApplication;

/**
 * Short toasts from any thread; calls off the main thread are posted to it. Empty text shows
 * nothing.
 */
public class ToastUitl {

    public static void showShort(final CharSequence message) {
        if (TextUtils.isEmpty(message) || BaseApplication.getInstance() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        } else {
            BaseApplication.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
