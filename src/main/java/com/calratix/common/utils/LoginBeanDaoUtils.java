/*
 * Lazily opens the app's greenDAO database and hands out one shared session and the user-entity
 * DAO through a singleton. getInstance supplies the instance, getDaoSession opens the database and
 * session on first use, and getDao and getList read user rows through that session.
 */
package com.calratix.common.utils;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.DaoMaster;
import com.calratix.common.data.db.DaoSession;
import com.calratix.common.data.db.UserDbEntityDao;
import com.calratix.common.entity.UserDbEntity;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

//ORM 框架
public class LoginBeanDaoUtils {
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    //自定义一个工具类的单例
    private static volatile LoginBeanDaoUtils greenDaoUtils;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static LoginBeanDaoUtils getInstance() {
        if (greenDaoUtils == null) {
            //多线程情况下，加锁，是为了保证只有一个实例
            synchronized (LoginBeanDaoUtils.class) {
                if (greenDaoUtils == null) {
                    greenDaoUtils = new LoginBeanDaoUtils();
                }
            }
        }
        return greenDaoUtils;
    }

    //判断是否有存在数据库，如果没有则创建
    private DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            //Helper类继承SQLiteOpenHelper，重写onCreate()和onUpgrade()方法
            //创建数据库smartcity-db
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getInstance().getApplicationContext(),
                    "smartcity-db", null);
            // Asking for a writable database is what triggers the helper's create or upgrade
            // callbacks on first access.
            mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return mDaoMaster;
    }

    //完成对数据库的增删改查，这个类所有的API
    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null && mDaoMaster==null) {
            mDaoMaster = getDaoMaster();
            mDaoSession = mDaoMaster.newSession();
        }
        return mDaoSession;
    }

    public UserDbEntityDao getDao(){
        return getDaoSession().getUserDbEntityDao();
    }

    public List<UserDbEntity> getList() {
        QueryBuilder<UserDbEntity> builder = getDao().queryBuilder();
        org.greenrobot.greendao.query.Query<UserDbEntity> query = builder.build();
        // The query has no conditions, so every stored user row is returned.
        return query.list();
    }
}
