/*
 * Response model extending BaseMode whose data is a list of presell order rows. Each row has order
 * and member ids, member contact, an account name, a balance, deliver and pay status codes, a
 * signature URL, a consume time and two amount strings. Fields have getters only, so values come
 * from reflective filling or stay at their defaults: the int ids and statuses read 0 when absent
 * and the strings read null.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class PresellOrderBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int memberId;
        private String memberName;
        private String mobile;
        private String accountName;
        /**
         * Money value kept as a string, so it must be parsed before comparison or sums.
         */
        private String balance;
        private int deliverStatus;
        private int payStatus;
        private String signatureUrl;
        private String consumeTime;
        private String imprest;
        private String actPrice;

        public int getId() {
            return id;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getBalance() {
            return balance;
        }

        public int getDeliverStatus() {
            return deliverStatus;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public String getSignatureUrl() {
            return signatureUrl;
        }

        public String getConsumeTime() {
            return consumeTime;
        }

        public String getImprest() {
            return imprest;
        }

        public String getActPrice() {
            return actPrice;
        }
    }
}
