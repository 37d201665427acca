/*
 * Wraps a list of per-shop summary rows in a BaseMode subclass: data holds the rows, and each
 * DataBean row stores one shop's id, name and a set of counts and money amounts. Every member is a
 * plain getter or setter with no derived values, so totals such as totalPrice are whatever was set
 * and are never recomputed from the other amounts.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewMdYsBean extends BaseMode {

    /**
     * Stays null until setData is called, and getData returns it unchanged, so callers must handle
     * a null list as well as an empty one.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Most numeric fields are doubles, including writeoffCount, rechargeCount, refundCount and
     * moneyCount, while appointmentCount and shopId are ints. If a field's type changes, keep its
     * getter and setter types in step.
     */
    public static class DataBean {

        private int shopId;
        private String shopName;
        private int appointmentCount;
        private double cashPayAppointment;
        private double writeoffCount;
        private double payAmountWriteoff;
        private double rechargeCount;
        private double cashPayRecharge;
        private double cashPayWriteoff;
        private double totalPrice;
        private double refundCount;
        private double cashPayRefund;
        private double cashPayMoney;
        private double moneyCount;

        /**
         * Each accessor is a plain read or write of the matching private field; none validates,
         * rounds or combines values.
         */
        public double getCashPayMoney() {
            return cashPayMoney;
        }

        public void setCashPayMoney(double cashPayMoney) {
            this.cashPayMoney = cashPayMoney;
        }

        public double getRechargeCount() {
            return rechargeCount;
        }

        public void setRechargeCount(double rechargeCount) {
            this.rechargeCount = rechargeCount;
        }

        public double getRefundCount() {
            return refundCount;
        }

        public void setRefundCount(double refundCount) {
            this.refundCount = refundCount;
        }

        /**
         * totalPrice is stored on its own, and nothing here keeps it equal to the sum of the
         * cash-pay amounts.
         */
        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public double getCashPayRecharge() {
            return cashPayRecharge;
        }

        public void setCashPayRecharge(double cashPayRecharge) {
            this.cashPayRecharge = cashPayRecharge;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public double getMoneyCount() {
            return moneyCount;
        }

        public void setMoneyCount(double moneyCount) {
            this.moneyCount = moneyCount;
        }

        public double getCashPayRefund() {
            return cashPayRefund;
        }

        public void setCashPayRefund(double cashPayRefund) {
            this.cashPayRefund = cashPayRefund;
        }

        public int getAppointmentCount() {
            return appointmentCount;
        }

        public void setAppointmentCount(int appointmentCount) {
            this.appointmentCount = appointmentCount;
        }

        public double getCashPayAppointment() {
            return cashPayAppointment;
        }

        public void setCashPayAppointment(double cashPayAppointment) {
            this.cashPayAppointment = cashPayAppointment;
        }

        /**
         * writeoffCount is a double, so a whole count such as 3 comes back as 3.0.
         */
        public double getWriteoffCount() {
            return writeoffCount;
        }

        public void setWriteoffCount(double writeoffCount) {
            this.writeoffCount = writeoffCount;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public double getPayAmountWriteoff() {
            return payAmountWriteoff;
        }

        public void setPayAmountWriteoff(double payAmountWriteoff) {
            this.payAmountWriteoff = payAmountWriteoff;
        }

        public double getCashPayWriteoff() {
            return cashPayWriteoff;
        }

        public void setCashPayWriteoff(double cashPayWriteoff) {
            this.cashPayWriteoff = cashPayWriteoff;
        }
    }
}
