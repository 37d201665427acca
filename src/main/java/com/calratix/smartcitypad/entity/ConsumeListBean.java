/*
 * Extends BaseMode with a list of consumption records, each holding an amount, member, salesman
 * and shop details, order state codes and signature data. Every field is private with only a
 * getter, so values arrive through reflective population or stay at Java defaults: null for
 * strings and the list, 0 for ints, 0.0 for actualPay.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ConsumeListBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private double actualPay;
        /**
         * id, memberId and presaleId are strings here, while CloseOrderEntity keeps presaleId as
         * an int, so matching them needs a conversion and string comparison needs equals.
         */
        private String id;
        private String memPackage;
        private String memberName;
        private String memberId;
        private String mobile;
        /**
         * canCancel, orderStatus, orderType, isSignatureUrl and payType are bare int codes with no
         * constants defined here; an unset code reads as 0.
         */
        private int canCancel;
        private int orderStatus;
        private String salesman;
        private String shopName;
        private String consumeTime;
        private int orderType;
        private String presaleId;
        private int isSignatureUrl;
        private int payType;
        private String signatureUrl;

        public double getActualPay() {
            return actualPay;
        }

        public String getId() {
            return id;
        }

        public String getMemPackage() {
            return memPackage;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getMobile() {
            return mobile;
        }

        public int getCanCancel() {
            return canCancel;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getSalesman() {
            return salesman;
        }

        public String getShopName() {
            return shopName;
        }

        public String getConsumeTime() {
            return consumeTime;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getPresaleId() {
            return presaleId;
        }

        public int getIsSignatureUrl() {
            return isSignatureUrl;
        }

        public int getPayType() {
            return payType;
        }

        public String getSignatureUrl() {
            return signatureUrl;
        }
    }
}
