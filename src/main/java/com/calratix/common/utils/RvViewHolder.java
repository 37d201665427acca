/*
 * Row holder that wires click and long-click callbacks for the whole item view and caches child
 * views by id. The adapter writes position before binding, and the handlers read it when the event
 * happens to tell listeners which row was touched. Short clicks are throttled per holder, while
 * long clicks pass straight through. The setters look views up through the cache and return the
 * holder so calls can be chained.
 */
package com.calratix.common.utils;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

public class RvViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache of looked-up child views keyed by view id, filled lazily by findViewById.
     */
    private SparseArrayCompat<View> views = new SparseArrayCompat<View>();
    public int position;
    public View itemView;

    /**
     * Minimum gap in milliseconds between two accepted clicks on this row.
     */
    final int MIN_CLICK_DELAY_TIME = 800;

    private long lastClickTime = 0;
    
    public RvViewHolder(
    		final View itemView,
    		final RecyclerAdapter.OnItemClickListener onItemClickListener,
    		final RecyclerAdapter.OnItemShortClickListener onItemShortClickListener) {
        super(itemView);
        
        this.itemView = itemView;
        
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	long currentTime = Calendar.getInstance().getTimeInMillis();    
            	// A click counts only if more than 800 ms passed since the last accepted one:
            	// after an accepted click at 1000, a tap at 1500 is dropped and a tap at 1900 is
            	// accepted. The initial zero lets the first click through.
            	if(currentTime - lastClickTime > MIN_CLICK_DELAY_TIME){
            		lastClickTime = currentTime;
            		// When both listeners are set, one click reaches the full listener first, then
            		// the short one.
            		if (onItemClickListener != null) onItemClickListener.onItemClick(itemView, position);
            		if (onItemShortClickListener != null) onItemShortClickListener.onItemClick(itemView, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                if (onItemClickListener != null) return onItemClickListener.onItemLongClick(itemView, position);
                return false;
            }
        });
    }

    public RvViewHolder(View itemView) {
        this(itemView, null, null);
    }

    public RvViewHolder(View itemView, RecyclerAdapter.OnItemClickListener onItemClickListener) {
        this(itemView, onItemClickListener, null);
    }

    public RvViewHolder(View itemView, RecyclerAdapter.OnItemShortClickListener onItemShortClickListener) {
        this(itemView, null, onItemShortClickListener);
    }

    public <T extends View> T findViewById(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, so it is looked up again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a mismatched view type fails with ClassCastException where the result is
        // assigned.
        return (T) view;
    }

    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    public ImageView getImageView(int id) {
        return findViewById(id);
    }

    public RvViewHolder setText(int id, String text) {
        TextView textView = findViewById(id);
        textView.setText(text);
        return this;
    }
    
    public RvViewHolder setText(int id, Spanned text) {
        TextView textView = findViewById(id);
        textView.setText(text);
        return this;
    }

    public RvViewHolder setImage(int viewId, int imageId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageId);
        return this;
    }

    public RvViewHolder setImageView(int id, int drawable) {
        ImageView imageView = findViewById(id);
        imageView.setImageResource(drawable);
        return this;
    }

    public RvViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE, so they take no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RvViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public RvViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        return setOnClickListener2(view, listener);
    }

    public RvViewHolder setOnClickListener2(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

}
