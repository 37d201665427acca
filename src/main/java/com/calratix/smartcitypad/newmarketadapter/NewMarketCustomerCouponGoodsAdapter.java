/*
 * Lists the goods a customer coupon can buy; each row shows the goods name and its quantity as "x"
 * followed by the weigh value. Data comes from the constructor or from setList.
 */
package com.calratix.smartcitypad.newmarketadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMarketIntelligenceGoodsEntity;

import java.util.ArrayList;

/**
 * 顾客优惠券可以购买的商品
 */

public class NewMarketCustomerCouponGoodsAdapter extends RecyclerView.Adapter<NewMarketCustomerCouponGoodsAdapter.NewMarketCustomerCouponViewHolder> {

    private Context context;
    private ArrayList<NewMarketIntelligenceGoodsEntity> list;


    public NewMarketCustomerCouponGoodsAdapter(Context context, ArrayList<NewMarketIntelligenceGoodsEntity> list) {
        this.context = context;
        // The list is held by reference; a null list gives zero rows.
        this.list = list;
    }

    public void setList(ArrayList<NewMarketIntelligenceGoodsEntity> list) {
        // Only swaps the reference; rows update after the caller notifies the adapter.
        this.list = list;
    }

    @Override
    public NewMarketCustomerCouponViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_market_customer_coupon_goods, viewGroup,false);
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new NewMarketCustomerCouponGoodsAdapter.NewMarketCustomerCouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewMarketCustomerCouponViewHolder holder, final int position) {
    final NewMarketIntelligenceGoodsEntity item = list.get(position);
        holder.tv_coupon_goods_name.setText(item.getGoodsName());
        // The weigh value is appended as Java string concatenation prints it, so an int 3 shows
        // "x3" and a double 3.0 shows "x3.0".
        holder.tv_coupon_goods_number.setText("x"+item.getWeigh());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * 商品数据item
     */
    public class NewMarketCustomerCouponViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both text views are found once per holder and reused on every bind.
         */
        TextView tv_coupon_goods_number;
        TextView tv_coupon_goods_name;

        public NewMarketCustomerCouponViewHolder(View itemView) {
            super(itemView);

            tv_coupon_goods_number = itemView.findViewById(R.id.tv_coupon_goods_number);
            tv_coupon_goods_name = itemView.findViewById(R.id.tv_coupon_goods_name);
        }
    }
}
