/*
 * Holds a list of goods records, each a DataBean with an id, a name, a price, pack and auxiliary
 * settings and performance figures. The outer class only wraps that list through one getter and
 * setter pair. No field is validated or given a default beyond Java's own, so an unset number
 * reads as 0 and an unset name or list reads as null.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class CardsPageChangeBean extends BaseMode {

    /**
     * Not initialised, so getData returns null until setData is called; code that iterates the
     * result must check for null first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be created without an enclosing CardsPageChangeBean; each
     * instance is one goods row of the list.
     */
    public static class DataBean {
        private int goodsId;
        /**
         * price and servicePerformance are doubles while the pack, auxiliary and performanceCalc
         * fields are ints, so arithmetic mixing them widens to double.
         */
        private double price;
        private int packType;
        private int auxiliaryType;
        private int auxiliaryNumber;
        private int performanceCalc;
        private int packNumber;
        private double servicePerformance;
        /**
         * Unlike the null-safe getters elsewhere in this package, getGoodsName returns null when
         * the name was never set.
         */
        private String goodsName;

        public double getServicePerformance() {
            return servicePerformance;
        }

        public void setServicePerformance(double servicePerformance) {
            this.servicePerformance = servicePerformance;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getPackType() {
            return packType;
        }

        public void setPackType(int packType) {
            this.packType = packType;
        }

        public int getAuxiliaryType() {
            return auxiliaryType;
        }

        public void setAuxiliaryType(int auxiliaryType) {
            this.auxiliaryType = auxiliaryType;
        }

        public int getAuxiliaryNumber() {
            return auxiliaryNumber;
        }

        public void setAuxiliaryNumber(int auxiliaryNumber) {
            this.auxiliaryNumber = auxiliaryNumber;
        }

        public int getPerformanceCalc() {
            return performanceCalc;
        }

        public void setPerformanceCalc(int performanceCalc) {
            this.performanceCalc = performanceCalc;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getPackNumber() {
            return packNumber;
        }

        public void setPackNumber(int packNumber) {
            this.packNumber = packNumber;
        }
    }
}
