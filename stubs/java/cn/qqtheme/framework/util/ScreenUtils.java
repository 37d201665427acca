// Stand-in for WheelPicker (cn.qqtheme.framework, not served by any registry), written from this app's calls.
package cn.qqtheme.framework.util;

import android.content.Context;

public class ScreenUtils {

    /** The display width in pixels. */
    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
