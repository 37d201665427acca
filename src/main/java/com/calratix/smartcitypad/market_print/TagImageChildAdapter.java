/*
 * Renders a row of image tags with a divider after each item but the last and a background that
 * marks selection. Taps on enabled items change selection either one at a time or, when
 * isMultipleSelection is true, as independent toggles, updating the bound entities in place and
 * reporting the bound position and entity through itemClickCallback.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.market_print.module.TagChildEntity;

import java.util.List;

public class TagImageChildAdapter extends CommonAdapter<TagChildEntity> {
    private final FunctionCompat2<Integer, TagChildEntity> itemClickCallback;
    private final boolean isMultipleSelection;

    public TagImageChildAdapter(Context context, List<TagChildEntity> datas, FunctionCompat2<Integer, TagChildEntity> itemClickCallback) {
        this(context, datas, itemClickCallback, false);
    }

    /**
     * isMultipleSelection is fixed for the adapter's life; the shorter constructor passes false.
     */
    public TagImageChildAdapter(Context context, List<TagChildEntity> datas, FunctionCompat2<Integer, TagChildEntity> itemClickCallback, boolean isMultipleSelection) {
        super(context, R.layout.item_shop_tsc_properties, datas);
        this.itemClickCallback = itemClickCallback;
        this.isMultipleSelection = isMultipleSelection;
    }

    @Override
    protected void convert(ViewHolder holder, final TagChildEntity entity, final int position) {
        boolean last = position == mDatas.size() - 1;
        holder.getView(R.id.shop_tsc_properties_line).setVisibility(last ? View.GONE : View.VISIBLE);
        ViewGroup img_container = holder.getView(R.id.tsc_properties_img_container);

        // A minWidth of zero or less falls back to 67dp, so minWidth 90 gives 90dp and 0 gives
        // 67dp.
        img_container.setMinimumWidth(DensityUtils.dp2px(mContext, entity.minWidth > 0 ? entity.minWidth : 67)); //增加宽度
        img_container.setMinimumHeight(DensityUtils.dp2px(mContext, 26)); //增加高度

        GradientDrawable drawable = new GradientDrawable();
        ImageView img = holder.getView(R.id.tsc_properties_img);
        if (entity.enable) {
            drawable.setColor(Color.parseColor(entity.select ? "#DFEDFA" : "#ffffff"));
            img.setImageResource(entity.select ? entity.activeImage : entity.normalImage);
            // Holders are recycled, so clearing the filter stops a view last bound to a disabled
            // item from keeping its tint.
            img.setColorFilter(0);
        } else {
            // Disabled items ignore select and show normalImage; the new drawable gets no colour
            // in this branch.
            img.setImageResource(entity.normalImage);
            img.setColorFilter(Color.parseColor("#999999"));
        }
        img_container.setBackground(drawable);
        holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!entity.enable) return;
                if (isMultipleSelection) {
                    // Flips only this item and redraws only this row; the callback fires on both
                    // select and deselect.
                    entity.select = !entity.select;
                    notifyItemChanged(position, entity);
                } else {
                    // Tapping the item already selected returns before the callback; otherwise all
                    // items are cleared, this one set, and every row redrawn.
                    if (entity.select) return;
                    for (TagChildEntity item : mDatas) {
                        item.select = false;
                    }
                    entity.select = true;
                    notifyItemRangeChanged(0, mDatas.size());
                }
                if (itemClickCallback != null) {
                    // position is the one captured when this row was bound.
                    itemClickCallback.run(position, entity);
                }
            }
        });
    }
}
