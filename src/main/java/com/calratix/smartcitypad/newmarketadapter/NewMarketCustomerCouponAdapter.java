/*
 * Shows a customer's coupons as cards whose text, background and colors follow the coupon type,
 * usage ratio and state. Tapping a card reports its position to the listener. A separate button,
 * shown only when the coupon has valid-date entries, opens a dialog that lists them. The list
 * comes from the constructor or from setList.
 */
package com.calratix.smartcitypad.newmarketadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMarketCustomerGoodsCouponEntity;
import com.calratix.smartcitypad.newmarketdialog.NewMarketAddGoodsCouponListDialog;

import java.util.ArrayList;

/**
 * 顾客优惠券
 */

public class NewMarketCustomerCouponAdapter extends RecyclerView.Adapter<NewMarketCustomerCouponAdapter.NewMarketCustomerCouponViewHolder> {

    private Context context;
    private ArrayList<NewMarketCustomerGoodsCouponEntity> list;

    /**
     * Gets the tapped position; with no listener set, taps do nothing.
     */
    private NewMarketCustomerCouponClickListener listener;

    public interface NewMarketCustomerCouponClickListener{
        void onItemClick(int position);
    }

    public NewMarketCustomerCouponAdapter(Context context, ArrayList<NewMarketCustomerGoodsCouponEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(NewMarketCustomerCouponClickListener listener) {
        this.listener = listener;
    }

    public void setList(ArrayList<NewMarketCustomerGoodsCouponEntity> list) {
        // Only swaps the reference; rows update after the caller notifies the adapter.
        this.list = list;
    }

    @Override
    public NewMarketCustomerCouponViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_market_customer_coupon, viewGroup,false);
        return new NewMarketCustomerCouponAdapter.NewMarketCustomerCouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewMarketCustomerCouponViewHolder holder, final int position) {
    final NewMarketCustomerGoodsCouponEntity item = list.get(position);
        // Type "02" puts the balance and "元" before the name, e.g. a balance that prints as "50"
        // and the name "代金券" show "50元代金券"; other types show the name alone.
        if(item.couponType.equals("02")) {
            holder.tv_customer_coupon_name.setText(item.availablBalance + "元" + item.name);
        }else {
            holder.tv_customer_coupon_name.setText(item.name);
        }
        holder.tv_customer_coupon_time.setText("到期时间:"+item.expireTime);
        // A ratio below 1 shows the share of each purchase the coupon covers, e.g. 0.5 ends in
        // "50.0%". The else branch hides the text again because holders are recycled.
        if(item.useRatio < 1){
            holder.tv_customer_coupon_info.setVisibility(View.VISIBLE);
            holder.tv_customer_coupon_info.setText("每次抵用消费金额的"+item.useRatio * 100 + "%");
        }else {
            holder.tv_customer_coupon_info.setVisibility(View.GONE);
        }
        // The valid-date button shows only for a non-null, non-empty couponValidDate list.
        holder.rl_watch_time.setVisibility((item.couponValidDate == null || item.couponValidDate.size() <= 0) ? View.GONE : View.VISIBLE);
        // States 1 and 2 use their own backgrounds with white text, and state 0 uses an unselected
        // background with orange text. Any other state sets nothing, so a recycled card keeps the
        // previous row's look.
        if(item.couponState == 1){
            holder.ll_item_coupon.setBackgroundResource(R.mipmap.bg_new_market_coupon_select);
            holder.tv_customer_coupon_name.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_customer_coupon_time.setTextColor(context.getResources().getColor(R.color.white));
        }else if(item.couponState == 2){
            holder.ll_item_coupon.setBackgroundResource(R.mipmap.bg_new_market_coupon_no_use);
            holder.tv_customer_coupon_name.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_customer_coupon_time.setTextColor(context.getResources().getColor(R.color.white));
        }else if(item.couponState == 0){
            holder.ll_item_coupon.setBackgroundResource(R.mipmap.bg_new_market_coupon_unselect);
            holder.tv_customer_coupon_name.setTextColor(context.getResources().getColor(R.color.colorOrange));
            holder.tv_customer_coupon_time.setTextColor(context.getResources().getColor(R.color.colorOrange));
        }
        holder.ll_item_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Reports the position bound here, not the holder's current position.
                    listener.onItemClick(position);
                }
            }
        });
        holder.rl_watch_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built from the clicked view's context and receives this coupon's
                // valid dates.
                NewMarketAddGoodsCouponListDialog dialog = new NewMarketAddGoodsCouponListDialog(v.getContext());
                dialog.setList(item.couponValidDate);
                dialog.show();
            }
        });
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
         * Button that opens the valid-date dialog.
         */
        RelativeLayout rl_watch_time;
        /**
         * Card container whose background marks the coupon state; it also receives the item click.
         */
        LinearLayout ll_item_coupon;
        TextView tv_customer_coupon_name;
        TextView tv_customer_coupon_time;
        /**
         * Usage ratio text, shown only when the ratio is below 1.
         */
        TextView tv_customer_coupon_info;

        public NewMarketCustomerCouponViewHolder(View itemView) {
            super(itemView);
            rl_watch_time = itemView.findViewById(R.id.rl_watch_time);
            ll_item_coupon = itemView.findViewById(R.id.ll_item_coupon);
            tv_customer_coupon_name = itemView.findViewById(R.id.tv_customer_coupon_name);
            tv_customer_coupon_time = itemView.findViewById(R.id.tv_customer_coupon_time);
            tv_customer_coupon_info = itemView.findViewById(R.id.tv_customer_coupon_info);
        }
    }
}
