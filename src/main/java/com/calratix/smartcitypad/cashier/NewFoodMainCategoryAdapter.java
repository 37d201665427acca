/*
 * Lists categories as a single-select strip. Tapping a row clears every category's select flag,
 * sets the tapped one, redraws all rows and passes that category to the optional listener. The
 * selected row gets a rounded gradient background and white text. setNewData replaces the whole
 * list in place.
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
import com.calratix.smartcitypad.newfoodact.TableCategory;

import java.util.ArrayList;
import java.util.List;

public class NewFoodMainCategoryAdapter extends CommonAdapter<TableCategory> {
    private Function<TableCategory> itemChangeListener;

    public void setItemChangeListener(Function<TableCategory> itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    public NewFoodMainCategoryAdapter(Context context) {
        // Starts with an empty list that the adapter keeps as mDatas. setNewData refills this same
        // list.
        super(context, R.layout.item_new_food_category, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder holder, TableCategory tableCategory, int position) {
        TextView categoryName = holder.getView(R.id.new_food_category_name);
        categoryName.setText(tableCategory.categoryName);
        // The selected row gets a linear gradient with 18dp corners.
        if (tableCategory.select) {
            categoryName.setTextColor(Color.WHITE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColors(new int[]{
                            Color.parseColor("#399AE9"),
                            Color.parseColor("#8CC8F9")
                    }
            );
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(mContext, 18));
            categoryName.setBackground(gradientDrawable);
        } else {
            // Clearing the background matters because row views are reused, so a recycled row
            // would otherwise keep an earlier row's gradient.
            categoryName.setBackground(null);
            categoryName.setTextColor(Color.parseColor("#333333"));
        }
        categoryName.setOnClickListener(v -> {
            for (TableCategory data : mDatas) {
                data.select = false;
            }
            tableCategory.select = true;
            // The whole range is redrawn so the previously selected row loses its highlight.
            notifyItemRangeChanged(0, mDatas.size());
            NullSafeObject.execute(itemChangeListener, function -> function.run(tableCategory));
        });
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list,
     * clearing the old entries first.
     */
    public void setNewData(List<TableCategory> results) {
        mDatas.clear();
        mDatas.addAll(results);
        notifyDataSetChanged();
    }
}
