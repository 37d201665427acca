/*
 * List adapter over shop info entries. Each row of the shared popup layout shows the shop name;
 * unlike the shop switch adapter, no row is highlighted.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.common.entity.UserEntity;
import com.calratix.smartcitypad.R;

import java.util.List;

/**
 * Rows of the shop picker shown after login (and of the restaurant entry chooser): the shop name.
 */
public class ShopListAdapter extends ListBaseAdapter<UserEntity.DataBean.ScShopInfoBean> {

    public ShopListAdapter(Context context, List<UserEntity.DataBean.ScShopInfoBean> list) {
        super(context, list);
    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        // The holder pattern: inflate and look up once, then read the cached TextView from the tag
        // on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.item_pop_account, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserEntity.DataBean.ScShopInfoBean item = list.get(position);
        // getShopName is read fresh on every bind, so changes in the list show after
        // notifyDataSetChanged.
        holder.tv.setText(item.getShopName());
        // All rows use one dark colour.
        holder.tv.setTextColor(Color.parseColor("#333333"));
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
