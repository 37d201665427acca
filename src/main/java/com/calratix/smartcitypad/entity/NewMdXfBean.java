/*
 * Wraps a DataBeanX that carries a double totalPrice and a list of rows, each pairing an
 * accountType string with a double price. Nothing here checks that totalPrice equals the sum of
 * the row prices: with rows of 10.0 and 5.5, the stored total can still differ from 15.5.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewMdXfBean extends BaseMode {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<NewMdXfBean.DataBeanX.DataBean> data;
        private double totalPrice;

        public List<NewMdXfBean.DataBeanX.DataBean> getData() {
            return data;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public static class DataBean {
            private String accountType;
            private double price;

            public String getAccountType() {
                return accountType;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
