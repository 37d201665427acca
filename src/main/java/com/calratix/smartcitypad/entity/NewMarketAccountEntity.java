/*
 * Holds one member-card account's balances, discounts and flags as public fields, all set at once
 * by a single positional constructor. There is no no-argument constructor, so every instance needs
 * all twenty-one values.
 */
package com.calratix.smartcitypad.entity;

/**
 * 新零售的账户
 */
public class NewMarketAccountEntity {
    public String accountName;                    //	名称
    public String birthdayConsumeDate;            //	生日消费日期
    public String businessName;                   //	生意圈卡名称
    public String cardName;                       //	账户卡名称
    public int discount;                          //	折扣
    public String membershipCardNumber;           //	会员卡号
    public String periodTime;                     //	有效期
    public float principal;                       //	本金
    public int id;
    /**
     * Flag-like fields here are ints rather than booleans, and this class gives no meaning to any
     * particular value.
     */
    public int isBussidistrictCard;               //	是否是生意圈卡
    public int isFans;                            //	是否仅限商家粉丝使用
    public int isShare;                           //	是否共享
    public int supportConsumeService;             //	是否支持消费服务
    public int supportLimitBalance;               //	是否支持额度透支
    public int supportPurchaseGoods;              //	是否支持购买商品
    public int businessId;                        //	生意圈卡ID
    public int usableInterest;                    //	可用兴趣
    public float birthdayConsumeAmount;           //	生日消费赠送余额
    public float fullDecrementAmount;             //	满减额度
    public float fullDecrementDiscount;           //	满减折扣
    public float supportPurchaseService;          //	是否支持购买服务

    /**
     * Parameter order differs from the field order above, and many neighbouring parameters are
     * ints, so swapping two of them still compiles; match callers against this signature.
     */
    public NewMarketAccountEntity(int isBussidistrictCard, String cardName, String accountName, String periodTime, int fullDecrementDiscount,
                                  String membershipCardNumber, int businessId, String businessName, int isFans, int usableInterest,
                                  int discount, int supportPurchaseGoods, int supportConsumeService, float principal, String birthdayConsumeDate,
                                  int supportLimitBalance, int isShare, float fullDecrementAmount, int id, int birthdayConsumeAmount,
                                  int supportPurchaseService) {
        this.isBussidistrictCard = isBussidistrictCard;
        this.cardName = cardName;
        this.accountName = accountName;
        this.periodTime = periodTime;
        // fullDecrementDiscount, birthdayConsumeAmount and supportPurchaseService arrive as int
        // and are widened to float, so a value of 5 is stored as 5.0f and no fraction can be
        // passed in.
        this.fullDecrementDiscount = fullDecrementDiscount;
        this.membershipCardNumber = membershipCardNumber;
        this.businessId = businessId;
        this.businessName = businessName;
        this.isFans = isFans;
        this.usableInterest = usableInterest;
        this.discount = discount;
        this.supportPurchaseGoods = supportPurchaseGoods;
        this.supportConsumeService = supportConsumeService;
        // principal and fullDecrementAmount are taken as float, so fractional amounts pass through
        // unchanged.
        this.principal = principal;
        this.birthdayConsumeDate = birthdayConsumeDate;
        this.supportLimitBalance = supportLimitBalance;
        this.isShare = isShare;
        this.fullDecrementAmount = fullDecrementAmount;
        this.id = id;
        this.birthdayConsumeAmount = birthdayConsumeAmount;
        this.supportPurchaseService = supportPurchaseService;
    }
}
