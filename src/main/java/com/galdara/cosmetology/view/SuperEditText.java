/*
 * An AppCompatEditText subclass that adds no behaviour of its own. Its three constructors pass
 * straight to the parent so that it can be created in code or inflated from XML, with or without a
 * style.
 */
package com.galdara.cosmetology.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The module's edit box.
 */
public class SuperEditText extends AppCompatEditText {

    public SuperEditText(Context context) {
        super(context);
    }

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
