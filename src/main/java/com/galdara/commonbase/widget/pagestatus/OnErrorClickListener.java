package com.galdara.commonbase.widget.pagestatus;

import android.view.View;

/**
 * Called when the error view shown by PageStatusHelper is clicked (usually to load again).
 */
public interface OnErrorClickListener {

    void onErrorClick(View view);
}
