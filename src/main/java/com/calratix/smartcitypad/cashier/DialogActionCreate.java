/*
 * Supplies the menu actions to build for a given popup view.
 */
package com.calratix.smartcitypad.cashier;

import android.view.View;

import java.util.List;

public interface DialogActionCreate {
    /**
     * 配置菜单
     */
    List<DialogMenuAction> getActionView(View popupView);
}
