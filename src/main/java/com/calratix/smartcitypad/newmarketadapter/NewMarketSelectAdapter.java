/*
 * Shows a list of strings as tappable text rows in a RecyclerView and highlights the row at
 * selectPosition in blue, with the rest in dark grey. A tap only reports the row's index to the
 * listener. The adapter never changes selectPosition itself, so the highlight moves only after the
 * host calls setSelectPosition and the rows are bound again.
 */
package com.calratix.smartcitypad.newmarketadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;

import java.util.ArrayList;

public class NewMarketSelectAdapter extends RecyclerView.Adapter<NewMarketSelectAdapter.NewMarketSelectViewHolder>{
    private Context context;
    private ArrayList<String> list;
    private NewMarketSelectAdapter.NewMarketSelectListener listener;
    /**
     * Starts at 0, so the first row is highlighted until the host sets another index. It is not
     * range-checked, so a value outside the list highlights no row.
     */
    private int selectPosition = 0;
    public NewMarketSelectAdapter(Context context,ArrayList<String> list){
        this.context = context;
        this.list = list;
    }
    /**
     * Only stores the index. Rows already on screen keep their old colours until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void setSelectPosition(int position){
        this.selectPosition = position;
    }
    public void setListener(NewMarketSelectAdapter.NewMarketSelectListener l){
        this.listener = l;
    }
    @NonNull
    @Override
    public NewMarketSelectAdapter.NewMarketSelectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_market_shop_select,null,false);
        return new NewMarketSelectAdapter.NewMarketSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewMarketSelectAdapter.NewMarketSelectViewHolder holder, final int position) {
        String entity = list.get(position);
        holder.tv_name.setText(entity);
        // Each bind sets one of the two colours explicitly, because a recycled holder still
        // carries the colour of the row it showed before.
        if(selectPosition == position){
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_activity_blue_bg));
        }else {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_black_333333));
        }
        // A fresh click listener is set on every bind, so a recycled holder reports the position
        // it is showing now.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null?0:list.size();
    }
    public interface NewMarketSelectListener{
        void onItemClick(int position);
    }
    public class NewMarketSelectViewHolder extends RecyclerView.ViewHolder{
        TextView tv_name;
        public NewMarketSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
