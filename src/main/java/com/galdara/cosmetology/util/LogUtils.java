package com.galdara.cosmetology.util;

import android.util.Log;

/**
 * Logcat output under the tag "LogUtils" unless a tag is given.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Logs at assert level.
     */
    public static void a(Object msg) {
        Log.wtf(TAG, String.valueOf(msg));
    }
}
