package com.galdara.commonbase.widget.pagestatus;

import android.view.View;

/**
 * Called when the empty view shown by PageStatusHelper is clicked.
 */
public interface OnEmptyClickListener {

    void onEmptyClick(View view);
}
