/*
 * Binds customer account rows, each showing member, phone, business, principal, usable interest,
 * shop and creation time. Four action taps are forwarded to a NewFoodCustomerBillItemLister along
 * with the row's item and position. The listener is read when a tap happens, not when the row is
 * bound, so setting it after the data is loaded still works. A null listener makes taps do
 * nothing.
 */
package com.calratix.smartcitypad.cashier.customer;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.RestaurantCustomerListEntity;

import java.util.ArrayList;
import java.util.List;

public class NewFoodCustomerBillAdapter extends CommonAdapter<RestaurantCustomerListEntity> {

    private NewFoodCustomerBillItemLister lister;

    public void setLister(NewFoodCustomerBillItemLister lister) {
        this.lister = lister;
    }

    public NewFoodCustomerBillAdapter(Context context) {
        super(context, R.layout.item_new_food_customer, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder holder, final RestaurantCustomerListEntity item, final int position) {
        holder.setText(R.id.tv_name,item.memberName);
        holder.setText(R.id.tv_phone,item.mobile);
        holder.setText(R.id.tv_type,item.businessName);
        // Numeric fields go through String.valueOf so setText receives text.
        holder.setText(R.id.tv_local_price,String.valueOf(item.principal));
        holder.setText(R.id.tv_send_price,String.valueOf(item.usableInterest));
        holder.setText(R.id.tv_shop,item.shopName);
        holder.setText(R.id.tv_create_time,item.createTime);

        // position is the binding position captured here and passed back unchanged.
        holder.getView(R.id.tv_detail).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (lister != null){
                    lister.onDetailClick(item,position);
                }
            }
        });

        // Both activity buttons share onActivityClick and differ only by type: 1 here, 2 for
        // tv_activity_order.
        holder.getView(R.id.tv_activity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (lister != null){
                    lister.onActivityClick(item,position, 1);
                }
            }
        });

        holder.getView(R.id.tv_activity_order).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (lister != null){
                    lister.onActivityClick(item,position,2);
                }
            }
        });

        holder.getView(R.id.tv_local_goods).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (lister != null){
                    lister.onLocalGoods(item,position);
                }
            }
        });

    }

    /**
     * No notify here; the notifyDataSetChanged in addNewData refreshes the list afterwards.
     */
    public void clearData() {
        mDatas.clear();
    }

    public void addNewData(List<RestaurantCustomerListEntity> list){
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Callbacks for row actions; implementations receive the bound entity and its adapter
     * position.
     */
    public interface NewFoodCustomerBillItemLister{

        void onDetailClick(RestaurantCustomerListEntity item, int position);

        void onActivityClick(RestaurantCustomerListEntity item, int position, int type);

        void onLocalGoods(RestaurantCustomerListEntity item, int position);

    }

}
