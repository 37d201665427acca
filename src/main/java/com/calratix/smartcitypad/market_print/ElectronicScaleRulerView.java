/*
 * Draws a ruler of 1-pixel red ticks every 8 pixels along the view's width (horizontal) or height
 * (vertical), with a longer tick every 5th step and the tick index as a label every 10th.
 * setOrientation picks the axis that both onDraw and setMaxSize read. Set the orientation before
 * calling setMaxSize, because setMaxSize resizes the matching layout dimension. One Rect and two
 * Paints are built in init and reused for every tick.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calratix.common.utils.DensityUtils;

/**
 * 标尺View
 */
public class ElectronicScaleRulerView extends View {

    public static final int HORIZONTAL = 0; //横向
    public static final int VERTICAL = 1; //纵向

    /**
     * Defaults to 0, which is HORIZONTAL, until setOrientation is called.
     */
    private int orientation;
    /**
     * Shared by every tick: each loop pass rewrites all four sides before drawRect.
     */
    private Rect rect;
    private Paint paint;
    private Paint textPaint;


    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public ElectronicScaleRulerView(Context context) {
        super(context);
        init();
    }

    public ElectronicScaleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ElectronicScaleRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rect = new Rect();
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == HORIZONTAL) {
            //每8像素一个刻度
            int itemHigh = getMeasuredWidth() / 8;
            // The loop runs to <= so a tick also lands on the far edge: a 400px width gives
            // itemHigh 50 and 51 ticks, the last at x=400.
            for (int i = 0; i <= itemHigh; i++) {
                //刻度左边
                rect.left = i * 8;
                //刻度下边
                rect.bottom = 10;
                //刻度右边
                rect.right = rect.left + 1;

                // Major ticks span y 0 to 10 and minor ticks y 7 to 10, so all ticks share the
                // bottom edge at 10.
                if (i % 5 == 0) {//大刻度
                    rect.top = 0;
                } else {
                    rect.top = 7;
                }
                if (i % 10 == 0) {//数字刻度
                    // The label sits below the tick band, with its baseline at 10 plus the text
                    // size and shifted 5px left: tick 10 is drawn at x=75.
                    canvas.drawText(String.valueOf(i), rect.left - 5, rect.bottom + textPaint.getTextSize(), textPaint);
                }
                canvas.drawRect(rect, paint);
            }
        } else {
            //每8像素一个刻度
            int itemHigh = getMeasuredHeight() / 8;
            for (int i = 0; i <= itemHigh; i++) {
                //刻度上边
                rect.top = i * 8;
                //刻度下边
                rect.bottom = rect.top + 1;
                //刻度右边
                rect.right = 10;

                // Mirrors the horizontal case: major ticks span x 0 to 10 and minor ticks x 8 to
                // 10, all ending at x=10.
                if (i % 5 == 0) {//大刻度
                    rect.left = 0;
                } else {
                    rect.left = 8;
                }
                if (i % 10 == 0) {//数字刻度
                    canvas.drawText(String.valueOf(i), rect.right - 25, rect.bottom + 4, textPaint);
                }
                canvas.drawRect(rect, paint);
            }
        }
    }


    /**
     * Needs existing layout params (for example after the view is added to a parent), since
     * getLayoutParams returning null would throw here; size is converted through
     * DensityUtils.dot2px before being stored.
     */
    public void setMaxSize(int size) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (orientation == VERTICAL) {
            params.height = DensityUtils.dot2px(size);
        } else {
            params.width = DensityUtils.dot2px(size);
        }
        setLayoutParams(params);
    }
}
