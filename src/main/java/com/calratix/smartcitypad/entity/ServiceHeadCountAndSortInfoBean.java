/*
 * Response model extending BaseMode whose data holds a list of records, each giving a customer, a
 * purchase name and a time, all as strings. Fields have getters only, so they are filled by
 * reflection or stay null.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ServiceHeadCountAndSortInfoBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Named with a get prefix, so its accessor becomes getGetAchInfo; null until filled.
         */
        private List<ServiceHeadCountAndSortInfoBean.DataBean.GetAchInfoBean> getAchInfo;

        public List<ServiceHeadCountAndSortInfoBean.DataBean.GetAchInfoBean> getGetAchInfo() {
            return getAchInfo;
        }

        public static class GetAchInfoBean {
            private String customer;
            private String purchaseName;
            private String achTime;

            public String getCustomer() {
                return customer;
            }

            public String getPurchaseName() {
                return purchaseName;
            }

            public String getAchTime() {
                return achTime;
            }
        }
    }
}
