/*
 * Holds the state of a table or order for dine-in and takeout: ids, the salesperson, contact and
 * address, the amounts as strings, the takeout status and the rider.
 */
package com.calratix.smartcitypad.cashier.data;

public class TableInfoEntity {
    public int id;
    public int facilityId;
    public int isOrder;
    public int saleUserId;
    public String saleUserName;
    public String contact;
    public String phone;
    public String address;
    public String detailAddress;
    public int orderFrom;
    public int tableStatus;
    public String createTime;
    public int orderId;
    public int memberId;
    //应付多少
    public String shouldPay;
    //实付多少
    public String actualPay;

    public int allCount;
    public int peopleNum;
    public String facilityName;
    public int printCount;
    public int takeoutOrderId;

    //是否选中状态
    public boolean select;
    /**
     * 3 待送单
     * 4 未分配
     * 5 待配送
     * 6 配送中
     * 7 用户已收货
     */
    public int orderTakeoutStatus;
    public String riderBackUserName;
    public int riderBackUserId;
    public int localOrderType;


    /**
     * Prints only id, facilityId and orderId, and this is all FoodOrderDetailEntity.toString shows
     * for its tableInfo.
     */
    @Override
    public String toString() {
        return "TableInfoEntity{" +
                "id=" + id +
                ", facilityId=" + facilityId +
                ", orderId=" + orderId +
                '}';
    }
}
