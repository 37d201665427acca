/*
 * Holds one customer list row as public fields with no methods, mixing profile data, card data,
 * balances, shop and business ids, and four booleans.
 */
package com.calratix.smartcitypad.entity;

public class RestaurantCustomerListEntity {

    public String birthday;
    public String memberName;
    public String likeBusinessId;
    public int credits;

    public long userId;
    public long merchantId;
    public int memberId;
    public String lunarBirthday;
    public int oldCredits;
    public int newCredits;
    public String identityCard;
    public String memberPwd;
    public String memberPayPwd;
    public String createTime;

    public int isFans;

    /**
     * STATUS and status are two separate int fields, since Java names are case-sensitive; setting
     * one leaves the other at 0.
     */
    public int STATUS;
    public String mobile;

    public int type;

    public String cardName;
    public String cardNumber;
    public int cardType;
    public int isRecommend;

    public double principal;
    public int shopId;
    public double usableInterest;
    public int status;
    public int isReceive;
    public String businessName;
    public String accountIds;
    public String businessId;
    /**
     * changeCard, makeCard, modifyCard and deleteMember default to false until assigned.
     */
    public boolean changeCard, makeCard, modifyCard;

    public boolean deleteMember;

    public String shopName;
    public double totalHangUpAmount;;
    public int hangUp;
    public String introducerName;
    public int gender;
    public int referralMoney;
    public double balance;

    public double finance;

    public String responsibleName;
}
