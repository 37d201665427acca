/*
 * Sets up one greenDAO database session when the component is initialised and hands it out, along
 * with two DAOs taken from it, through a static instance. init must run before getAppInstance or
 * any DAO getter is used. Until then mApp is null and mDaoSession is unset, so callers such as the
 * fragment's pending-order check would fail with a NullPointerException. The session is built once
 * and then reused for every DAO request.
 */
package com.galdara.cosmetology.app;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.galdara.cosmetology.db.DaoMaster;
import com.galdara.cosmetology.db.DaoSession;
import com.galdara.cosmetology.db.OperateCartDao;
import com.galdara.cosmetology.db.ProjectItemEntityDao;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.interfaces.IComponentApplication;

public class CosmetologyApp extends BaseApplication implements IComponentApplication {
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private static CosmetologyApp mApp;
    @Override
    public void init(Application application) {
        // The database is built before mApp is assigned, so anyone who gets the instance from
        // getAppInstance after init also gets a ready session.
        setDatabase(application);
        mApp = this;
    }

    private void setDatabase(Application mApplication) {
        //  1.通过DevOpenHelper这个辅助类生成SQLiteOpenHelper对象
        mHelper = new DaoMaster.DevOpenHelper(mApplication, "smartcity-pad-cosmetology", null);
        // getWritableDatabase opens the named database file, or creates it if it does not exist,
        // and throws if it cannot be opened for writing.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        //  2.通过DaoMaster类获得DaoMaster对象
        mDaoMaster = new DaoMaster(db);
        // Only one session is created here, and every getter below reuses it, so all DAOs share
        // the same session.
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getCosmelogyDaoSession() {
        return mDaoSession;
    }
    public OperateCartDao getOperateCartDao(){
        // Fetches the DAO from the shared session each time. It throws NullPointerException if
        // init has not yet run.
        return getCosmelogyDaoSession().getOperateCartDao();
    }
    public ProjectItemEntityDao getProjectItemEntityDao(){
        return getCosmelogyDaoSession().getProjectItemEntityDao();
    }

    /**
     * mApp is static and only set in init, so this returns null before that call.
     */
    public static CosmetologyApp getAppInstance(){
        return mApp;
    }
}
