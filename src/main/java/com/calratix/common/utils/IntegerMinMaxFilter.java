/*
 * Restricts an editable field to integers within a range by building the text an edit would
 * produce and rejecting the edit when that text falls outside the bounds; results shorter than two
 * characters are accepted unchecked.
 */
package com.calratix.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class IntegerMinMaxFilter implements InputFilter {

    //最小值
    private final int min;
    //最大值
    private final int max;

    public IntegerMinMaxFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    private int parseNumber(String number) {
        int num;
        //数字转换，无法解析时按0处理
        try {
            num = Integer.parseInt(number);
        } catch (Exception nfe) {
            num = 0;
        }
        return num;
    }

    //过滤方法实现
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Splices the incoming characters over dest[dstart, dend), e.g. current "12" with "5"
        // inserted at 1 gives "152".
        String newText = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        //如果只有1位，则去掉校验
        if (newText.length() < 2) {
            return null;
        }

        // Text that does not parse, such as "--" or a value beyond int range, is treated as 0, so
        // it passes only when 0 lies in the range.
        int input = parseNumber(newText);
        if (isInRange(input))
            return null;

        // Returning "" discards the incoming characters, while null keeps them as typed.
        return "";
    }

    private boolean isInRange(int c) {
        // Bounds may be given in either order: (10, 1) accepts 1 through 10 just like (1, 10).
        return max > min ? c >= min && c <= max : c >= max && c <= min;
    }
}
