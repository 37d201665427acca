/*
 * Response model extending BaseMode whose data carries an int orderNum and an int id, both 0 when
 * not set.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class PresellOverToPay extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int orderNum;
        private int id;

        public int getOrderNum() {
            return orderNum;
        }

        public int getId() {
            return id;
        }
    }
}
