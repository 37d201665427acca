/*
 * Holds one category entry with a mutable select flag; the only constructor takes all five values,
 * so there is no no-argument constructor.
 */
package com.calratix.smartcitypad.entity;

public class NewFoodShopLeftEntity {
    public int id;
    public int merchantId;
    public int shopId;
    public String categoryName;
    public boolean select;

    public NewFoodShopLeftEntity(int id, int merchantId, int shopId, String categoryName, boolean select) {
        this.id = id;
        this.merchantId = merchantId;
        this.shopId = shopId;
        this.categoryName = categoryName;
        this.select = select;
    }
}
