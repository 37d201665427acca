/*
 * RecyclerArrayAdapter base whose setLoadMoreListener installs the app's load-more footer, which
 * triggers the listener, and a no-more footer.
 */
package com.calratix.smartcitypad.config;

import android.content.Context;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;

public abstract class ListAdapter<T> extends RecyclerArrayAdapter<T> {
    public ListAdapter(Context context) {
        super(context);
    }

    public void setLoadMoreListener(OnMoreListener listener) {
        setMore(R.layout.view_more, listener);
        setNoMore(R.layout.view_nomore);
    }
}
