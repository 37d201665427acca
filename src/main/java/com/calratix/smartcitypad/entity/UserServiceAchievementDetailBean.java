/*
 * Response model extending BaseMode whose data is a list of rows with service name, consumer name
 * and consumer time as strings and an amount as a double. Fields have getters only, so values come
 * from reflective filling or stay at their defaults.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class UserServiceAchievementDetailBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String serviceName;
        private String consumerName;
        private double achPay;
        private String consumerTime;

        public String getServiceName() {
            return serviceName;
        }

        public String getConsumerName() {
            return consumerName;
        }

        public double getAchPay() {
            return achPay;
        }

        public String getConsumerTime() {
            return consumerTime;
        }
    }
}
