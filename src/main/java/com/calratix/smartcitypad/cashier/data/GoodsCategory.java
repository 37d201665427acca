/*
 * Holds one goods category: its id, its name and a selection flag for the UI.
 */
package com.calratix.smartcitypad.cashier.data;

/**
 * 商品类目
 */
public class GoodsCategory {
    public int id;
    public String categoryName;
    public boolean select;
}
