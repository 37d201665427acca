package com.calratix.smartcitypad.config;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view for layouts and code that build labels; it behaves as a plain
 * AppCompatTextView.
 */
public class SupportTextView extends AppCompatTextView {

    public SupportTextView(Context context) {
        super(context);
    }

    public SupportTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
