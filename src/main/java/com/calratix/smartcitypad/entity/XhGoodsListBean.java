/*
 * Mutable pair of int IDs, goodsId and stockId, each 0 until its setter is called.
 */
package com.calratix.smartcitypad.entity;

public class XhGoodsListBean {
    private int goodsId;
    private int stockId;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getStockId() {
        return stockId;
    }

    public void setStockId(int stockId) {
        this.stockId = stockId;
    }
}
