/*
 * Holds a static Context for code that has none; init sets it, and getContent falls back to the
 * BaseApplication context when init was never called.
 */
package com.calratix.common.utils;

import android.content.Context;

import com.calratix.common.base.application.BaseApplication;

/**
 * 应用上下文
 */
public class AppProvider {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static Context getContent() {
        if (mContext == null) {
            mContext = BaseApplication.getInstance().getApplicationContext();
        }
        return mContext;
    }
}
