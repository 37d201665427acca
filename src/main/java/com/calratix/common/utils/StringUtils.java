/*
 * Static helpers for string checks, number formatting, byte encoding and URL tweaks; they keep no
 * state.
 */
package com.calratix.common.utils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    // 验证手机号码
    public static boolean isHandset(String handset) {
        // Accepts exactly 11 digits starting with 1. A null input throws NullPointerException
        // inside matcher and is returned as false.
        try {
            Pattern p = Pattern.compile("^1[\\d]{10}$");
            Matcher m = p.matcher(handset);
            return m.matches();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isNumeric(String inputString) {
        try {
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(inputString);
            return m.matches();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * 保留2位小数
     */

    public static String twoDecimal(double f) {
        // Always two decimals: 2 becomes "2.00" and 3.14159 becomes "3.14".
        return new DecimalFormat("0.00").format(f);
    }



    public static byte[] strTobytes(String str) {
        try {
            // Round-trips through UTF-8 and then encodes as GBK; null is returned only when an
            // encoding is unsupported.
            byte[] src = str.getBytes("utf-8");
            String text = new String(src, "utf-8");
            return text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String oosUrl(String url) {
        return url + "?x-oss-process=image/resize,p_50";
    }

    public static String getHttpUrl(String httpsUrl) {
        if (httpsUrl.startsWith("https")) {
            return httpsUrl.replace("https", "http");
        } else {
            return httpsUrl;
        }
    }

    public static String getUuIdNmae() {
        return UUID.randomUUID().toString();
    }

    public static String format(String formatter, Object... args) {
        // A fixed locale keeps number formatting the same whatever the device locale is.
        return String.format(Locale.CHINA, formatter, args);
    }

    public static String getShareHostName() {
        return "https://host.example";
    }
}
