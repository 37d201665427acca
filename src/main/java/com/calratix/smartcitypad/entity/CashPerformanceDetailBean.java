/*
 * Extends BaseMode with a list of consumption rows, each giving member and service names, two pay
 * amounts and a time string. All fields have getters only, so values come from reflective
 * population or stay at Java defaults.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class CashPerformanceDetailBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String memberName;
        private String serviceName;
        private double actualPay;
        /**
         * Kept as its own value beside actualPay; this class computes neither amount from the
         * other.
         */
        private double achPay;
        private String consumeTime;

        public String getMemberName() {
            return memberName;
        }

        public String getServiceName() {
            return serviceName;
        }

        public double getActualPay() {
            return actualPay;
        }

        public double getAchPay() {
            return achPay;
        }

        public String getConsumeTime() {
            return consumeTime;
        }
    }
}
