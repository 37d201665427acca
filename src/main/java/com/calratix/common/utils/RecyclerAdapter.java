/*
 * Generic RecyclerView adapter that keeps its items in a list and leaves per-row binding to
 * subclasses through convertViewHolder. Each change method edits the list and then calls
 * notifyDataSetChanged, so every row is rebound rather than single rows. Rows are inflated from
 * the one layout id given at construction. Each new RvViewHolder receives the click listeners held
 * at that moment, and binding stores the row position so those listeners can report it.
 */
package com.calratix.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RvViewHolder> implements RefreshAdapter {

    public List<T> list;
    protected Context mContext;
    protected OnItemShortClickListener OnItemShortClickListener;
    protected OnItemClickListener onItemClickListener;
    protected int itemId;

    public RecyclerAdapter(Context context, int itemId) {
        mContext = context;
        list = new ArrayList<>();
        this.itemId = itemId;
    }

    /**
     * Keeps the caller's list object itself, so later edits through this adapter also change that
     * list.
     */
    public RecyclerAdapter(Context context, int itemId, List<T> datas) {
        mContext = context;
        this.list = datas;
        this.itemId = itemId;
    }

    public void appendToList(List<T> list) {
        if (list == null) {
            return;
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 添加item
     */
    public void add(int index, T object) {
        list.add(index, object);
        notifyDataSetChanged();
    }

    /**
     * The argument must be a different list object from the adapter's own, because the adapter's
     * list is cleared first and passing it back would leave it empty.
     */
    public void replaceList(List<T> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        appendToList(list);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setOnItemShortClickListener(RecyclerAdapter.OnItemShortClickListener OnItemShortClickListener) {
        this.OnItemShortClickListener = OnItemShortClickListener;
    }

    public void setOnItemClickListener(RecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<T> getDatas() {
        return list;
    }

    @Override
    public RvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are captured here, so a listener set after rows exist does not reach those
        // existing holders.
        return new RvViewHolder(LayoutInflater.from(mContext).inflate(itemId, parent, false), onItemClickListener, OnItemShortClickListener);
    }

    @Override
    public void onBindViewHolder(RvViewHolder holder, int position) {
        // Stored before binding so the holder's click callbacks report this row's current
        // position.
        holder.position = position;
        convertViewHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public abstract void convertViewHolder(final RvViewHolder holder, final T item, int position);

    @Override
    public void refreshAdapter() {
        clear();
    }

    /**
     * 短按监听
     */
    public interface OnItemShortClickListener {

        void onItemClick(View v, int position);
    }

    /**
     * 长按监听
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, int position);
    }

    /**
     * Extends the long-click contract, so one implementer handles both short and long presses.
     */
    public interface OnItemClickListener extends OnItemLongClickListener {
        void onItemClick(View v, int position);
    }
}
