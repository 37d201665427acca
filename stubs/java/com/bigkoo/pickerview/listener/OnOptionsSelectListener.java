// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry), written from this app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called when the user confirms an options picker with the chosen index of each column.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
