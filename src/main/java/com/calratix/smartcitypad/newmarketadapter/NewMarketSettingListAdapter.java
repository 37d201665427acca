/*
 * Binds printer settings to a RecyclerView through CommonAdapter, which inflates
 * item_new_market_setting_list for each row and calls convert to fill it.
 */
package com.calratix.smartcitypad.newmarketadapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.util.ArrayList;

public class NewMarketSettingListAdapter extends CommonAdapter<ShopLabelSettingEntity> {

    public NewMarketSettingListAdapter(Context context, ArrayList<ShopLabelSettingEntity> list) {
        super(context,R.layout.item_new_market_setting_list,list);
    }

    @Override
    protected void convert(final ViewHolder holder, final ShopLabelSettingEntity entity, final int position) {
        // Only the printer name is shown; no other field of the entity is bound.
        holder.setText(R.id.tv_name,entity.printerName);
    }

}
