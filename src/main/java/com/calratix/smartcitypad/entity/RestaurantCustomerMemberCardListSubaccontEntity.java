/*
 * Holds one sub-account row as public fields; the four support fields are ints rather than
 * booleans, and principal is the only double.
 */
package com.calratix.smartcitypad.entity;

public class RestaurantCustomerMemberCardListSubaccontEntity {

    public long id;
    public String membershipCardNumber;
    public int businessId;
    public String businessName;
    public String accountName;
    public int discount;
    public double principal;
    public int usableInterest;
    public String periodTime;
    public int supportConsumeService;
    public int supportLimitBalance;
    public int supportPurchaseGoods;
    public int supportPurchaseService;
    public int isFans;
}
