/*
 * Wraps a list of DataBean records under data, alongside whatever BaseMode declares; each record
 * pairs a salesmanId and a salesman name with an int price.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewXjMoreBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int salesmanId;
        /**
         * Declared int, so only whole-number prices fit, unlike the double prices held by the
         * other beans here.
         */
        private int price;
        private String salesman;

        public int getSalesmanId() {
            return salesmanId;
        }

        public void setSalesmanId(int salesmanId) {
            this.salesmanId = salesmanId;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getSalesman() {
            return salesman;
        }

        public void setSalesman(String salesman) {
            this.salesman = salesman;
        }
    }
}
