/*
 * Models the detail of one order: member name and mobile, remark, id, consume time, the figures
 * shouldPay, discount, discountMoney and actualPay, pay and order type codes, and three nested
 * lists. Nothing here computes any figure; each value is kept as received, so a relation such as
 * actualPay equalling shouldPay minus discountMoney is not checked by this class. Any of the three
 * lists may be null when absent, so each needs its own null check before iteration.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewDialogOrderDetailBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String memberName;
        private String mobile;
        private String orderRemark;
        private int id;
        private String consumeTime;
        private double shouldPay;
        /**
         * discount is an int while discountMoney is a double. The two are independent fields, and
         * neither is derived from the other here.
         */
        private int discount;
        private double discountMoney;
        private double actualPay;
        private int payType;
        private int orderType;
        private List<NewDialogOrderDetailBean.DataBean.ChangeListBean> changeLists;
        private List<NewDialogOrderDetailBean.DataBean.GoodsListBean> goodsLists;
        private List<NewDialogOrderDetailBean.DataBean.ServiceListBean> serviceList;

        public String getMemberName() {
            return memberName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrderRemark() {
            return orderRemark;
        }

        public int getId() {
            return id;
        }

        public String getConsumeTime() {
            return consumeTime;
        }

        public double getShouldPay() {
            return shouldPay;
        }

        public int getDiscount() {
            return discount;
        }

        public double getDiscountMoney() {
            return discountMoney;
        }

        public double getActualPay() {
            return actualPay;
        }

        public int getPayType() {
            return payType;
        }

        public int getOrderType() {
            return orderType;
        }

        public List<NewDialogOrderDetailBean.DataBean.ChangeListBean> getChangeLists() {
            return changeLists;
        }

        public List<NewDialogOrderDetailBean.DataBean.GoodsListBean> getGoodsLists() {
            return goodsLists;
        }

        public List<NewDialogOrderDetailBean.DataBean.ServiceListBean> getServiceList() {
            return serviceList;
        }

        /**
         * A single change line: a double recharge amount paired with a business name.
         */
        public static class ChangeListBean {
            private double recharge;
            private String businessName;

            public double getRecharge() {
                return recharge;
            }

            public String getBusinessName() {
                return businessName;
            }
        }

        /**
         * num is a String while shouldPay is a double, so any arithmetic that combines them needs
         * num parsed first. An empty num makes Double.parseDouble throw NumberFormatException.
         */
        public static class GoodsListBean {
            private String goodsName;
            private String num;
            private double shouldPay;
            private int goodsType;

            public String getGoodsName() {
                return goodsName;
            }

            public String getNum() {
                return num;
            }

            public double getShouldPay() {
                return shouldPay;
            }

            public int getGoodsType() {
                return goodsType;
            }
        }

        /**
         * Repeats the shape of GoodsListBean (name, num as a String, double shouldPay, int
         * goodsType) and adds isNotUseConsumeCard and associatedServiceName.
         */
        public static class ServiceListBean {
            /**
             * This is an int code, not a boolean, so it must be compared against specific int
             * values.
             */
            private int isNotUseConsumeCard;
            private String associatedServiceName;
            private String serviceName;
            private String num;
            private double shouldPay;
            private int goodsType;

            public int getIsNotUseConsumeCard() {
                return isNotUseConsumeCard;
            }

            public String getAssociatedServiceName() {
                return associatedServiceName;
            }

            public String getServiceName() {
                return serviceName;
            }

            public String getNum() {
                return num;
            }

            public double getShouldPay() {
                return shouldPay;
            }

            public int getGoodsType() {
                return goodsType;
            }
        }
    }
}
