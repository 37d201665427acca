/*
 * Holds one entry in a combined payment: the pay type, whether it can be used, the amount typed as
 * text, and an upper limit. Both constructors set that limit to MAX_PRICE.
 */
package com.calratix.smartcitypad.cashier.data;

public class ComposePayEntity {

    /**
     * 类型
     */
    public FoodPayTypeMenu typeMenu;

    /**
     * 9.99999999E08 is 999,999,999.0, the default ceiling for maxAmount until a caller lowers it.
     */
    private static final double MAX_PRICE = 9.99999999E08;

    /**
     * 是否可用
     */
    public boolean enable = true;

    public String inputPrice;

    public double maxAmount;

    public int subaccountId;

    public ComposePayEntity(FoodPayTypeMenu typeMenu) {
        this.typeMenu = typeMenu;
        maxAmount = MAX_PRICE;
    }

    public ComposePayEntity(FoodPayTypeMenu typeMenu, boolean enable) {
        this.typeMenu = typeMenu;
        this.enable = enable;
        maxAmount = MAX_PRICE;
    }
}
