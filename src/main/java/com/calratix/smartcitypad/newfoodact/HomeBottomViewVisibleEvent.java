/*
 * Event whose flag tells subscribers to show or hide the bottom bar.
 */
package com.calratix.smartcitypad.newfoodact;

public class HomeBottomViewVisibleEvent {
    public boolean showBottomView;

    public HomeBottomViewVisibleEvent(boolean showBottomView) {
        this.showBottomView = showBottomView;
    }
}
