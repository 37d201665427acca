/*
 * Turns a list of recipes into tag views for a flow layout. The parent TagAdapter calls initView
 * with a position, and initView shows that recipe's name in the shared item_flow_food layout.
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

public class NewFlowLayoutKouWeiAdapter extends TagAdapter<NewShopDetalisEntity.DataBean.Recipes> {

    public NewFlowLayoutKouWeiAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is not read, so each tag gets its
        // own view. With a null root, the layout's own root layout parameters are not applied.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_flow_food, null);
        TextView tv = v.findViewById(R.id.tv_menu_name);
        tv.setText(mDataList.get(position).getName());

        return v;
    }

}
