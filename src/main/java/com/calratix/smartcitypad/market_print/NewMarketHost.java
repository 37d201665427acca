/*
 * Ties a Context to the market printing background work. attach registers a local receiver for
 * scale write results and binds MarketPrintService. On connection it starts ShopScaleUpdate and,
 * on a worker thread, deletes market print, click log and print log rows at or before the second
 * timestamp from getWeekDay. Each scale result is saved to the sync product table and logged as a
 * labelType 3 MarketPrintEntity, which MarketPrintRecordFragment lists as update records. detach
 * undoes all of this. The Context is held weakly, so both calls return silently once it has been
 * collected.
 */
package com.calratix.smartcitypad.market_print;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galdara.cosmetology.util.CheckNull;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.ClickLogEntityDao;
import com.calratix.common.data.db.MarketPrintEntityDao;
import com.calratix.common.data.db.PrintLogEntityDao;
import com.calratix.common.entity.ClickLogEntity;
import com.calratix.common.entity.MarketPrintEntity;
import com.calratix.common.entity.PrintLogEntity;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.smartcitypad.app_print.AppPrintUtils;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeExecute;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.event.WriteShopScaleEvent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewMarketHost {

    private ServiceConnection serviceConnection;
    /**
     * The receiver is registered through LocalBroadcastManager, so only in-process broadcasts
     * reach it.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.dravevex.pad.write_scale")) {
                // The "data" extra must be a WriteShopScaleEvent; a missing one is ignored.
                WriteShopScaleEvent scaleEvent = intent.getParcelableExtra("data");
                if (scaleEvent == null) {
                    return;
                }
                // Both database writes run off the broadcast thread on ThreadUtil's worker.
                ThreadUtil.getInstance().start(new Runnable() {
                    @Override
                    public void run() {
                        SyncProductEntity productEntity = scaleEvent.entity;
                        // Code 9 maps to writeCode 2 and any other code maps to 1. In the record
                        // list, 2 shows as "失败" with msg in the dialog, and 1 shows as "成功".
                        productEntity.writeCode = scaleEvent.code == 9 ? 2 : 1;
                        productEntity.writeMsg = scaleEvent.msg;
                        productEntity.updateTime = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss",
                                Locale.getDefault()
                        ).format(new Date());
                        // insertOrReplace overwrites any stored product with the same key, then a
                        // record row is added for the write result.
                        BaseApplication.getInstance()
                                .getSyncProductEntityDao()
                                .insertOrReplace(productEntity);
                        insertMarketPrint(productEntity);
                    }
                });
            }
        }
    };

    /**
     * businessId is taken from scaleId, so these rows appear when the record fragment is opened
     * with that scale's id.
     */
    private void insertMarketPrint(SyncProductEntity productEntity) {
        MarketPrintEntityDao dao = BaseApplication.getInstance()
                .getMarketPrintDao();
        MarketPrintEntity entity = new MarketPrintEntity();
        entity.msg = productEntity.writeMsg;
        entity.status = productEntity.writeCode;
        entity.businessId = productEntity.scaleId;
        entity.labelType = 3;
        entity.timestamp = new Date().getTime();
        entity.orderId = "";
        // Requires a logged-in user, because getUser() is dereferenced without a null check.
        entity.userName = Constant.getUser().getUsername();
        StringBuilder builder = new StringBuilder();
        // The remark is "pluNo/goodsName/barCode/price", with the barcode segment left out when it
        // is empty. For example, PLU 12, goods Apple and no barcode give "12/Apple/" followed by
        // the formatted price.
        builder.append(productEntity.pluNo).append("/")
                .append(productEntity.goodsName).append("/");
        if (!TextUtils.isEmpty(productEntity.barCode)) {
            builder.append(productEntity.barCode).append("/");
        }
        builder.append(MathHelper.decimalFormat(Double.valueOf(productEntity.price)));
        entity.remark = builder.toString();
        dao.insert(entity);
    }

    /**
     * The Context is held weakly, so the host does not keep it alive.
     */
    private final WeakReference<Context> weakReference;

    public NewMarketHost(Context context) {
        weakReference = new WeakReference<>(context);
    }

    private ShopScaleUpdate scaleUpdate;

    private Context getContext() {
        return weakReference.get();
    }

    public void attach() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dravevex.pad.write_scale");
        mLocalBroadcastManager.registerReceiver(receiver, intentFilter);
        Intent intent = new Intent(context, MarketPrintService.class);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A new updater is created and started on every connection, and it is stopped on
                // disconnect or detach.
                scaleUpdate = new ShopScaleUpdate();
                scaleUpdate.run();
                ThreadUtil.getInstance().start(new Runnable() {
                    @Override
                    public void run() {
                        long[] time = AppPrintUtils.getWeekDay();
                        // time[1] is the cutoff; rows stamped at or before it are deleted.
                        long lastTime = time[1];
                        // There are three independent deletions, each passed to its own
                        // SafeExecute.
                        new SafeExecute().execute(new Function<Void>() {
                            @Override
                            public void run(Void unused) {
                                MarketPrintEntityDao dao = BaseApplication.getInstance().getMarketPrintDao();
                                List<MarketPrintEntity> list = dao.queryBuilder()
                                        .where(MarketPrintEntityDao.Properties.Timestamp.le(lastTime))
                                        .list();
                                if (!CheckNull.isEmpty(list)) {
                                    dao.deleteInTx(list);
                                }
                            }
                        });
                        new SafeExecute().execute(new Function<Void>() {
                            @Override
                            public void run(Void unused) {
                                ClickLogEntityDao dao = BaseApplication.getInstance().getLogClickDao();
                                List<ClickLogEntity> list = dao.queryBuilder()
                                        .where(ClickLogEntityDao.Properties.CreateTime.le(lastTime))
                                        .list();
                                if (!CheckNull.isEmpty(list)) {
                                    dao.deleteInTx(list);
                                }
                            }
                        });
                        new SafeExecute().execute(new Function<Void>() {
                            @Override
                            public void run(Void unused) {
                                PrintLogEntityDao dao = BaseApplication.getInstance().getPrintTaskLogDao();
                                List<PrintLogEntity> list = dao.queryBuilder()
                                        .where(PrintLogEntityDao.Properties.Timestamp.le(lastTime))
                                        .list();
                                if (list != null && list.size() > 0) {
                                    dao.deleteInTx(list);
                                }
                            }
                        });
                    }
                });

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (scaleUpdate != null) {
                    scaleUpdate.stop();
                }
            }
        };
        try {
            // BIND_AUTO_CREATE creates the service if it is not running, which triggers its
            // connect logic; any exception here is only logged.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must follow attach, because serviceConnection is only assigned there.
     */
    public void detach() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        mLocalBroadcastManager.unregisterReceiver(receiver);
        if (scaleUpdate != null) {
            scaleUpdate.stop();
        }
        try {
            // unbindService throws when nothing is bound (for example, when attach returned early
            // or binding failed), and that exception is caught and logged.
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
