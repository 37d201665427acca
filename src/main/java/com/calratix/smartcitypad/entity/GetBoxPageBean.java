/*
 * Extends BaseMode with a list of box goods, each holding its own list of box items. Both levels
 * carry a check flag, but only BoxItemListBean exposes setCheck; the outer DataBean's check can be
 * read but never changed here, so it stays false unless populated reflectively. All other fields
 * have getters only and keep Java defaults until filled.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class GetBoxPageBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<BoxItemListBean> boxItemList;
        private boolean check;
        private String goodsName;
        private int goodsId;
        private int goodsType;
        /**
         * A String here, unlike the double prices in BoutiqueBean and FavorableBean, so it needs a
         * parse before any arithmetic.
         */
        private String price;

        public List<BoxItemListBean> getBoxItemList() {
            return boxItemList;
        }

        public boolean isCheck() {
            return check;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public String getPrice() {
            return price;
        }

        public static class BoxItemListBean {
            private int itemId;
            private String goodsName;
            private String cardName;
            private String stockName;
            private int stockId;
            /**
             * performanceCalc is an int code while servicePerformance is a String; this class does
             * not compute one from the other.
             */
            private int performanceCalc;
            private String servicePerformance;
            /**
             * An int flag rather than a boolean; an unset value reads as 0.
             */
            private int isDefault;
            private int serviceCardId;
            private boolean check;

            public int getItemId() {
                return itemId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getCardName() {
                return cardName;
            }

            public String getStockName() {
                return stockName;
            }

            public int getStockId() {
                return stockId;
            }

            public int getPerformanceCalc() {
                return performanceCalc;
            }

            public String getServicePerformance() {
                return servicePerformance;
            }

            public int getIsDefault() {
                return isDefault;
            }

            public int getServiceCardId() {
                return serviceCardId;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
