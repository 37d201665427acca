/*
 * Pairs a shop id with its display name, both set by the constructor.
 */
package com.calratix.smartcitypad.entity;

public class NewMarketSelectShopEntity {
    public int shopId;
    public String shopName;

    public NewMarketSelectShopEntity(int shopId, String shopName) {
        this.shopId = shopId;
        this.shopName = shopName;
    }
}
