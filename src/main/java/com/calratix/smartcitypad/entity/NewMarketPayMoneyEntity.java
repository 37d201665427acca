package com.calratix.smartcitypad.entity;

public class NewMarketPayMoneyEntity {
    public int payType;//1 微信
    public int payStatus;//支付状态(0 等待支付, 1 支付完成 -1支付失败)
    public int code;//错误信息

    /**
     * Only payType is set. payStatus starts at 0, which the field comment reads as "waiting for
     * payment", and code starts at 0.
     */
    public NewMarketPayMoneyEntity(int payType) {
        this.payType = payType;
    }
}
