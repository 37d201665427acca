/*
 * Pairs a total count with a list of bargain items, storing both as given without comparing them.
 */
package com.calratix.smartcitypad.entity;

import java.util.List;

public class NewMarketAddGoodsSpecialEntity {
    public int total;
    public List<NewMarketAddGoodsSpecialItemEntity> bargain;

    public NewMarketAddGoodsSpecialEntity(int total, List<NewMarketAddGoodsSpecialItemEntity> bargain) {
        this.total = total;
        this.bargain = bargain;
    }
}
