/*
 * Lists order records, each with an int id, a double actualPay, int orderType and payType codes,
 * an operator name and a consumeTime string. Values are read-only here and default to 0 or null
 * when absent.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewArriveMoreShopBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private double actualPay;
        private int orderType;
        private int payType;
        private String operator;
        private String consumeTime;

        public int getId() {
            return id;
        }

        /**
         * Because this is a double, sums over many rows can show binary rounding, as 0.1 + 0.2
         * gives 0.30000000000000004.
         */
        public double getActualPay() {
            return actualPay;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getPayType() {
            return payType;
        }

        public String getOperator() {
            return operator;
        }

        public String getConsumeTime() {
            return consumeTime;
        }
    }
}
