/*
 * Holds sales totals, totleNum as a String and totlePrice as a double, plus a detailDatas list.
 * Each row in that list has a goods name, customer, phone, a saleNum string, a double salePrice
 * and a saleTime string.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewYdDetailBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * totleNum and each saleNum are text, so checking that they add up needs parsing. With
         * rows "2" and "3" the parsed sum is 5, and the class itself never compares that sum with
         * totleNum.
         */
        private String totleNum;
        private double totlePrice;
        private List<DetailDatasBean> detailDatas;

        public String getTotleNum() {
            return totleNum;
        }

        public double getTotlePrice() {
            return totlePrice;
        }

        public List<DetailDatasBean> getDetailDatas() {
            return detailDatas;
        }

        public static class DetailDatasBean {
            private String goodsName;
            private String customer;
            private String phone;
            private String saleNum;
            private double salePrice;
            private String saleTime;

            public String getGoodsName() {
                return goodsName;
            }

            public String getCustomer() {
                return customer;
            }

            public String getPhone() {
                return phone;
            }

            public String getSaleNum() {
                return saleNum;
            }

            public double getSalePrice() {
                return salePrice;
            }

            public String getSaleTime() {
                return saleTime;
            }
        }
    }
}
