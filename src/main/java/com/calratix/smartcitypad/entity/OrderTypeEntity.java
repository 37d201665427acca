/*
 * Carries a single int data, 0 until set, alongside whatever BaseMode declares.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class OrderTypeEntity extends BaseMode {

    int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
