/*
 * Builds price text spans: a currency sign, the integer part in a large font and the decimal tail
 * in a small one, with an optional sale label in front. Both string overloads format the number
 * through MathHelper.decimalFormat and split the result by character position, so they depend on
 * that output containing a decimal point.
 */
package com.calratix.common.utils;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

public class BusinessActiveUtils {
    public static SpannableStringBuilder formatPriceWithSell(double number, int txtSize, int bigSize, int smallSize) {

        return formatPriceWithSell(String.valueOf(number), txtSize, bigSize, smallSize);
    }

    /**
     * 字符串格式化
     *
     * @param number
     * @return
     */
    public static SpannableStringBuilder formatPriceWithSell(String number, int txtSize, int bigSize, int smallSize) {

        String buy = MathHelper.decimalFormat(number);
        return new SpanUtils().
                append("售价")
                .setFontSize(txtSize, true)
                .append("¥").setFontSize(11, true)
                .append(buy.substring(0, buy.indexOf("."))).setFontSize(bigSize, true)
                .append(buy.substring(buy.length() - 3)).setFontSize(smallSize, true)
                .create();

    }


    public static SpannableStringBuilder formatPrice(double number, int bigSize, int smallSize) {

        return formatPrice(String.valueOf(number), bigSize, smallSize);
    }

    /**
     * 字符串格式化
     *
     * @param number
     * @return
     */
    public static SpannableStringBuilder formatPrice(String number, int bigSize, int smallSize) {

        // A null or empty price is treated as 0.
        if (TextUtils.isEmpty(number)) {
            number = String.valueOf(0);
        }


        String buy = MathHelper.decimalFormat(number);

        return new SpanUtils()
                .append("¥").setFontSize(smallSize, true)
                .append(buy.substring(0, buy.length() - 2)).setFontSize(bigSize, true)
                .append(buy.substring(buy.length() - 2)).setFontSize(smallSize, true)
                .create();

    }

    public static String getTime(String time) {
        try {
            // Keeps the first ten characters and swaps hyphens for slashes, so yyyy-MM-dd HH:mm
            // becomes yyyy/MM/dd; null or shorter input throws and yields an empty string.
            return time.substring(0, 10).replaceAll("-", "/");
        } catch (Exception e) {
        }
        return "";

    }
}
