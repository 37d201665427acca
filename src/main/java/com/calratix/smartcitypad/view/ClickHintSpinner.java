/*
 * Extends HintSpinner so that an optional click listener is told about each performClick call
 * before the spinner's own click handling runs.
 */
package com.calratix.smartcitypad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jaiselrahman.hintspinner.HintSpinner;

public class ClickHintSpinner extends HintSpinner {
    public ClickHintSpinner(Context context) {
        super(context);
    }

    private OnClickListener clickListener;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ClickHintSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickHintSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is notified first and its outcome is ignored. The return value is whatever
     * HintSpinner's performClick reports, and with no listener set the behaviour is unchanged.
     */
    @Override
    public boolean performClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        return super.performClick();
    }
}
