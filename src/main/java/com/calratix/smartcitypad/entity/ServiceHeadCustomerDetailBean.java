/*
 * Response model extending BaseMode whose data is a list of rows naming a service and a consumer,
 * with a count, a time and a signature URL. All five values are strings with no setters, so
 * serviceCount must be parsed before any arithmetic.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ServiceHeadCustomerDetailBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String serviceName;
        private String consumerName;
        private String serviceCount;
        private String time;
        private String signatureUrl;

        public String getServiceName() {
            return serviceName;
        }

        public String getConsumerName() {
            return consumerName;
        }

        public String getServiceCount() {
            return serviceCount;
        }

        public String getTime() {
            return time;
        }

        public String getSignatureUrl() {
            return signatureUrl;
        }
    }
}
