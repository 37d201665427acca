package com.calratix.smartcitypad.app_print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.utils.BitmapUtils;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.market_print.MarketGoodsStoreEntity;
import com.calratix.smartcitypad.market_print.TscMarketPrintRender;
import com.calratix.smartcitypad.market_print.module.EscMarketStyleEntity;

import java.util.ArrayList;
import java.util.List;

//把UI转化为标签机商品小票数据源
public class StoreGoods2TscBitmapWorker {

    /**
     * Produces one RGB_565 bitmap per goods entry, in input order, sized to the style's width and
     * height. The view is rasterized, reduced to black and white, and drawn first. Extra bitmaps
     * collected during rendering are drawn on top at their recorded positions, so they are not
     * thresholded. Intermediate bitmaps are recycled here; the returned bitmaps belong to the
     * caller.
     */
    public List<Bitmap> convert(EscMarketStyleEntity escMarketStyleEntity, List<MarketGoodsStoreEntity> goodsInfoList) {
        List<Bitmap> result = new ArrayList<>();
        Context context = BaseApplication.getInstance();
        for (MarketGoodsStoreEntity marketGoodsStoreEntity : goodsInfoList) {
            // A fresh list per entry; buildPrintView fills it with the bitmaps and positions to
            // overlay.
            List<TscBitmapWrap> bitmapWrapList = new ArrayList<>();
            Bitmap bitmap = Bitmap.createBitmap(
                    escMarketStyleEntity.width,
                    escMarketStyleEntity.height,
                    Bitmap.Config.RGB_565
            );
            Canvas canvas = new Canvas(bitmap);

            View layout = TscMarketPrintRender.buildPrintView(context,bitmapWrapList, escMarketStyleEntity, marketGoodsStoreEntity);
            //构建主布局图
            Bitmap viewBmp = ViewUtils.view2Bitmap(layout, escMarketStyleEntity.width, escMarketStyleEntity.height);
            //只保留两种颜色（黑、白）

            Bitmap singleThreshold = BitmapUtils.singleThreshold(viewBmp, 180);
            //回收已不再使用的位图
            viewBmp.recycle();
            canvas.drawBitmap(singleThreshold, 0, 0, null);
            singleThreshold.recycle();
            //绘制渲染时收集的附加位图
            for (TscBitmapWrap tscBitmapWrap : bitmapWrapList) {
                // Each overlay bitmap is recycled immediately after drawing, so the renderer must
                // not reuse it.
                canvas.drawBitmap(tscBitmapWrap.bitmap, tscBitmapWrap.x, tscBitmapWrap.y, null);
                tscBitmapWrap.bitmap.recycle();
            }
            result.add(bitmap);
        }
        return result;
    }
}
