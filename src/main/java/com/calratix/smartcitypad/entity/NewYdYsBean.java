/*
 * Holds one DataBean under data rather than a list. It carries a count and a price for each of
 * four categories: second, goods, posters and spellGroup, with every count an int and every price
 * a double. It also carries totleNumber and totlePrice. Nothing here derives the totals from the
 * parts; every value is stored as given, and the setters accept any number.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

/**
 * 功能：预大预算奖励查看返回json
 */

public class NewYdYsBean extends BaseMode {

    private DataBean data;

    /**
     * Returns null until setData is called, so a caller reading fields through it needs a null
     * check first.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Counts and prices pair up by name prefix: secondNum with secondPrice, goodsNum with
         * goodsPrice, postersNum with postersPrice and spellGroupNum with spellGroupPrice.
         */
        private int secondNum;
        private double secondPrice;
        private int goodsNum;
        private double goodsPrice;
        /**
         * totleNumber and totlePrice are independent fields; raising goodsNum from 2 to 3 leaves
         * totleNumber at whatever value it already had.
         */
        private int totleNumber;
        private int postersNum;
        private double postersPrice;
        private int spellGroupNum;
        private double spellGroupPrice;
        private double totlePrice;

        public double getSpellGroupPrice() {
            return spellGroupPrice;
        }

        public void setSpellGroupPrice(double spellGroupPrice) {
            this.spellGroupPrice = spellGroupPrice;
        }

        public double getTotlePrice() {
            return totlePrice;
        }

        public void setTotlePrice(double totlePrice) {
            this.totlePrice = totlePrice;
        }

        public int getTotleNumber() {
            return totleNumber;
        }

        public void setTotleNumber(int totleNumber) {
            this.totleNumber = totleNumber;
        }

        public int getSecondNum() {
            return secondNum;
        }

        public void setSecondNum(int secondNum) {
            this.secondNum = secondNum;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public double getPostersPrice() {
            return postersPrice;
        }

        public void setPostersPrice(double postersPrice) {
            this.postersPrice = postersPrice;
        }

        public double getSecondPrice() {
            return secondPrice;
        }

        public void setSecondPrice(double secondPrice) {
            this.secondPrice = secondPrice;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public int getPostersNum() {
            return postersNum;
        }

        public void setPostersNum(int postersNum) {
            this.postersNum = postersNum;
        }

        public int getSpellGroupNum() {
            return spellGroupNum;
        }

        public void setSpellGroupNum(int spellGroupNum) {
            this.spellGroupNum = spellGroupNum;
        }
    }
}
