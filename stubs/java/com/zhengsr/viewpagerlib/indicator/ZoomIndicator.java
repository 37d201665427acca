// Stand-in for viewpagerlib (com.zhengsr.viewpagerlib, not served by any registry), written from this app's calls.
package com.zhengsr.viewpagerlib.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page; the current page's dot is drawn larger and darker.
 */
public class ZoomIndicator extends LinearLayout {
    private static final float SELECTED_SCALE = 1.5f;

    public ZoomIndicator(Context context) {
        super(context);
        init();
    }

    public ZoomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Rebuilds the dots for the given number of pages. */
    public void setCount(int count) {
        removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.LTGRAY);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size;
            params.rightMargin = size;
            addView(dot, params);
        }
        setSelected(0, count);
    }

    /** Marks the dot of the given page. */
    public void setSelectedPage(int page) {
        setSelected(page, getChildCount());
    }

    private void setSelected(int page, int count) {
        for (int i = 0; i < count; i++) {
            View dot = getChildAt(i);
            boolean selected = i == page;
            ((GradientDrawable) dot.getBackground()).setColor(selected ? Color.DKGRAY : Color.LTGRAY);
            dot.setScaleX(selected ? SELECTED_SCALE : 1f);
            dot.setScaleY(selected ? SELECTED_SCALE : 1f);
        }
    }
}
