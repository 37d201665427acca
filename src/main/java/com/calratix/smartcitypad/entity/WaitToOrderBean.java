/*
 * Models a response whose payload nests four levels deep. The BaseMode root holds a DataBean,
 * which holds a count, two payment strings and a PresaleBean. The PresaleBean in turn holds
 * identifiers, an order type, a consume time and a list of PresaleInfoListBean line items. Data is
 * only stored and read back through getters; no class computes totals or checks that the line
 * items agree with the summary amounts. Most amounts and quantities are Strings, so callers must
 * parse them before doing arithmetic.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class WaitToOrderBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Summary level. num, actualPay and totelActualPay are all Strings and stay null until set.
     */
    public static class DataBean {

        private String num;
        private PresaleBean presale;
        private String actualPay;
        private String totelActualPay;

        public String getActualPay() {
            return actualPay;
        }

        public void setActualPay(String actualPay) {
            this.actualPay = actualPay;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public PresaleBean getPresale() {
            return presale;
        }

        public void setPresale(PresaleBean presale) {
            this.presale = presale;
        }

        public String getTotelActualPay() {
            return totelActualPay;
        }

        public void setTotelActualPay(String totelActualPay) {
            this.totelActualPay = totelActualPay;
        }

        /**
         * Wraps the presale record. Its id is a String while orderType is an int, and the two
         * member fields below are package-private ints.
         */
        public static class PresaleBean {

            /**
             * This field and the next have no access modifier, so classes in the same package can
             * set them without the setters.
             */
            int districtMemberId;
            int isBusidistrictMember;
            private String id;
            private int orderType;
            private String consumeTime;
            /**
             * Line items, null until set. The getter hands back the stored list itself, not a
             * copy.
             */
            private List<PresaleInfoListBean> presaleInfoList;

            public int getDistrictMemberId() {
                return districtMemberId;
            }

            public void setDistrictMemberId(int districtMemberId) {
                this.districtMemberId = districtMemberId;
            }

            public int getIsBusidistrictMember() {
                return isBusidistrictMember;
            }

            public void setIsBusidistrictMember(int isBusidistrictMember) {
                this.isBusidistrictMember = isBusidistrictMember;
            }

            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            public String getConsumeTime() {
                return consumeTime;
            }

            public void setConsumeTime(String consumeTime) {
                this.consumeTime = consumeTime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public List<PresaleInfoListBean> getPresaleInfoList() {
                return presaleInfoList;
            }

            public void setPresaleInfoList(List<PresaleInfoListBean> presaleInfoList) {
                this.presaleInfoList = presaleInfoList;
            }

            /**
             * One line item. Quantity, unit price, name and remake are Strings, and actualPayment
             * is the only double.
             */
            public static class PresaleInfoListBean {

                private String presaleInfoId;
                private String purchaseNum;
                /**
                 * Being a double, this is the one amount here usable in arithmetic without
                 * parsing. For example, a unitPrice of "12.50" and a purchaseNum of "2" must be
                 * converted before they can be compared with an actualPayment of 25.0.
                 */
                private double actualPayment;
                private String remake;
                private String purchaseName;
                private String unitPrice;

                public double getActualPayment() {
                    return actualPayment;
                }

                public void setActualPayment(double actualPayment) {
                    this.actualPayment = actualPayment;
                }

                public String getPresaleInfoId() {
                    return presaleInfoId;
                }

                public void setPresaleInfoId(String presaleInfoId) {
                    this.presaleInfoId = presaleInfoId;
                }

                public String getPurchaseName() {
                    return purchaseName;
                }

                public void setPurchaseName(String purchaseName) {
                    this.purchaseName = purchaseName;
                }

                public String getPurchaseNum() {
                    return purchaseNum;
                }

                public void setPurchaseNum(String purchaseNum) {
                    this.purchaseNum = purchaseNum;
                }

                public String getRemake() {
                    return remake;
                }

                public void setRemake(String remake) {
                    this.remake = remake;
                }

                public String getUnitPrice() {
                    return unitPrice;
                }

                public void setUnitPrice(String unitPrice) {
                    this.unitPrice = unitPrice;
                }
            }
        }
    }
}
