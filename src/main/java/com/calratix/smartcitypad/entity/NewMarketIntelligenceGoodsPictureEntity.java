/*
 * Holds one priced option for a goods item (a float value, an int id and a name), set by the
 * constructor but left public and mutable.
 */
package com.calratix.smartcitypad.entity;

//商品 价格 对象
public class NewMarketIntelligenceGoodsPictureEntity {
    public float priceValue;
    public int priceId;
    public String priceName;

    public NewMarketIntelligenceGoodsPictureEntity(float priceValue, int priceId, String priceName) {
        this.priceValue = priceValue;
        this.priceId = priceId;
        this.priceName = priceName;
    }
}
