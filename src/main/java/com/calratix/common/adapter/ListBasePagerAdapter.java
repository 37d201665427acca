/*
 * Adapts a list to a ViewPager with one page per item. getCount follows the list size.
 * instantiateItem adds the View from initView to the container and returns that same View as the
 * page's key object, and destroyItem removes it again.
 */
package com.calratix.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * PagerAdapter over a list: one page per item, built by initView.
 */
public abstract class ListBasePagerAdapter<T> extends PagerAdapter {
    protected Context mContext;
    protected List<T> list;

    public ListBasePagerAdapter(Context context, List<T> list) {
        this.mContext = context;
        // The list is kept by reference, so edits to it show once notifyDataSetChanged is called.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This identity check holds because instantiateItem returns the page View itself as the
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = initView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt when the list changes and notifyDataSetChanged is called.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public abstract View initView(ViewGroup convertView, int position);
}
