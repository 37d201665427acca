/*
 * Draws a thin divider beneath each list row but the last, reserving space for it in the row's
 * offsets and painting it in that space.
 */
package com.galdara.cosmetology.ui.new_consultation.customer_info_item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider line of the given colour and height (pixels) below every row but the last, inset by
 * paddingLeft and paddingRight.
 */
public class BaseDetailItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int dividerHeight;
    /**
     * The side insets can be changed after construction; each later draw reads the current values.
     */
    private int paddingLeft;
    private int paddingRight;

    public BaseDetailItemDecoration(Context context) {
        // Defaults to a light grey line one pixel high.
        this(context, Color.parseColor("#EEEEEE"), 1);
    }

    public BaseDetailItemDecoration(Context context, int color, int dividerHeight) {
        this.dividerHeight = dividerHeight;
        paint.setColor(color);
        // FILL draws each divider as a solid rectangle.
        paint.setStyle(Paint.Style.FILL);
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Reserves dividerHeight pixels below each row except the last, so the line does not
        // overlap the next row.
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? dividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // For a width of 1080 with no list padding and insets of 32, the line runs from x 32 to x
        // 1048.
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The last row gets no reserved space, so it gets no line either.
            if (position >= state.getItemCount() - 1) {
                continue;
            }
            // The line starts at the child's bottom edge and fills the gap reserved in
            // getItemOffsets; it is drawn in onDraw, beneath the rows.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
