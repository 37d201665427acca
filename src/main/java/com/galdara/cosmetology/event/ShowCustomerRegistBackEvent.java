/*
 * Carries one public boolean flag that is set at construction and can still be changed.
 */
package com.galdara.cosmetology.event;

/**
 * 通知显示顾客信息登记的返回键
 */
public class ShowCustomerRegistBackEvent {
    public boolean isShow;

    public ShowCustomerRegistBackEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
