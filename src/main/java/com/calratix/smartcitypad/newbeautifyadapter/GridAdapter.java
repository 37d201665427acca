/*
 * Grid adapter over picture URLs. Each cell is an ImageView with a fixed height, made in code,
 * that is reused across binds and filled by GlideUtils with the URL passed through
 * StringUtils.oosUrl.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galdara.cosmetology.util.GlideUtils;
import com.calratix.common.utils.StringUtils;

import java.util.List;

/**
 * Picture cells of a multi-picture dynamics post. Each cell loads the reduced OSS picture of its
 * URL, as the single-picture row does.
 */
public class GridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> urls;

    public GridAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused cells are always ImageViews created below, so the cast holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // A 100 dp cell height (200 px at density 2). The width comes from the grid column
            // through MATCH_PARENT.
            int size = (int) (100 * context.getResources().getDisplayMetrics().density);
            // AbsListView params are used because the cells live in an AbsListView such as a
            // GridView.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The load runs on every bind, so a recycled cell is pointed at its new URL.
        GlideUtils.loadImage(context, StringUtils.oosUrl(urls.get(position)), imageView);
        return imageView;
    }
}
