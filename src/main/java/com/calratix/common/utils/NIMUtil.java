/*
 * Tells whether the current process is the app's main process by finding the running process with
 * this pid and comparing its name to the package name.
 */
package com.calratix.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Process checks: the main process is the one named after the package.
 */
public class NIMUtil {

    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // When the name cannot be found, the process is treated as the main one.
        return name == null || context.getPackageName().equals(name);
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        // Matched by pid; a null manager or list above also means the name is unknown.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
