/*
 * Holds one member card record as public fields, with profile values, shop and merchant ids, and
 * nested lists of sub-accounts, coupons and poster strings.
 */
package com.calratix.smartcitypad.entity;

import java.util.List;

public class RestaurantCustomerMemberCardListEntity {

    public long id;
    public String createTime;
    public String memberName;
    public String mobile;
    public String identityCard;
    public String birthday;
    public String lunarBirthday;
    public String remark;
    public long merchantId;
    public int shopId;
    public int userId;
    public int isFans;

    public List<String> activeListPoster;
    /**
     * Both nested lists are null until assigned; subaccountList holds
     * RestaurantCustomerMemberCardListSubaccontEntity rows and couponList holds coupon records.
     */
    public List<RestaurantCustomerMemberCardListSubaccontEntity> subaccountList;
    public int shopPoint;
    public String lastMemberPack;
    public List<RestaurantCustomerMemberCardListCouponEntity> couponList;
    public int finance;
    public int referralMoney;
    public int xingxiangPal;
    public int shouhuPal;
    public int usableInterest;
}
