/*
 * Renders a row of text tags with one selection at a time: enabled items take colour and
 * background from selectors driven by the selected state, disabled ones get a fixed text colour
 * and no background. A tap on an enabled, unselected item clears each item's select flag, sets its
 * own, redraws all rows and passes the entity to itemClickCallback.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.market_print.module.TagChildEntity;

import java.util.List;

public class TagTextChildAdapter extends CommonAdapter<TagChildEntity> {
    private final Function<TagChildEntity> itemClickCallback;
    private final FunctionCompat2<Integer, TextView> onTextStyleRender;

    public TagTextChildAdapter(Context context, List<TagChildEntity> datas, Function<TagChildEntity> itemClickCallback) {
        this(context, datas, itemClickCallback, null);
    }

    /**
     * onTextStyleRender is optional; the three-argument constructor passes null.
     */
    public TagTextChildAdapter(Context context, List<TagChildEntity> datas, Function<TagChildEntity> itemClickCallback, FunctionCompat2<Integer, TextView> onTextStyleRender) {
        super(context, R.layout.item_shop_scale_properties, datas);
        this.itemClickCallback = itemClickCallback;
        this.onTextStyleRender = onTextStyleRender;
    }

    @Override
    protected void convert(ViewHolder holder, final TagChildEntity entity, final int position) {
        boolean last = position == mDatas.size() - 1;
        View line = holder.getView(R.id.shop_scale_properties_line);
        TextView text = holder.getView(R.id.shop_scale_properties_text);
        line.setVisibility(last ? View.GONE : View.VISIBLE);

        text.setMinWidth(DensityUtils.dp2px(mContext, entity.minWidth > 0 ? entity.minWidth : 67)); //增加宽度
        text.setMinHeight(DensityUtils.dp2px(mContext, 26)); //增加高度

        text.setText(entity.text);
        text.setTextSize(14);
        if (entity.enable) {
            // The colour state list and background drawable react to setSelected, so selection
            // needs no explicit colour here.
            text.setTextColor(mContext.getResources().getColorStateList(R.color.market_esc_template_menu));
            text.setBackgroundResource(R.drawable.bg_market_esc_template_menu);
            text.setSelected(entity.select);
        } else {
            text.setTextColor(Color.parseColor("#999999"));
            // Removing the background keeps a recycled view from showing an enabled item's
            // selector.
            text.setBackground(null);
        }
        // Runs after all default styling, so anything it sets on the TextView wins for this bind.
        if (this.onTextStyleRender != null) {
            onTextStyleRender.run(position, text);
        }
        holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!entity.enable) return;
                // Tapping the item already selected does nothing, not even the callback; unlike
                // TagImageChildAdapter there is no multi-select mode.
                if (entity.select) return;

                for (TagChildEntity item : mDatas) {
                    item.select = false;
                }
                entity.select = true;
                notifyItemRangeChanged(0, mDatas.size());

                if (itemClickCallback != null) {
                    itemClickCallback.run(entity);
                }
            }
        });
    }
}
