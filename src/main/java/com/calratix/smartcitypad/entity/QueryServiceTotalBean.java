/*
 * Holds a response payload whose single DataBean carries service totals: an order count and a head
 * count as ints, a used amount as a double, and three percentage values as doubles, each exposed
 * by plain getters and setters with no computation. Unset values read as 0 or 0.0.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class QueryServiceTotalBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The field and its accessors share the spelling servcie, so renaming one means renaming
         * getServcieOrderCount and setServcieOrderCount with it.
         */
        private int servcieOrderCount;
        private int serviceHeadCount;
        private double serviceUseAmount;
        /**
         * The percentages are stored as given; nothing here derives them from the counts or checks
         * their range.
         */
        private double percentageUseAmount;
        private double percentageOrderCount;
        private double percentageHeadCount;

        public double getPercentageUseAmount() {
            return percentageUseAmount;
        }

        public void setPercentageUseAmount(double percentageUseAmount) {
            this.percentageUseAmount = percentageUseAmount;
        }

        public int getServcieOrderCount() {
            return servcieOrderCount;
        }

        public void setServcieOrderCount(int servcieOrderCount) {
            this.servcieOrderCount = servcieOrderCount;
        }

        public double getServiceUseAmount() {
            return serviceUseAmount;
        }

        public void setServiceUseAmount(double serviceUseAmount) {
            this.serviceUseAmount = serviceUseAmount;
        }

        public int getServiceHeadCount() {
            return serviceHeadCount;
        }

        public void setServiceHeadCount(int serviceHeadCount) {
            this.serviceHeadCount = serviceHeadCount;
        }

        public double getPercentageOrderCount() {
            return percentageOrderCount;
        }

        public void setPercentageOrderCount(double percentageOrderCount) {
            this.percentageOrderCount = percentageOrderCount;
        }

        public double getPercentageHeadCount() {
            return percentageHeadCount;
        }

        public void setPercentageHeadCount(double percentageHeadCount) {
            this.percentageHeadCount = percentageHeadCount;
        }
    }
}
