/*
 * Maps three trades to fixed integer codes, with each constant overriding getType.
 */
package com.calratix.common.entity;

public enum TradeValue{
    FOOD{public int getType(){return 4;}},
    BEAUTY_CLINIC{public int getType(){return 12;}},
    MARKET{public int getType(){return 16;}},
    ;
    public abstract int getType();
}
