/*
 * Carries a total string and a list of per-person rows under data, on top of BaseMode. The outer
 * class and both nested classes implement Serializable, so the response and its rows can go
 * through Java serialization together. None declares a serialVersionUID, so the default computed
 * one applies, and changing fields changes that value.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.io.Serializable;
import java.util.List;

/**
 * 接待员绩效表
 */
public class ServiceHeadAccountBean extends BaseMode implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Kept as a string, unlike the numeric fields in each row.
         */
        private String countTotal;
        /**
         * May be null when unset; the getter does no defaulting.
         */
        private List<DataListBean> dataList;

        public String getCountTotal() {
            return countTotal;
        }

        public void setCountTotal(String countTotal) {
            this.countTotal = countTotal;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        public static class DataListBean implements Serializable {
            /**
             * Each row has two id and name pairs, userId with userName and waiterId with
             * waiterName; only getUserName turns null into "".
             */
            private int userId;
            private double achPay;
            private String userName;
            /**
             * A double, so fractional counts are kept; like achPay it reads 0.0 when unset.
             */
            private double serviceCount;
            private String waiterName;
            private int waiterId;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public double getAchPay() {
                return achPay;
            }

            public void setAchPay(double achPay) {
                this.achPay = achPay;
            }

            public String getUserName() {
                return userName == null ? "" : userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public double getServiceCount() {
                return serviceCount;
            }

            public void setServiceCount(double serviceCount) {
                this.serviceCount = serviceCount;
            }

            public String getWaiterName() {
                return waiterName;
            }

            public void setWaiterName(String waiterName) {
                this.waiterName = waiterName;
            }

            public int getWaiterId() {
                return waiterId;
            }

            public void setWaiterId(int waiterId) {
                this.waiterId = waiterId;
            }
        }
    }
}
