/*
 * Input filter that rejects any typed or pasted text containing a character outside printable
 * ASCII.
 */
package com.calratix.smartcitypad.market_print;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AsciiFilter implements InputFilter {
    /**
     * Matches one character outside the range from space to tilde, so letters, digits and
     * punctuation pass, but Chinese characters, tabs and newlines match.
     */
    private final Pattern pwdPattern = Pattern.compile("[^ -~]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher matcher = pwdPattern.matcher(source);
        // Returning "" drops the whole insertion, so pasting "ab中" inserts nothing; null keeps the
        // input unchanged.
        return matcher.find() ? "" : null;
    }
}
