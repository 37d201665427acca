/*
 * Pairs a total count with a list of shop-offer items; the constructor stores both as given,
 * without comparing total to the list size.
 */
package com.calratix.smartcitypad.entity;

import java.util.List;

public class NewMarketGoodsSpecialEntity {

    /**
     * Long	True	总数
     */
    public int total;

    public List<NewMarketGoodsSpecialItemEntity> shopOffers;

    public NewMarketGoodsSpecialEntity(int total, List<NewMarketGoodsSpecialItemEntity> shopOffers) {
        this.total = total;
        this.shopOffers = shopOffers;
    }
}
