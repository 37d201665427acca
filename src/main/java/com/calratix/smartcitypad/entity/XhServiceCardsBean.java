/*
 * Response model whose data list holds goods entries, each with an id, a name, a price and two
 * performance strings. Only the check flag can be changed from outside, and callers set it to mark
 * an entry as picked.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class XhServiceCardsBean extends BaseMode {

    /**
     * Null until a value is assigned, and getData hands it out as is, so callers must handle a
     * null list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The only field with a setter. It starts false and holds the picked state of a row.
         */
        private boolean check;
        private int goodsId;
        /**
         * Price and the two performance values are strings, so a caller that sums them must parse
         * them first.
         */
        private String price;
        private String goodsName;
        private String performanceCalc;
        private String servicePerformance;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getPrice() {
            return price;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getPerformanceCalc() {
            return performanceCalc;
        }

        public String getServicePerformance() {
            return servicePerformance;
        }
    }
}
