/*
 * Shows the category list with single selection: the row whose select flag is true gets a white
 * label on a rounded blue gradient, and the others get plain dark text. A tap moves the selection
 * to the tapped row across the whole list and then reports that category through the listener.
 * setNewData replaces the list and redraws it.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.GoodsCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 点单分类列表
 */
public class NewFoodOrderGoodsCategoryAdapter extends CommonAdapter<GoodsCategory> {

    public void setItemChangeListener(Function<GoodsCategory> itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    /**
     * Called with the newly selected category; may be null.
     */
    private Function<GoodsCategory> itemChangeListener;

    public NewFoodOrderGoodsCategoryAdapter(Context context) {
        super(context, R.layout.item_new_food_category, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder holder, GoodsCategory t, int position) {
        TextView view = holder.getView(R.id.new_food_category_name);
        view.setText(t.categoryName);
        if (t.select) {
            view.setTextColor(Color.WHITE);
            GradientDrawable selectBack = new GradientDrawable();
            int selectStartColor = Color.parseColor("#399AE9");
            int selectEndColor = Color.parseColor("#8CC8F9");
            selectBack.setColors(new int[]{selectStartColor, selectEndColor});
            selectBack.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            selectBack.setCornerRadius(DensityUtils.dp2px(mContext, 18));
            view.setBackground(selectBack);
        } else {
            view.setBackground(null);
            view.setTextColor(Color.parseColor("#333333"));
        }

        view.setOnClickListener(vi -> {
            // Tapping the row already selected does nothing, so the listener fires only on a real
            // change.
            if (t.select) {
                return;
            }

            for (GoodsCategory item : mDatas) {
                item.select = false;
            }
            t.select = true;
            // Every row is refreshed so that the row that lost select is redrawn as well as the
            // new one.
            notifyItemRangeChanged(0, mDatas.size());
            NullSafeObject.execute(itemChangeListener,listener -> listener.run(t));
        });
    }

    public void setNewData(List<GoodsCategory> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }
}
