package com.calratix.common.utils;

import android.content.Context;

/**
 * dp/px conversion, and printer dots: the label printers print 8 dots per millimetre (203 dpi).
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }

    public static float px2dp(Context context, float pxVal) {
        float scale = context.getResources().getDisplayMetrics().density;
        return pxVal / scale;
    }

    /**
     * Millimetres to printer dots, e.g. 80 mm gives 640 dots.
     */
    public static int dot2px(float mm) {
        return (int) (mm * 8);
    }
}
