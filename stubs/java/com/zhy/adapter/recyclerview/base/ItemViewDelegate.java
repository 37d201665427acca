// Stand-in for com.zhy.adapter.recyclerview (base-rvadapter; not served by any registry), written from this app's calls.
package com.zhy.adapter.recyclerview.base;

/** One kind of row of a MultiItemTypeAdapter: its layout, which items it takes, and how it binds them. */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
