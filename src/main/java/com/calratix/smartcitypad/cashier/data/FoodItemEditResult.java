/*
 * Carries the result of editing an item: its price, quantity, remark and chosen stock spec, all
 * set by the single constructor.
 */
package com.calratix.smartcitypad.cashier.data;

public class FoodItemEditResult {

    public double price;

    public int num;

    public String remark;

    public GoodsEntity.StockEntity stockEntity;

    public FoodItemEditResult(double price, int num, String remark, GoodsEntity.StockEntity stockEntity) {
        this.price = price;
        this.num = num;
        this.remark = remark;
        this.stockEntity = stockEntity;
    }
}
