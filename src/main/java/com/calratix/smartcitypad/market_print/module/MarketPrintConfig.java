/*
 * Gathers what one print job carries: order id, label setting, HTML text, print type, TSC goods
 * rows and a unique key.
 */
package com.calratix.smartcitypad.market_print.module;

import com.calratix.smartcitypad.market_print.MarketGoodsStoreEntity;

import java.util.List;

public class MarketPrintConfig {

    public long orderId;
    public ShopLabelSettingEntity settingEntity;
    public String html;
    public MarketPrintType printType;
    public List<MarketGoodsStoreEntity> tscGoodsEntity; // TSC标签数据
    public String uniqueKey; // 打印数据唯一标签

}
