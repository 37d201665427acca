// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry), written from this app's calls.
package com.github.mikephil.charting.components;

/**
 * The row below the chart that shows each slice's colour and label.
 */
public class Legend {
    private float formSize = 8f;

    /** Size of the colour square, in dp. */
    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }
}
