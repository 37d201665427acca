/*
 * Extends BaseMode with a DataBean holding one mobile string; data stays null until populated, so
 * chaining getData().getMobile() can throw.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class GeneralMembersBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
