/*
 * Lists presale purchase lines in a ListView-style adapter, one row per entry. Each row shows a
 * 1-based row number, the purchase name, the quantity, the unit price, and a line total computed
 * as unit price times quantity. Both amounts get a yen sign and are formatted by twoDecimal.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.OrderEntity;

import java.util.List;

public class SucceedForNewAdapter extends ListBaseAdapter<OrderEntity.DataBean.PresaleInfoListBean> {

    public SucceedForNewAdapter(Context mContext, List<OrderEntity.DataBean.PresaleInfoListBean> list) {
        super(mContext, list);
    }


    @Override
    public View initView(int position, View convertView) {
        // Holders are kept in the view tag, so reused rows skip the findViewById lookups.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_succeed_new, null);
            holder.tx_count_item = (TextView) convertView.findViewById(R.id.tx_count_item);
            holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
            holder.tx_money_item = (TextView) convertView.findViewById(R.id.tx_money_item);
            holder.tx_money_all = (TextView) convertView.findViewById(R.id.tx_money_all);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The number shown is position plus one, so the first entry shows "1".
        holder.tv.setText("" + (position + 1));
        holder.tx_name.setText(list.get(position).getPurchaseName());
        holder.tx_count_item.setText(String.valueOf(list.get(position).getPurchaseNum()));
        holder.tx_money_item.setText("\u00A5" + StringUtils.twoDecimal(list.get(position).getUnitPrice()));
        // The line total is computed on each bind and never stored. For example, 12.5 × 2 gives
        // twoDecimal(25.0) after the sign.
        holder.tx_money_all.setText("\u00A5" + StringUtils.twoDecimal(list.get(position).getUnitPrice() * list.get(position).getPurchaseNum()));
        return convertView;
    }

    class ViewHolder {
        private TextView tx_name;
        private TextView tx_count_item;
        private TextView tx_money_item;
        private TextView tx_money_all;
        private TextView tv;

    }
}
