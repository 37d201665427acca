/*
 * Holds a list of DataBean entries, each with backUserName and usercode as text. Both have getters
 * only, so entries cannot be changed through this class.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class AllSellerBean extends BaseMode {

    private List<AllSellerBean.DataBean> data;

    public List<AllSellerBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String backUserName;
        private String usercode;

        public String getBackUserName() {
            return backUserName;
        }

        public String getUsercode() {
            return usercode;
        }
    }
}
