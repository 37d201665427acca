/*
 * Response model extending BaseMode whose data is a list of service order rows with consumer and
 * service names, start and end times, a force flag, an order type and a signature URL.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ServiceOrderDetailBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String consumerName;
        private String endTime;
        private String startTime;
        /**
         * A string rather than a boolean, so callers compare its text instead of testing it
         * directly.
         */
        private String isForce;
        private String orderType;
        private String serviceName;
        private String signatureUrl;

        public String getConsumerName() {
            return consumerName;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getIsForce() {
            return isForce;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getSignatureUrl() {
            return signatureUrl;
        }
    }
}
