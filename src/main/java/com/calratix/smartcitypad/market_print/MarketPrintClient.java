/*
 * Runs market print jobs one at a time. addTask queues a MarketPrintConfig; if the lock counter is
 * 0, it sets the counter to 1 and calls startPrint, which takes one config, shows a progress
 * dialog and starts a background task chosen by printType. Each task callback logs its result and
 * posts callPrintCallback to the main thread. It then clears the lock and calls delayPrint, which
 * starts the next queued config two seconds later if the lock is still clear. The queue, lock and
 * listener list are shared by all callers through the singleton, and each printer's ESC/POS mode
 * is kept in shared preferences.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.dravevex.printer.PrinterClient;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.interfaces.FunctionCompat3;
import com.calratix.common.utils.ActivityManager;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.SpUtils;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.app_print.EscPrintMode;
import com.calratix.smartcitypad.app_print.MarkPrintTscTask;
import com.calratix.smartcitypad.app_print.MarketPrintGoodsTask;
import com.calratix.smartcitypad.app_print.MarketPrintHtmlTask;
import com.calratix.smartcitypad.app_print.PrintTestTask;
import com.calratix.smartcitypad.app_print.PrinterRecoderLogger;
import com.calratix.smartcitypad.cashier.FoodErrorTipManager;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.ConsumerBillEntity;
import com.calratix.smartcitypad.market_print.module.GoodsPrintEntity;
import com.calratix.smartcitypad.market_print.module.MarketPrintConfig;
import com.calratix.smartcitypad.market_print.module.MarketPrintType;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class MarketPrintClient {
    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    static private volatile MarketPrintClient instance;
    /**
     * Listeners receive the task's result code, its message and the config that was printed,
     * called on the main thread because callPrintCallback posts them there.
     */
    public interface OnPrintCallback {
        /**
         * @param resultCode    1:打印成功
         */
        void printCallback(int resultCode, String msg, MarketPrintConfig printConfig);
    }

    private PrinterClient printerClient;
    /**
     * Every finished job calls each listener in the order it was added; a listener stays until
     * removePrintListener is called with it.
     */
    private final List<OnPrintCallback> printListeners = new ArrayList<>();

    public void addPrintListener(OnPrintCallback listener) {
        printListeners.add(listener);
    }

    public void removePrintListener(OnPrintCallback listener) {
        printListeners.remove(listener);
    }

    private final LinkedBlockingQueue<MarketPrintConfig> queue = new LinkedBlockingQueue<>();
    /**
     * 0 means no job is running and 1 means a job holds the printer; it is set inside addTask and
     * the delayPrint runnable, both synchronized on this instance, and cleared by unlock and
     * onDestroy.
     */
    private final AtomicInteger lock = new AtomicInteger();

    private MarketPrintClient() {

    }

    /**
     * Synchronized on the same monitor as the delayPrint runnable, so checking and setting the
     * lock cannot interleave; a config added while a job runs waits in the queue until that job's
     * delayPrint picks it up.
     */
    public synchronized void addTask(MarketPrintConfig printConfig) {
        try {
            queue.put(printConfig);
            if (lock.get() < 1) {
                lock.set(1);
                startPrint();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the lock is cleared and the next queued config is started directly.
            unlock();
            startPrint();
        }
    }

    private synchronized void unlock() {
        lock.set(0);
    }

    private void startPrint() {
        // poll returns null on an empty queue, so the method then does nothing.
        MarketPrintConfig printConfig = queue.poll();
        if (printConfig == null || printConfig.printType == null) {
            return;
        }
        // Event 5 records the job as about to print; event 6 is sent later from callPrintCallback,
        // and only when the code is 1.
        addLog(5, printConfig);
        // Any dialog still open is dismissed before a new one is shown on the top activity.
        Progress.dismiss();
        showProgress();
        if (printConfig.printType == MarketPrintType.TEST) {
            printTest(printConfig, printConfig.settingEntity);
        } else if (printConfig.printType == MarketPrintType.ORDER) {
            print(printConfig, printConfig.orderId);
        } else if (printConfig.printType == MarketPrintType.GOODS_TSC) {
            // 打印标签
            print(printConfig, printConfig.settingEntity, printConfig.tscGoodsEntity);
        } else if (printConfig.printType == MarketPrintType.STOCK_RECORD) {
            printHtml(printConfig, printConfig.html);
        }
    }

    /**
     * Posts an event keyed by this instance's hash code; the description combines the event
     * number's wording with the job type's name, and the config plus the current user name go to
     * moreMessage as JSON.
     */
    private void addLog(int eventNo, MarketPrintConfig printConfig) {
        AppViewClickAspect.postServer(String.valueOf(hashCode()), new ApiParameter()
                .add("source", "超市收银机")
                .add("pageName", "小票管理页")
                .add("pageCode", "sc_dyrwy")
                .add("eventNo", eventNo)
                .add("eventDescribe", (eventNo == 5 ? "将要打印" : "打印")  + getPrintNameByConfig(printConfig))
                .add("moreMessage", new ApiParameter<>()
                        .add("logInfo", GsonUtils.objectToJson(new ApiParameter<>()
                                .add("config", printConfig)
                                .add("userName", Constant.getUser().getUsername())
                        ))))
        ;
    }

    private String getPrintNameByConfig(MarketPrintConfig printConfig) {
        // The name map is rebuilt on every call; a type missing from it is passed to
        // SafeObject.getString as null.
        Map<MarketPrintType, String> nameMap = new HashMap<>();
        nameMap.put(MarketPrintType.ORDER, "商店订单");
        nameMap.put(MarketPrintType.TEST, "测试连接");
        nameMap.put(MarketPrintType.STOCK_RECORD, "库存商品-调拨");
        nameMap.put(MarketPrintType.GOODS_TSC, "标签商品");
        return SafeObject.getString(nameMap.get(printConfig.printType));
    }

    private void showProgress() {
        Activity topActivity = ActivityManager.last();
        if (topActivity != null) {
            Progress.show(topActivity, "正在打印中...", false);
        }
    }

    public static MarketPrintClient getInstance() {
        if (instance == null) {
            synchronized (MarketPrintClient.class) {
                if (instance == null) {
                    instance = new MarketPrintClient();
                }
            }
        }
        return instance;
    }

    private void printTest(MarketPrintConfig printConfig, ShopLabelSettingEntity settingEntity) {
        // PrintTestTask runs through ThreadUtil and reports a message and result code, which are
        // written to the printer record log before the shared completion steps.
        ThreadUtil.getInstance().start(new PrintTestTask(settingEntity, getPrinterClient(), new FunctionCompat2<String, Integer>() {
            @Override
            public void run(String s, Integer integer) {
                PrinterRecoderLogger.addLog(settingEntity, integer, s, "打印测试");
                callPrintCallback(printConfig, s, integer);
                unlock();
                delayPrint();
            }
        }));
    }

    /**
     * The next job starts no sooner than 2000 ms after the previous one finished; if there is no
     * main-thread handler, nothing is scheduled and queued configs wait until the next addTask
     * finds the lock clear.
     */
    private void delayPrint() {
        Handler handler = BaseApplication.getMainThreadHandler();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (MarketPrintClient.this) {
                        // Rechecked under the monitor because addTask may already have taken the
                        // lock and started a job during the delay.
                        if (lock.get() < 1 && queue.peek() != null) {
                            lock.set(1);
                            startPrint();
                        }
                    }
                }
            }, 2000);
        }
    }


    private void callPrintCallback(MarketPrintConfig printConfig, String msg, Integer code) {
        // Posted to the main thread because task callbacks come from ThreadUtil threads, while
        // Progress, toasts and listeners work with the UI.
        BaseApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                Progress.dismiss();
                // The toast is skipped while FoodErrorTipManager reports its tip as showing.
                if (!TextUtils.isEmpty(msg) && !FoodErrorTipManager.getInstance().isShow()) {
                    ToastUitl.showShort(msg);
                }
                // Code 1 means success, per the interface's documentation.
                if (SafeObject.getInteger(code) == 1) {
                    addLog(6, printConfig);
                }
                for (final OnPrintCallback listener : printListeners) {
                    listener.printCallback(SafeObject.getInteger(code), msg, printConfig);
                }
            }
        });
    }

    /**
     * 打印网页内容
     */
    private void printHtml(MarketPrintConfig printConfig, String html) {
        ThreadUtil.getInstance().start(new MarketPrintHtmlTask(html, getPrinterClient(), new FunctionCompat3<ShopLabelSettingEntity, String, Integer>() {
            @Override
            public void run(ShopLabelSettingEntity settingEntity, String msg, Integer code) {
                // The HTML task may return no setting entity; then nothing goes to the printer
                // record log, but the callback and queue steps still run.
                if (settingEntity != null) {
                    PrinterRecoderLogger.addLog(settingEntity, code, msg, "打印调拨单");
                }
                callPrintCallback(printConfig, msg, code);
                unlock();
                delayPrint();
            }
        }));
    }

    /**
     * startPrint reaches this for GOODS_TSC with the config's settingEntity and tscGoodsEntity;
     * the callback reads list.get(0), so the list needs at least one entry.
     */
    public  void print(MarketPrintConfig printConfig, ShopLabelSettingEntity settingEntity, List<MarketGoodsStoreEntity> list) {
        // 打印标签
        ThreadUtil.getInstance().start(new MarkPrintTscTask(list, settingEntity, getPrinterClient(), new FunctionCompat2<String, Integer>() {
            @Override
            public void run(String msg, Integer code) {
                MarketGoodsStoreEntity entity = list.get(0);
                // The record text names the first item, and the wording changes once there is more
                // than one item: one item gives the single-goods sentence, while three items give
                // the "等商品" form.
                String content = list.size() == 1 ?
                        "打印" + entity.goodsName + "商品价签。" : "打印" + entity.goodsName + "等商品价签。";
                PrinterRecoderLogger.addLog(settingEntity, code, msg, content);
                callPrintCallback(printConfig, msg, code);
                unlock();
                delayPrint();
            }
        }));
    }


    public void clearEscPrintMode(ShopLabelSettingEntity entity) {
        // Storing an empty string makes getEscPrintMode fall back to IMAGE for this printer unless
        // the entity carries a printingMode.
        SpUtils.put(BaseApplication.getInstance(), getEscposPrintKey(entity), "");
    }

    private String getEscposPrintKey(ShopLabelSettingEntity entity) {
        // For example, printer id 7 in shop 12 gives "tag_market_print_7_12", and without shop
        // info the key is "tag_market_print_7", so a mode saved before shop info exists is not
        // found once it does.
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        if (shopInfo != null) {
            return "tag_market_print_" + entity.id + "_" + shopInfo.getId();
        }
        return "tag_market_print_" + entity.id ;
    }


    public void setEscPrintMode(ShopLabelSettingEntity shopLabelSettingEntity, EscPrintMode mode) {
        // Saved as the enum name so that getEscPrintMode can rebuild it with valueOf.
        SpUtils.put(BaseApplication.getInstance(), getEscposPrintKey(shopLabelSettingEntity), mode.name());
    }

    /**
     * The mode is read from the entity's printingMode, else from the one saved by setEscPrintMode.
     * Neither, an unknown name (valueOf throws) or a null entity all give IMAGE.
     */
    public EscPrintMode getEscPrintMode(ShopLabelSettingEntity shopLabelSettingEntity) {

        try {
            if (!TextUtils.isEmpty(shopLabelSettingEntity.printingMode)) {
                return  EscPrintMode.valueOf(shopLabelSettingEntity.printingMode);
            }
            // The cast relies on the stored value being a String, which is what setEscPrintMode
            // and clearEscPrintMode write.
            String savedMode = (String) SpUtils.get(BaseApplication.getInstance(), getEscposPrintKey(shopLabelSettingEntity), "");
            if (!TextUtils.isEmpty(savedMode)) {
                return EscPrintMode.valueOf(savedMode);
            }
            return  EscPrintMode.IMAGE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return EscPrintMode.IMAGE;
    }

    private void print(MarketPrintConfig printConfig, long orderId) {
        // MarketPrintGoodsTask loads the order by orderId and returns the bill together with the
        // printer setting it used.
        ThreadUtil.getInstance().start(new MarketPrintGoodsTask(orderId, getPrinterClient(), new FunctionCompat3<GoodsPrintEntity, String, Integer>() {
            @Override
            public void run(GoodsPrintEntity goodsPrintEntity, String msg, Integer code) {
                if (goodsPrintEntity != null && goodsPrintEntity.settingEntity != null) {
                    ConsumerBillEntity consumerBillEntity = goodsPrintEntity.consumerBill;
                    // The buyer name falls back to "散客" when the bill has no account; the record
                    // line then adds the first goods name and consume.actualPay, passed through
                    // decimalFormat and then formatPrice.
                    String accountName = consumerBillEntity.account != null ? SafeObject.getString(consumerBillEntity.account.memberName, "散客") : "散客";
                    String content = accountName + "购买了"
                            + getFirstGoodsName(consumerBillEntity) + "等商品合计支付"
                            + MathHelper.formatPrice(MathHelper.decimalFormat(consumerBillEntity.consume.actualPay)) + "元。";
                    PrinterRecoderLogger.addLog(goodsPrintEntity.settingEntity, code, msg, content);
                }
                // Whenever the task calls back, these completion steps run even without a bill, so
                // the lock is released after each order job.
                callPrintCallback(printConfig, msg, code);
                unlock();
                delayPrint();
            }
        }));

    }

    /**
     * 获取打印的第一个商品的名字
     */
    private String getFirstGoodsName(ConsumerBillEntity consumerBillEntity) {
        // printGoodsList holds groups of rows, and only the "#{goodsName}" value of the first row
        // in the first group is used; a null or empty list or first group gives an empty string.
        List<List<Map<String, String>>> printGoodsList = consumerBillEntity.printGoodsList;
        if (printGoodsList != null && !printGoodsList.isEmpty()) {
            List<Map<String, String>> mapList = printGoodsList.get(0);
            if (mapList != null && !mapList.isEmpty()) {
                Map<String, String> stringStringMap = mapList.get(0);
                return SafeObject.getString(stringStringMap.get("#{goodsName}"));
            }
        }
        return "";
    }


    public PrinterClient getPrinterClient() {
        // A single PrinterClient is created on first use and passed to every task.
        if (printerClient == null) {
            printerClient = new PrinterClient();
        }
        return printerClient;
    }

    public void onDestroy() {
        // Only clears the lock; configs still in the queue stay there and start on the next
        // addTask.
        lock.set(0);
    }
}
