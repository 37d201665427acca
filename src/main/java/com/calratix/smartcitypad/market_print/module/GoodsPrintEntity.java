/*
 * Bundles a template and a consumer bill for one print. The constructor does not set
 * settingEntity, so it stays null until assigned.
 */
package com.calratix.smartcitypad.market_print.module;

/**
 * 打印实体
 */
public class GoodsPrintEntity {

    public MarketTemplateEntity templateEntity;
    public ConsumerBillEntity consumerBill;
    public ShopLabelSettingEntity settingEntity;

    public GoodsPrintEntity(MarketTemplateEntity templateEntity, ConsumerBillEntity consumerBill) {
        this.templateEntity = templateEntity;
        this.consumerBill = consumerBill;
    }
}
