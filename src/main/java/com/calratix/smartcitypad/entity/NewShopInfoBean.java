/*
 * Models a goods detail response: this BaseMode subclass wraps one DataBean holding the goods'
 * name, price, type, stock settings and media, plus four nested lists of service cards, box items,
 * stock options and picture URLs. Callers reach everything through getData and the DataBean
 * accessors. The service card and box item getters never return null, while the stock option and
 * picture getters return whatever was set, including null.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.ArrayList;
import java.util.List;

public class NewShopInfoBean extends BaseMode {

    /**
     * Null until setData runs, and getData does not substitute a default.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All state is private or package-private and reached through accessors, and the setters store
     * values without validation.
     */
    public static class DataBean {

        private String detail;
        private int openStock;
        private String videoDetailImg;
        /**
         * Package-private, unlike its neighbours, so same-package code can read it directly as
         * well as through getBuyNo.
         */
        int buyNo;
        private String videoDetail;
        private int activityId;
        private int goodsId;
        /**
         * The goods price is text here, while service card and box item prices are doubles, so
         * comparing them needs a parse step.
         */
        private String price;
        private String goodsName;
        private int goodsType;
        private int stockDefault;
        private List<ServiceCardListBean> serviceCardList;
        private List<BoxItemListBean> boxItemList;
        private List<GoodsStockListBean> goodsStockList;
        private List<String> pictureUrlList;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public int getBuyNo() {
            return buyNo;
        }

        public void setBuyNo(int buyNo) {
            this.buyNo = buyNo;
        }

        /**
         * When no list was set, each call returns a new empty ArrayList that is not stored in the
         * field, so items added to it are lost. Adding only sticks after setServiceCardList has
         * stored a real list, because that stored list is then returned itself.
         */
        public List<ServiceCardListBean> getServiceCardList() {
            if (serviceCardList == null) {
                return new ArrayList<>();
            }
            return serviceCardList;
        }

        /**
         * Stores the given reference. Passing null is allowed and makes the getter fall back to a
         * fresh empty list again.
         */
        public void setServiceCardList(List<ServiceCardListBean> serviceCardList) {
            this.serviceCardList = serviceCardList;
        }

        /**
         * Follows the same rule as getServiceCardList: a missing list yields a new empty list on
         * every call, and that list is never kept.
         */
        public List<BoxItemListBean> getBoxItemList() {
            if (boxItemList == null) {
                return new ArrayList<>();
            }
            return boxItemList;
        }

        public void setBoxItemList(List<BoxItemListBean> boxItemList) {
            this.boxItemList = boxItemList;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        /**
         * This is the goods-level openStock; each ServiceCardListBean keeps its own separate
         * openStock.
         */
        public int getOpenStock() {
            return openStock;
        }

        public void setOpenStock(int openStock) {
            this.openStock = openStock;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Stored as given; nothing here checks it against the stock ids in goodsStockList.
         */
        public int getStockDefault() {
            return stockDefault;
        }

        public void setStockDefault(int stockDefault) {
            this.stockDefault = stockDefault;
        }

        public String getVideoDetail() {
            return videoDetail;
        }

        public void setVideoDetail(String videoDetail) {
            this.videoDetail = videoDetail;
        }

        public String getVideoDetailImg() {
            return videoDetailImg;
        }

        public void setVideoDetailImg(String videoDetailImg) {
            this.videoDetailImg = videoDetailImg;
        }

        /**
         * Unlike the service card and box item getters, this returns the field as is, so it can be
         * null and callers must check before iterating.
         */
        public List<GoodsStockListBean> getGoodsStockList() {
            return goodsStockList;
        }

        public void setGoodsStockList(List<GoodsStockListBean> goodsStockList) {
            this.goodsStockList = goodsStockList;
        }

        /**
         * Also returns null when nothing was set.
         */
        public List<String> getPictureUrlList() {
            return pictureUrlList;
        }

        public void setPictureUrlList(List<String> pictureUrlList) {
            this.pictureUrlList = pictureUrlList;
        }

        /**
         * Mixes private fields behind accessors with three public fields, servicePrice,
         * serviceCartPrice and stockId, which also have getters and setters. Direct writes and
         * setter calls change the same field, so either path can be used.
         */
        public static class ServiceCardListBean {

            private int activeId;
            private int goodsId;
            private String goodsName;
            private int goodsType;
            private int packNumber;
            private int packType;
            private int performanceCalc;
            private int serviceCardNumber;
            /**
             * This price is a double, unlike the String price on DataBean.
             */
            private double price;
            private int presaleInfoId;
            private double servicePerformance;
            /**
             * Package-private, so same-package code can bypass getServiceName and setServiceName.
             */
            String serviceName;

            public double servicePrice;
            public double serviceCartPrice;
            public int stockId;
            /**
             * reduceStock and openStock are plain ints, and no method here relates them to
             * balance.
             */
            private int reduceStock;
            private int openStock;

            public int getActiveId() {
                return activeId;
            }

            public void setActiveId(int activeId) {
                this.activeId = activeId;
            }

            public int getPresaleInfoId() {
                return presaleInfoId;
            }

            public void setPresaleInfoId(int presaleInfoId) {
                this.presaleInfoId = presaleInfoId;
            }

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public int getStockId() {
                return stockId;
            }

            public void setStockId(int stockId) {
                this.stockId = stockId;
            }

            public double getServicePrice() {
                return servicePrice;
            }

            public void setServicePrice(double servicePrice) {
                this.servicePrice = servicePrice;
            }

            public double getServiceCartPrice() {
                return serviceCartPrice;
            }

            public void setServiceCartPrice(double serviceCartPrice) {
                this.serviceCartPrice = serviceCartPrice;
            }


            public int getReduceStock() {
                return reduceStock;
            }

            public void setReduceStock(int reduceStock) {
                this.reduceStock = reduceStock;
            }

            public int getOpenStock() {
                return openStock;
            }

            public void setOpenStock(int openStock) {
                this.openStock = openStock;
            }

            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            /**
             * Declared after its accessors, which Java allows; like the other int fields it starts
             * at 0 until set.
             */
            private int balance;
            /**
             * auxiliaryNumber and auxiliaryType are stored independently, so setting one never
             * changes the other.
             */
            private int auxiliaryNumber;
            private int auxiliaryType;

            public int getServiceCardNumber() {
                return serviceCardNumber;
            }

            public void setServiceCardNumber(int serviceCardNumber) {
                this.serviceCardNumber = serviceCardNumber;
            }

            public int getAuxiliaryNumber() {
                return auxiliaryNumber;
            }

            public void setAuxiliaryNumber(int auxiliaryNumber) {
                this.auxiliaryNumber = auxiliaryNumber;
            }

            public int getAuxiliaryType() {
                return auxiliaryType;
            }

            public void setAuxiliaryType(int auxiliaryType) {
                this.auxiliaryType = auxiliaryType;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public int getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(int goodsType) {
                this.goodsType = goodsType;
            }

            public int getPackNumber() {
                return packNumber;
            }

            public void setPackNumber(int packNumber) {
                this.packNumber = packNumber;
            }

            public int getPackType() {
                return packType;
            }

            public void setPackType(int packType) {
                this.packType = packType;
            }

            public int getPerformanceCalc() {
                return performanceCalc;
            }

            public void setPerformanceCalc(int performanceCalc) {
                this.performanceCalc = performanceCalc;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getServicePerformance() {
                return servicePerformance;
            }

            public void setServicePerformance(double servicePerformance) {
                this.servicePerformance = servicePerformance;
            }
        }

        /**
         * One box item entry; all fields are private and every accessor is a plain read or write
         * with no checks.
         */
        public static class BoxItemListBean {

            private int serviceCardId;
            /**
             * isDefault is an int, not a boolean, and nothing here ensures that only one item in a
             * list has it set.
             */
            private int isDefault;
            private String cardName;
            private String goodsName;
            private int itemId;
            private double price;
            private int stockId;
            /**
             * performanceCalc is an int and servicePerformance a double, and no method combines
             * them.
             */
            private int performanceCalc;
            private double servicePerformance;
            private String stockName;

            public String getCardName() {
                return cardName;
            }

            public void setCardName(String cardName) {
                this.cardName = cardName;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public int getIsDefault() {
                return isDefault;
            }

            public void setIsDefault(int isDefault) {
                this.isDefault = isDefault;
            }

            public int getItemId() {
                return itemId;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public int getPerformanceCalc() {
                return performanceCalc;
            }

            public void setPerformanceCalc(int performanceCalc) {
                this.performanceCalc = performanceCalc;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public int getServiceCardId() {
                return serviceCardId;
            }

            public void setServiceCardId(int serviceCardId) {
                this.serviceCardId = serviceCardId;
            }

            public double getServicePerformance() {
                return servicePerformance;
            }

            public void setServicePerformance(double servicePerformance) {
                this.servicePerformance = servicePerformance;
            }

            public int getStockId() {
                return stockId;
            }

            public void setStockId(int stockId) {
                this.stockId = stockId;
            }

            public String getStockName() {
                return stockName;
            }

            public void setStockName(String stockName) {
                this.stockName = stockName;
            }
        }

        /**
         * One stock option: stockPrice stays a String, and balance and buyNum are plain ints with
         * no bounds checks, so negative values are stored as given.
         */
        public static class GoodsStockListBean {

            private int buyNum;
            private int balance;
            private int stockId;
            private String stockName;
            private String stockPrice;

            public int getBuyNum() {
                return buyNum;
            }

            public void setBuyNum(int buyNum) {
                this.buyNum = buyNum;
            }

            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public int getStockId() {
                return stockId;
            }

            public void setStockId(int stockId) {
                this.stockId = stockId;
            }

            public String getStockName() {
                return stockName;
            }

            public void setStockName(String stockName) {
                this.stockName = stockName;
            }

            public String getStockPrice() {
                return stockPrice;
            }

            public void setStockPrice(String stockPrice) {
                this.stockPrice = stockPrice;
            }
        }
    }
}
