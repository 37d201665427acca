/*
 * Holds one DataBean under data with order figures: actualPay and shouldPay as doubles, a num
 * count, a presaleId and a list of PresaleInfoListBean lines. Each line has a purchaseName, a
 * purchaseNum, a unitPrice, an actualPayment and remake text. Nothing here computes or checks
 * amounts, so actualPay is not derived from the lines and may differ from shouldPay.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class OrderEntity extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * actualPay and shouldPay are independent doubles: with shouldPay 10.0 and actualPay 8.0,
         * nothing here records or checks the 2.0 gap.
         */
        private double actualPay;
        /**
         * Independent of the size of presaleInfoList; adding lines does not update it.
         */
        private int num;
        private int presaleId;
        private double shouldPay;
        /**
         * Null until set; the getter returns the stored list itself, so edits made through it
         * change this bean.
         */
        private List<PresaleInfoListBean> presaleInfoList;

        public double getActualPay() {
            return actualPay;
        }

        public void setActualPay(double actualPay) {
            this.actualPay = actualPay;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPresaleId() {
            return presaleId;
        }

        public void setPresaleId(int presaleId) {
            this.presaleId = presaleId;
        }

        public double getShouldPay() {
            return shouldPay;
        }

        public void setShouldPay(double shouldPay) {
            this.shouldPay = shouldPay;
        }

        public List<PresaleInfoListBean> getPresaleInfoList() {
            return presaleInfoList;
        }

        public void setPresaleInfoList(List<PresaleInfoListBean> presaleInfoList) {
            this.presaleInfoList = presaleInfoList;
        }

        public static class PresaleInfoListBean {

            /**
             * Stored apart from unitPrice and purchaseNum: with unitPrice 2.5 and purchaseNum 4,
             * it is not set to 10.0 here but holds whatever was assigned.
             */
            private double actualPayment;
            private int presaleInfoId;
            private String purchaseName;
            private int purchaseNum;
            private String remake;
            private double unitPrice;

            public double getActualPayment() {
                return actualPayment;
            }

            public void setActualPayment(double actualPayment) {
                this.actualPayment = actualPayment;
            }

            public int getPresaleInfoId() {
                return presaleInfoId;
            }

            public void setPresaleInfoId(int presaleInfoId) {
                this.presaleInfoId = presaleInfoId;
            }

            public String getPurchaseName() {
                return purchaseName;
            }

            public void setPurchaseName(String purchaseName) {
                this.purchaseName = purchaseName;
            }

            public int getPurchaseNum() {
                return purchaseNum;
            }

            public void setPurchaseNum(int purchaseNum) {
                this.purchaseNum = purchaseNum;
            }

            public String getRemake() {
                return remake;
            }

            public void setRemake(String remake) {
                this.remake = remake;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(double unitPrice) {
                this.unitPrice = unitPrice;
            }
        }
    }
}
