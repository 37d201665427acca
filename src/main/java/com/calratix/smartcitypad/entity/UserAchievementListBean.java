/*
 * Response model extending BaseMode whose data is a list of per-user rows. Each row has a name, an
 * id, an amount as a double and two service counts as strings. Only tag has a setter, so it is the
 * one value callers can change on a filled row.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class UserAchievementListBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userName;
        private String tag;
        private double achPay;
        private String hightServcieCount;
        private String serviceCount;
        private int userId;

        public String getUserName() {
            return userName;
        }

        public String getTag() {
            return tag;
        }

        /**
         * Overwrites the tag as given; null is accepted, since nothing here checks it.
         */
        public void setTag(String tag) {
            this.tag = tag;
        }

        public double getAchPay() {
            return achPay;
        }

        public String getHightServcieCount() {
            return hightServcieCount;
        }

        public String getServiceCount() {
            return serviceCount;
        }

        public int getUserId() {
            return userId;
        }
    }
}
