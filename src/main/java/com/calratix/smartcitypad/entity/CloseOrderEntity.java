/*
 * Extends BaseMode with a DataBean carrying one int presaleId; data is null and presaleId is 0
 * until populated.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class CloseOrderEntity extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int presaleId;

        public int getPresaleId() {
            return presaleId;
        }
    }
}
