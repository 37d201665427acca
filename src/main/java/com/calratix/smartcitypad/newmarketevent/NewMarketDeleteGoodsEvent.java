/*
 * Wraps one NewMarketIntelligenceGoodsEntity for a goods-delete notification; the constructor and
 * setter write the single package-visible field, and getEntity reads it back unchanged.
 */
package com.calratix.smartcitypad.newmarketevent;

import com.calratix.smartcitypad.entity.NewMarketIntelligenceGoodsEntity;

public class NewMarketDeleteGoodsEvent {

    NewMarketIntelligenceGoodsEntity entity;

    public NewMarketDeleteGoodsEvent(NewMarketIntelligenceGoodsEntity entity) {
        this.entity = entity;
    }

    public NewMarketIntelligenceGoodsEntity getEntity() {
        return entity;
    }

    public void setEntity(NewMarketIntelligenceGoodsEntity entity) {
        this.entity = entity;
    }
}
