package com.calratix.smartcitypad.view.flowlayout;

import android.view.View;

/**
 * Tap on a tag of a FlowTagLayout in the default (no selection) mode.
 */
public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
