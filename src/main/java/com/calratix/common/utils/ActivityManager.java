package com.calratix.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static registry of live activities in registration order. Callers must pair onCreate with
 * onDestroy, or finished activities stay referenced.
 */
public class ActivityManager {

    /**
     * 日志 TAG
     */
    private static final String TAG = "Activity";


    /**
     * 缓存所有的 Activity 对象
     */
    private static final List<Activity> ACTIVITYS = Collections.synchronizedList(new ArrayList<Activity>());

    /**
     * 注册当前 Activity
     *
     * @param activity
     */
    public static void onCreate(Activity activity) {
        // Appending keeps index 0 as the oldest entry and the last index as the newest.
        ACTIVITYS.add(activity);
    }

    /**
     * 移除当前 Activity
     *
     * @param activity
     */
    public static void onDestroy(Activity activity) {
        // Removes by equality; an activity that was never registered is ignored.
        ACTIVITYS.remove(activity);
    }


    /**
     * 通知当前 Activity 已恢复
     *
     * @param activity
     */
    public static void resume(Activity activity) {
    }

    /**
     * 通知当前 Activity 已暂停
     *
     * @param activity
     */
    public static void pause(Activity activity) {
    }


    /**
     * 获取要找的 Activity 对象
     *
     * @param activityClass 要找的 Activity 的字节码对象
     * @param <T>           字节码对象的泛型
     * @return 返回已找到的 Activity 对象
     */
    public static <T> Activity getActivity(Class<T> activityClass) {
        // Matches the exact class only, so subclasses are not returned; the oldest match wins.
        for (Activity activity : ACTIVITYS) {
            if (activity.getClass() == activityClass) {
                return activity;
            }
        }
        return null;
    }


    /**
     * 完成所有的 Activity
     */
    public static void finishAll() {
        // finish() only requests finishing; entries leave the list when onDestroy unregisters
        // them.
        for (Activity activity : ACTIVITYS) {
            activity.finish();
        }
    }

    /**
     * 获取最先注册的 Activity
     * @return 最先注册的 Activity，没有则为 null
     */
    public static Activity first() {
        return ACTIVITYS.isEmpty() ? null : ACTIVITYS.get(0);
    }


    /**
     * 获取当前顶在栈顶的 Activity
     *
     * @return 返回栈顶的 Activity 对象
     */
    public static Activity last() {
        int size = ACTIVITYS.size();
        // Returns the most recently registered activity, or null when none is registered.
        return size >= 1 ? ACTIVITYS.get(size - 1) : null;
    }


    /**
     * 获取当前所有 Activity 的数量
     *
     * @return
     */
    public static int size() {
        return ACTIVITYS.size();
    }


}
