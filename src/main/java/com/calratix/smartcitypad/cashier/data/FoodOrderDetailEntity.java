/*
 * Holds one order with its table, salesperson, times and totals. The money fields shouldPay,
 * actualPay and selfTotalPrice are strings, while allPackPrice is a double. Order lines and bill
 * lines are kept in two separate OrderDetailDOSEntity lists, and tableInfo holds the nested
 * TableInfoEntity.
 */
package com.calratix.smartcitypad.cashier.data;

import java.util.List;

public class FoodOrderDetailEntity {

    public int id;
    public int orderId;
    public int peopleNum;
    public int facilityId;
    public String facilityName;
    public int saleUserId;
    public String saleUserName;
    public String shouldPay;
    public String actualPay;
    public String createTime;
    public String orderRemarks;
    public TableInfoEntity tableInfo;
    public int takeoutOrderId;
    public double allPackPrice;
    public String orderTime;
    public List<OrderDetailDOSEntity> orderDetailDOS;
    public List<OrderDetailDOSEntity> billDetailDOS;

    public String selfTotalPrice;


    /**
     * Every field except selfTotalPrice is printed. The two lists print through
     * OrderDetailDOSEntity, which has no toString, so each line shows as the default class@hash
     * text. tableInfo prints only its id, facilityId and orderId.
     */
    @Override
    public String toString() {
        return "FoodOrderDetailEntity{" +
                "id=" + id +
                ", orderId=" + orderId +
                ", peopleNum=" + peopleNum +
                ", facilityId=" + facilityId +
                ", facilityName='" + facilityName + '\'' +
                ", saleUserId=" + saleUserId +
                ", saleUserName='" + saleUserName + '\'' +
                ", shouldPay='" + shouldPay + '\'' +
                ", actualPay='" + actualPay + '\'' +
                ", createTime='" + createTime + '\'' +
                ", orderRemarks='" + orderRemarks + '\'' +
                ", orderDetailDOS=" + orderDetailDOS +
                ", billDetailDOS=" + billDetailDOS +
                ", tableInfo=" + tableInfo +
                ", takeoutOrderId=" + takeoutOrderId +
                ", allPackPrice=" + allPackPrice +
                ", orderTime='" + orderTime + '\'' +
                '}';
    }

}
