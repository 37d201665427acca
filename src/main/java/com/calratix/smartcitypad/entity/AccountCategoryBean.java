/*
 * Holds a list of account categories. Each is a DataBean with a name, remarks and creation time as
 * text plus an int id, all read through getters only.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class AccountCategoryBean extends BaseMode {

    /**
     * Stays null until set, so an absent list reads as null rather than as an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String accountCategoryName;
        private String remarks;
        private String createTime;
        private int id;

        public String getAccountCategoryName() {
            return accountCategoryName;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }
    }
}
