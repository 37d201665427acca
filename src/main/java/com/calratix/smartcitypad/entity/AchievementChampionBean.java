/*
 * Models a response that extends BaseMode and whose single data object names the top performers.
 * It holds a cash-achievement amount and user, a service-achievement amount and user, a waiter
 * name, and two service counts with a user. getData() returns null until data is set.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class AchievementChampionBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private double cashAchPay;
        private String cashUserName;
        private double serviceAchPay;
        private String serviceUserName;
        private String waiterName;
        /**
         * These two fields start with a capital letter, unlike the rest, so any code that matches
         * them by field name must use this exact spelling.
         */
        private int HightServcieCount;
        /**
         * serviceCount is a double while HightServcieCount is an int; mind the types when copying
         * one into the other.
         */
        private double serviceCount;
        private String HightServcieUsername;

        public double getServiceCount() {
            return serviceCount;
        }

        public void setServiceCount(double serviceCount) {
            this.serviceCount = serviceCount;
        }

        public String getCashUserName() {
            return cashUserName;
        }

        public void setCashUserName(String cashUserName) {
            this.cashUserName = cashUserName;
        }

        public int getHightServcieCount() {
            return HightServcieCount;
        }

        public void setHightServcieCount(int hightServcieCount) {
            // No this. prefix is needed because the parameter's name differs in case from the
            // field, so the bare name refers to the field.
            HightServcieCount = hightServcieCount;
        }

        public double getCashAchPay() {
            return cashAchPay;
        }

        public void setCashAchPay(double cashAchPay) {
            this.cashAchPay = cashAchPay;
        }

        public String getWaiterName() {
            return waiterName;
        }

        public void setWaiterName(String waiterName) {
            this.waiterName = waiterName;
        }

        public double getServiceAchPay() {
            return serviceAchPay;
        }

        public void setServiceAchPay(double serviceAchPay) {
            this.serviceAchPay = serviceAchPay;
        }

        public String getHightServcieUsername() {
            return HightServcieUsername;
        }

        public void setHightServcieUsername(String HightServcieUsername) {
            // Here the parameter has exactly the field's name, so this. is required to reach the
            // field rather than the parameter.
            this.HightServcieUsername = HightServcieUsername;
        }

        public String getServiceUserName() {
            return serviceUserName;
        }

        public void setServiceUserName(String serviceUserName) {
            this.serviceUserName = serviceUserName;
        }
    }
}
