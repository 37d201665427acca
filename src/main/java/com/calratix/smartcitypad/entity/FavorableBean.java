/*
 * Extends BaseMode with a list of goods entries, each with a picture URL, goods id and type, name
 * and double price, the same five fields as BoutiqueBean's DataBean. Nothing here assigns them, so
 * they stay null or 0 unless filled reflectively.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class FavorableBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pictureUrl;
        private int goodsId;
        private int goodsType;
        private String goodsName;
        private double price;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public double getPrice() {
            return price;
        }
    }
}
