/*
 * Holds a single goods item with a name and a numeric price. Its id is exposed through
 * FoodSetFieldProvider.
 */
package com.calratix.smartcitypad.cashier.data;

public class FoodNoneActiveEntity implements FoodSetFieldProvider {
    public int id;
    public String goodsName;
    public double goodsPrice;

    @Override
    public int getId() {
        return id;
    }
}
