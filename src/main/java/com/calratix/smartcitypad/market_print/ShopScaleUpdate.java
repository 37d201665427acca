/*
 * Polls the local scale table on a Timer thread and syncs each enabled scale whose last update is
 * at least five minutes old. run starts polling, with the first check immediate and later ones
 * every minute, and stop cancels the timer. Each tick queries rows with Enable equal to 1, filters
 * them by age, wraps each remaining row in a SyncShopScaleTask and hands the batch to one lazily
 * created AnyIteration that is reused across ticks.
 */
package com.calratix.smartcitypad.market_print;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.calratix.common.AnyIteration;
import com.calratix.common.AnyTask;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.ShopScaleUpdateTableDao;
import com.calratix.common.entity.ShopScaleUpdateTable;
import com.calratix.common.interfaces.Function;
import com.calratix.smartcitypad.SyncShopScaleTask;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShopScaleUpdate {
    private Timer timer;
    /**
     * This is the polling period of 60,000 ms, used as the schedule period rather than as a start
     * delay.
     */
    private static final long DELAY_TIME = 60 * 1000;
    /**
     * This is the minimum age of 300,000 ms a row's updateTime must reach before it is synced
     * again.
     */
    private static final long UPDATE_TIME = 5 * 60 * 1000;
    private AnyIteration mAnyIteration;

    /**
     * The timer is created lazily so that after stop clears the field, the next run gets a fresh
     * Timer, since a cancelled java.util.Timer rejects new tasks.
     */
    private Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    public void run() {
        startTimer();
    }

    private AnyIteration getAnyIteration() {
        if (mAnyIteration == null) {
            mAnyIteration = new AnyIteration();
            mAnyIteration.setDoneCallback(new Function<Void>() {
                @Override
                public void run(Void params) {

                }
            });
        }
        return mAnyIteration;
    }

    private void startTimer() {
        // A start delay of 0 with a period of DELAY_TIME gives an immediate first check, then one
        // every minute, all on the Timer's background thread.
        getTimer().schedule(new TimerTask() {
            @Override
            public void run() {
                List<ShopScaleUpdateTable> list = BaseApplication.getInstance().getShopScaleTableDao()
                        .queryBuilder().where(ShopScaleUpdateTableDao.Properties.Enable.eq(1)).build().list();
                list = CollectionCompat.filter(list, new FilterExpressionAdapter<ShopScaleUpdateTable>() {
                    @Override
                    public boolean filter(ShopScaleUpdateTable element) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // For example, a row updated 4 minutes ago gives 240,000 < 300,000 and is
                        // skipped, while one updated 6 minutes ago passes. updateTime is compared
                        // against currentTimeMillis, so it is read as milliseconds.
                        return ((currentTimeMillis - element.updateTime) >= UPDATE_TIME) && element.enable >= 1;
                    }
                });
                // An empty batch launches nothing, so the iteration is not touched on quiet ticks.
                if (list.size() > 0) {
                    AnyIteration anyIteration = getAnyIteration();
                    // The iteration's data is replaced on each tick with a fresh list of tasks,
                    // one per qualifying row.
                    anyIteration.setData(CollectionCompat.map(list, v -> new AnyTask(new SyncShopScaleTask(v))));
                    anyIteration.launch();
                }
            }
        }, 0, DELAY_TIME);
    }

    public void stop() {
        if (this.timer != null) {
            try {
                this.timer.cancel();
                // Clearing the field lets getTimer build a new Timer on the next run.
                this.timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
