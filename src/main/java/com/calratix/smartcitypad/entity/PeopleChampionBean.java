/*
 * Holds a response whose payload, under a single data field, pairs four sales categories (service
 * card, service, package, goods), each with an employee name and a total price. The outer class
 * extends BaseMode and only wraps the nested DataBean, so callers read values through getData()
 * and then the DataBean getters. Nothing is computed here: each value is returned exactly as set.
 * Unset prices read as 0.0 and unset names read as null.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class PeopleChampionBean extends BaseMode{

    /**
     * Null until setData is called, so callers must check it before reading any category.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each employee String is independent of its matching price. Nothing ties a name to a non-zero
     * total or checks that the two were set together.
     */
    public static class DataBean {

        private String serviceCardEmployee;
        private double serviceCardTotalPrice;
        private double serviceTotalPrice;
        private String serviceEmployee;
        private double packageTotalPrice;
        private String packageEmployee;
        private double goodsTotalPrice;
        private String goodsEmployee;

        public String getPackageEmployee() {
            return packageEmployee;
        }

        public void setPackageEmployee(String packageEmployee) {
            this.packageEmployee = packageEmployee;
        }

        public double getServiceTotalPrice() {
            return serviceTotalPrice;
        }

        public void setServiceTotalPrice(double serviceTotalPrice) {
            this.serviceTotalPrice = serviceTotalPrice;
        }

        public String getServiceCardEmployee() {
            return serviceCardEmployee;
        }

        public void setServiceCardEmployee(String serviceCardEmployee) {
            this.serviceCardEmployee = serviceCardEmployee;
        }

        public double getServiceCardTotalPrice() {
            return serviceCardTotalPrice;
        }

        public void setServiceCardTotalPrice(double serviceCardTotalPrice) {
            this.serviceCardTotalPrice = serviceCardTotalPrice;
        }

        public double getPackageTotalPrice() {
            return packageTotalPrice;
        }

        public void setPackageTotalPrice(double packageTotalPrice) {
            this.packageTotalPrice = packageTotalPrice;
        }

        public String getGoodsEmployee() {
            return goodsEmployee;
        }

        public void setGoodsEmployee(String goodsEmployee) {
            this.goodsEmployee = goodsEmployee;
        }

        public double getGoodsTotalPrice() {
            return goodsTotalPrice;
        }

        public void setGoodsTotalPrice(double goodsTotalPrice) {
            this.goodsTotalPrice = goodsTotalPrice;
        }

        public String getServiceEmployee() {
            return serviceEmployee;
        }

        public void setServiceEmployee(String serviceEmployee) {
            this.serviceEmployee = serviceEmployee;
        }
    }
}
