/*
 * Hands out one shared helper that holds no state of its own. On every call it fetches the
 * order-row DAO from the application object and reads all rows from it.
 */
package com.calratix.common.utils;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.RepastOrderInfoDao;
import com.calratix.common.entity.RepastOrderInfo;

import java.util.List;

//ORM 框架：美业下单（购物车）表
public class GreenDaoForBeautifyUtils {
    private static GreenDaoForBeautifyUtils instance;

    /**
     * Double-checked creation: the lock is taken only while instance is null, and the second check
     * stops two racing threads from each building one.
     */
    public static GreenDaoForBeautifyUtils getInstance() {
        if (instance == null) {
            synchronized (GreenDaoForBeautifyUtils.class) {
                if (instance == null) {
                    instance = new GreenDaoForBeautifyUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Not cached here; every call goes through BaseApplication's current instance.
     */
    public RepastOrderInfoDao getDao() {
        return BaseApplication.getInstance().getRepastDao();
    }

    /**
     * Every stored row, unfiltered and in default order.
     */
    public List<RepastOrderInfo> getList() {
        return getDao().queryBuilder().build().list();
    }
}
