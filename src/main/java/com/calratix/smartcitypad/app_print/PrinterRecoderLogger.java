/*
 * Inserts one MarketPrintEntity row per addLog call into the market print DAO. The row records
 * message, status, remark, the setting's id and labelType, the current time and the logged-in
 * user's name.
 */
package com.calratix.smartcitypad.app_print;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.MarketPrintEntityDao;
import com.calratix.common.entity.MarketPrintEntity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class PrinterRecoderLogger {
    public static void addLog(ShopLabelSettingEntity setting, int status, String msg, String remark) {
        MarketPrintEntityDao marketPrintDao = BaseApplication.getInstance().getMarketPrintDao();
        MarketPrintEntity marketPrintEntity = new MarketPrintEntity();
        marketPrintEntity.msg = msg;
        marketPrintEntity.status = status;
        // setting is dereferenced directly and must not be null.
        marketPrintEntity.businessId = setting.id;
        marketPrintEntity.labelType = setting.labelType;
        marketPrintEntity.timestamp = new Date().getTime();
        // Random number from 0 to 9998 padded to four digits, for example 42 becomes "0042";
        // values can repeat across rows.
        marketPrintEntity.orderId = String.format(Locale.getDefault(), "%04d", new Random().nextInt(9999));
        marketPrintEntity.userName = Constant.getUser().getUsername();
        marketPrintEntity.remark = remark;
        marketPrintDao.insert(marketPrintEntity);
    }
}
