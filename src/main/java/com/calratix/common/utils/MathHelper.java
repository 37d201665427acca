/*
 * Decimal arithmetic and formatting helpers. Arithmetic goes through BigDecimal built from each
 * Double's string form and converts the result back to double. Most methods catch failures, print
 * the stack trace and return 0.0, "0.00" or a similar fallback instead of throwing.
 */
package com.calratix.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathHelper {

    public static double add(Double value1, Double value2) {
        try {
            // Building from toString keeps the short decimal form, so add(0.1, 0.2) gives 0.3
            // rather than 0.30000000000000004.
            BigDecimal b1 = new BigDecimal(value1.toString());
            BigDecimal b2 = new BigDecimal(value2.toString());
            return b1.add(b2).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when an argument is null, since toString then throws.
        return 0.0;
    }

    /**
     * 字符串数字相加：将传入的三个字符串数字相加
     */
    public static double add(String value1, String value2, String value3) {
        try {
            BigDecimal b1 = new BigDecimal(value1);
            BigDecimal b2 = new BigDecimal(value2);
            BigDecimal b3 = new BigDecimal(value3);
            // A single null or non-numeric string makes the whole sum 0.0.
            return b1.add(b2).add(b3).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    public static double mul(Double value1, Double value2) {
        try {
            BigDecimal b1 = new BigDecimal(value1.toString());
            BigDecimal b2 = new BigDecimal(value2.toString());
            return b1.multiply(b2).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    public static String decimalFormat(String initial) {
        if (TextUtils.isEmpty(initial)) return "0.00";
        try {
            // Always two decimals, e.g. "1" becomes "1.00"; empty or unparseable input gives
            // "0.00".
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(Double.valueOf(initial));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    public static String decimalFormatOne(double initial) {
        return decimalFormatOne(String.valueOf(initial));
    }

    public static String decimalFormatOne(String initial) {
        if (TextUtils.isEmpty(initial)) return "0.0";
        try {
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(Double.valueOf(initial));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0";
    }

    /**
     * 格式化整数
     */
    public static String decimalFormatNo(String initial) {
        try {
            // Truncates toward zero: "3.9" gives "3" and "-3.9" gives "-3"; unparseable input is
            // returned unchanged.
            return String.valueOf(Double.valueOf(initial).intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initial;
    }

    /**
     * 保留两位数
     */
    public static String decimalFormat(Double value) {
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    public static Double sub(Double value1, Double value2) {
        // Unlike the other arithmetic methods, this one has no catch, so a null argument throws to
        // the caller.
        BigDecimal b1 = new BigDecimal(value1.toString());
        BigDecimal b2 = new BigDecimal(value2.toString());
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 除法（保留小数位数）
     *
     * @param scale  表示表示需要精确到小数点以后几位。
     */
    public static double div(Double value1, Double value2, int scale) {
        // Zero or negative operands return 0.0 without dividing; otherwise div(10.0, 3.0, 2) gives
        // 3.33.
        if (!(value1 <= 0) && !(value2 <= 0)) {
            try {
                if (scale < 0) {
                    // This exception is caught just below, so a negative scale also ends in 0.0.
                    throw new IllegalArgumentException("保留的小数位数必须大于零");
                } else {
                    //四舍五入
                    BigDecimal b1 = new BigDecimal(value1.toString());
                    BigDecimal b2 = new BigDecimal(value2.toString());
                    return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            }
        }
        return 0.0;
    }

}
