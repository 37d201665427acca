/*
 * Immutable pair of an entry id and a payStatus, both set only through the constructor.
 */
package com.calratix.smartcitypad.entity;

public class UpdatePayNameInfoListBean {

    private int id;
    private int payStatus;

    public UpdatePayNameInfoListBean(int id, int payStatus) {
        this.id = id;
        this.payStatus = payStatus;
    }

    public int getId() {
        return id;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
