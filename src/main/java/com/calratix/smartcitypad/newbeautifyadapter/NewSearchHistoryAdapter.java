package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.entity.SearchTextBean;
import com.calratix.smartcitypad.R;

import java.util.List;

public class NewSearchHistoryAdapter extends RecyclerView.Adapter<NewSearchHistoryAdapter.ViewHolder> {

    Context context ;

    /**
     * 关键词列表
     */
    List<SearchTextBean> searchTextBeans ;

    public NewSearchHistoryAdapter(Context context,List<SearchTextBean> strings) {
        this.context = context;
        searchTextBeans = strings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the item layout's own width and height params are
        // dropped and RecyclerView supplies default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_product,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
       // Each row shows only the entry's input string, read by position from the current list.
       viewHolder.tx_item_search.setText(searchTextBeans.get(i).getInputString());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return searchTextBeans == null ? 0 : searchTextBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tx_item_search;
        public ViewHolder(View itemView) {
            super(itemView);
            tx_item_search = (TextView) itemView.findViewById(R.id.tx_item_search);
        }
    }

    //更新数据
    public void updateData(List<SearchTextBean> strings){
        // The list is held by reference, not copied. notifyDataSetChanged then rebinds every
        // visible row, with no per-item change animations.
        this.searchTextBeans = strings;
        notifyDataSetChanged();
    }

}
