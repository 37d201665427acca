/*
 * Static numeric helpers: exact BigDecimal arithmetic on decimal strings, and DecimalFormat
 * formatting to two places. Most methods print parse failures and return 0 or a "0.00"-style
 * default instead of throwing; sub and getIntTwoString have no such guard.
 */
package com.calratix.smartcitypad.config;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathHelper {
    /**
     * BigDecimal parses the strings exactly, so "0.1" + "0.2" gives 0.3 rather than
     * 0.30000000000000004; only the final sum is converted to double. A null or non-numeric
     * operand yields 0.
     */
    public static double add(String src, String target) {
        try {
            BigDecimal decimal = new BigDecimal(src);
            return decimal.add(new BigDecimal(target)).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0d;
        }
    }

    public static double add(String src, String target, String target2) {
        try {
            BigDecimal decimal = new BigDecimal(src);
            BigDecimal decimal2 = new BigDecimal(target);
            BigDecimal decimal3 = new BigDecimal(target2);

            return decimal.add(decimal2).add(decimal3)
                    .doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0d;
        }
    }

    public static double mul(String number, String target) {
        try {
            BigDecimal decimal = new BigDecimal(number);
            return decimal.multiply(new BigDecimal(target)).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0d;
        }
    }

    /**
     * With delete true, every ".00" is stripped: "12" becomes "12.00" and then "12", while "12.5"
     * stays "12.50". Null, empty or unparseable input gives "0.00".
     */
    public static String decimalFormat(String value, boolean delete) {
        try {
            if (TextUtils.isEmpty(value)) {
                return "0.00";
            }
            String pattern = "0.00";
            DecimalFormat df = new DecimalFormat(pattern);
            // 删除末尾的零
            if (delete) {
                return df.format(Double.valueOf(value)).replaceAll("\\.00", "");
            } else {
                return df.format(Double.valueOf(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0.00";
        }
    }

    public static String decimalFormat(String value) {
        return decimalFormat(value, false);
    }

    /**
     * Converts a percentage to a fraction clamped to [0, 1]: 35 gives "0.35" and then 0.35, zero
     * or below gives 0, and 100 or above gives 1.
     */
    public static double decimalFormatOne(int value) {
        if (value <= 0) {
            return 0;
        }
        if (value >= 100) {
            return 1;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        String resultStr = df.format(value / 100D);
        return SafeObject.parseDouble(resultStr);
    }

    /**
     * pattern is any DecimalFormat pattern. An invalid pattern or a null value ends in the catch
     * and returns "0.0".
     */
    public static String decimalFormat(Double value, String pattern) {
        try {
            DecimalFormat df = new DecimalFormat(pattern);
            return df.format(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "0.0";
        }
    }

    public static String decimalFormat(Double value) {
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "0.00";
        }
    }

    /**
     * Going through each Double's toString makes 0.3 - 0.1 come out as 0.2 instead of
     * 0.19999999999999998. A null argument throws NullPointerException.
     */
    public static Double sub(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.subtract(b2).doubleValue();
    }

    /**
     * Rounds half up to two places, then prints through double, so trailing zeros drop: 2.345
     * gives "2.35", and 3.0 gives "3.0".
     */
    public static String getIntTwoString(Double str) {
        if (TextUtils.isEmpty(str.toString())) {
            return "0.00";
        }
        BigDecimal big = BigDecimal.valueOf(str);
        return String.valueOf(big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * Strips every ".00" literal, so "18.00" becomes "18". A null value throws.
     */
    public static String formatPrice(String value) {
        return value.replaceAll("\\.00", "");
    }
}
