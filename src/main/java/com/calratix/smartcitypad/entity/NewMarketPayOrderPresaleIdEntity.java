/*
 * Wraps a String presale id inside a nested params object. The nested class is an inner
 * (non-static) class, so an instance can only be created through an existing outer instance.
 */
package com.calratix.smartcitypad.entity;

public class NewMarketPayOrderPresaleIdEntity {
    public NewMarketPayOrderIdItemEntity params;
    public class NewMarketPayOrderIdItemEntity {
        public String presaleId;
        public NewMarketPayOrderIdItemEntity(String presaleId ) {
            this.presaleId = presaleId;
        }
    }
    public NewMarketPayOrderPresaleIdEntity(NewMarketPayOrderIdItemEntity params) {
        this.params = params;
    }

}
