/*
 * Shows goods specifications as rows of goods name, stock name and stock price, and reports the
 * tapped row's item to an optional listener.
 */
package com.calratix.smartcitypad.newmarketadapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMarketAddGoodsSpecialItemEntity;

import java.util.ArrayList;

/**
 * 添加商品 商品规格 adapter
 */

public class NewMarketAddGoodsSpecialAdapter extends CommonAdapter<NewMarketAddGoodsSpecialItemEntity> {

    private NewMarketAddGoodsSpecialClickListener listener;
    public void setListener(NewMarketAddGoodsSpecialClickListener listener) {
        this.listener = listener;
    }

    public NewMarketAddGoodsSpecialAdapter(Context context) {
        // The backing list starts empty, so no rows show until items are added.
        super(context, R.layout.item_new_market_add_goods_special, new ArrayList<NewMarketAddGoodsSpecialItemEntity>());
    }

    @Override
    protected void convert(ViewHolder viewHolder, final NewMarketAddGoodsSpecialItemEntity item, int position) {
        // Name and spec are joined with "- ", e.g. goods "Apple" and stock "500g" show "Apple-
        // 500g".
        viewHolder.setText(R.id.tv_name,item.goodsName + "- " + item.stockName);
        viewHolder.setText(R.id.tv_price,String.valueOf(item.stockPrice));
        RelativeLayout rl_item = viewHolder.getView(R.id.rl_item);
        rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored; the item reported is the one captured
                // when this row was bound.
                if(listener != null){
                    listener.onItemClick(item);
                }
            }
        });
    }

    public interface NewMarketAddGoodsSpecialClickListener{
        void onItemClick(NewMarketAddGoodsSpecialItemEntity item);
    }
}
