/*
 * Holds a service payment report in which DataBeanX carries a useCountTotal string, a double
 * achPayTotal and a list of rows, reached as getData().getData(). Each row names a waiter,
 * customer, service, cards and pay type, and holds a double actualPay, a double achPay and a
 * String useCount. Totals are stored, not computed here, and the counts are text, so adding them
 * means parsing each with Integer.parseInt, which throws on empty text.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewServicePayDetailBean extends BaseMode {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private String useCountTotal;
        private double achPayTotal;
        private List<DataBean> data;

        public String getUseCountTotal() {
            return useCountTotal;
        }

        public double getAchPayTotal() {
            return achPayTotal;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String waiterName;
            private String customerInfo;
            private String serviceName;
            private String cardName;
            private double actualPay;
            private String serviceCardName;
            /**
             * achPay is a separate double from actualPay; this class keeps both as received and
             * defines no relation between them.
             */
            private double achPay;
            private String payTypeName;
            private String useCount;
            private String consumeTime;

            public String getWaiterName() {
                return waiterName;
            }

            public String getCustomerInfo() {
                return customerInfo;
            }

            public String getServiceName() {
                return serviceName;
            }

            public String getCardName() {
                return cardName;
            }

            public double getActualPay() {
                return actualPay;
            }

            public String getServiceCardName() {
                return serviceCardName;
            }

            public double getAchPay() {
                return achPay;
            }

            public String getPayTypeName() {
                return payTypeName;
            }

            public String getUseCount() {
                return useCount;
            }

            public String getConsumeTime() {
                return consumeTime;
            }
        }
    }
}
