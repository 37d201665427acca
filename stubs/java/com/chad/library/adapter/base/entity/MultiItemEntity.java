// Stand-in for com.chad.library (BaseRecyclerViewAdapterHelper 2.x; not served by any registry), written from this app's calls.
package com.chad.library.adapter.base.entity;

/** An item that tells its row type to a BaseMultiItemQuickAdapter. */
public interface MultiItemEntity {
    int getItemType();
}
