/*
 * Pairs an int iconUrl, fixed at construction, with a check flag, which is the only state that
 * setCheck can change afterwards.
 */
package com.calratix.smartcitypad.entity;

public class NewAddPayIVBean {

    private int iconUrl;
    private boolean check;

    public NewAddPayIVBean(int iconUrl, boolean check) {
        this.iconUrl = iconUrl;
        this.check = check;
    }

    public int getIconUrl() {
        return iconUrl;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
