/*
 * Binds each special-offer goods entry in the caller's list to one row. Each row shows a 1-based
 * index, the name, spec, unit, retail and special price, the purchase limit, the offer's date
 * window and an on/off switch. Toggling the switch, delete and edit are all forwarded to the
 * listener with the bound entity and the position captured at bind time. The switch also writes
 * the new status back into that entity before the callback runs. Recycling is turned off for every
 * row, so each holder keeps the listeners attached when it was bound.
 */
package com.calratix.smartcitypad.newmarketadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMarketGoodsSpecialItemEntity;

import java.util.ArrayList;

public class NewMarketGoodsSpecialAdapter extends RecyclerView.Adapter<NewMarketGoodsSpecialAdapter.NewMarketGoodsSpecialViewHolder> {
    private int currentPosition = -1;//当前选中的栏目
    /**
     * Holds the caller's list by reference; changes the caller makes to it appear once the adapter
     * is notified.
     */
    private ArrayList<NewMarketGoodsSpecialItemEntity> list;
    private NewMarketGoodsSpecialClickListener listener;
    private Context context;

    public NewMarketGoodsSpecialAdapter(Context context, ArrayList<NewMarketGoodsSpecialItemEntity> list) {
        this.context = context;
        this.list = list;
    }
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public void setListener(NewMarketGoodsSpecialClickListener listener) {
        this.listener = listener;
    }

    @Override
    public NewMarketGoodsSpecialViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_new_market_goods_special, viewGroup, false);
        return new NewMarketGoodsSpecialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewMarketGoodsSpecialViewHolder viewHolder, final int position) {

        // Marks the holder non-recyclable so RecyclerView does not hand it to another entity while
        // its switch and click listeners still point at the entity and position captured here.
        viewHolder.setIsRecyclable(false);//避免rv复用
        final NewMarketGoodsSpecialItemEntity entity = list.get(position);
        // The shown number is 1-based, so position 0 displays "1" and position 4 displays "5".
        viewHolder.tv_number.setText(String.valueOf(position+1));
        viewHolder.tv_name.setText(entity.goodsName);
        viewHolder.tv_norms.setText(entity.stockName);
        viewHolder.tv_unit.setText(entity.unit);
        viewHolder.tv_price.setText(String.valueOf(entity.retailPrice));
        viewHolder.et_special_price.setText(String.valueOf(entity.specialOffer));
        // A limit of 0 shows a dash, meaning no limit is displayed; for example 0 shows "-" and 5
        // shows "5".
        viewHolder.tv_max_number.setText(entity.limitQuantity==0?"-":String.valueOf(entity.limitQuantity));
        // A dash is shown unless both dates are non-null and non-empty; otherwise substring(5,10)
        // keeps characters 5 to 9 of each, the MM-dd part of a yyyy-MM-dd string, so each date
        // must be at least 10 characters long.
        if(entity.limitStartDate==null||entity.limitStartDate.isEmpty()||entity.limitEndDate==null||entity.limitEndDate.isEmpty()){
            viewHolder.tv_time.setText("-");
        }else {
            //xx-xx至xx-yy
            viewHolder.tv_time.setText(entity.limitStartDate.substring(5,10)+"至"+entity.limitEndDate.substring(5,10));
        }
        // Only status 1 turns the switch on; every other value leaves it off. The state is set
        // before this bind attaches its own change listener.
        viewHolder.sb_status.setChecked(entity.status==1);//0关闭 1启用
        viewHolder.sb_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //改变了状态
                if(listener!=null){
                    // The entity changes only when a listener is set; the new value is stored
                    // before changeStatus so the callback reads 1 for on and 0 for off.
                    entity.status=b?1:0;
                    listener.changeStatus(entity,position);
                }
            }
        });

        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    // The position passed on is the one captured at bind time, not a fresh adapter
                    // position.
                    listener.deleteItem(entity,position);
                }
            }
        });
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.changePrice(entity,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return list == null ? 0 : list.size();
    }

    public class NewMarketGoodsSpecialViewHolder extends RecyclerView.ViewHolder {
        TextView tv_number,tv_name,tv_norms,tv_unit,tv_price,tv_max_number,tv_time,tv_delete,tv_edit,tv_synchronization;
        Switch sb_status;
        EditText et_special_price;//特价
        public NewMarketGoodsSpecialViewHolder(View itemView) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_norms = itemView.findViewById(R.id.tv_norms);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            tv_price = itemView.findViewById(R.id.tv_price);

            tv_max_number = itemView.findViewById(R.id.tv_max_number);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_synchronization = itemView.findViewById(R.id.tv_synchronization);
            sb_status = itemView.findViewById(R.id.sb_status);
            et_special_price = itemView.findViewById(R.id.et_special_price);

        }
    }

    /**
     * Every callback receives the same entity object held in the list, so a change it makes is
     * visible to this adapter on the next bind.
     */
    public interface NewMarketGoodsSpecialClickListener {
        void changePrice(NewMarketGoodsSpecialItemEntity entity,int position);
        void deleteItem(NewMarketGoodsSpecialItemEntity entity,int position);
        void changeStatus(NewMarketGoodsSpecialItemEntity entity,int position);

    }
}
