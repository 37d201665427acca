/*
 * Generic RecyclerView adapter that inflates one layout for every row and leaves filling it to
 * subclasses through convertViewHolder. It keeps a reference to the caller's list, so the list
 * helpers edit that same list, and it hands both click listeners to each RvViewHolder when the
 * holder is created.
 */
package com.calratix.smartcitypad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerAdapters<T> extends RecyclerView.Adapter<RvViewHolder> {

    public List<T> list;
    private int layoutId;
    protected Context mContext;


    private OnItemShortClickListener OnItemShortClickListener;
    private OnItemClickListener onItemClickListener;

    public RecyclerAdapters(Context context, @LayoutRes int layoutId, List<T> list) {
        this.mContext = context;
        // Stored by reference, not copied, so changes made here and changes made by the caller
        // affect each other.
        this.list = list;
        this.layoutId = layoutId;
    }

    public void appendToList(List<T> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inserts without notifying the adapter, so the RecyclerView shows the item only after a later
     * notify call.
     */
    public void add(int where, T item) {
        list.add(where, item);
    }

    /**
     * If passed this adapter's own list, clear empties it first and nothing is added back.
     */
    public void replaceList(List<T> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear(){
        this.list.clear();
        notifyDataSetChanged();
    }

    public void setOnItemShortClickListener(OnItemShortClickListener OnItemShortClickListener) {
        this.OnItemShortClickListener = OnItemShortClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemShortClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /**
     * Implementers must supply both tap and long-press handling.
     */
    public interface OnItemClickListener extends OnItemLongClickListener {
        void onItemClick(View view, int position);
    }

    @NonNull
    @Override
    public RvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        // Listeners are captured at creation, so setting one later reaches only holders created
        // afterwards.
        return new RvViewHolder(inflate, onItemClickListener, OnItemShortClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RvViewHolder holder, int position) {
        // Records the bound position on the holder before the subclass fills it in.
        holder.position = position;
        convertViewHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public abstract void convertViewHolder(RvViewHolder holder, T item, int position);


}
