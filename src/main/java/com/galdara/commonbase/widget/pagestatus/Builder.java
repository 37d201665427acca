package com.galdara.commonbase.widget.pagestatus;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Looks of the status views that PageStatusHelper puts in place of its bound view: the text colour
 * of the built-in views, and an optional loading layout, empty layout or ready-made empty view.
 */
public class Builder {

    private final Context context;
    private int textColor = Color.parseColor("#999999");
    private int loadingLayout;
    private int emptyLayout;
    private View emptyView;

    public Builder(Context context) {
        this.context = context;
    }

    public Builder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * A layout resource shown while loading instead of the built-in progress view.
     */
    public Builder setLoadingLayout(int loadingLayout) {
        this.loadingLayout = loadingLayout;
        return this;
    }

    /**
     * A layout resource shown when there is no data instead of the built-in text.
     */
    public Builder setEmptyLayout(int emptyLayout) {
        this.emptyLayout = emptyLayout;
        return this;
    }

    /**
     * A view shown when there is no data; it wins over setEmptyLayout.
     */
    public Builder setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        return this;
    }

    Context getContext() {
        return context;
    }

    int getTextColor() {
        return textColor;
    }

    int getLoadingLayout() {
        return loadingLayout;
    }

    int getEmptyLayout() {
        return emptyLayout;
    }

    View getEmptyView() {
        return emptyView;
    }
}
