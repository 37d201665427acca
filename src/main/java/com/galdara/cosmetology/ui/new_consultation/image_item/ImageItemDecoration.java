/*
 * Gives every RecyclerView item the same fixed margin from the four pixel values passed in.
 * RecyclerView calls getItemOffsets for each item, and the result never depends on position or
 * state.
 */
package com.galdara.cosmetology.ui.new_consultation.image_item;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same offsets (left, top, right, bottom, in pixels) around every item.
 */
public class ImageItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public ImageItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets of neighbours add up: with right 8 and left 8, two items side by side sit 16
        // pixels apart.
        outRect.set(left, top, right, bottom);
    }
}
