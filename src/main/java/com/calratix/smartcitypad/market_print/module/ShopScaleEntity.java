/*
 * Holds one shop scale's id, names and a selected flag.
 */
package com.calratix.smartcitypad.market_print.module;

/**
 * 门店电子秤
 */
public class ShopScaleEntity {

    public int     id;
    public String  scaleName;
    public String  shopName;
    public boolean selected;
}
