package com.calratix.smartcitypad.config;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * XRecyclerView that can also be built from code with only a context. Pull-to-refresh and
 * load-more are driven by the caller through the inherited LoadingListener.
 */
public class XRecyclerViewCompat extends XRecyclerView {

    public XRecyclerViewCompat(Context context) {
        this(context, null);
    }

    public XRecyclerViewCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
