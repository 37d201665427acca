/*
 * Holds data as an untyped Object, so its runtime type must be checked before casting.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class NewRegisterOverBean extends BaseMode {

    private Object data;

    public Object getData() {
        return data;
    }
}
