/*
 * Carries the full detail of an order opened for viewing: order and presale ids, member and shop
 * identity, the goods menu, prices, birthday settings, balance, points, and account and coupon
 * lists. The short constructor sets only the order-level ids, prices, menu and member id. The long
 * constructor also fills member, shop, timing, balance and list fields. Neither sets cardName,
 * birthdayConsumeAmount, fullDecrementAmount, fullDecrementDiscount, usableInterest or
 * birthdayConsumeDate, which keep their defaults until written directly.
 */
package com.calratix.smartcitypad.entity;

import java.util.ArrayList;
import java.util.List;

//点击查看 订单详情对象
public class  NewMarketOrderDetailEntity {
    /**
     * Set only by the long constructor; the short one leaves it at 0.
     */
    public int id;
    public int  subaccountId;//会员子账户ID
    public  int code;
    public int merchantId;//商家ID
    public int  presaleId;//预售单ID
    /**
     * The short constructor takes this as an int, so 12 is stored as 12.0 and a fractional price
     * can only come through the long constructor or a direct write. retailPrice behaves the same
     * way.
     */
    public double memberShipPrice;//会员价
    public String tradeOrderNo;//交易单号
    public int shopId;//门店ID
    /**
     * Typed as List, unlike the other ArrayList fields; both constructors store the reference they
     * are given.
     */
    public List<NewMarketOrderDetailMenuEntity> menu;//商品清单
    public double retailPrice;//零售价
    public  int specified;//自定义字段
    public int memberId;//会员ID
    public String birthday;//生日
    public int set14;//是否开启14天不过生日
    public String mobile;//会员手机号
    public String memberName;//会员昵称
    public String shopName;//商家名称
    public String remark;//备注
    public String userId;//前台用户id
    public String manuaNumber;//卡号
    public String createTime;//交易时间
    public int hangUpId;//挂起id
    public int hangUpAmount;//挂起次数
    public String cardName;
    public double finance;//会员金额
    public String cardNumber;//卡号
    public int shopPoint;//积分
    public ArrayList<NewMarketUnBirthdayGoodsEntity> unBirthdayGoodsList;//14天不生日商品列表
    public ArrayList<NewMarketAccountEntity> accountList;//账户列表
    /**
     * These three amounts are floats, while the order's prices and finance are doubles.
     */
    public float birthdayConsumeAmount;
    public float fullDecrementAmount;
    public float fullDecrementDiscount;
    public int usableInterest;
    public String birthdayConsumeDate;
    public ArrayList<NewMarketCustomerGoodsCouponEntity> couponList;

    /**
     * Leaves accountList, unBirthdayGoodsList, couponList and all member strings null, so code
     * that reads them after this constructor must handle null.
     */
    public NewMarketOrderDetailEntity(int subaccountId, int code, int merchantId, int presaleId, int memberShipPrice, String tradeOrderNo, int shopId, List<NewMarketOrderDetailMenuEntity> menu, int retailPrice, int specified, int memberId) {
        this.subaccountId = subaccountId;
        this.code = code;
        this.merchantId = merchantId;
        this.presaleId = presaleId;
        this.memberShipPrice = memberShipPrice;
        this.tradeOrderNo = tradeOrderNo;
        this.shopId = shopId;
        this.menu = menu;
        this.retailPrice = retailPrice;
        this.specified = specified;
        this.memberId = memberId;
    }
    /**
     * Takes 29 positional arguments, with id placed after hangUpAmount rather than first. Many int
     * parameters sit next to each other, so callers must follow this exact order.
     */
    public NewMarketOrderDetailEntity(int subaccountId, int code, int merchantId, int presaleId, double memberShipPrice, String tradeOrderNo, int shopId, List<NewMarketOrderDetailMenuEntity> menu, double retailPrice, int specified, int memberId, String birthday, int set14, String mobile, String memberName, String shopName, String remark, String userId, String manuaNumber, String createTime, int hangUpId, int hangUpAmount, int id, double finance, String cardNumber, int shopPoint, ArrayList<NewMarketAccountEntity> accountList, ArrayList<NewMarketUnBirthdayGoodsEntity> unBirthdayGoodsList, ArrayList<NewMarketCustomerGoodsCouponEntity> couponList) {
        this.subaccountId = subaccountId;
        this.code = code;
        this.merchantId = merchantId;
        this.presaleId = presaleId;
        this.memberShipPrice = memberShipPrice;
        this.tradeOrderNo = tradeOrderNo;
        this.shopId = shopId;
        this.menu = menu;
        this.retailPrice = retailPrice;
        this.specified = specified;
        this.memberId = memberId;
        this.birthday = birthday;
        this.set14 = set14;
        this.mobile = mobile;
        this.memberName = memberName;
        this.shopName = shopName;
        this.remark = remark;
        this.userId = userId;
        this.manuaNumber = manuaNumber;
        this.createTime = createTime;
        this.hangUpId = hangUpId;
        this.hangUpAmount = hangUpAmount;
        this.id = id;
        this.finance = finance;
        this.cardNumber = cardNumber;
        this.shopPoint = shopPoint;
        this.accountList = accountList;
        this.unBirthdayGoodsList = unBirthdayGoodsList;
        this.couponList = couponList;
    }

}
