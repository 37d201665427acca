/*
 * Holds the process-wide application object, a Handler for the thread that ran onCreate, and a
 * greenDAO session over the database named smartcity-db. onCreate first initialises AppProvider
 * and the Handler, then publishes the static instance. It opens the database and creates the
 * session only in the process that NIMUtil.isMainProcess accepts. Each DAO accessor fetches its
 * DAO from that one session, so they share one database connection. In any other process the
 * session stays null and the accessors cannot be used.
 */
package com.calratix.common.base.application;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.calratix.common.data.db.ClickLogEntityDao;
import com.calratix.common.data.db.DaoMaster;
import com.calratix.common.data.db.DaoSession;
import com.calratix.common.data.db.FileManagerEntityDao;
import com.calratix.common.data.db.MarketPrintEntityDao;
import com.calratix.common.data.db.NewShopFoodBeanDao;
import com.calratix.common.data.db.PrintLogEntityDao;
import com.calratix.common.data.db.PrintTaskEntityDao;
import com.calratix.common.data.db.RepastOrderInfoDao;
import com.calratix.common.data.db.SearchTextBeanDao;
import com.calratix.common.data.db.ShopScaleUpdateTableDao;
import com.calratix.common.data.db.SyncProductEntityDao;
import com.calratix.common.utils.AppProvider;
import com.calratix.common.utils.NIMUtil;

public class BaseApplication extends Application {
    protected static BaseApplication baseInstance;
    private DaoSession mDaoSession;
    /**
     * Set and read only through its accessors here; nothing in this class updates it from
     * lifecycle callbacks.
     */
    private boolean onResume;
    private static Handler mMainThreadHandler;

    public boolean isOnResume() {
        return onResume;
    }

    public void setOnResume(boolean onResume) {
        this.onResume = onResume;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initConfig();
        // Set after initConfig, so anything that calls getInstance during AppProvider.init still
        // sees the previous value, which is null on first start.
        baseInstance = this;
        if (NIMUtil.isMainProcess(this)) {
            this.setDatabase();
        }
    }

    private void initConfig() {
        AppProvider.init(this);
        // A Handler built without a Looper binds to the current thread's Looper; onCreate runs on
        // the main thread, so posted work runs there.
        mMainThreadHandler = new Handler();
    }

    public static BaseApplication getInstance() {
        return baseInstance;
    }


    /**
     * 设置greenDao
     */
    private void setDatabase() {
        // 通过 DaoMaster 的内部类 OpenHelper 和你的 DAO 类建立连接
        DaoMaster.DevOpenHelper mHelper = new DaoMaster.DevOpenHelper(this, "smartcity-db", null);
        // Opens the database, creating it if needed, synchronously during onCreate.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // 注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接
        mDaoSession = new DaoMaster(db).newSession();
    }

    /**
     * Null in processes where setDatabase was skipped.
     */
    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public RepastOrderInfoDao getRepastDao() {
        return getDaoSession().getRepastOrderInfoDao();
    }

    /**
     * 获取全局数据
     */
    public NewShopFoodBeanDao getNewShopFoodBeanDao() {
        return getDaoSession().getNewShopFoodBeanDao();
    }

    public SearchTextBeanDao getSearch() {
        return getDaoSession().getSearchTextBeanDao();
    }

    public PrintTaskEntityDao getPrintTaskDao() {
        return getDaoSession().getPrintTaskEntityDao();
    }

    public PrintLogEntityDao getPrintTaskLogDao() {
        return getDaoSession().getPrintLogEntityDao();
    }

    public MarketPrintEntityDao getMarketPrintDao() {
        return getDaoSession().getMarketPrintEntityDao();
    }

    public static Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    /**
     * 获取同步商品数据
     */
    public SyncProductEntityDao getSyncProductEntityDao() {
        return getDaoSession().getSyncProductEntityDao();
    }


    public ShopScaleUpdateTableDao getShopScaleTableDao() {
        return getDaoSession().getShopScaleUpdateTableDao();
    }

    public FileManagerEntityDao getFileManagerDao() {
        return getDaoSession().getFileManagerEntityDao();
    }

    public ClickLogEntityDao getLogClickDao() {
        return getDaoSession().getClickLogEntityDao();
    }


}
