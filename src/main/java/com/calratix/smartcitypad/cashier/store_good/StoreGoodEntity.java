/*
 * Holds one stored good: fields filled from the goods query, plus select and selNum, which the
 * adapter changes locally.
 */
package com.calratix.smartcitypad.cashier.store_good;

//留店商品
public class StoreGoodEntity {

    public int balance;
    public int accountRecordId;
    public int serviceGoodsId;
    public int stockId;
    public String stockName;
    public String purchaseName;
    public double unitPrice;
    public int remainNum;
    public int selNum = 1;
    public String pictureUrl;
    public boolean select;
}
