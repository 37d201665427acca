/*
 * Adapter for a list of toggleable attribute tags: each row shows an entity's originName and a box
 * icon for its select flag. A click flips the flag on the entity itself, redraws that row and then
 * reports the entity and its position to the optional onClick callback. The caller therefore reads
 * the selection from the data list it passed in.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;

import java.util.List;

/**
 * <p>
 * <pre>
 *      desc   : 属性标签适配器
 * </pre>
 */
public class AttrTagAdapter extends CommonAdapter<MarketEscposEntity> {
    /**
     * Optional; when it is null, clicks still toggle selection but nothing is notified.
     */
    private FunctionCompat2<MarketEscposEntity, Integer> onClick;

    public void setOnClick(FunctionCompat2<MarketEscposEntity, Integer> onClick) {
        this.onClick = onClick;
    }

    public AttrTagAdapter(Context context, List<MarketEscposEntity> datas) {
        super(context, R.layout.item_shop_scale_menu, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MarketEscposEntity entity, int position) {
        // Holders are never recycled, so each row keeps the listener and icon bound for its own
        // entity.
        holder.setIsRecyclable(false);
        holder.setText(R.id.shop_scale_menu_txt_name, entity.originName);
        holder.setImageResource(R.id.shop_scale_menu_img_selected, entity.select ? R.drawable.box_you : R.drawable.box);
        holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The flag is flipped before the row is redrawn and the callback runs, so both see
                // the new value; notifyItemChanged passes the entity as its payload.
                entity.select = !entity.select;
                notifyItemChanged(position, entity);
                if (onClick != null) {
                    onClick.run(entity, position);
                }
            }
        });
    }
}
