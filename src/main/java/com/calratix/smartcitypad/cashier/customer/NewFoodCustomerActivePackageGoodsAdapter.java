/*
 * Binds one goods line inside an expanded package. The name is padded with two leading spaces and
 * a trailing "--", the available and total counts are each prefixed with x, and the price is
 * prefixed with ¥. NewFoodCustomerActivePackageAdapter creates one of these for each bound package
 * and fills it through addNewData.
 */
package com.calratix.smartcitypad.cashier.customer;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.RestaurantCustomerListAndDetailDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class NewFoodCustomerActivePackageGoodsAdapter extends CommonAdapter<RestaurantCustomerListAndDetailDetailEntity> {

    public NewFoodCustomerActivePackageGoodsAdapter(Context context) {
        super(context, R.layout.item_new_food_customer_activie_package_goods, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder holder, final RestaurantCustomerListAndDetailDetailEntity item, final int position) {
        holder.setText(R.id.tv_goods_name,"  "+item.goodsName+"--");
        holder.setText(R.id.tv_goods_use_number,"x"+item.availableNum);
        holder.setText(R.id.tv_goods_all_number,"x"+item.allNum);
        holder.setText(R.id.tv_goods_price,"¥"+item.goodsPrice);
    }

    /**
     * Leaves the view stale until addNewData or another notify runs.
     */
    public void clearData() {
        mDatas.clear();
    }

    public void addNewData(List<RestaurantCustomerListAndDetailDetailEntity> list){
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

}
