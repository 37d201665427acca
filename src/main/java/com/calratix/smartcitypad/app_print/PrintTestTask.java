/*
 * Runs a printer connection test as a Runnable, meant for a worker thread. It first checks the
 * printer connection or USB permission with PrinterCheckPermission. It then renders a bitmap with
 * fixed text, turns it into a print command with MarketPrintHelper.buildCommand and sends it
 * through AppMarketPrinterClient. The outcome reaches the callback on the main thread: status 1
 * means success, and status 2 carries the exception message. buildBitmap writes template size and
 * gap into the shared setting object, and run relies on calling it before buildCommand reads that
 * same object.
 */
package com.calratix.smartcitypad.app_print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravevex.printer.PrinterClient;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.market_print.MarketPrintHelper;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.util.ArrayList;
import java.util.List;

public class PrintTestTask implements Runnable {

    private final ShopLabelSettingEntity setting;
    private final PrinterClient printerClient;
    /**
     * Receives a message and a status code (1 success, 2 failure); it is only ever invoked through
     * the main-thread handler.
     */
    private final FunctionCompat2<String, Integer> callback;

    public PrintTestTask(ShopLabelSettingEntity setting, PrinterClient printerClient, FunctionCompat2<String, Integer> callback) {
        this.setting = setting;
        this.printerClient = printerClient;
        this.callback = callback;
    }

    /**
     * Renders a white layout with one centred TextView into a w x h bitmap. labelType 1 gets 576 x
     * 100. Any other type gets dot2px(30) on each side. As a side effect it overwrites the
     * caller's setting to a 30 x 30 template with gap 2.
     */
    private Bitmap buildBitmap() {
        int w, h;
        //小票机画布宽度为：576
        if (setting.labelType == 1) {
            w = 576;
        } else {
            //标签机画布宽度-30点
            w = DensityUtils.dot2px(30.0F);
        }
        if (setting.labelType == 1) {
            h = 100;
        } else {
            //标签机画布高度-30点
            h = DensityUtils.dot2px(30.0F);
        }
        // These writes change the setting instance passed to the constructor, so they outlast this
        // task and are what buildCommand sees in run().
        setting.templateWidth = 30;
        setting.templateHeight = 30;
        setting.gap = 2;

        Context context = BaseApplication.getInstance();
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //content body
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        //文字
        textView.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        textView.setTextSize(16.0F);
        textView.setText("测试连接");
        textView.setTextColor(Color.parseColor("#333333"));
        layout.addView(textView);
        return ViewUtils.view2Bitmap(layout, w, h);
    }


    @Override
    public void run() {
        try {
            PrinterCheckPermission checkPermission = new PrinterCheckPermission(setting);
            // Throws PrintException when the printer is unavailable, which skips rendering and
            // printing and jumps straight to the failure callback.
            checkPermission.hasPermission();
            //构建数据源
            Bitmap bitmap = buildBitmap();
            List<Bitmap> bitmapList = new ArrayList<>();
            bitmapList.add(bitmap);
            //构建打印机客户端
            AppMarketPrinterClient appMarketPrinterClient = new AppMarketPrinterClient();
            appMarketPrinterClient.print(printerClient, setting, MarketPrintHelper.buildCommand(setting, bitmapList));
            // Posted to the main thread so the callback may touch UI; it runs only after print
            // returned without throwing.
            BaseApplication.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.run("打印成功!", 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BaseApplication.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The message is passed as is, so exceptions without a message deliver null
                    // with status 2.
                    callback.run(e.getMessage(), 2);
                }
            });
        }
    }

}
