/*
 * Builds a SpannableStringBuilder by appending pieces and styling the last appended one; start
 * marks where that piece begins, so several setters in a row all apply to it.
 */
package com.calratix.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: each setter styles the piece appended just before it.
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start = 0;

    public SpanUtils append(CharSequence text) {
        // An empty or null piece puts start at the end, so the setters that follow style nothing.
        start = builder.length();
        builder.append(text == null ? "" : text);
        return this;
    }

    private SpanUtils span(Object what) {
        // Exclusive on both ends, so later text does not take this style; e.g.
        // append("¥").setFontSize(12).append("99") sizes only "¥".
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanUtils setBackgroundColor(int color) {
        return span(new BackgroundColorSpan(color));
    }

    /**
     * Text size in pixels.
     */
    public SpanUtils setFontSize(int size) {
        return setFontSize(size, false);
    }

    /**
     * Text size in dp when isDp, otherwise in pixels.
     */
    public SpanUtils setFontSize(int size, boolean isDp) {
        return span(new AbsoluteSizeSpan(size, isDp));
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        return span(clickSpan);
    }

    /**
     * Returns the builder itself, so appending after create changes the text already handed out.
     */
    public SpannableStringBuilder create() {
        return builder;
    }
}
