/*
 * Extends BaseMode with one nested DataBean carrying a user id and name; data stays null unless
 * populated, so callers of getData() must handle null.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class CheckEntity extends BaseMode {

    private CheckEntity.DataBean data;

    public CheckEntity.DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userId;
        private String userName;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
