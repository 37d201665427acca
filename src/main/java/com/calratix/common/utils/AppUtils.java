/*
 * Static helpers for installing an APK, running shell commands for ping and neighbor-table output,
 * and checking whether the app has a running task. Shell commands go through exec, which waits for
 * the process, joins its stdout lines and returns an empty string on any failure; pingSuccess then
 * interprets ping output.
 */
package com.calratix.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.calratix.common.base.application.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class AppUtils {


    /**
     * Android 8.0 未知应用安装权限受限制
     *
     * @param context
     * @return
     */
    public static boolean hasInstallPermission(Context context) {
        boolean hasInstallPermission = true;
        // Before Android 8.0 there is no per-app permission to install unknown apps, so true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
        }
        return hasInstallPermission;
    }


    public static void install(final Context context, File fileUrl) {
        installNow(context, fileUrl);
    }

    private static void installNow(Context context, File fileUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The file is exposed as a content URI through FileProviderUtils, and the read-grant flag
        // lets the installer open it; NEW_TASK lets a non-Activity context start the install.
        intent.setDataAndType(FileProviderUtils.providerUri(fileUrl), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    public static boolean pingSuccess(String st) {
        if (TextUtils.isEmpty(st)) {
            return false;
        }
        // Output counts as success unless it contains the exact text 100% packet loss, e.g. 25%
        // packet loss is success; empty output, which exec returns on error, is failure.
        return !st.contains("100% packet loss");
    }

    private static String exec(String cmd) {
        String result = "";
        BufferedReader reader = null;
        try {
            StringBuilder s = new StringBuilder();
            Process p = Runtime.getRuntime().exec(cmd);
            // waitFor returns before any stdout is read, so output is collected only after the
            // process ends.
            p.waitFor();
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, so multi-line output becomes a single
                // string.
                s.append(line);
            }
            result = s.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure an empty result is returned, which pingSuccess treats as failure.
            result = "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String getIpInfo() {
        return exec("ip neigh show");
    }

    public static String ping(String ipAddress, int count, int timeout) {
        // For example, ping("host", 3, 5) runs ping -c 3 -w 5 host: three packets with a
        // five-second deadline.
        return exec("ping -c " + count + " -w " + timeout + " " + ipAddress);
    }

    /**
     * Scans up to 100 running tasks and returns true as soon as a task's base activity belongs to
     * this package.
     */
    public static boolean isAppRunning() {
        BaseApplication app = BaseApplication.getInstance();
        if (app == null) {
            return false;
        }

        try {

            String MY_PKG_NAME = app.getPackageName();

            //获取ActivityManager
            android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

            //获得当前运行的task
            List<android.app.ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
            if (taskList.size() == 0) {
                return false;
            }

            for (android.app.ActivityManager.RunningTaskInfo rti : taskList) {
                //找到当前应用的task
                if (rti.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception while querying tasks is reported as false rather than thrown.
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
