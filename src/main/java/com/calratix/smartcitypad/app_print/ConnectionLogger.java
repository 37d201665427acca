/*
 * Writes one connection log row per call for a printer setting; the market print client calls it
 * after each job.
 */
package com.calratix.smartcitypad.app_print;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.PrintLogEntityDao;
import com.calratix.common.entity.PrintLogEntity;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.util.Date;

public class ConnectionLogger {
    /**
     * Copies the setting's address text, printer name, id (as remark) and label type into a new
     * row stamped with the current time; callers pass code 1 for success and 2 for failure.
     */
    public static void addLog(ShopLabelSettingEntity setting, int code, String msg) {
        PrintLogEntityDao printTaskLogDao = BaseApplication.getInstance().getPrintTaskLogDao();
        PrintLogEntity printLogEntity = new PrintLogEntity();
        printLogEntity.ip = setting.connectTypeDesc;
        printLogEntity.name = setting.printerName;
        printLogEntity.status = msg;
        printLogEntity.connectionStatus = code;
        printLogEntity.timestamp = new Date().getTime();
        printLogEntity.remark = String.valueOf(setting.id);
        printLogEntity.labelType = setting.labelType;
        printTaskLogDao.insert(printLogEntity);
    }

}
