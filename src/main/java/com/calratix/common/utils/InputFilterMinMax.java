package com.calratix.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for amounts: the text after the edit must parse as a number between min and max
 * with at most two decimals; otherwise the keystroke is dropped.
 */
public class InputFilterMinMax implements InputFilter {
    private final double min;
    private final double max;

    public InputFilterMinMax(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.equals(".") || result.equals("-")) {
            return null;
        }
        int dot = result.indexOf('.');
        if (dot >= 0 && result.length() - dot - 1 > 2) {
            return "";
        }
        try {
            double input = Double.parseDouble(result);
            if (input >= min && input <= max) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        return "";
    }
}
