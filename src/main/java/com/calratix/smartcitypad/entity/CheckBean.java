/*
 * Adds a single int payload, data, to BaseMode; it reads 0 when unset.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class CheckBean extends BaseMode {

    private int data;

    public int getData() {
        return data;
    }
}
