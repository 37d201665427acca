package com.calratix.smartcitypad.upgrade;

/**
 * What started an upgrade check, as named in each constant's comment.
 */
public enum UpgradeFrom {
    PAGE_AUTO_CHECK, // app启动自动检测
    FOOD_SETTING,    // 餐饮页更新按钮
    MARKET_SETTING,  // 商超页更新按钮
    MAIN_SETTING,    // 主页面更新按钮
    FOOD_TABLE_SETTING, //餐饮页更新按钮，这个有所区别

    MQTT_PUSH
}
