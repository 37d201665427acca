/*
 * Null-tolerant conversions: string-to-number parsing with defaults, null-to-default unboxing,
 * list null guards, an index range check, a JSON round-trip copy, and EditText filling that skips
 * empty text.
 */
package com.calratix.smartcitypad.config;

import android.text.TextUtils;
import android.widget.EditText;

import com.calratix.smartcitypad.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SafeObject {
    public static double parseDouble(String obj) {
        return parseDouble(obj, 0);
    }

    /**
     * defVal is an int widened to double. Null, empty or unparseable input returns it, while "1e3"
     * parses to 1000.0.
     */
    public static double parseDouble(String obj, int defVal) {
        try {
            if (TextUtils.isEmpty(obj)) {
                return defVal;
            }
            return Double.parseDouble(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return defVal;
        }
    }

    /**
     * String.valueOf can produce forms like "1.0E10", which Double.parseDouble reads back.
     */
    public static int double2Int(double value) {
        return double2Int(String.valueOf(value));
    }

    /**
     * Parses as double, then truncates toward zero: "3.9" gives 3 and "-3.9" gives -3.
     * Out-of-range values clamp to the int limits, and non-numeric text throws
     * NumberFormatException here.
     */
    public static int double2Int(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return (int) Double.parseDouble(value);
    }

    public static String getString(String value) {
        return getString(value, "");
    }

    public static String getString(String value, String defString) {
        if (TextUtils.isEmpty(value)) {
            return defString;
        }
        return value;
    }

    /**
     * Uses Integer.parseInt only, so "3.5" and "" both give defVal, while "-7" gives -7.
     */
    public static int parseInt(String obj, int defVal) {
        if (TextUtils.isEmpty(obj)) {
            return defVal;
        }
        try {
            return Integer.parseInt(obj);
        } catch (Exception e) {
            return defVal;
        }
    }

    public static int parseInt(String obj) {
        return parseInt(obj, 0);
    }

    /**
     * 某些后台返回的数据null不能直接使用
     *
     * @param value
     * @return
     */
    public static boolean getBoolean(Boolean value) {
        if (value == null) {
            return false;
        }
        return value;
    }

    /**
     * 集合为空
     *
     * @param list
     * @param <T>
     * @return
     */
    public static <T> boolean isEmpty(List<T> list) {
        return list == null  ||  list.isEmpty();
    }

    /**
     * 集合不能为null
     * @param list
     * @param <T>
     * @return
     */
    public static <T> List<T> getList(List<T> list) {
        return list == null ? new ArrayList<>() :list;
    }

    /**
     * 对象拷贝
     * @param obj
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> T copyObject(Object obj, Class<T> tClass) {
        // Copies by serializing to JSON and reading the result back, so only what survives the
        // JSON form is copied; tClass may be a different class read from the same JSON.
        return GsonUtils.jsonToBean(GsonUtils.objectToJson(obj), tClass);
    }

    /**
     * 下标是否在集合范围内
     */
    public static  <T> boolean hasIndex(List<T> list, int index) {
        // True only for 0 <= index < size; an empty list is always false.
        if(list.isEmpty()) {
            return false;
        }
        return  index >=0 && index < list.size();
    }

    /**
     * 设置文本值，要注意空对象
     * @param editText
     * @param text
     */
    public static void setEditValue(final EditText editText, String text) {
        try {
            // Null or empty text leaves the field's current content unchanged instead of clearing
            // it.
            if (text == null || text.isEmpty()) {
                return;
            }
            editText.setText(text);
            // Moves the cursor to the end of the new text.
            editText.setSelection(text.length());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取Integer数据
     * @param code
     * @return
     */
    public static int getInteger(Integer code) {
       return code == null ? 0 : code;
    }


}
