/*
 * Response model extending BaseMode whose data is a single boolean, false by default.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class PermissonBean extends BaseMode {

    private boolean data;

    public boolean getData() {
        return data;
    }
}
