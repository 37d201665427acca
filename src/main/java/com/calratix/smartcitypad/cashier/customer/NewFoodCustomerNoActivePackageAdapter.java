/*
 * Lists a customer's not-yet-activated packages, each with goods name, price and a delete button.
 * The button forwards the bound item and its position to the callback from setCallBack, and the
 * container view's dialog and delete request do the rest; addNewData appends and refreshes.
 */
package com.calratix.smartcitypad.cashier.customer;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.RestaurantCustomerNoPackageEntity;

import java.util.ArrayList;
import java.util.List;

public class NewFoodCustomerNoActivePackageAdapter extends CommonAdapter<RestaurantCustomerNoPackageEntity> {
    private NewFoodCustomerActivePackageGoodsAdapter customerActivePackageGoodsAdapter;
    private FunctionCompat2<RestaurantCustomerNoPackageEntity, Integer> callBack;

    public void setCallBack(FunctionCompat2<RestaurantCustomerNoPackageEntity, Integer> callback) {
        this.callBack = callback;
    }

    public NewFoodCustomerNoActivePackageAdapter(Context context) {
        // Starts with an empty list so addNewData can append straight away.
        super(context, R.layout.item_new_food_customer_no_activie_package, new ArrayList<RestaurantCustomerNoPackageEntity>());
    }

    @Override
    protected void convert(ViewHolder holder, RestaurantCustomerNoPackageEntity entity, int position) {
        holder.setText(R.id.tv_no_active_package_name, entity.goodsName);
        holder.setText(R.id.tv_no_active_package_price, "¥" + entity.goodsPrice);
        // The listener is set again on each bind, so a recycled row reports its current item; with
        // no callback set, taps do nothing.
        holder.getView(R.id.tv_no_active_package_delete).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (callBack != null) {
                    callBack.run(entity, position);
                }
            }
        });
    }

    /**
     * Empties the backing list without notifying, so the caller must refresh the view itself.
     */
    public void clearData() {
        mDatas.clear();
    }

    /**
     * Appends rather than replaces, so callers clear the list first when reloading.
     */
    public void addNewData(List<RestaurantCustomerNoPackageEntity> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }
}
