/*
 * Null and emptiness helpers: emptiness covers null, an empty String and an empty List, and
 * checkEmpty either rejects null or substitutes a default.
 */
package com.galdara.cosmetology.util;

import java.util.List;

public class CheckNull {
    public static boolean isEmpty(Object obj){
        return empty(obj);
    }

    /**
     * Maps null to "" but returns an empty string as is, since only null triggers the default.
     */
    public static String emptyValue(String params){
        return checkEmpty(params,"");
    }

    public static String emptyValue(String params, String def){
        return checkEmpty(params,def);
    }

    /**
     * Only String and List get an emptiness test; any other non-null object, such as an empty Map
     * or array, counts as not empty.
     */
    public static boolean empty(Object obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof String) {
            return "".equals(obj) ||((String) obj).isEmpty();
        } else if (obj instanceof List) {
            return ((List) obj).isEmpty();
        }
        return false;
    }

    /**
     * Throws IllegalArgumentException on null and otherwise returns the argument unchanged.
     */
    public static <T> T checkEmpty(T t) {
        if (t == null) {
            throw new IllegalArgumentException("参数不能为空!");
        }
        return t;
    }
    public static <T> T checkEmpty(T t, T def) {
        if (t == null) {
            return def;
        }
        return t;
    }
}
