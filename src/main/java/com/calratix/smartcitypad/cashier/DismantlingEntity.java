/*
 * Holds the outcome of a confirmed split (target table id, source order id, moved detail ids and
 * their total) and is passed to the dialog's listener.
 */
package com.calratix.smartcitypad.cashier;

import java.util.List;

public class DismantlingEntity {
    //新台ID
    public int newFacilityId;
    //旧单ID
    public int oldOrderId;
    //新单切分出来的ID数组
    public List<Integer> newOrderDetailIdList;
    //新单的金额
    public double newOrderShouldPay;

    public DismantlingEntity(int newFacilityId, int oldOrderId, List<Integer> newOrderDetailIdList, double newOrderShouldPay) {
        this.newFacilityId = newFacilityId;
        this.oldOrderId = oldOrderId;
        this.newOrderDetailIdList = newOrderDetailIdList;
        this.newOrderShouldPay = newOrderShouldPay;
    }
}
