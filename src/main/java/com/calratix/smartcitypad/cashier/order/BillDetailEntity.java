/*
 * Plain data holder for one bill's full detail. It carries order and table identifiers, staff
 * names, amounts, the coupon used, the member and the payment records. Some amounts are strings
 * (actualPay, selfTotalPrice) and the rest are doubles, so callers must parse or format each kind
 * differently. billDetailDOS holds the item lines, which BillDetailItemAdapter renders one row
 * each.
 */
package com.calratix.smartcitypad.cashier.order;

import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;

import java.util.List;

public class BillDetailEntity {

    public int orderId;
    public int id;
    public String orderNo;
    public String facilityName;
    public String saleUserName;
    public String actualPay;
    public String createTime;
    public String remake;
    public double orderPackPrice;
    public double packagePrice;
    public double tui;
    public double tuik;
    public double beforePackPrice;
    public double zeng;
    public double foodPrice;
    public double beforeActualPay;
    public int orderFree;
    public int facilityId;
    public String orderTime;
    public int peopleNum;
    public double shouldPay;
    public double couponPreferential;
    public String orderRemarks;
    public double additionalMoney;
    public double beforeDiscountPay;
    public String selfTotalPrice;
    public int saleUserId;
    public String backReason;
    public double operatorPreferential;
    public int billStatus;
    public int paymentId;
    public String paymentName;

    /**
     * Coupon applied to the bill, typed as the nested coupon class of MemberEntity.
     */
    public MemberEntity.CouponEntity scCoupon;

    public int orderType;
    /**
     * Both this list and payInfoDOS use the same payment record type.
     */
    public List<PayInfoDosEntity> scFoodBillPayments;
    public List<PayInfoDosEntity> payInfoDOS;
    public ShopMember shopMember;
    public List<OrderDetailDOSEntity> billDetailDOS;

    /**
     * Member tied to the bill; principal is the only numeric field here.
     */
    public static class ShopMember {
        public String accountName;
        public String mobile;
        public double principal;
        public String memberName;
    }

    /**
     * One payment share; paymentAmount is a string, so the bill list prints it verbatim after
     * accountName.
     */
    public static class PayInfoDosEntity {
        public int id;
        public String paymentAmount;
        public int paymentId;
        public String accountName;
    }

}
