// Stand-in for com.daimajia.swipe (AndroidSwipeLayout; the served build is on the old support library), written from this app's calls.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;

/** An adapter whose rows hold a SwipeLayout; mItemManger keeps one row open at a time. */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    /** The id of the SwipeLayout inside the row at this position. */
    public abstract int getSwipeLayoutResourceId(int position);
}
