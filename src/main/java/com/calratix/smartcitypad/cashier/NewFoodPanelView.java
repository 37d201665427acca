/*
 * Lets a panel refresh its state from a FoodRemoteEvent.
 */
package com.calratix.smartcitypad.cashier;

import com.calratix.smartcitypad.newfoodact.FoodRemoteEvent;

public interface NewFoodPanelView {
    /**
     * 状态刷新
     */
    void refreshState(FoodRemoteEvent event);
}
