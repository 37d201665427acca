/*
 * Wraps a RecyclerView item view so that taps and long presses on the whole row reach optional
 * listeners, and child views are looked up once and reused. The constructor wires both listeners,
 * reporting the holder's position field. findViewById and getView cache lookups by id. The set
 * methods use that cache and return the holder so calls can be chained.
 */
package com.calratix.smartcitypad.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RvViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    /**
     * Reported to the listeners as is when the row is clicked, so it holds 0 until something
     * assigns it.
     */
    public int position;
    /**
     * Maps view ids to views already found under itemView.
     */
    private SparseArrayCompat<View> views = new SparseArrayCompat<>();

    public RvViewHolder(final View itemView, final RecyclerAdapters.OnItemClickListener onItemClickListener, final RecyclerAdapters.OnItemShortClickListener onItemShortClickListener) {
        super(itemView);
        this.itemView = itemView;
        // A tap notifies both listeners when both are given, the item listener first.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(itemView, position);
                }
                if (onItemShortClickListener != null) {
                    onItemShortClickListener.onItemClick(itemView, position);
                }
            }
        });
        // Only the item listener can handle a long press; if it is absent, false is returned so
        // the press is not consumed.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemClickListener != null) {
                    return onItemClickListener.onItemLongClick(itemView, position);
                }
                return false;
            }
        });
    }

    public RvViewHolder(final View itemView) {
        this(itemView, null, null);
    }

    public RvViewHolder(final View itemView, final RecyclerAdapters.OnItemClickListener onItemClickListener) {
        this(itemView, onItemClickListener, null);
    }

    public RvViewHolder(final View itemView, final RecyclerAdapters.OnItemShortClickListener onItemShortClickListener) {
        this(itemView, null, onItemShortClickListener);
    }

    public View findViewById(int rId) {
        View v = views.get(rId);
        if (v != null) {
            return v;
        }
        // A null result is also stored, but the next call sees null from the cache and searches
        // again.
        v = itemView.findViewById(rId);
        views.put(rId, v);
        return v;
    }

    /**
     * The cast is unchecked, so a wrong type shows up as a ClassCastException where the caller
     * assigns the result.
     */
    public <T extends View> T getView(int rId) {
        return (T) findViewById(rId);
    }

    public ImageView getImageView(int rId) {
        return (ImageView) findViewById(rId);
    }

    public RvViewHolder setText(@IdRes int rid, String text) {
        TextView textView = (TextView) findViewById(rid);
        textView.setText(text);
        return this;
    }

    public RvViewHolder setImage(@IdRes int viewId, @DrawableRes int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public RvViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RvViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
