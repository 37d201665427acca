/*
 * Lists package entries, each with an id, a name, a double price, an int goodsType, an int
 * performanceCalc, a check flag, and a serviceCardList of contained cards. Each contained card has
 * its own goodsType and name, plus balance and servicePerformance held as Strings. Only the check
 * flag can change after loading.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class PackagePageBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private boolean check;
        private int goodsId;
        private int goodsType;
        private String goodsName;
        private double price;
        private List<PackagePageBean.DataBean.ServiceCardListBean> serviceCardList;
        /**
         * An int code kept as received; nothing in this class computes anything from it.
         */
        private int performanceCalc;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public double getPrice() {
            return price;
        }

        public List<PackagePageBean.DataBean.ServiceCardListBean> getServiceCardList() {
            return serviceCardList;
        }

        public int getPerformanceCalc() {
            return performanceCalc;
        }

        public static class ServiceCardListBean {
            private int goodsType;
            private String goodsName;
            /**
             * balance and servicePerformance are Strings, so numeric use needs parsing: "3"
             * through Integer.parseInt gives 3, while an empty string throws
             * NumberFormatException.
             */
            private String balance;
            private String servicePerformance;

            public int getGoodsType() {
                return goodsType;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getBalance() {
                return balance;
            }

            public String getServicePerformance() {
                return servicePerformance;
            }
        }
    }
}
