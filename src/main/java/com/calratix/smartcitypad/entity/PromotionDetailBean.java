/*
 * Holds a response payload whose data is a list of DataBean entries, each with ids, counts, an
 * output name and price, a rule string and a list of PosterItemBean rows. The classes only store
 * and return values through getters and setters, with no checks or derived values. PosterItemBean
 * also carries an isCheck flag that callers toggle with setCheck, next to goods, stock and price
 * fields. Unset numbers read as 0, unset booleans as false, and unset strings and lists as null.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

/**
 * data is a List of DataBean; it is null until setData runs and may also be set to an empty list,
 * so readers should handle both cases before indexing.
 */
public class PromotionDetailBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested entry type; each instance sits in the outer data list and owns its own
     * posterItem list.
     */
    public static class DataBean {

        private int id;
        private int postCategoryType;
        private int itemNum;
        private int activeId;
        private String actNameOut;
        /**
         * actPriceOut is a double, so it reads 0.0 when unset and carries binary rounding in
         * arithmetic.
         */
        private double actPriceOut;
        private int shouldCount;

        public String getActNameOut() {
            return actNameOut;
        }

        public void setActNameOut(String actNameOut) {
            this.actNameOut = actNameOut;
        }

        public double getActPriceOut() {
            return actPriceOut;
        }

        public void setActPriceOut(double actPriceOut) {
            this.actPriceOut = actPriceOut;
        }

        public int getShouldCount() {
            return shouldCount;
        }

        public void setShouldCount(int shouldCount) {
            this.shouldCount = shouldCount;
        }

        /**
         * goodsTypes, isNotGifts, posterRule and posterItem are declared between accessors; Java
         * resolves fields regardless of position, so their place in the file has no effect on
         * behaviour.
         */
        private int goodsTypes;

        public int getActiveId() {
            return activeId;
        }

        public void setActiveId(int activeId) {
            this.activeId = activeId;
        }

        public int getGoodsTypes() {
            return goodsTypes;
        }

        private int isNotGifts;

        public void setGoodsTypes(int goodsTypes) {
            this.goodsTypes = goodsTypes;
        }

        private String posterRule;
        /**
         * getPosterItem and setPosterItem pass the list reference itself, so changes made through
         * the returned list alter this entry, and null means none was set.
         */
        private List<PosterItemBean> posterItem;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsNotGifts() {
            return isNotGifts;
        }

        public void setIsNotGifts(int isNotGifts) {
            this.isNotGifts = isNotGifts;
        }

        public int getItemNum() {
            return itemNum;
        }

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }

        public int getPostCategoryType() {
            return postCategoryType;
        }

        public void setPostCategoryType(int postCategoryType) {
            this.postCategoryType = postCategoryType;
        }

        public String getPosterRule() {
            return posterRule;
        }

        public void setPosterRule(String posterRule) {
            this.posterRule = posterRule;
        }

        public List<PosterItemBean> getPosterItem() {
            return posterItem;
        }

        public void setPosterItem(List<PosterItemBean> posterItem) {
            this.posterItem = posterItem;
        }

        /**
         * One poster item row; like DataBean, its fields are scattered between accessors, with
         * actOutName, goodsPrice and the stock fields declared after methods that already use
         * them.
         */
        public static class PosterItemBean {

            private int id;
            private int activeId;
            private int categoryId;
            private int goodsType;
            private int goodsId;
            private double actPrice;

            /**
             * actOutName here and actNameOut on DataBean differ in word order, so copying between
             * the two classes needs each class's own accessor name.
             */
            public String getActOutName() {
                return actOutName;
            }

            public void setActOutName(String actOutName) {
                this.actOutName = actOutName;
            }

            public double getActPrice() {
                return actPrice;
            }

            public void setActPrice(double actPrice) {
                this.actPrice = actPrice;
            }

            /**
             * isCheck starts false and is written only by setCheck; the pair
             * isCheck()/setCheck(boolean) follows the JavaBeans pattern for a boolean property
             * named check, even though the field is called isCheck.
             */
            private boolean isCheck;

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            private String actOutName;
            private int openStock;
            private int stockId;
            private String goodsName;
            private String pictureUrl;
            /**
             * manualFee and stockBalance are Strings while shopStockBalance is an int, so the two
             * balance fields differ: one reads null when unset, the other 0, and the String must
             * be parsed before it can be compared with the int.
             */
            private String manualFee;
            private int setType;
            /**
             * serviceCartPrice, actPrice and goodsPrice are doubles held side by side; nothing in
             * this class picks one over another.
             */
            private double serviceCartPrice;
            private String stockName;
            private String stockBalance;
            private int shopStockBalance;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getActiveId() {
                return activeId;
            }

            public void setActiveId(int activeId) {
                this.activeId = activeId;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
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

            public double getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(double goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            private double goodsPrice;

            public int getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(int goodsType) {
                this.goodsType = goodsType;
            }

            public int getOpenStock() {
                return openStock;
            }

            public void setOpenStock(int openStock) {
                this.openStock = openStock;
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

            public String getPictureUrl() {
                return pictureUrl;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public String getStockBalance() {
                return stockBalance;
            }

            public void setStockBalance(String stockBalance) {
                this.stockBalance = stockBalance;
            }

            public int getShopStockBalance() {
                return shopStockBalance;
            }

            public void setShopStockBalance(int shopStockBalance) {
                this.shopStockBalance = shopStockBalance;
            }

            public String getManualFee() {
                return manualFee;
            }

            public void setManualFee(String manualFee) {
                this.manualFee = manualFee;
            }

            public int getSetType() {
                return setType;
            }

            public void setSetType(int setType) {
                this.setType = setType;
            }

            public double getServiceCartPrice() {
                return serviceCartPrice;
            }

            public void setServiceCartPrice(double serviceCartPrice) {
                this.serviceCartPrice = serviceCartPrice;
            }
        }
    }
}
