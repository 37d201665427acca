/*
 * One dialog menu entry: builds its view under a LinearLayout and handles clicks.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

public interface DialogMenuAction {
    /**
     * 获取视图
     */
    View getView(LinearLayout parent);

    /**
     * 点击事件
     */
    void onClick(View popupView, Dialog dialog);
}
