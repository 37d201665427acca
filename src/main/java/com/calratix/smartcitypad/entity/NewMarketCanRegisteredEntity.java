package com.calratix.smartcitypad.entity;

/**
 * 新零售 顾客充值前置条件
 */
public class NewMarketCanRegisteredEntity {
    /**
     * An unassigned value reads as 0, the not-verified state.
     */
    public int isRegistered;           //0，未实名 1，已实名 2，未设置支付密码
}
