package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a FlowTagLayout: holds the tag items and the selected position (0, the first tag, until
 * setSelected), which the layout reads back as the selection whenever the data changes. Subclasses build each
 * tag view in initView.
 */
public abstract class TagAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> mDataList = new ArrayList<>();
    private int selectedPosition = 0;

    public TagAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    public abstract View initView(int position, View convertView, ViewGroup parent);

    /**
     * Appends the items and redraws the tags.
     */
    public void onlyAddAll(List<T> datas) {
        if (datas != null) {
            mDataList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the items and redraws the tags.
     */
    public void clearAndAddAll(List<T> datas) {
        mDataList.clear();
        onlyAddAll(datas);
    }

    /**
     * Records the selected position and redraws the tags, so a preselection shows at once.
     */
    public void setSelected(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The position last passed to setSelected, 0 before any.
     */
    public int getPosition() {
        return selectedPosition;
    }

    public boolean isSelectedPosition(int position) {
        return position == selectedPosition;
    }
}
