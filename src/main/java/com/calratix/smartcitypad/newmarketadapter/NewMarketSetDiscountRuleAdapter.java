/*
 * Lists discount rules in a RecyclerView, one row per NewMarketSetDiscountRuleEntity. Each row
 * shows its 1-based number, the discount, the start and end times and a status label. Binding only
 * writes text and colours; no click handlers are attached to the rows.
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
import com.calratix.smartcitypad.entity.NewMarketSetDiscountRuleEntity;

import java.util.ArrayList;

public class NewMarketSetDiscountRuleAdapter extends RecyclerView.Adapter<NewMarketSetDiscountRuleAdapter.NewMarketSetDiscountRuleViewHolder>{
    private Context context;
    private ArrayList<NewMarketSetDiscountRuleEntity> list;
    private NewMarketGoodsSpecialClickListener listener;
    public void setListener(NewMarketGoodsSpecialClickListener listener){
        this.listener = listener;
    }
    public NewMarketSetDiscountRuleAdapter(Context context, ArrayList<NewMarketSetDiscountRuleEntity> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public NewMarketSetDiscountRuleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against viewGroup without attaching, so the item root's layout params are
        // resolved for the RecyclerView, which then attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_market_set_discount_rule,viewGroup,false);
        return new NewMarketSetDiscountRuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewMarketSetDiscountRuleViewHolder viewHolder, final int i) {
        final NewMarketSetDiscountRuleEntity entity = list.get(i);
        // Row numbers are 1-based: position 0 shows "1" and position 4 shows "5".
        viewHolder.tv_number.setText(String.valueOf(i+1));
        // String.valueOf renders the discount as it is, with no formatting or unit added.
        viewHolder.tv_discount.setText(String.valueOf(entity.discount));
        viewHolder.tv_start_time.setText(entity.startTime);
        viewHolder.tv_end_time.setText(entity.endTime);
        // Only status 0 gets the first label in grey. Every other value, including unexpected
        // codes, gets the second label in light red.
        if(entity.discountStatus == 0){
            viewHolder.tv_status.setText("开启");
            viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.color_grey_999999));
        }else {
            viewHolder.tv_status.setText("关闭");
            viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.light_red));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list == null?0:list.size();
    }
    public class NewMarketSetDiscountRuleViewHolder extends RecyclerView.ViewHolder{
        TextView tv_number;
        TextView tv_discount;
        TextView tv_start_time;
        TextView tv_end_time;
        TextView tv_status;

        public NewMarketSetDiscountRuleViewHolder(View view) {
            super(view);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_discount = (TextView) view.findViewById(R.id.tv_discount);
            tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
        }
    }

    /**
     * Callback contract a host supplies through setListener. One method reports a position with a
     * weigh value; the other reports a delete request with the entity and its position.
     */
    public interface NewMarketGoodsSpecialClickListener{
        void onItemWeighChange(int position,int weigh);
        void onItemDeleteClick(NewMarketSetDiscountRuleEntity entity, int position);
    }
}
