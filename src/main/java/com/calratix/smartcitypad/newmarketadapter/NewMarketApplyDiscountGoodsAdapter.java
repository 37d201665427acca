/*
 * Displays a read-only list of goods in a discount application, one numbered row per entry,
 * showing goods name, stock name, units, price and creation time. Row data comes straight from the
 * list given to the constructor.
 */
package com.calratix.smartcitypad.newmarketadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMarketApplyDiscountGoodsEntity;

import java.util.ArrayList;

/**
 * 申请折扣商品信息
 */

public class NewMarketApplyDiscountGoodsAdapter extends RecyclerView.Adapter<NewMarketApplyDiscountGoodsAdapter.NewMarketApplyDiscountGoodsViewHolder> {

    private Context context;
    private ArrayList<NewMarketApplyDiscountGoodsEntity> list;

    private NewMarketGoodsSpecialClickListener listener;

    public void setListener(NewMarketGoodsSpecialClickListener listener) {
        this.listener = listener;
    }

    public interface NewMarketGoodsSpecialClickListener{
        /**
         * Callbacks for a weight change at a row position and for deleting the item at a position.
         */
        void onItemWeighChange(int position,int weigh);
        void onItemDeleteClick(NewMarketApplyDiscountGoodsEntity item, int position);
    }

    public NewMarketApplyDiscountGoodsAdapter(Context context, ArrayList<NewMarketApplyDiscountGoodsEntity> list) {
        this.context = context;
        // The list is held by reference, so the caller's later changes show once the adapter is
        // notified.
        this.list = list;
    }



    @Override
    public NewMarketApplyDiscountGoodsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_market_apply_discount_goods, viewGroup,false);
        return new NewMarketApplyDiscountGoodsAdapter.NewMarketApplyDiscountGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewMarketApplyDiscountGoodsViewHolder holder, final int position) {
        final NewMarketApplyDiscountGoodsEntity item = list.get(position);
        // Row numbers start at 1: position 0 shows "1" and position 4 shows "5".
        int index = position + 1;
        holder.tv_number.setText(String.valueOf(index));
        holder.tv_name.setText(item.goodsName);
        holder.tv_norms.setText(item.stockName);
        holder.tv_unit.setText(item.units);
        // String.valueOf prints the price as is, with no currency sign and no fixed decimal
        // places.
        holder.tv_price.setText(String.valueOf(item.goodsPrice));
        holder.tv_time.setText(item.createTime);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * 商品数据item
     */
    public class NewMarketApplyDiscountGoodsViewHolder extends RecyclerView.ViewHolder {

        /**
         * The views are looked up once, in the holder constructor, and reused on every bind.
         */
        TextView tv_number;
        TextView tv_name;
        TextView tv_norms;
        TextView tv_unit;
        TextView tv_price;
        TextView tv_time;

        public NewMarketApplyDiscountGoodsViewHolder(View itemView) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_norms = itemView.findViewById(R.id.tv_norms);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
