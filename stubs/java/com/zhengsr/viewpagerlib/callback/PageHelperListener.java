// Stand-in for viewpagerlib (com.zhengsr.viewpagerlib, not served by any registry), written from this app's calls.
package com.zhengsr.viewpagerlib.callback;

import android.view.View;

/**
 * Binds one item's data to the page view inflated for it.
 */
public interface PageHelperListener<T> {
    void getItemView(View view, T data);
}
