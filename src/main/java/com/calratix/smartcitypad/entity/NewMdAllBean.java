/*
 * Lists order rows in which every field is a String, including actualPay, discountMoney, payType
 * and orderType. Summing actualPay therefore needs Double.parseDouble on each row, which throws on
 * null or non-numeric text, and type codes must be compared with equals. Fields are read-only
 * here.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewMdAllBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String customerInfo;
        private String payType;
        private String salesman;
        private String orderType;
        private String actualPay;
        private String discountMoney;
        private String consumeTime;

        public String getCustomerInfo() {
            return customerInfo;
        }

        public String getPayType() {
            return payType;
        }

        public String getSalesman() {
            return salesman;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getActualPay() {
            return actualPay;
        }

        public String getDiscountMoney() {
            return discountMoney;
        }

        public String getConsumeTime() {
            return consumeTime;
        }
    }
}
