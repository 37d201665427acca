/*
 * Checks what the manifest's Application sets up when Robolectric starts the app. The instance
 * must be MyApplication and also BaseApplication's instance, and the OkHttpUtils client must carry
 * a LoggingInterceptor. The "smartcity-db" database must exist with one table for each listed dao,
 * and ActivityManager must count an activity from its creation to its destruction.
 */
package com.calratix.smartcitypad.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.request.interceptor.LoggingInterceptor;
import com.calratix.common.utils.ActivityManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

/** The app process starts from the manifest's Application. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationStartTest {

    @Test
    public void startsHttpDatabaseActivityTrackingAndModules() {
        // Robolectric creates the manifest's application before the test runs, so this cast only
        // holds if the manifest names MyApplication.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());

        assertTrue(OkHttpUtils.getInstance().getOkHttpClient().interceptors().stream()
                .anyMatch(i -> i instanceof LoggingInterceptor));

        // The table names come from sqlite_master of the database behind the dao session.
        Set<String> tables = new HashSet<>();
        try (Cursor c = app.getDaoSession().getDatabase()
                .rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        // Each dao's static TABLENAME, read through tableName, must be one of the tables; the
        // dao's simple name serves as the failure message.
        for (Class<?> dao : new Class<?>[]{
                com.calratix.common.data.db.ClickLogEntityDao.class,
                com.calratix.common.data.db.FileManagerEntityDao.class,
                com.calratix.common.data.db.MarketPrintEntityDao.class,
                com.calratix.common.data.db.NewShopFoodBeanDao.class,
                com.calratix.common.data.db.PrintLogEntityDao.class,
                com.calratix.common.data.db.PrintTaskEntityDao.class,
                com.calratix.common.data.db.RepastOrderInfoDao.class,
                com.calratix.common.data.db.SearchTextBeanDao.class,
                com.calratix.common.data.db.ShopScaleUpdateTableDao.class,
                com.calratix.common.data.db.SyncProductEntityDao.class,
                com.calratix.common.data.db.UserDbEntityDao.class,
                com.calratix.common.data.db.XhRepastOrderInfoDao.class}) {
            assertTrue(dao.getSimpleName(), tables.contains(tableName(dao)));
        }
        assertTrue(app.getDatabasePath("smartcity-db").exists());

        // The check is made relative to the current size, so any activity tracked earlier does not
        // matter: create adds one and destroy removes it again.
        int before = ActivityManager.size();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        assertEquals(before + 1, ActivityManager.size());
        controller.destroy();
        assertEquals(before, ActivityManager.size());
    }

    /**
     * Reads the public static TABLENAME field by reflection, passing a null receiver because the
     * field is static. A missing or inaccessible field becomes an AssertionError that carries the
     * cause.
     */
    private static String tableName(Class<?> dao) {
        try {
            return (String) dao.getField("TABLENAME").get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
