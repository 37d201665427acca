/*
 * Task-queue worker that syncs one shop scale. It first stamps and saves the scale record. Then,
 * on a background thread, it fetches the scale's goods list. The response goes through the data
 * loader to compute what to send, and the result is written to the scale over its IP. Every branch
 * calls task.next(), so the queue moves on. On the write path, next() runs only when writeData
 * calls back.
 */
package com.calratix.smartcitypad;

import com.galdara.cosmetology.http.HttpAsync;
import com.galdara.cosmetology.http.HttpManager;
import com.calratix.common.AnyTask;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.ShopScaleUpdateTable;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.smartcitypad.market_print.ElectronicScaleClient;
import com.calratix.smartcitypad.market_print.ShopScaleDataLoader;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.util.List;

public class SyncShopScaleTask implements AnyTask.TaskWorker {
    public final ShopScaleUpdateTable entity;
    /**
     * Each task gets its own loader.
     */
    private final ShopScaleDataLoader dataLoader;

    public SyncShopScaleTask(ShopScaleUpdateTable shopScaleUpdateTable) {
        this.entity = shopScaleUpdateTable;
        dataLoader = new ShopScaleDataLoader();
    }

    @Override
    public void work(AnyTask.NextTask task) {
        // The record is stamped and saved before any network work, so updateTime records the
        // attempt even if the fetch fails.
        entity.updateTime = System.currentTimeMillis();
        BaseApplication.getInstance().getShopScaleTableDao().insertOrReplace(entity);
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                // Only page 1 with pageSize 2000 is requested, so goods past the first 2000 are
                // not in the response.
                HttpAsync.merge(HttpManager.buildPostRequest("shopScale/getShopScaleGoodsPage", "shopScale/getShopScaleGoodsPage",
                                new ApiParameter().add("pageNo", 1)
                                        .add("pageSize", 2000)
                                        .add("scaleId", entity.shopScaleId)),
                        new Function<List<SyncProductEntity>>() {
                            @Override
                            public void run(List<SyncProductEntity> response) {
                                // task.next() is reached whether or not the response is non-null.
                                if (response != null) {
                                    // Order matters: markStatus runs on the response first. Next,
                                    // loadErrorList builds the list of items to delete, and that
                                    // list is passed into diff to build the final list to write.
                                    dataLoader.markStatus(response, entity.shopScaleId);
                                    List<SyncProductEntity> deleteList = dataLoader.loadErrorList(entity.shopScaleId, response);
                                    List<SyncProductEntity> allList = dataLoader.diff(entity.shopScaleId, response, deleteList);
                                    // An empty diff skips the scale connection altogether.
                                    if (allList.size() > 0) {
                                        // The label settings are built in code from this record
                                        // with fixed values, not loaded from saved printer
                                        // settings.
                                        ShopLabelSettingEntity mode = new ShopLabelSettingEntity();
                                        mode.connectTypeDesc = entity.ip;
                                        mode.printerName = "auto upgrade";
                                        mode.id = entity.shopScaleId;
                                        mode.labelType = 3;
                                        new ElectronicScaleClient().writeData(mode, allList, new Function<Void>() {
                                            @Override
                                            public void run(Void unused) {
                                                // Here next() waits for writeData's completion
                                                // callback, so the following task does not start
                                                // until the write reports back.
                                                task.next();
                                            }
                                        });
                                    } else {
                                        task.next();
                                    }
                                } else {
                                    task.next();
                                }
                            }
                        });
            }
        });
    }
}
