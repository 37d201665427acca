/*
 * One row of the bill list as NewFoodOrderBillAdapter renders it. actualPay is a string that the
 * adapter parses. orderFrom is boxed, so a missing value stays null.
 */
package com.calratix.smartcitypad.cashier.order;

import java.util.List;

public class BillListEntity {
    public int orderId;
    public String createTime;
    public String saleUserName;
    public int operatorUserId;
    public String operatorUserName;
    public int facilityId;
    public int paymentId;
    public String paymentName;
    public String facilityName;
    public String actualPay;
    public int billStatus;
    public List<BillDetailEntity.PayInfoDosEntity> payInfoDOS;
    public Integer orderFrom;


}
