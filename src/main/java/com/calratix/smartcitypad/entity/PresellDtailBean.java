/*
 * Read-only response model extending BaseMode for a presell detail. Its data holds the member and
 * business names, a mobile, a signature URL, a list of purchased items and a list of payment
 * entries. Items keep their quantities and prices as strings while payments hold a numeric amount,
 * so item values must be parsed before any arithmetic. No setters exist, so every field is either
 * filled by reflection or left at its default.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class PresellDtailBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PresellDtailBean.DataBean.PresaleInfoListBean> presaleInfoList;
        /**
         * A list, so more than one payType and amount pair can be reported for the same detail.
         */
        private List<PayListsBean> payLists;
        private String memberName;
        private String businessName;
        private String mobile;
        private String signatureUrl;

        public List<PresellDtailBean.DataBean.PresaleInfoListBean> getPresaleInfoList() {
            return presaleInfoList;
        }

        public List<PayListsBean> getPayLists() {
            return payLists;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSignatureUrl() {
            return signatureUrl;
        }

        public static class PayListsBean {
            private int payType;
            /**
             * Held as a double, unlike the string prices of item rows, so sums of these amounts
             * follow floating-point rounding.
             */
            private double payAmout;

            public int getPayType() {
                return payType;
            }

            public double getPayAmout() {
                return payAmout;
            }
        }

        public static class PresaleInfoListBean {
            private String purchaseName;
            private String purchaseNum;
            private String unitPrice;
            private String actualPayment;
            private String totalPrice;
            private int storeRetention;

            public String getPurchaseName() {
                return purchaseName;
            }

            public String getPurchaseNum() {
                return purchaseNum;
            }

            public String getUnitPrice() {
                return unitPrice;
            }

            public String getActualPayment() {
                return actualPayment;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public int getStoreRetention() {
                return storeRetention;
            }
        }
    }
}
