/*
 * Extends BaseMode with a DataBean holding one int count; an unset count reads 0, like a real
 * zero, and data itself may be null.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class GetOrderCountBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
