/*
 * Holds a payment detail response as an outer total string plus a nested DataBeanX, which carries
 * a double totalPrice and the list of individual payment rows. No code here assigns any field, so
 * every value stays at its Java default (null, 0, 0.0) unless it is filled from outside, for
 * example by reflection.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class MdXfPayDetailBean extends BaseMode {

    /**
     * The nested object is also named data and holds a list named data, so rows are reached as
     * getData().getData().
     */
    private DataBeanX data;
    /**
     * Kept as text, separate from the double totalPrice inside DataBeanX, so it must be parsed
     * before any arithmetic.
     */
    private String total;

    public DataBeanX getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }

    public static class DataBeanX {
        private double totalPrice;
        private List<DataBean> data;

        public double getTotalPrice() {
            return totalPrice;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String salesMan;
            private String customerInfo;
            private double payAmout;
            private String payTime;
            private int accountId;

            public String getSalesMan() {
                return salesMan;
            }

            public String getCustomerInfo() {
                return customerInfo;
            }

            public double getPayAmout() {
                return payAmout;
            }

            public String getPayTime() {
                return payTime;
            }

            public int getAccountId() {
                return accountId;
            }
        }
    }
}
