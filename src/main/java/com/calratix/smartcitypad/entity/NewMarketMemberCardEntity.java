/*
 * Describes a member card or gift attached to goods: activity funds, goods identity, a give limit,
 * the recharge amount and the recharge type, all public fields set by one constructor.
 */
package com.calratix.smartcitypad.entity;

public class NewMarketMemberCardEntity {
    public double activityFunds;
    public int goodsId;
    public String goodsName;
    public int goodsType;
    public int limitGive;
    public double rechargeAmount;
    public int rechargeType;//充值类型,0-充值,1-回馈

    public NewMarketMemberCardEntity(double activityFunds, int goodsId, String goodsName, int goodsType, int limitGive, double rechargeAmount, int rechargeType) {
        this.activityFunds = activityFunds;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsType = goodsType;
        this.limitGive = limitGive;
        this.rechargeAmount = rechargeAmount;
        this.rechargeType = rechargeType;
    }
}
