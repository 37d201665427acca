/*
 * Event object with three constructors: one empty, one carrying a source string in from, one
 * carrying goodsId and stayGoodsId.
 */
package com.calratix.smartcitypad.newfooddialog;

public class BuyNumberChangeEvent {
    public BuyNumberChangeEvent() {
    }

    public String from;
    public BuyNumberChangeEvent(String from) {
        this.from = from;
    }

    public int goodsId;
    public int stayGoodsId;
    public BuyNumberChangeEvent(int goodsId,int stayGoodsId) {
        this.goodsId = goodsId;
        this.stayGoodsId = stayGoodsId;
    }
}
