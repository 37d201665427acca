/*
 * Outer holder for a nested DataBean that exposes only a goodsName string.
 */
package com.calratix.smartcitypad.entity;

public class ProductEntity {

    public static class DataBean {
        private String goodsName;

        public String getGoodsName() {
            return goodsName;
        }
    }
}
