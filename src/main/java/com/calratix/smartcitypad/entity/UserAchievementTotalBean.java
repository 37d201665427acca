/*
 * Models a response whose single payload object carries achievement totals: cash and service
 * amounts as doubles, and order and customer counts as ints, each with a plain getter and setter.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class UserAchievementTotalBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * These fields have no access modifier, so any class in this package can read or write
         * them directly, bypassing the setters.
         */
        double cashAchievementTotal;
        double serviceAchievementTotal;
        /**
         * The accessor names follow this field's spelling, so getServcieOrderCount and
         * setServcieOrderCount are the ones to call.
         */
        int servcieOrderCount;
        int serviceCustomerTotal;

        public double getCashAchievementTotal() {
            return cashAchievementTotal;
        }

        public void setCashAchievementTotal(double cashAchievementTotal) {
            this.cashAchievementTotal = cashAchievementTotal;
        }

        public double getServiceAchievementTotal() {
            return serviceAchievementTotal;
        }

        public void setServiceAchievementTotal(double serviceAchievementTotal) {
            this.serviceAchievementTotal = serviceAchievementTotal;
        }

        public int getServcieOrderCount() {
            return servcieOrderCount;
        }

        public void setServcieOrderCount(int servcieOrderCount) {
            this.servcieOrderCount = servcieOrderCount;
        }

        public int getServiceCustomerTotal() {
            return serviceCustomerTotal;
        }

        public void setServiceCustomerTotal(int serviceCustomerTotal) {
            this.serviceCustomerTotal = serviceCustomerTotal;
        }
    }
}
