/*
 * Holds an overall price and a list of per-salesman entries stored under the field date. Both the
 * overall price and each entry's price are Strings, so adding entries up requires parsing each one
 * first, and null or non-numeric text makes Double.parseDouble throw.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewAccountXJBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DateBean> date;
        private String price;

        public List<DateBean> getDate() {
            return date;
        }

        public String getPrice() {
            return price;
        }

        public static class DateBean {
            private String salesman;
            private String price;

            public String getSalesman() {
                return salesman;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
