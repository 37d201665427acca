/*
 * Pairs a set box id with a service card id; both are ints that read 0 until set, with no other
 * state or logic.
 */
package com.calratix.smartcitypad.entity;

public class SetBoxListBean {
    private int setboxId;
    private int serviceCardId;

    public int getSetboxId() {
        return setboxId;
    }

    public void setSetboxId(int setboxId) {
        this.setboxId = setboxId;
    }

    public int getServiceCardId() {
        return serviceCardId;
    }

    public void setServiceCardId(int serviceCardId) {
        this.serviceCardId = serviceCardId;
    }
}
