/*
 * Backs a ListView of the items in a bill's account record, showing for each its 1-based row
 * number, name, quantity, unit price and consume count. Views are inflated once and reused through
 * a tag-held ViewHolder, and every call rebinds all text from the list entry at that position.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.BillManageDetailBean;

import java.util.List;

public class PresentShopAdapter extends ListBaseAdapter<BillManageDetailBean.DataBean.AccountRecordList> {
    public PresentShopAdapter(Context mContext, List<BillManageDetailBean.DataBean.AccountRecordList> list) {
        super(mContext, list);
    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        // A null convertView means there is no view to reuse, so the layout is inflated and its
        // children looked up once; otherwise the holder stored in the tag is taken back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_present_shop_detail, null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
            holder.tv_new_price = (TextView) convertView.findViewById(R.id.tv_new_price);
            holder.tv_use = (TextView) convertView.findViewById(R.id.tv_use);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText("" + (position + 1));
        holder.tv_name.setText(list.get(position).getPurchaseName());
        holder.tv_count.setText("" + list.get(position).getPurchaseNum());
        holder.tv_old_price.setText("¥" + StringUtils.twoDecimal(list.get(position).getUnitPrice()));
        // tv_new_price is filled with getConsumeNum, not a price.
        holder.tv_new_price.setText("" + list.get(position).getConsumeNum());
        return convertView;
    }

    /**
     * Caches child lookups per row view so reused rows skip findViewById.
     */
    class ViewHolder {
        TextView tv;
        TextView tv_name;
        TextView tv_count;
        TextView tv_old_price;
        TextView tv_new_price;
        TextView tv_use;
    }
}
