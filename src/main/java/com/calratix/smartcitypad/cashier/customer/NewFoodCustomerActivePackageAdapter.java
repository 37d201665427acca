/*
 * Binds a customer's package rows: shop name, package name, price, and a nested goods list that
 * can be shown and hidden. Each row with a non-empty detail list gets its own goods adapter,
 * filled from item.detail, and a toggle that flips the header and the nested list together. Rows
 * with no detail are reset, so a recycled view carries no goods or toggle from an earlier row.
 * clearData and addNewData manage the backing list from outside.
 */
package com.calratix.smartcitypad.cashier.customer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.RestaurantCustomerListAndDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class NewFoodCustomerActivePackageAdapter extends CommonAdapter<RestaurantCustomerListAndDetailEntity> {

    /**
     * Overwritten on every bind of a row with details, so it refers only to the most recently
     * bound nested adapter.
     */
    private NewFoodCustomerActivePackageGoodsAdapter customerActivePackageGoodsAdapter;

    public NewFoodCustomerActivePackageAdapter(Context context) {
        super(context, R.layout.item_new_food_customer_activie_package, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder holder, final RestaurantCustomerListAndDetailEntity item, final int position) {
        holder.setText(R.id.tv_shop_name,item.shopName);
        holder.setText(R.id.tv_active_package_name,item.packageName);
        holder.setText(R.id.tv_active_package_price,"¥"+item.price);
        if (item.detail != null && item.detail.size()>0){
            final RecyclerView rv_list = holder.getView(R.id.rv_goods_list);
            final LinearLayout ll_list_top = holder.getView(R.id.ll_list_top);
            // A new layout manager and goods adapter are created on each bind, so the nested list
            // always starts from exactly item.detail.
            rv_list.setLayoutManager(new LinearLayoutManager(mContext));
            customerActivePackageGoodsAdapter = new NewFoodCustomerActivePackageGoodsAdapter(mContext);
            rv_list.setAdapter(customerActivePackageGoodsAdapter);
            customerActivePackageGoodsAdapter.addNewData(item.detail);
            final TextView tv_active_package_show = holder.getView(R.id.tv_active_package_show);
            tv_active_package_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State is read from the header's visibility; the arrow is ▲ while the details
                    // are shown and ▼ while they are hidden.
                    if (ll_list_top.getVisibility() == View.GONE){
                        tv_active_package_show.setText("展开明细 ▲");
                        ll_list_top.setVisibility(View.VISIBLE);
                        rv_list.setVisibility(View.VISIBLE);
                    }else {
                        tv_active_package_show.setText("展开明细 ▼");
                        ll_list_top.setVisibility(View.GONE);
                        rv_list.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            final RecyclerView rv_list = holder.getView(R.id.rv_goods_list);
            final LinearLayout ll_list_top = holder.getView(R.id.ll_list_top);
            final TextView tv_active_package_show = holder.getView(R.id.tv_active_package_show);
            // Clearing the adapter and listener stops a reused view from showing or toggling
            // another row's goods.
            rv_list.setAdapter(null);
            tv_active_package_show.setOnClickListener(null);
            tv_active_package_show.setText("展开明细 ▼");
            ll_list_top.setVisibility(View.GONE);
            rv_list.setVisibility(View.GONE);
        }

    }

    /**
     * Does not notify; call addNewData afterwards so the view is refreshed.
     */
    public void clearData() {
        mDatas.clear();
    }

    public void addNewData(List<RestaurantCustomerListAndDetailEntity> list){
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

}
