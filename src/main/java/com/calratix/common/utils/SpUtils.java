/*
 * Reads and writes simple values in the private preferences file share_data, choosing the typed
 * SharedPreferences call from the runtime type of the value on write and of the default on read.
 * The context overloads use the caller's context; getString and getBool use the one from
 * AppProvider.getContent().
 */
package com.calratix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper on the file "share_data". put stores by the value's type; get returns
 * the stored value in the type of the default (String, Integer, Boolean, Float or Long).
 */
public class SpUtils {
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(AppProvider.getContent());
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Checked in this order; any other type is stored as its toString() text, and a null
        // value, passed as a null string, removes the key.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following get already sees the value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null or other default reads the key as a string with null default; a key stored as
        // another type then throws ClassCastException, as the typed getters do on a mismatch.
        return sp.getString(key, null);
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static boolean getBool(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }
}
