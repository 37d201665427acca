/*
 * Builds flow-layout tags for dish spec entries of the right-hand food list. Each tag is an
 * item_flow_food view whose text is the entry's public stockName field, read from mDataList at the
 * requested position.
 */
package com.calratix.smartcitypad.newfoodadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewShopFoodRightEntity;
import com.calratix.smartcitypad.newbeautifyadapter.TagAdapter;

public class NewFlowlayoutGuiGeAdapter2 extends TagAdapter<NewShopFoodRightEntity.DishesSpecDOS> {

    public NewFlowlayoutGuiGeAdapter2(Context ctx) {
        super(ctx);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.item_flow_food, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_menu_name);
        // stockName is read as a field, not through a getter. A null name leaves the tag blank.
        tv.setText(mDataList.get(position).stockName);

        return v;
    }

}
