package com.calratix.smartcitypad.entity;

import java.util.ArrayList;

/**
 * stockName is filled locally rather than received. The ids documented as Long are declared int
 * here, capping them at 2147483647.
 */
public class NewMarketCustomerGoodsCouponEntity {
    /**
     * Decimal	True	充值金额
     */
    public double amount;
    /**
     * 可用余额
     */
    public double availablBalance;
    /**
     * Decimal	True	折扣率
     */
    public float discount;
    /**
     * Long	True	商家优惠券id
     */
    public int couponId;
    /**
     * Long	True	优惠卷号
     */
    public String couponCode;
    /**
     * Long	True	优惠卷分类
     */
    public String couponType;
    /**
     * Byte	True	0即为不可用 1为可用
     */
    public int canReuse;
    /**
     * DateTime	True	优惠券有效日期
     */
    public String createTime;
    /**
     * Long	True	领取数量
     */
    public int couponNum;
    /**
     * DateTime	True	优惠券过期时间
     */
    public String expireTime;
    /**
     * Byte	True	过期规则 1-长期 2-指定时间
     */
    public int expireTimeRules;
    /**
     * Long	True	优惠券ID
     */
    public int id;
    /**
     * String	True	优惠券名称
     */
    public String name;
    /**
     * Decimal	True	最小使用金额
     */
    public double amountMin;
    /**
     * Decimal	True	使用比例
     */
    public float useRatio;
    /**
     * Byte	True	领取规则 1-免费领取 2-付费领取
     */
    public int useRules;
    /**
     * Only the values 0 to 4 are listed, but no constant or check here enforces that range.
     */
    public int scopeType;               //0:金额充值   1：新人大礼包  2：领取优惠券  3：优惠券购买商品  4：线下付款

    /**
     * List<AvailableGoodsEntity>	True	可用商品
     */
    public ArrayList<NewMarketCustomerGoodsEntity> goodsList;

    /**
     * Byte	True	是否过期 0-未过期 1-已过期
     */
    public int rulesDate;
    /**
     * A field never assigned reads as 0, meaning unused.
     */
    public int couponState;                             //新零售 0，未使用  1，已领取   2，已使用

    /**
     * List<AvailableTimeEntity>	True	可用时间段
     */
    public ArrayList<NewMarketCustomerGoodsCouponTimeEntity> couponValidDate;

    public String stockName;                                    //stockName（是本地添加的属性）

    /**
     * amount is taken as int and widened to double, so a coupon built here has a whole amount,
     * e.g. 50 becomes 50.0. useRatio and discount are adjacent float parameters, so swapping them
     * still compiles. Both lists are stored by reference, not copied, and may be null.
     */
    public NewMarketCustomerGoodsCouponEntity(String stockName, int couponNum, int amount, double availablBalance, float useRatio,
                                              float discount, int couponId, String expireTime, int scopeType, String createTime,
                                              double amountMin, String couponType, int rulesDate, String name, int expireTimeRules,
                                              int useRules, int id, String couponCode, int canReuse, int couponState, ArrayList<NewMarketCustomerGoodsEntity> goodsList,
                                              ArrayList<NewMarketCustomerGoodsCouponTimeEntity> couponValidDate) {
        this.stockName = stockName;
        this.couponNum = couponNum;
        this.amount = amount;
        this.availablBalance = availablBalance;
        this.useRatio = useRatio;
        this.discount = discount;
        this.couponId = couponId;
        this.expireTime = expireTime;
        this.scopeType = scopeType;
        this.createTime = createTime;
        this.amountMin = amountMin;
        this.couponType = couponType;
        this.rulesDate = rulesDate;
        this.name = name;
        this.expireTimeRules = expireTimeRules;
        this.useRules = useRules;
        this.id = id;
        this.couponCode = couponCode;
        this.canReuse = canReuse;
        this.couponState = couponState;
        this.goodsList = goodsList;
        this.couponValidDate = couponValidDate;
    }
}
