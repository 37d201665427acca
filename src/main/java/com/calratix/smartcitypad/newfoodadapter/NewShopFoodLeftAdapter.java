/*
 * Binds the left-hand list of food categories, one row per NewFoodShopLeftEntity. Each row shows
 * the category name, and its text colour and background follow the entity's select flag. An
 * adapter-wide flag can force every row to the unselected background. setNewData replaces the
 * whole list and redraws it.
 */
package com.calratix.smartcitypad.newfoodadapter;

import android.content.Context;
import android.graphics.Color;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewFoodShopLeftEntity;

import java.util.ArrayList;
import java.util.List;

public class NewShopFoodLeftAdapter extends CommonAdapter<NewFoodShopLeftEntity> {

    /**
     * When true, convert gives every row the unselected background whatever item.select says,
     * while the text colour still follows item.select. The setter does not notify the adapter, so
     * the change only appears when rows are next bound.
     */
    private boolean isAll_Un_select = false;

    public NewShopFoodLeftAdapter(Context context) {
        super(context, R.layout.item_food_left, new ArrayList<>());
    }

    public void setAll_Un_select(boolean all_Un_select) {
        isAll_Un_select = all_Un_select;
    }

    @Override
    protected void convert(ViewHolder holder, NewFoodShopLeftEntity item, int position) {
        holder.setText(R.id.tx_name_left, item.categoryName);
        holder.setTextColor(R.id.tx_name_left,
            Color.parseColor(item.select ? "#553713" : "#666666"));
        int itemBackground = item.select ? R.drawable.bg_food_category_select : R.drawable.bg_food_category_un_select;
        // The adapter-wide flag wins over the per-item choice: with isAll_Un_select true, a row
        // whose select is true still gets bg_food_category_un_select.
        int background = isAll_Un_select ? R.drawable.bg_food_category_un_select : itemBackground;
        holder.getConvertView().setBackgroundResource(background);
    }

    /**
     * The list is emptied and refilled in place. datas must be non-null because it is passed
     * straight to addAll.
     */
    public void setNewData(List<NewFoodShopLeftEntity> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }
}
