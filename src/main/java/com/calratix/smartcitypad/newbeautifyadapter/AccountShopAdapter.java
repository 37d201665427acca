/*
 * List adapter for the shop switch popup. It reuses row views through a holder and, on each bind,
 * compares the row's shop id with the current shop from Constant.getShopInfo, colouring that row
 * blue and all others dark.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.common.entity.UserEntity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.R;

import java.util.List;

/**
 * Rows of the shop switch popups: the shop name, in blue for the shop currently in use.
 */
public class AccountShopAdapter extends ListBaseAdapter<UserEntity.DataBean.ScShopInfoBean> {

    public AccountShopAdapter(Context context, List<UserEntity.DataBean.ScShopInfoBean> list) {
        super(context, list);
    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        // A recycled row keeps its holder in the tag, so findViewById runs only when the row is
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.item_pop_account, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserEntity.DataBean.ScShopInfoBean item = list.get(position);
        holder.tv.setText(item.getShopName());
        // The current shop is read again for every row, so after a switch a notifyDataSetChanged
        // recolours the rows. With no current shop, no row is blue.
        UserEntity.DataBean.ScShopInfoBean current = Constant.getShopInfo();
        boolean inUse = current != null && current.getId() == item.getId();
        // The colour is set in both cases so a recycled row that was blue does not keep that
        // colour.
        holder.tv.setTextColor(Color.parseColor(inUse ? "#2D8CF0" : "#333333"));
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
