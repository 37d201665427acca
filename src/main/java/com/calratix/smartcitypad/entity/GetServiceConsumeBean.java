/*
 * Models a payment-summary response. The outer data is a DataBeanX holding achPayTotal and an
 * inner list, also named data, of DataBean entries, each with a pay type code, a count, an amount
 * and a name. Values are only stored. In the sample, achPayTotal 840 equals 800 + 0 + 40 + 0 from
 * the entries, but nothing here computes or checks that sum.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class GetServiceConsumeBean extends BaseMode {

    /**
     * data : {"achPayTotal":840,"data":[{"payType":1,"useCountTotal":4,"achPay":800,"payTypeName":"现金"},{"payType":2,"useCountTotal":0,"achPay":0,"payTypeName":"微信"},{"payType":3,"useCountTotal":2,"achPay":40,"payTypeName":"支付宝"},{"payType":4,"useCountTotal":0,"achPay":0,"payTypeName":"刷卡"}]}
     */

    private DataBeanX data;

    /**
     * Null until set.
     */
    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        /**
         * achPayTotal : 840
         * data : [{"payType":1,"useCountTotal":4,"achPay":800,"payTypeName":"现金"},{"payType":2,"useCountTotal":0,"achPay":0,"payTypeName":"微信"},{"payType":3,"useCountTotal":2,"achPay":40,"payTypeName":"支付宝"},{"payType":4,"useCountTotal":0,"achPay":0,"payTypeName":"刷卡"}]
         */

        private double achPayTotal;
        /**
         * Has the same name as the outer data field but holds the per-type entries; null until
         * set.
         */
        private List<DataBean> data;

        public double getAchPayTotal() {
            return achPayTotal;
        }

        public void setAchPayTotal(double achPayTotal) {
            this.achPayTotal = achPayTotal;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One pay type's row. payType is an int code and payTypeName its display text; they are
         * stored independently, and nothing here keeps them matching.
         */
        public static class DataBean {
            /**
             * payType : 1
             * useCountTotal : 4
             * achPay : 800
             * payTypeName : 现金
             */

            private int payType;
            private int useCountTotal;
            /**
             * A double, so summing entries can show binary rounding; round before comparing the
             * sum with achPayTotal.
             */
            private double achPay;
            private String payTypeName;

            public int getPayType() {
                return payType;
            }

            public void setPayType(int payType) {
                this.payType = payType;
            }

            public int getUseCountTotal() {
                return useCountTotal;
            }

            public void setUseCountTotal(int useCountTotal) {
                this.useCountTotal = useCountTotal;
            }

            public double getAchPay() {
                return achPay;
            }

            public void setAchPay(double achPay) {
                this.achPay = achPay;
            }

            public String getPayTypeName() {
                return payTypeName;
            }

            public void setPayTypeName(String payTypeName) {
                this.payTypeName = payTypeName;
            }
        }
    }
}
