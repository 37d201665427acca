/*
 * Abstract checkable tab built on a FrameLayout. It holds one centered ImageView that spans the
 * full width at a fixed dimension-resource height. Subclasses supply the title TextView, and the
 * tab returns itself as its ITabView tab view.
 */
package com.galdara.cosmetology.view.verticaltablayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdara.cosmetology.R;

public abstract class TabView extends FrameLayout implements Checkable, ITabView {
    private FrameLayout.LayoutParams params;
    protected ImageView imageView;

    public TabView(Context context) {
        super(context);

        imageView = new ImageView(context);
        params =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.z278));
        params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params);
        // Turning off child and padding clipping lets the icon draw beyond the tab's own bounds.
        setClipChildren(false);
        setClipToPadding(false);
        addView(imageView);
    }

    public ImageView getIconView() {
        return imageView;
    }

    @Override
    public TabView getTabView() {
        return this;
    }

    public abstract TextView getTitleView();
}
