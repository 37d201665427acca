/*
 * Builds one child per adapter item and keeps a checked flag per position in a SparseBooleanArray.
 * It measures and places the children in wrapping rows. setAdapter registers an observer, so every
 * adapter change reruns reloadData, which throws away all views and the checked state and rebuilds
 * both. Taps go through onTagClicked, which updates the flags and views before calling the select
 * listener. onMeasure and onLayout use the same row-breaking rule, and the layout-params overrides
 * make every child carry MarginLayoutParams, which both casts rely on.
 */
package com.calratix.smartcitypad.view.flowlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.calratix.smartcitypad.newbeautifyadapter.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's tag views out left to right, wrapping to a new line when a row is full.
 * Tag checked mode 0 (default) reports taps to the OnTagClickListener; mode 1 keeps one tag
 * selected; mode 2 toggles any number of tags. Selected tags get View.setSelected(true), so their
 * backgrounds can show it. After a data change the selection is taken from the TagAdapter's
 * selected position.
 */
public class FlowTagLayout extends ViewGroup {

    private static final int FLOW_TAG_CHECKED_NONE = 0;
    private static final int FLOW_TAG_CHECKED_SINGLE = 1;
    private static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter adapter;
    private DataSetObserver observer;
    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Maps position to selected flag; it is cleared and refilled on every reload, so it only
     * covers the current children.
     */
    private final SparseBooleanArray checked = new SparseBooleanArray();
    private OnTagClickListener onTagClickListener;
    private OnTagSelectListener onTagSelectListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Taps use the new mode at once, but preselection from the TagAdapter is only read in
     * reloadData, so set the mode before setAdapter.
     */
    public void setTagCheckedMode(int tagMode) {
        this.tagCheckMode = tagMode;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old observer, so a replaced adapter no longer triggers reloads of this
        // layout.
        if (this.adapter != null && observer != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }

                @Override
                public void onInvalidated() {
                    reloadData();
                }
            };
            adapter.registerDataSetObserver(observer);
        }
        // Also runs for a null adapter, which leaves the layout empty.
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        checked.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so every reload creates fresh views and nothing is
            // recycled.
            final View child = adapter.getView(i, null, this);
            // In mode 0 nothing starts selected, and in the other modes preselection comes only
            // from a TagAdapter.
            boolean isSelected = tagCheckMode != FLOW_TAG_CHECKED_NONE
                    && adapter instanceof TagAdapter && ((TagAdapter<?>) adapter).isSelectedPosition(i);
            checked.put(i, isSelected);
            child.setSelected(isSelected);
            LayoutParams childLp = child.getLayoutParams();
            // Copies the child's params into MarginLayoutParams, keeping margins when it has them
            // and falling back to wrap_content when it has none, so the casts in onMeasure and
            // onLayout succeed.
            addView(child, childLp instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) childLp)
                    : new MarginLayoutParams(childLp != null
                    ? childLp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)));
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured per child, so the tap reports the adapter index the
                    // view was built for.
                    onTagClicked(child, position);
                }
            });
        }
    }

    private void onTagClicked(View child, int position) {
        if (tagCheckMode == FLOW_TAG_CHECKED_NONE) {
            if (onTagClickListener != null) {
                onTagClickListener.onItemClick(this, child, position);
            }
            return;
        }
        if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            // In single mode the tapped tag becomes the only selected one; tapping it again keeps
            // it selected instead of clearing it.
            for (int i = 0; i < getChildCount(); i++) {
                checked.put(i, i == position);
                getChildAt(i).setSelected(i == position);
            }
        } else {
            // Multi mode flips only the tapped tag; SparseBooleanArray.get returns false for a
            // missing key.
            boolean now = !checked.get(position);
            checked.put(position, now);
            child.setSelected(now);
        }
        if (onTagSelectListener != null) {
            // Collected in ascending index order: tags 0, 2 and 3 selected give [0, 2, 3].
            List<Integer> selected = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                if (checked.get(i)) {
                    selected.add(i);
                }
            }
            onTagSelectListener.onItemSelect(this, position, selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every tag fits on one line.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, maxLineWidth = 0, totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // measureChildWithMargins itself subtracts this view's padding and the child's margins
            // from the specs.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A tag that overflows starts a new line unless it is the first on its line, so a tag
            // wider than the row still gets a line of its own. Example: available 300, line at
            // 250, tag 80 wide gives 330 > 300, so the line closes at 250 and the next one starts
            // at 80.
            if (lineWidth + cw > available && lineWidth > 0) {
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // Closes the last open line, which the loop never adds.
        maxLineWidth = Math.max(maxLineWidth, lineWidth);
        totalHeight += lineHeight;
        // EXACTLY keeps the given width; otherwise the widest line plus padding is used, capped by
        // the size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : maxLineWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) width = Math.min(width, widthSize);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit in this view's own coordinates: width minus right padding.
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same break rule as onMeasure, so the rows match the measured height; x >
            // getPaddingLeft() plays the part of lineWidth > 0.
            if (x + cw > available && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes addView convert them through
        // generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }
}
