/*
 * Holds one tab's title and selection state. getMouthTitle turns a null title into "", and select
 * stays false until setSelect(true) is called.
 */
package com.calratix.smartcitypad.entity;

public class MouthTabBean {
    private String mouthTitle;

    public MouthTabBean(String mouthTitle) {
        this.mouthTitle = mouthTitle;
    }

    public String getMouthTitle() {
        return mouthTitle==null?"":mouthTitle;
    }

    public void setMouthTitle(String mouthTitle) {
        this.mouthTitle = mouthTitle;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    private boolean select;
}
