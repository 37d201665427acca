/*
 * Response model extending BaseMode whose data is a single int value, 0 by default.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class PromotionCountBean extends BaseMode {

    private int data;

    public int getData() {
        return data;
    }
}
