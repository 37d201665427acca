/*
 * Base adapter over a list that can be swapped at runtime. Count, item and id come from the list,
 * while getView hands row building to the subclass's initView, which receives no parent.
 */
package com.calratix.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater inflate;
    protected List<T> list;
    //Tag 用来区分类型
    protected int Tag;


    public ListBaseAdapter(Context context, List<T> list) {
        super();
        this.list = list;
        this.mContext = context;
        this.inflate = LayoutInflater.from(context);

    }

    public ListBaseAdapter(Context context, List<T> list, int Tag) {
        super();
        this.mContext = context;
        this.inflate = LayoutInflater.from(context);
        this.list = list;
        this.Tag = Tag;
    }

    public int getCount() {
        // A null list yields zero rows, so the adapter shows nothing instead of failing.
        if (list == null)
            return 0;
        else
            return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return initView(position, convertView);
    }

    /**
     * Keeps the passed list reference itself, then tells the attached view to refresh.
     */
    public void Update(List<T> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public abstract View initView(int position, View convertView);
}
