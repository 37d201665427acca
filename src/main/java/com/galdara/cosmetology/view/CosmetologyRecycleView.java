/*
 * Extends the pull-to-refresh list so that its loading-more footer has a minimum height and shows
 * a custom end-of-list text. When the superclass runs init, the override locates the footer's
 * TextView and stores it, and setNoMore then writes the custom text into it.
 */
package com.galdara.cosmetology.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calratix.common.utils.UIUtil;

public class CosmetologyRecycleView extends XRecyclerView {

    private TextView tvFootView;

    public CosmetologyRecycleView(Context context) {
        this(context, null);
    }

    public CosmetologyRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CosmetologyRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        super.init();
        LoadingMoreFooter loadingMoreFooter = getLoadingMoreFooter();
        if (loadingMoreFooter != null) {
            // If the footer has several TextView children, the last one found is the one kept.
            for (int i = 0; i < loadingMoreFooter.getChildCount(); i++) {
                View view = loadingMoreFooter.getChildAt(i);
                if (view instanceof TextView) {
                    tvFootView = (TextView) loadingMoreFooter.getChildAt(i);
                }
            }
            // 60 dp is converted to pixels for the current screen density.
            loadingMoreFooter.setMinimumHeight(UIUtil.dip2px(60, getContext()));
        }
    }

    public LoadingMoreFooter getLoadingMoreFooter() {
        // Returns null when the footer is of another type, and init then leaves the footer
        // unchanged.
        if (getFootView() instanceof LoadingMoreFooter) {
            return (LoadingMoreFooter) getFootView();
        }
        return null;
    }

    @Override
    public void setNoMore(boolean noMore) {
        super.setNoMore(noMore);
        if (tvFootView != null) {
            // The text is written for both true and false, and only when init found a TextView.
            tvFootView.setText("- 我可是有底线的 -");
        }
    }
}
