package com.calratix.smartcitypad.app_print;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded-rectangle outline (8dp corners) for the cashier home's web panel, so clipping to the
 * outline rounds its corners.
 */
public class OrderHomePrintOutline extends ViewOutlineProvider {

    @Override
    public void getOutline(View view, Outline outline) {
        float radius = 8 * view.getResources().getDisplayMetrics().density;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
