package com.calratix.smartcitypad.market_print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.ShopScaleUpdateTableDao;
import com.calratix.common.entity.MarketPrintEntity;
import com.calratix.common.entity.ShopScaleUpdateTable;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.smartcitypad.newmarket.MarketBackend;
import com.calratix.smartcitypad.newmarket.NewMarketActivity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.backend.BackendStandIn;
import standin.devices.ScaleStandIn;

/**
 * Supermarket: the checkout starts ShopScaleUpdate when its print service binds;
 * its first pass (at once, then every minute on a java.util.Timer) syncs each switched-on scale whose
 * last sync is five minutes old through SyncShopScaleTask.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleSyncTest {

    private BackendStandIn backend;
    private ScaleStandIn scale;
    private ActivityController<NewMarketActivity> controller;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("marketB");
        scale = MarketBackend.scale();
    }

    @After
    public void stop() {
        if (controller != null) {
            // the timer runs on its own thread: stop it as the lost service connection would
            Object host = ReflectionHelpers.getField(controller.get(), "marketHost");
            ShopScaleUpdate update = ReflectionHelpers.getField(host, "scaleUpdate");
            if (update != null) update.stop();
            controller.pause().stop().destroy();
        }
        scale.stop();
        backend.stop();
    }

    @Test
    public void dueScalesAreSyncedInTheBackground() throws Exception {
        MarketBackend.agreeOnFirstRun();
        Intent intent = AppSession.loginAndRoute("market");
        // the rows the auto-update switch of the scale screen stores (scale id, on/off, last sync, ip)
        ShopScaleUpdateTableDao dao = BaseApplication.getInstance().getShopScaleTableDao();
        long now = System.currentTimeMillis();
        dao.insertOrReplace(new ShopScaleUpdateTable(71, 1, now - 6 * 60_000, "127.0.0.1")); // due
        dao.insertOrReplace(new ShopScaleUpdateTable(72, 1, now - 60_000, "127.0.0.1"));     // synced a minute ago
        dao.insertOrReplace(new ShopScaleUpdateTable(73, 0, now - 6 * 60_000, "127.0.0.1")); // switched off

        controller = Robolectric.buildActivity(NewMarketActivity.class, intent).setup();
        Waits.until(() -> BaseApplication.getInstance().getMarketPrintDao().loadAll().size() == 1);

        // only scale 71 was asked for its goods, and only its valid goods reached the scale
        List<BackendStandIn.LoggedRequest> pages = backend.getRequests("shopScale/getShopScaleGoodsPage");
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).data, pages.get(0).data.contains("\"scaleId\":71"));
        List<byte[]> frames = scale.getFrames();
        assertEquals(1, frames.size());
        String frame = new String(frames.get(0), StandardCharsets.US_ASCII);
        assertTrue(frame, frame.startsWith("!0V0001A9000012002400")); // PLU 1, code 9000012, 12.00 per 500 g
        assertEquals(0x03, frames.get(0)[frames.get(0).length - 1]);

        // the result is stored: the goods row and an update record of the scale
        MarketPrintEntity record = BaseApplication.getInstance().getMarketPrintDao().loadAll().get(0);
        assertEquals(3, record.labelType);
        assertEquals(71, record.businessId);
        assertEquals(1, record.status);
        assertTrue(record.remark, record.remark.startsWith("1/苹果/9000012/12"));
        Waits.until(() -> BaseApplication.getInstance().getSyncProductEntityDao().loadAll().size() == 1);
        SyncProductEntity stored = BaseApplication.getInstance().getSyncProductEntityDao().loadAll().get(0);
        assertEquals(1, stored.pluNo);
        assertEquals(1, stored.writeCode);
        // the synced scale is stamped, so the next minute's pass leaves it alone for five minutes
        assertTrue(dao.load(71L).updateTime >= now);
        assertEquals(now - 60_000, dao.load(72L).updateTime);
    }
}
