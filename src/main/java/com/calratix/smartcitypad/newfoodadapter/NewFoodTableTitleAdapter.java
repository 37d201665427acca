/*
 * Shows table categories as tabs, each with a name and a table count. An indicator view marks the
 * tab whose position equals selectId, and taps are passed to a listener. A tap does not change the
 * selection by itself; only setId moves the indicator, and it redraws every row. updateData
 * replaces the list and redraws.
 */
package com.calratix.smartcitypad.newfoodadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewFoodTableEntity;

import java.util.List;

public class NewFoodTableTitleAdapter extends RecyclerView.Adapter<NewFoodTableTitleAdapter.ViewHolder> {

    Context context;
    List<NewFoodTableEntity.DataBean.FacilityCategoryBean> beanList;
    /**
     * This holds a position, not a category id. It starts at 0, so the first tab is marked until
     * setId is called.
     */
    private int selectId;

    public interface OnchilkToShowMoreTable{
        /**
         * The listener receives the category id as a string, plus the tapped position.
         */
        void ToShowTable(String categoryId, int position);
    }
    OnchilkToShowMoreTable onchilkToShowMoreTable;

    public void setOnchilkToShowMoreTable(OnchilkToShowMoreTable onchilkToShowMoreTable) {
        this.onchilkToShowMoreTable = onchilkToShowMoreTable;
    }

    public NewFoodTableTitleAdapter(Context context,List<NewFoodTableEntity.DataBean.FacilityCategoryBean> smartTableTypeBeen) {
        this.context = context;
       this.beanList=smartTableTypeBeen;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_food_new_tabletitle,null);
        return new  ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.textView.setText(beanList.get(position).getCategoryName());

        // The count is wrapped in parentheses, so 12 is shown as "(12)".
        holder.tx_table_count.setText("("+beanList.get(position).getFacilityNumber()+")");

        // Only the selected row shows its indicator view. Every other row hides it with GONE.
        if (selectId==position){
            holder.view.setVisibility(View.VISIBLE);

        }else {
            holder.view.setVisibility(View.GONE);

        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener has been set.
                if(onchilkToShowMoreTable!= null) {
                    onchilkToShowMoreTable.ToShowTable(beanList.get(position).getId()+"",position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return beanList==null?0:beanList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView,tx_table_count;
        LinearLayout linearLayout;
        View view;


        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tx_table_name);
            tx_table_count = (TextView) itemView.findViewById(R.id.tx_table_count);
            view = itemView.findViewById(R.id.view);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_toshow);

        }
    }

    public void updateData(List<NewFoodTableEntity.DataBean.FacilityCategoryBean> data) {
        this.beanList = data;
        notifyDataSetChanged();
    }

    /**
     * Despite the parameter name, the value is compared with row positions in onBindViewHolder.
     */
    public void setId(int tableId) {
        selectId = tableId;
        notifyDataSetChanged();
    }

}
