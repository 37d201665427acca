/*
 * Models a response that extends BaseMode and whose data object holds four double totals: hang-up
 * pay, service achievement, actual pay and a manual fee.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class BillManageOtherBean extends BaseMode {

    /**
     * getData() returns this object as stored, so it is null until set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * These field names already begin with get, so their accessors come out doubled, as
         * getGetHangUpPay and setGetHangUpPay.
         */
        private double getHangUpPay;
        private double getServiceAch;
        private double getActualPay;
        private double getManualFee;

        public double getGetHangUpPay() {
            return getHangUpPay;
        }

        public void setGetHangUpPay(double getHangUpPay) {
            this.getHangUpPay = getHangUpPay;
        }

        public double getGetServiceAch() {
            return getServiceAch;
        }

        public void setGetServiceAch(double getServiceAch) {
            this.getServiceAch = getServiceAch;
        }

        public double getGetActualPay() {
            return getActualPay;
        }

        public void setGetActualPay(double getActualPay) {
            this.getActualPay = getActualPay;
        }

        public double getGetManualFee() {
            return getManualFee;
        }

        public void setGetManualFee(double getManualFee) {
            this.getManualFee = getManualFee;
        }
    }
}
