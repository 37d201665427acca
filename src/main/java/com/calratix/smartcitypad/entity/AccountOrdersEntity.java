/*
 * Models a response that extends BaseMode and adds a data field holding a list of order rows. Each
 * DataBean row holds one order's payment amounts, an order id, a consume time, a salesperson, an
 * account name and a status. Callers read getData() and walk the rows, and no method here checks
 * or computes anything.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class AccountOrdersEntity extends BaseMode {

    private List<DataBean> data;


    /**
     * Returns the list as stored, so it is null until setData is called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order row; every getter returns its field as stored, with no default for null strings.
     */
    public static class DataBean {

        private String accountName;
        /**
         * actualPay and principalPay are doubles, while cardPay and cashPay below are strings, so
         * adding the card or cash amounts to the double amounts means converting them first.
         */
        private double actualPay;
        private String cardPay;
        private String cashPay;
        /**
         * consumeTime and status are plain strings with no format enforced here.
         */
        private String consumeTime;
        /**
         * orderId is an int and reads 0 when it was never set.
         */
        private int orderId;
        private double principalPay;
        private String saleMan;
        private String status;

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public double getActualPay() {
            return actualPay;
        }

        public void setActualPay(double actualPay) {
            this.actualPay = actualPay;
        }

        public String getCardPay() {
            return cardPay;
        }

        public void setCardPay(String cardPay) {
            this.cardPay = cardPay;
        }

        public String getCashPay() {
            return cashPay;
        }

        public void setCashPay(String cashPay) {
            this.cashPay = cashPay;
        }

        public String getConsumeTime() {
            return consumeTime;
        }

        public void setConsumeTime(String consumeTime) {
            this.consumeTime = consumeTime;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public double getPrincipalPay() {
            return principalPay;
        }

        public void setPrincipalPay(double principalPay) {
            this.principalPay = principalPay;
        }

        public String getSaleMan() {
            return saleMan;
        }

        public void setSaleMan(String saleMan) {
            this.saleMan = saleMan;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
