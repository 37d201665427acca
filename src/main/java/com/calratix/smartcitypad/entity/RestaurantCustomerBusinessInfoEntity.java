/*
 * Holds one business configuration record as public fields with no methods, covering ids, status,
 * course values, funds, deposit, spokesman, restriction and gift settings. Nearly every field is a
 * String, so absent values read as null and numbers or flags must be parsed before use; the
 * exceptions are merchantId as a long, discount and the three support fields as ints, and
 * interestMoney as a double.
 */
package com.calratix.smartcitypad.entity;

/**
 * 业务信息
 */
public class RestaurantCustomerBusinessInfoEntity {
    /**
     * id is a String here, while RestaurantCustomerAccountEntity uses a long id, so values cannot
     * be compared across the two without conversion.
     */
    public String id;
    /**
     *  商户号
     */
    public long merchantId;
    /**
     *  店铺号
     */
    public String shopId;
    /**
     * 业务类型
     */
    public String businessType;
    /**
     *  状态
     */
    public String businessStatus;
    /**
     *  业务名称
     */
    public String businessName;
    /**
     * 活动占比
     */
    public String fundsProportion;
    /**
     * 	优先级
     */
    public String priority;
    public String goodsCount;
    /**
     * 	音乐
     */
    public String music;
    /**
     * 跳舞
     */
    public String dance;
    /**
     * 瑜伽
     */
    public String yoga;
    /**
     * 书法
     */
    public String calligraphy;
    /**
     * 	绘画
     */
    public String drawing;
    /**
     * 	诗词
     */
    public String poetry;
    /**
     * 养生
     */
    public String health;
    /**
     * 	其它课程
     */
    public String otherCourses;
    public String funds;
    public String fundsDescribe;
    public String monthlyFunds;
    /**
     * 	账户类型
     */
    public String accountType;
    /**
     *	 允许入账方式
     */
    public String paySupportType;
    /**
     * 活动推广链接
     */
    public String forwardTitleUrl;
    /**
     * 	  推广费用
     */
    public String referralMoney;
    /**
     *     	推荐类别
     */
    public String referralType;
    public String inAccountName;
    /**
     * 	业务介绍
     */
    public String description;
    public String salesStatus;
    public String isReach;
    public String isUsed;
    /**
     * 限额
     */
    public String discountLimit;
    /**
     * 优惠
     */
    public int discount;

    /**
     * 满减金额
     */
    public String fullDecrementAmount;
    /**
     * 满减折扣金额
     */
    public String fullDecrementDiscount;
    public String defaultId;
    public String depositId;
    /**
     * 定金名称
     */
    public String depositName;
    /**
     * 定金门槛
     */
    public String depositThreshold;
    /**
     * 	是否支持商品
     */
    public int supportPurchaseGoods;
    /**
     * 是否支持消耗
     */
    public int supportConsumeService;
    /**
     * 是否支持购买
     */
    public int supportPurchaseService;
    public String birthdayBusinessId;
    public String birthdayBusinessName;
    /**
     * supportLimitBalance is a String here but an int in
     * RestaurantCustomerMemberCardListSubaccontEntity, so copying between them needs parsing.
     */
    public String supportLimitBalance;
    /**
     * 同步vip
     */
    public String isSyncBdVip;
    public String sourceId;
    public String syncShopId;
    /**
     * 条幅转发标题
     */
    public String spokesmanForwardTitle;
    public String spokesmanInAccount;
    /**
     * 方式
     */
    public String spokesmanRadio;
    public String spokesmanPreMethod;
    /**
     * 是否是代言人
     */
    public String isSpokesman;

    /**
     * restrictedList, giveGoodsList and delGoodsList are held as single Strings, not Java lists;
     * this class does no splitting into items.
     */
    public String restrictedList;
    /**
     * 指定业务限制
     */
    public String isRestrictedShop;
    /**
     * 赠送商品
     */
    public String giveGoodsList;
    /**
     * 删除商品
     */
    public String delGoodsList;
    /**
     * 多重领取
     */
    public String isMultipleClaim;

    /**
     * interestMoney is the only double field and reads 0.0 when unset.
     */
    public double interestMoney;


}
