/*
 * Sets each grid cell's offsets so that columns and rows are separated by fixed gaps.
 * getItemOffsets reads the span count through getSpanCount, takes the column from the adapter
 * position, and splits horizontalSpacing across the two sides of each cell.
 */
package com.calratix.common.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps between the cells of a grid: horizontalSpacing between columns, verticalSpacing between
 * rows; with includeEdge the outer border gets the same gaps. The column count is read from the
 * list's layout manager each time, so it may be set after this decoration.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView recyclerView;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(RecyclerView recyclerView, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.recyclerView = recyclerView;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    /**
     * Uses the parent's layout manager first and falls back to the list given at construction. It
     * returns 1 for any other layout manager or for none, so the divisions by spanCount never
     * divide by zero.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm == null && recyclerView != null) {
            lm = recyclerView.getLayoutManager();
        }
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (NO_POSITION, -1) keeps the rect as it was handed in.
        if (position < 0) {
            return;
        }
        int spanCount = getSpanCount(parent);
        // The column comes from the position alone, which treats every item as one span wide.
        int column = position % spanCount;
        if (includeEdge) {
            // With three columns and spacing 30, left/right come out as 30/10, 20/20 and 10/30, so
            // each inner gap and both edges get 30. Integer division rounds each share down.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // Without edges, the same three columns get 0/20, 10/10 and 20/0, which leaves the
            // outer sides bare while the inner gaps stay at 30.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
