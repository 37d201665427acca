/*
 * Models a response whose payload holds six counts, all as Strings. Two of the getters substitute
 * an empty string for null, while the other four return the stored value unchanged.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class XhOrderCountBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The counts are Strings, so a caller wanting numbers must parse them and handle null or
         * empty values.
         */
        private String goodsCount;
        private String boxCount;
        private String cardCount;
        private String packageCount;
        private String serviceCount;
        private String retentionGoodsCount;

        /**
         * Never returns null: a null field yields "", and "7" comes back as "7". getServiceCount
         * behaves the same way.
         */
        public String getRetentionGoodsCount() {
            return retentionGoodsCount == null ? "" : retentionGoodsCount;
        }

        public void setRetentionGoodsCount(String retentionGoodsCount) {
            this.retentionGoodsCount = retentionGoodsCount;
        }

        public String getServiceCount() {
            return serviceCount == null ? "" : serviceCount;
        }

        public void setServiceCount(String serviceCount) {
            this.serviceCount = serviceCount;
        }

        /**
         * Unlike the two getters above, this getter and the remaining ones return null when the
         * field was never set.
         */
        public String getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(String goodsCount) {
            this.goodsCount = goodsCount;
        }

        public String getBoxCount() {
            return boxCount;
        }

        public void setBoxCount(String boxCount) {
            this.boxCount = boxCount;
        }

        public String getCardCount() {
            return cardCount;
        }

        public void setCardCount(String cardCount) {
            this.cardCount = cardCount;
        }

        public String getPackageCount() {
            return packageCount;
        }

        public void setPackageCount(String packageCount) {
            this.packageCount = packageCount;
        }
    }
}
