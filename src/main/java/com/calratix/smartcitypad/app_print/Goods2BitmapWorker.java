/*
 * Turns a market template and a consumer bill into an ESC command that prints the receipt as an
 * image. It parses the template's style JSON and returns null if that fails. Next it lets the
 * inherited setParams fill the style from the bill, renders a 576-pixel-wide view, and rasterizes
 * it. The bitmap is sent in strips, followed by a feed and a cut.
 */
package com.calratix.smartcitypad.app_print;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.dravevex.printer.SdkUtils;
import com.dravevex.printer.command.EscCommand2;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.utils.GsonUtils;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.market_print.EscMarketPrintRender;
import com.calratix.smartcitypad.market_print.module.ConsumerBillEntity;
import com.calratix.smartcitypad.market_print.module.EscMarketStyleEntity;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;
import com.calratix.smartcitypad.market_print.module.MarketTemplateEntity;

import java.util.List;

public class Goods2BitmapWorker extends MarketPrintConvert {

    @Override
    public EscCommand2 convert(MarketTemplateEntity template, ConsumerBillEntity entity) {

        BaseApplication context = BaseApplication.getInstance();

        EscMarketStyleEntity style = GsonUtils.jsonToBean(template.labelTemplate.labelParmaJson, EscMarketStyleEntity.class);
        if(style == null) {
            return null;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(576, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every customer entry gets renderMan switched off before the view is built, so the
        // renderer sees the flag off for that section.
        for (MarketEscposEntity item : style.style.customer){
            item.renderMan = false;
        }

        setParams(template, style, entity);

        EscMarketPrintRender render = new EscMarketPrintRender();
        //8表示空格的个数
        render.setSpace(8);
        render.setImageMargin(5);
        View root = render.buildPrintView(context, style, params, true);

        /**去掉默认的内边距*/
        root.setPadding(0, 0, 0, 0);

        // The width matches the 576 used in the layout params, so the rasterized image keeps the
        // layout's width.
        Bitmap bitmap = ViewUtils.view2Bitmap(root, 576);
        EscCommand2 command = new EscCommand2();
        command.initializePrinter();
        // Each strip is recycled right after addBitmap, and the full bitmap once the loop ends.
        // Neither may be touched after this point.
        final List<Bitmap> data = SdkUtils.Companion.cutBitmap(30, bitmap);
        for (Bitmap item : data){
            command.addBitmap(item, PrintManager.getInstance().getBitmapShake());
            item.recycle();
        }

        command.printAndFeedLine().cut();
        bitmap.recycle();
        return command;
    }
}
