/*
 * Shows the lines of an order detail, where each item is either a goods line or a recharge line.
 * Both layouts live in one inflated row, and each bind shows one half and hides the other.
 * initView inflates the row and looks up its views once per row view, then fills only the half
 * that matches getIsCZ.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.OrderShopMoreMyBean;

import java.util.List;

public class OrderDetailAdapterForMore extends ListBaseAdapter<OrderShopMoreMyBean> {
    public OrderDetailAdapterForMore(Context mContext, List<OrderShopMoreMyBean> list) {
        super(mContext, list);
    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_detail_more, null);
            holder.tx_count_item = convertView.findViewById(R.id.tx_count_item);
            holder.tx_name = convertView.findViewById(R.id.tx_name);
            holder.tx_money_item = convertView.findViewById(R.id.tx_money_item);
            holder.tx_money_all = convertView.findViewById(R.id.tx_money_all);
            holder.tv = convertView.findViewById(R.id.tv);
            holder.rl_shop = convertView.findViewById(R.id.rl_shop);
            holder.ll_cz = convertView.findViewById(R.id.ll_cz);

            holder.tv_account_money = convertView.findViewById(R.id.tv_account_money);

            holder.tv_account_name = convertView.findViewById(R.id.tv_account_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // isCZ 0 is a goods line. Any other value is a recharge line that shows the business name
        // and the recharge amount.
        if (list.get(position).getIsCZ() == 0) {
            // Both visibilities are set on every bind because a recycled view may come from the
            // other kind of line.
            holder.rl_shop.setVisibility(View.VISIBLE);
            holder.ll_cz.setVisibility(View.GONE);
            // Row numbers start at 1, so position 0 shows 1.
            holder.tv.setText((position + 1) + "");
            holder.tx_name.setText(list.get(position).getName());
            holder.tx_count_item.setText(String.valueOf(list.get(position).getCount()));
            // The middle column is filled from getType, as given.
            holder.tx_money_item.setText(list.get(position).getType());
            // Money gets a yuan sign prefix and is formatted by StringUtils.twoDecimal, the same
            // way as the recharge amount below.
            holder.tx_money_all.setText("¥" + StringUtils.twoDecimal(list.get(position).getMoney()));
        } else {
            holder.ll_cz.setVisibility(View.VISIBLE);
            holder.rl_shop.setVisibility(View.GONE);
            holder.tv_account_name.setText(list.get(position).getBusinessName());
            holder.tv_account_money.setText("¥" + StringUtils.twoDecimal(list.get(position).getRecharge()));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tx_count_item, tx_money_item, tx_money_all;
        TextView tx_name;
        TextView tv;
        RelativeLayout rl_shop;
        LinearLayout ll_cz;
        TextView tv_account_name, tv_account_money;

    }

}
