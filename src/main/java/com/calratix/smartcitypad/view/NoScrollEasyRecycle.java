package com.calratix.smartcitypad.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * EasyRecyclerView that is as tall as all of its rows, for lists placed inside a scrolling parent.
 * The inner list does not scroll by itself.
 */
public class NoScrollEasyRecycle extends EasyRecyclerView {

    public NoScrollEasyRecycle(Context context) {
        super(context);
    }

    public NoScrollEasyRecycle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollEasyRecycle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setNestedScrollingEnabled(false);
        // The rows are measured with an open height first; the view then takes exactly that
        // height, so the refresh layout and list inside it show every row.
        recyclerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        int height = recyclerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
