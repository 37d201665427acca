/*
 * Supplies the views of a TagAdapter of CommonBean items, each an item_biil_manage_tag layout
 * whose tv_menu_name shows the item's name.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.CommonBean;

public class BillMangageTagAdapter extends TagAdapter<CommonBean> {
    public BillMangageTagAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        // The convertView passed in is not reused, so a new view is inflated on every call;
        // mContext and mDataList are not declared here and come from TagAdapter.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_biil_manage_tag, null);
        TextView tv_menu_name = (TextView) convertView
                .findViewById(R.id.tv_menu_name);
        tv_menu_name.setText(mDataList.get(position).getName());
        return convertView;
    }

}
