/*
 * Wraps one NewMarketIntelligenceGoodsEntity for a goods-add notification; the constructor and
 * setter write the single package-visible field that getEntity returns.
 */
package com.calratix.smartcitypad.newmarketevent;

import com.calratix.smartcitypad.entity.NewMarketIntelligenceGoodsEntity;

public class NewMarketAddGoodsEvent {

    NewMarketIntelligenceGoodsEntity entity;

    public NewMarketAddGoodsEvent(NewMarketIntelligenceGoodsEntity entity) {
        this.entity = entity;
    }

    public NewMarketIntelligenceGoodsEntity getEntity() {
        return entity;
    }

    public void setEntity(NewMarketIntelligenceGoodsEntity entity) {
        this.entity = entity;
    }
}
