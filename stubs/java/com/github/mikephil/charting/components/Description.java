// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry), written from this app's calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * A text drawn in the chart's bottom-right corner when enabled.
 */
public class Description {
    private String text = "Description Label";
    private int textColor = Color.BLACK;
    private boolean enabled = true;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
