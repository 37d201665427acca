/*
 * Writes a list of products to one scale, one product at a time, through
 * ElectronicScaleCleanWorker, and posts onComplete to the main thread after the last write. Each
 * write is started only from the previous write's callback. index and taskCount are instance state
 * shared by the whole chain, so an instance should run one writeData at a time. cleanPlu hands a
 * single clear request to a new worker.
 */
package com.calratix.smartcitypad.market_print;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.util.List;

public class ElectronicScaleCleanClient {

    private List<SyncProductEntity> taskList;
    private int index;
    private int taskCount;

    public void writeData(final ShopLabelSettingEntity setting, List<SyncProductEntity> datas, final Function<Void> onComplete) {
        this.taskList = datas;
        this.index = 0;
        // taskCount holds the last index, not the size: three products give 2, and completion
        // fires once index reaches 2.
        this.taskCount = datas.size() - 1;
        writeDataInner(setting, onComplete);
    }

    private void writeDataInner(final ShopLabelSettingEntity setting,final Function<Void> onComplete) {
        final ElectronicScaleCleanWorker electronicScaleWorker = new ElectronicScaleCleanWorker();
        SyncProductEntity entity = taskList.get(index);
        // A null entry skips the worker call, so the chain stops at that item and onComplete is
        // not run.
        if (entity != null) {
            electronicScaleWorker.writeData(setting,entity, new Function<Void>() {
                @Override
                public void run(Void args) {
                    // The worker's callback runs on its background thread, so completion is posted
                    // to the main handler before onComplete is called.
                    if (index >= taskCount) {
                        BaseApplication.getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (onComplete != null) {
                                    onComplete.run(null);
                                }
                            }
                        });
                    } else {
                        index++;
                        writeDataInner(setting,onComplete);
                    }
                }
            });
        }
    }

    public void cleanPlu(ShopLabelSettingEntity setting) {
        ElectronicScaleCleanWorker electronicScaleWorker = new ElectronicScaleCleanWorker();
        electronicScaleWorker.cleanPlu(setting);
    }
}
