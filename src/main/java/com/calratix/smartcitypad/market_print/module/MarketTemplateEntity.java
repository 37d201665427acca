/*
 * Pairs a label template with a list of label settings.
 */
package com.calratix.smartcitypad.market_print.module;

import java.util.List;

public class MarketTemplateEntity {

    public MarketPrintModuleEntity labelTemplate;
    public List<ShopLabelSettingEntity> labelSettingList;
}
