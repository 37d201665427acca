/*
 * Event carrying one int tag given to the constructor. The package-private field can also change
 * through setDiacountTag.
 */
package com.calratix.smartcitypad.entity;

/**
 * 打折Event
 */
public class DiacountEvent {
    int diacountTag;

    public int getDiacountTag() {
        return diacountTag;
    }

    public void setDiacountTag(int diacountTag) {
        this.diacountTag = diacountTag;
    }

    public DiacountEvent(int diacountTag) {
        this.diacountTag = diacountTag;
    }
}
