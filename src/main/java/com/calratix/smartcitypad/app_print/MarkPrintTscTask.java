/*
 * Background task that prints goods labels through a PrinterClient. It loads template 2 and parses
 * the template's style JSON. Size, gap, shift and rotation are copied into the shared label
 * settings before a permission check. The goods are then rendered to bitmaps, a command is built
 * from settings plus bitmaps, and the result is printed. Every outcome is posted to the callback
 * on the main thread, with 1 for success and 2 for failure together with a message.
 */
package com.calratix.smartcitypad.app_print;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dravevex.printer.PrinterClient;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.GsonUtils;
import com.calratix.smartcitypad.market_print.MarketGoodsStoreEntity;
import com.calratix.smartcitypad.market_print.MarketPrintHelper;
import com.calratix.smartcitypad.market_print.module.EscMarketStyleEntity;
import com.calratix.smartcitypad.market_print.module.MarketTemplateEntity;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.util.List;

public class MarkPrintTscTask implements Runnable{

    private final FunctionCompat2<String, Integer> callback;
    private final ShopLabelSettingEntity setting;
    private final List<MarketGoodsStoreEntity> entities;
    private final PrinterClient printerClient;

    public MarkPrintTscTask(List<MarketGoodsStoreEntity> entities, ShopLabelSettingEntity entity, PrinterClient printerClient, FunctionCompat2<String, Integer> callback) {
        this.callback = callback;
        this.setting = entity;
        this.entities = entities;
        this.printerClient = printerClient;
    }

    @Override
    public void run() {
        // A non-empty error ends the run after reporting it, and the template is never read in
        // that case.
        final LoadTemplateResult data = MarketPrintHelper.loadTemplate(2);
        if(!TextUtils.isEmpty(data.error)) {
            postValue(data.error, 2);
        }else {
            try {
                MarketTemplateEntity template = data.templateEntity;

                EscMarketStyleEntity style = GsonUtils.jsonToBean(template.labelTemplate.labelParmaJson, EscMarketStyleEntity.class);
                if(style == null) {
                    postValue("获取模板信息失败!", 2);
                    return;
                }

                // setting is the caller's object held by reference, so these template values
                // remain on it after run returns.
                this.setting.templateWidth = template.labelTemplate.width;
                this.setting.templateHeight = template.labelTemplate.high;
                this.setting.gap = style.gap;
                this.setting.shift = style.shift;
                this.setting.rotation = style.rotation;
                // The return value is not used. Only an exception from this call stops printing,
                // and that exception is reported through the catch below.
                new PrinterCheckPermission(setting).hasPermission();

                List<Bitmap> bitmaps = new StoreGoods2TscBitmapWorker().convert(style, entities);
                new AppMarketPrinterClient().print(printerClient, setting, MarketPrintHelper.buildCommand(setting, bitmaps));
                postValue("打印成功!", 1);
            }catch (Exception e) {
                e.printStackTrace();
                // Any failure from parsing, rendering or printing arrives here, and its message,
                // possibly null, is passed to the callback with type 2.
                postValue(e.getMessage(), 2);
            }
        }
    }

    /**
     * Posting through the main-thread handler means the callback always runs on the main thread,
     * even though run executes on a worker.
     */
    private void postValue(String msg, int type){
        BaseApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.run(msg, type);
            }
        });
    }
}
