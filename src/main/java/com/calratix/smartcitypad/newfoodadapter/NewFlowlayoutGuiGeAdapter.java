/*
 * Turns a list of stock entries from the shop detail into tag views for a flow layout. Each tag is
 * an item_flow_food view showing the entry's name, taken from mDataList at the position TagAdapter
 * asks for.
 */
package com.calratix.smartcitypad.newfoodadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewShopDetalisEntity;
import com.calratix.smartcitypad.newbeautifyadapter.TagAdapter;

public class NewFlowlayoutGuiGeAdapter extends TagAdapter<NewShopDetalisEntity.DataBean.StockBean> {

    public NewFlowlayoutGuiGeAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated each time and convertView is ignored. The text view is looked
        // up by id in that same layout.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_flow_food, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_menu_name);
        tv.setText(mDataList.get(position).getName());

        return v;
    }

}
