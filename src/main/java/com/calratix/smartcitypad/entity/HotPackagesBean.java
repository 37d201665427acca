/*
 * Extends BaseMode with a list of package entries; unlike the sibling goods beans, every DataBean
 * field has both a getter and a setter, so entries can be built or edited in code. Each entry
 * carries two ids, id and goodsId, plus goodsType, name, picture URL and a double price.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class HotPackagesBean extends BaseMode {

    private List<HotPackagesBean.DataBean> data;

    public List<HotPackagesBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pictureUrl;
        private String goodsName;
        /**
         * id and goodsId are separate fields; nothing here ties one to the other, so code must
         * pick the one it needs.
         */
        private int id;
        private double price;
        private int goodsId;
        private int goodsType;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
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

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }
    }
}
