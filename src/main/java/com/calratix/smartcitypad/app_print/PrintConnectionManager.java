/*
 * Process-wide singleton that keeps per-shop printer settings in shared preferences, runs a
 * repeating background timer, and sends printer error reports to the report log queue. start
 * begins the timer, which checks pending print tasks on every tick and the food connection on
 * every second tick. release stops the timer, and start can be called again afterwards because
 * getTimer lazily creates a fresh Timer. Every writeErrorLog and writeErrorLog2 overload ends in
 * the seven-argument writeErrorLog2, which reads the current user and shop and queues one log
 * entry.
 */
package com.calratix.smartcitypad.app_print;

import android.provider.Settings;
import android.text.TextUtils;

import com.calratix.common.AppMetaProvider;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.ClickLogEntity;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.report_log.ReportLogManager;

import java.util.Timer;
import java.util.TimerTask;

public class PrintConnectionManager {

    private static final String TAG = "loadIpConfig";

    /**
     * getTimer creates this on first use and release drops it; a cancelled Timer cannot schedule
     * again, so release must null it for a later start to work.
     */
    private Timer timer;
    /**
     * Tick counter used only to pick every second tick; only the timer task reads or writes it.
     */
    private long count = 0;

    private PrintConnectionManager() {
    }

    private Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    /**
     * An empty or missing stored value comes back as null, so callers should test for null rather
     * than empty.
     */
    public String getDefaultPrintId() {
        String printIp = SpUtils.getString(wrapKey("food_app_print_id"), "");
        return TextUtils.isEmpty(printIp) ? null : printIp;
    }

    public String getDefaultPrintIP() {
        String printIp = SpUtils.getString(wrapKey("app_print_ip2"), "");
        return TextUtils.isEmpty(printIp) ? null : printIp;
    }

    /**
     * Appends the current shop id to the key, e.g. app_print_ip2 with shop 12 becomes
     * app_print_ip2_12, so each shop keeps its own printer; shop info must already be set.
     */
    private String wrapKey(String key) {
        return (key + "_" + Constant.getShopInfo().getId());
    }

    //每15秒检查一次打印任务,每隔一次检查连接
    private void startTimer() {
        // The first run comes after 10 ms and later runs every 15 seconds; calling start twice
        // without release schedules a second task on the same timer.
        getTimer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Each check is wrapped on its own so an exception in one neither skips the other
                // nor ends the Timer thread, which an uncaught exception would stop for good.
                try {
                    PrintManager.getInstance().checkPrintTask();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // count runs 1, 2, 3 and so on, so the connection check fires on ticks 2, 4 and 6;
                // the reset keeps the counter between 0 and 65536.
                count++;
                if (count > 65536) {
                    count = 0;
                }
                if (count % 2 == 0) {
                    try {
                        FoodConnectionManager.getInstance().checkConnection();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, 10, 15 * 1000);
    }


    public void start() {
        startTimer();
    }

    public void setDefaultPrintIp(String ipAddress, String id) {
        SpUtils.put(BaseApplication.getInstance(), wrapKey("app_print_ip2"), SafeObject.getString(ipAddress));
        SpUtils.put(BaseApplication.getInstance(), wrapKey("food_app_print_id"), SafeObject.getString(id));
    }

    public void release() {
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            timer = null;
        }
    }


    private static class PrintConnectionManagerHolder {
        private static final PrintConnectionManager instance = new PrintConnectionManager();
    }

    /**
     * Passes appRetryTimes as 0, which leaves that field out of the report.
     */
    public void writeErrorLog(String errorReason, String detailData, String errorCode, String orderId, String deviceIp) {
        writeErrorLog(errorReason, detailData, errorCode, 0, orderId, deviceIp);
    }


    public void writeErrorLog(String errorReason, String detailData, String errorCode, int appRetryTimes, String orderId, String deviceIp) {
        // Fixed source label for every report that comes through the two writeErrorLog overloads.
        writeErrorLog2("餐厅收银机", errorReason, detailData, errorCode, appRetryTimes, orderId, deviceIp);

    }

    public void writeErrorLog2(String source, String errorReason, String detailData, String errorCode, int appRetryTimes) {
        writeErrorLog2(source, errorReason, detailData, errorCode, appRetryTimes, null, null);
    }

    public void writeErrorLog2(String source, String errorReason, String detailData, String errorCode) {
        writeErrorLog2(source, errorReason, detailData, errorCode, 0);
    }

    /**
     * Constant.getUser and getShopInfo must both return non-null values, as both are dereferenced
     * directly.
     */
    public void writeErrorLog2(String source, String errorReason, String detailData, String errorCode, int appRetryTimes, String orderId, String deviceIp) {
        UserEntity.DataBean.ScSysBackUserBean backUser = Constant.getUser();
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();

        String versionName = AppMetaProvider.getVersion();
        int versionCode = AppMetaProvider.getVersionCode();

        String androidId = null;
        // If the lookup fails, deviceId goes into the report as null and the report is still sent.
        try {
            androidId = Settings.System.getString(BaseApplication.getInstance().getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }


        ApiParameter param = new ApiParameter<>()
                .add("appVersion", AppMetaProvider.getVersion())
                .add("shopId", shopInfo.getId())
                .add("shopName", shopInfo.getShopName())
                .add("backUserId", backUser.getId())
                .add("backUserName", backUser.getUsername())
                .add("source", source)
                .add("merchantId", shopInfo.getMerchantId())
                .add("merchantName", backUser.getOrgName())
                .add("type", errorCode)
                .add("orderId", orderId)
                .add("deviceIp", deviceIp)
                .add("timestamp", System.currentTimeMillis())
                .add("deviceId", androidId)
                .add("appVersion", versionName)
                .add("appVersionCode", versionCode)
                .add("errorReason", errorReason)
                .add("detailData", detailData);
        // Only positive retry counts are reported; zero or a negative count leaves the key out.
        if (appRetryTimes > 0) {
            param.add("appRetryTimes", appRetryTimes);
        }
        ClickLogEntity clickLog = new ClickLogEntity();
        clickLog.createTime = System.nanoTime();
        clickLog.cmd = "cloudshop/addShopPrintDeviceLog";
        clickLog.data = GsonUtils.objectToJson(param);
        // Handed to ReportLogManager as a task under this command name rather than posted from
        // here.
        ReportLogManager.getInstance().addTask(clickLog);


    }

    public static PrintConnectionManager getInstance() {
        return PrintConnectionManagerHolder.instance;
    }
}
