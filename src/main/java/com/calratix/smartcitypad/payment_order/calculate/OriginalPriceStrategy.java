/*
 * Returns the order total with unmodified lines at original unit price times quantity and modified
 * lines at their stored amount.
 */
package com.calratix.smartcitypad.payment_order.calculate;

/**
 * <p>计算原价的总价</p>
 */
public class OriginalPriceStrategy extends StrategyCharge {
    public OriginalPriceStrategy(DateSourceprovider sourceprovider) {
        super(sourceprovider);
    }

    @Override public double calculateTotalPrice() {
        return getTotalPrice();
    }
}
