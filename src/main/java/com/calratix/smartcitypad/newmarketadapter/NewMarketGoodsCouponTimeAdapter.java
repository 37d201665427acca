package com.calratix.smartcitypad.newmarketadapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMarketCustomerGoodsCouponTimeEntity;

import java.util.ArrayList;

/**
 * Shows coupon validity periods, one row per record, numbering rows from one and labelling each
 * period's start and end dates. It starts with an empty list that the caller fills through the
 * base adapter.
 */
public class NewMarketGoodsCouponTimeAdapter extends CommonAdapter<NewMarketCustomerGoodsCouponTimeEntity> {

    public NewMarketGoodsCouponTimeAdapter(Context context) {
        super(context, R.layout.item_new_market_goods_coupon_time, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder holder, final NewMarketCustomerGoodsCouponTimeEntity bean, final int position) {
        // position starts at zero, so the first row reads 第1张：.
        holder.setText(R.id.tv_number, "第" + (position + 1) + "张：");
        holder.setText(R.id.tv_start_time,"开始时间" + bean.startDate);
        holder.setText(R.id.tv_end_time,"结束时间" + bean.endDate);
    }
}
