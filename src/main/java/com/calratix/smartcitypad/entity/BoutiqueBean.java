/*
 * Extends BaseMode with a list of goods entries, each holding a picture URL, name, price, goods id
 * and goods type. Nothing here assigns any field, so the list and every entry field stay null, 0
 * or 0.0 unless filled reflectively.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class BoutiqueBean extends BaseMode {

    /**
     * May be null rather than empty when never populated, so callers should check before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pictureUrl;
        private String goodsName;
        private double price;
        private int goodsId;
        private int goodsType;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public double getPrice() {
            return price;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public int getGoodsType() {
            return goodsType;
        }
    }
}
