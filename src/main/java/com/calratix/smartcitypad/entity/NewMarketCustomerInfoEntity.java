package com.calratix.smartcitypad.entity;

import java.util.ArrayList;

public class NewMarketCustomerInfoEntity {

    /**
     * String	True	生日
     */
    public String birthday;
    /**
     * Long	True	手牌号
     */
    public int hangUpId;
    /**
     * String	True	手机号码
     */
    public String mobile;
    /**
     * String	True	顾客昵称
     */
    public String memberName;
    /**
     * String	True	店铺名称
     */
    public String shopName;
    /**
     * String	True	手牌备注信息
     */
    public String remark;
    /**
     * String	True	顾客的用户ID
     */
    public String userId;
    /**
     * String	True	对应手牌上的编号（现在只为运营人员使用）
     */
    public String manuaNumber;
    /**
     * DateTime	True	创建时间
     */
    public String createTime;
    /**
     * Long	True	商户ID
     */
    public int merchantId;  //商户id
    /**
     * Decimal	True	挂账金额
     */
    public double hangUpAmount;
    /**
     * Long	True	挂账ID
     */
    public int id;
    /**
     * Long	True	商铺ID
     */
    public int shopId;
    /**
     * Boolean	True	是否24小时会员
     */
    public int set14;
    /**
     * Decimal	True	会员卡余额
     */
    public double finance;
    /**
     * String	True	会员卡号
     */
    public String cardNumber;
    /**
     * Neither constructor sets shopPoint or hangUpAmount, so both stay 0 unless assigned directly.
     */
    public int shopPoint;
    /**
     * List<UnBirthdayGoodsEntity>	True	无生日商品
     */
    public ArrayList<NewMarketUnBirthdayGoodsEntity> unBirthdayGoodsList;
    /**
     * List<AccountEntity>	True	会员卡账户详情
     */
    public ArrayList<NewMarketAccountEntity> accountList;
    /**
     * List<CouponEntity>	True	顾客生日优惠券列表
     */
    public ArrayList<NewMarketCustomerGoodsCouponEntity> couponList;

    /**
     * Leaves every field at its default: numbers are 0, while strings and all three lists are
     * null. Check the lists for null before iterating.
     */
    public NewMarketCustomerInfoEntity(){};
    /**
     * finance is taken as int and widened to double, so a balance built here is whole, e.g. 120
     * becomes 120.0. set14 is an int, so its documented Boolean arrives as a number. The lists are
     * stored by reference, not copied.
     */
    public NewMarketCustomerInfoEntity(String birthday, int set14, String mobile, String memberName, String shopName,
                                       String remark, String userId, String manuaNumber, String createTime,
                                       int merchantId, int hangUpId, int id, int shopId, int finance, String cardNumber,
                                       ArrayList<NewMarketAccountEntity> accountList, ArrayList<NewMarketUnBirthdayGoodsEntity> unBirthdayGoodsList,
                                       ArrayList<NewMarketCustomerGoodsCouponEntity> couponList) {
        this.birthday = birthday;
        this.set14 = set14;
        this.mobile = mobile;
        this.memberName = memberName;
        this.shopName = shopName;
        this.remark = remark;
        this.userId = userId;
        this.manuaNumber = manuaNumber;
        this.createTime = createTime;
        this.merchantId = merchantId;
        this.hangUpId = hangUpId;
        this.id = id;
        this.shopId = shopId;
        this.finance = finance;
        this.cardNumber = cardNumber;
        this.accountList = accountList;
        this.unBirthdayGoodsList = unBirthdayGoodsList;
        this.couponList = couponList;
    }
}
