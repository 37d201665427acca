/*
 * Android service whose lifetime drives the push connection. Creating it connects the
 * FoodConnectionManager singleton and purges old print records, and destroying it disconnects.
 * Binding returns a binder that hands back the service instance.
 */
package com.calratix.smartcitypad.newfoodact;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.PrintLogEntityDao;
import com.calratix.common.data.db.PrintTaskEntityDao;
import com.calratix.common.entity.PrintLogEntity;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.smartcitypad.app_print.AppPrintUtils;

import java.util.List;

public class FoodConnectionService extends Service {
    private final FoodServiceBinder foodServiceBinder = new FoodServiceBinder();

    public class FoodServiceBinder extends Binder {
        public FoodConnectionService getService() {
            return FoodConnectionService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return foodServiceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Connecting on create ties the MQTT link to the service's lifetime.
        FoodConnectionManager.getInstance().connection();
        cleanPrintTask();
    }

    @Override
    public void onDestroy() {
        // Clears the singleton's client so a later onCreate builds a fresh one.
        FoodConnectionManager.getInstance().disconnect();
        super.onDestroy();
    }

    public void cleanPrintTask() {
        // The database purge runs on a worker thread so onCreate is not held up.
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    // Element 1 of getWeekDay() is the cutoff; tasks and logs with a Timestamp at
                    // or below it are deleted.
                    long timestamp = AppPrintUtils.getWeekDay()[1];
                    PrintTaskEntityDao taskDao = BaseApplication.getInstance().getPrintTaskDao();
                    List<PrintTaskEntity> taskEntityList = taskDao.queryBuilder().where(PrintTaskEntityDao.Properties.Timestamp.le(timestamp)).list();
                    // Empty results skip the delete; deleteInTx removes the whole batch in one
                    // transaction.
                    if (null != taskEntityList && taskEntityList.size() > 0) {
                        taskDao.deleteInTx(taskEntityList);
                    }

                    PrintLogEntityDao logEntityDao = BaseApplication.getInstance().getPrintTaskLogDao();
                    List<PrintLogEntity> logEntityList = logEntityDao.queryBuilder().where(PrintLogEntityDao.Properties.Timestamp.le(timestamp)).list();
                    if (null != logEntityList && logEntityList.size() > 0) {
                        logEntityDao.deleteInTx(logEntityList);
                    }
                } catch (Exception e) {
                    // Any failure is logged and ends the purge, so a failed task delete also skips
                    // the log purge.
                    e.printStackTrace();
                }
            }
        });
    }
}
