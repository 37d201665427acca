/*
 * Wraps one DataBean whose only value is an int id, which reads as 0 until set.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class AddAccountCategoryV2Bean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
