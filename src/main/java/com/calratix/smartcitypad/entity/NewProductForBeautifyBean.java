/*
 * Lists goods, each with an id, a name, a double price, a picture URL string, an int goodsType,
 * and a check flag that is the only field writable after loading.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewProductForBeautifyBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int goodsId;
        /**
         * Starts false. Every entry has its own flag and nothing here limits how many are set, so
         * any single-choice rule must be enforced outside this class.
         */
        private boolean check;
        private String goodsName;
        private double price;
        private String pictureUrl;
        private int goodsType;

        public int getGoodsId() {
            return goodsId;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public double getPrice() {
            return price;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public int getGoodsType() {
            return goodsType;
        }
    }
}
