/*
 * Response model extending BaseMode whose data, a DataBeanX, holds an overall use count string, an
 * overall amount double and its own nested list of per-service rows. Both levels use the name
 * data, so getData().getData() reaches the rows.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class UseCountAndAchByServiceBean extends BaseMode {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private String serviceUseCount;
        private double serviceUseAmount;
        private List<DataBean> data;

        public String getServiceUseCount() {
            return serviceUseCount;
        }

        public double getServiceUseAmount() {
            return serviceUseAmount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String serviceName;
            /**
             * A string count, unlike the double achievement beside it, so it needs parsing before
             * sums.
             */
            private String serviceUsedCount;
            private double serviceAchievement;
            private int serviceId;

            public String getServiceName() {
                return serviceName;
            }

            public String getServiceUsedCount() {
                return serviceUsedCount;
            }

            public double getServiceAchievement() {
                return serviceAchievement;
            }

            public int getServiceId() {
                return serviceId;
            }
        }
    }
}
