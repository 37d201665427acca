/*
 * Static helpers that read the application's manifest meta-data for the base URL and two HTML page
 * addresses. They also decide whether to use an immersive status bar and look up the system status
 * bar height in pixels.
 */
package com.calratix.smartcitypad.config;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.utils.AppProvider;

@SuppressWarnings("unused")
public class Config {


    /**
     * 沉浸式状态栏，必须在 KITKAT 以上版本才有效
     */
    public static boolean processStatebar() {
        // Strictly greater, so API 19 itself returns false and only 20 and up return true.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }

    public static String getBaseUrl() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("BASE_URL");

        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package should succeed; if it does not, the trace is
            // printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }

    /**ZDS
     * 得到需要访问的页面的地址
     */
    public static String getHtmlUrl() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("ZDS_HTML");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * HTMl_NEW
     * 得到需要访问的页面的地址*/
    public static String getHtmlNewUrl() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA);
            // The mixed-case key HTMl_NEW must match the manifest entry exactly.
            return appInfo.metaData.getString("HTMl_NEW");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /* 获取手机的状态栏高度   px */
    public static int getStatusBarHeight() {
        // getIdentifier returns 0 when the dimen is not found, which leaves height at 0.
        int resourceId = AppProvider.getContent().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = AppProvider.getContent().getResources().getDimensionPixelSize(resourceId);
        }

        return height;
    }

}
