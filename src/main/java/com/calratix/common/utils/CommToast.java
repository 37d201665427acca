/*
 * Thin wrapper over the Toaster library. Its static block runs on first use of the class,
 * centering toasts and applying GreyToastStyle before any message is shown. The int overloads
 * resolve a string resource through BaseApplication, and showCenterMessage shows a long toast
 * exactly as showMessage does.
 */
package com.calratix.common.utils;

import android.view.Gravity;

import com.hjq.toast.Toaster;
import com.calratix.common.base.application.BaseApplication;

public class CommToast {

    static {
        // 显示在中间
        Toaster.setGravity(Gravity.CENTER);
        Toaster.setStyle(new GreyToastStyle());
    }

    public static void showMessage(String msg) {
        Toaster.showLong(msg);
    }

    public static void showMessage(int msg) {
        Toaster.showLong(BaseApplication.getInstance().getString(msg));
    }

    public static void showShortMessage(String msg) {
        Toaster.showShort(msg);
    }

    public static void showShortMessage(int msg) {
        Toaster.showShort(BaseApplication.getInstance().getString(msg));
    }

    public static void showCenterMessage(String msg) {
        Toaster.showLong(msg);
    }


}
