/*
 * Models a bill-detail response that extends BaseMode with one DataBeanX object holding the bill
 * header: amounts, names, pay way, sale time and discount. That object in turn holds the bill's
 * line items as a list of DataBean. Callers call getData() and then getData() again on the result
 * to reach the lines. Both levels can be null, because no getter here supplies a default. The
 * class only stores values, and nothing is totaled or checked.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class BillDetailAndDetailBean extends BaseMode{

    private DataBeanX data;

    /**
     * Returns the header as stored, null until set.
     */
    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }


    /**
     * The bill header; its line-item class DataBean is nested inside it, so outside code names
     * that class BillDetailAndDetailBean.DataBeanX.DataBean.
     */
    public static class DataBeanX {

        /**
         * orderCount is stored on its own and not derived from the size of the line list, so the
         * two can disagree.
         */
        private int orderCount;
        private String achievementType;
        private String waiterName;
        /**
         * shouldPay, balance, usableInterest, achPay and actualPay are doubles, so sums of them
         * can carry floating-point rounding error.
         */
        private double shouldPay;
        private String saleTime;
        private double balance;
        private String shopName;
        private double usableInterest;
        private double achPay;
        private String salesman;
        private double actualPay;
        private String memberName;
        private String payWay;
        /**
         * discountMoney is a string while discount is a double, so combining them needs
         * discountMoney converted first.
         */
        private String discountMoney;
        private double discount;


        /**
         * The line list reuses the name data, so getData() on this object returns line items while
         * getData() on the outer class returns this object.
         */
        private List<DataBean> data;

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public String getAchievementType() {
            return achievementType;
        }

        public void setAchievementType(String achievementType) {
            this.achievementType = achievementType;
        }

        public String getWaiterName() {
            return waiterName;
        }

        public void setWaiterName(String waiterName) {
            this.waiterName = waiterName;
        }

        public double getShouldPay() {
            return shouldPay;
        }

        public void setShouldPay(double shouldPay) {
            this.shouldPay = shouldPay;
        }

        public String getSaleTime() {
            return saleTime;
        }

        public void setSaleTime(String saleTime) {
            this.saleTime = saleTime;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getUsableInterest() {
            return usableInterest;
        }

        public void setUsableInterest(double usableInterest) {
            this.usableInterest = usableInterest;
        }

        public double getAchPay() {
            return achPay;
        }

        public void setAchPay(double achPay) {
            this.achPay = achPay;
        }

        public String getSalesman() {
            return salesman;
        }

        public void setSalesman(String salesman) {
            this.salesman = salesman;
        }

        public double getActualPay() {
            return actualPay;
        }

        public void setActualPay(double actualPay) {
            this.actualPay = actualPay;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getPayWay() {
            return payWay;
        }

        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public String getDiscountMoney() {
            return discountMoney;
        }

        public void setDiscountMoney(String discountMoney) {
            this.discountMoney = discountMoney;
        }

        public List<DataBean> getData() {
            // Returns the line list as stored, null until set.
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One line item: a unit price, a quantity, the amount paid, a name and a type code.
         */
        public static class DataBean {

            private double unitPrice;
            /**
             * Nothing here ties actualPayment to unitPrice times purchaseNum; with unitPrice 10.0
             * and purchaseNum 3 it holds whatever was set, not necessarily 30.0.
             */
            private double actualPayment;
            private int purchaseNum;
            private String purchaseName;
            /**
             * purchaseType is an int code whose values are not defined in this class.
             */
            private int purchaseType;

            public double getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(double unitPrice) {
                this.unitPrice = unitPrice;
            }

            public double getActualPayment() {
                return actualPayment;
            }

            public void setActualPayment(double actualPayment) {
                this.actualPayment = actualPayment;
            }

            public int getPurchaseNum() {
                return purchaseNum;
            }

            public void setPurchaseNum(int purchaseNum) {
                this.purchaseNum = purchaseNum;
            }

            public String getPurchaseName() {
                return purchaseName;
            }

            public void setPurchaseName(String purchaseName) {
                this.purchaseName = purchaseName;
            }

            public int getPurchaseType() {
                return purchaseType;
            }

            public void setPurchaseType(int purchaseType) {
                this.purchaseType = purchaseType;
            }
        }
    }
}
