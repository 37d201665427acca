package com.calratix.common.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds plain shape drawables in code.
 */
public class DrawableHelp {

    /**
     * A transparent rectangle with a stroke of the given width and colour.
     */
    public static GradientDrawable buildStrokeDrawable(int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * A rounded rectangle with the given corner radius, stroked in the given colour.
     */
    public static GradientDrawable buildDrawable(float radius, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
