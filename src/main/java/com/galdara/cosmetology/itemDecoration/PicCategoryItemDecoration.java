/*
 * Adds a gap below each picture category row except the last.
 */
package com.galdara.cosmetology.itemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical gap of space pixels below every picture category except the last.
 */
public class PicCategoryItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    /**
     * The context is not stored; only the pixel gap is kept.
     */
    public PicCategoryItemDecoration(Context context, int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 5 items, positions 0 to 3 get space at the bottom and position 4 gets 0, so no gap
        // follows the list.
        outRect.set(0, 0, 0, position < count - 1 ? space : 0);
    }
}
