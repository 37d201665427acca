/*
 * Extends the library list adapter for plain strings, but its holder factory returns null, so it
 * builds no row views of its own.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class NewMemberZJSAdapter extends RecyclerArrayAdapter<String> {

    public NewMemberZJSAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

}
