/*
 * Drops clicks that come 800 ms or less after the last accepted one and forwards the rest to
 * onNoDoubleClick.
 */
package com.calratix.common.code;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener{
    final int MIN_CLICK_DELAY_TIME = 800;
    private long lastClickTime = 0;

    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            // Only accepted clicks move the window: of clicks at t, t+500 and t+900 ms, the first
            // and third are forwarded.
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
