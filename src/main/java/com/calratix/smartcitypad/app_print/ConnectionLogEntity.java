/*
 * Plain holder pairing a result code and messages with the printer setting involved.
 */
package com.calratix.smartcitypad.app_print;

import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

public class ConnectionLogEntity {
    public int code;
    public String msg;
    public String remark;
    public ShopLabelSettingEntity setting;
}
