/*
 * Implements DiningCalculationsProvider as a placeholder that only hands back the order detail
 * given to its constructor. Every other getter returns zero for double values and null for object
 * and string values, so callers get no coupon, member account, pay type, spokesperson, discounted
 * price or input price from it.
 */
package com.calratix.smartcitypad.cashier;

import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.FoodPayTypeMenu;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.cashier.data.SpokespersonEntity;

public class EmptyDiningCalculationsProvider implements DiningCalculationsProvider {
    private FoodOrderDetailEntity foodOrderDetail;

    public EmptyDiningCalculationsProvider(FoodOrderDetailEntity foodOrderDetail) {
        this.foodOrderDetail = foodOrderDetail;
    }

    @Override
    public FoodOrderDetailEntity getOrderDetailEntity() {
        return foodOrderDetail;
    }

    /**
     * Zero rather than a computed total, so anything summing this provider's prices adds nothing
     * for it.
     */
    @Override
    public double getCombinedPrice() {
        return 0;
    }

    @Override
    public MemberEntity.CouponEntity getCouponEntity() {
        return null;
    }

    @Override
    public String getDiscountedPrice() {
        return null;
    }

    @Override
    public MemberEntity.AccountEntity getMemberAccount() {
        return null;
    }

    @Override
    public FoodPayTypeMenu getPayType() {
        return null;
    }

    @Override
    public SpokespersonEntity getSpokespersonEntity() {
        return null;
    }

    @Override
    public String getInputPrice() {
        return null;
    }

    @Override
    public double getDepositMoney() {
        return 0;
    }
}
