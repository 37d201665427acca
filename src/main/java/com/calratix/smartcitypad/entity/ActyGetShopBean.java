/*
 * Holds one DataBean with a receive type, a receiver name and mobile, and two lists: CheckListBean
 * items with a status each, and PosterListBean groups of PosterItemListBean items. Unlike most
 * values here, the check items, the shouldCount of a group and the check flag of an item can be
 * changed in place through setters.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ActyGetShopBean extends BaseMode {

    /**
     * A single object, not a list, which reads as null until set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int receiveType;
        /**
         * The fully qualified nested type names refer to the same classes declared below.
         */
        private List<ActyGetShopBean.DataBean.CheckListBean> checkList;
        private List<ActyGetShopBean.DataBean.PosterListBean> posterList;
        private String receiveName;
        private String receiveMobile;

        public int getReceiveType() {
            return receiveType;
        }

        public List<ActyGetShopBean.DataBean.CheckListBean> getCheckList() {
            return checkList;
        }

        public List<ActyGetShopBean.DataBean.PosterListBean> getPosterList() {
            return posterList;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public String getReceiveMobile() {
            return receiveMobile;
        }

        /**
         * Every field has both a getter and a setter, so a list entry, for example its
         * receiveStatus, can be rewritten in place.
         */
        public static class CheckListBean {
            private int receiveType;
            private int receiveStatus;
            private String goodsName;
            private int id;

            public int getReceiveType() {
                return receiveType;
            }

            public void setReceiveType(int receiveType) {
                this.receiveType = receiveType;
            }

            public int getReceiveStatus() {
                return receiveStatus;
            }

            public void setReceiveStatus(int receiveStatus) {
                this.receiveStatus = receiveStatus;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        public static class PosterListBean {
            private List<PosterItemListBean> posterItemList;
            /**
             * itemNum has only a getter, while shouldCount can also be set.
             */
            private int itemNum;
            private int shouldCount;

            /**
             * Returns the list itself, not a copy, so changes made to it change this bean.
             */
            public List<PosterItemListBean> getPosterItemList() {
                return posterItemList;
            }

            public int getItemNum() {
                return itemNum;
            }

            public int getShouldCount() {
                return shouldCount;
            }

            public void setShouldCount(int shouldCount) {
                this.shouldCount = shouldCount;
            }

            public static class PosterItemListBean {
                /**
                 * isCheck is public and has no getter, so code reads the field directly and writes
                 * it either directly or through setCheck. It starts as false.
                 */
                public boolean isCheck;
                private String stockName;
                private String goodsName;
                private int id;

                public void setCheck(boolean check) {
                    isCheck = check;
                }

                public String getStockName() {
                    return stockName;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public int getId() {
                    return id;
                }
            }
        }
    }
}
