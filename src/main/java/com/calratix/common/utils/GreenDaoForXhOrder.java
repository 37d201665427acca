/*
 * Hands out one shared, stateless helper that reaches this order table's DAO through the
 * application's DAO session and lists its rows.
 */
package com.calratix.common.utils;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.XhRepastOrderInfoDao;
import com.calratix.common.entity.XhRepastOrderInfo;

import java.util.List;

//ORM 框架：预售（销耗）下单表
public class GreenDaoForXhOrder {
    private static GreenDaoForXhOrder instance;

    public static GreenDaoForXhOrder getInstance() {
        if (instance == null) {
            synchronized (GreenDaoForXhOrder.class) {
                if (instance == null) {
                    instance = new GreenDaoForXhOrder();
                }
            }
        }
        return instance;
    }

    public XhRepastOrderInfoDao getDao() {
        // Goes through the session, unlike the helpers for the other two tables, which ask the
        // application for their DAO directly.
        return BaseApplication.getInstance().getDaoSession().getXhRepastOrderInfoDao();
    }

    /**
     * Every stored row, unfiltered and in default order.
     */
    public List<XhRepastOrderInfo> getList() {
        // Loads every row into memory at once; an empty table gives an empty list.
        return getDao().queryBuilder().build().list();
    }
}
