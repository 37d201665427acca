/*
 * Supplies the live order, member account, coupon, spokesperson, payment type and tendered values
 * that DiningCalculations reads on every call. Discount and input price arrive as text and are
 * parsed there. getCombinedPriceIgnoreMember defaults to 0.
 */
package com.calratix.smartcitypad.cashier;

import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.FoodPayTypeMenu;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.cashier.data.SpokespersonEntity;

public interface DiningCalculationsProvider {
    MemberEntity.CouponEntity getCouponEntity();

    String getDiscountedPrice();

    double getDepositMoney();

    SpokespersonEntity getSpokespersonEntity();

    FoodOrderDetailEntity getOrderDetailEntity();

    MemberEntity.AccountEntity getMemberAccount();

    FoodPayTypeMenu getPayType();

    String getInputPrice();

    double getCombinedPrice();

    default double getCombinedPriceIgnoreMember() {
        return 0;
    }
}
