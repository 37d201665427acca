/*
 * Shows a customer's purchased packages and service cards as numbered rows, one
 * RestaurantCustomerPackageEntity per row. It uses the same list handling as the remark adapter:
 * addNewData appends and redraws, and clearData empties mDatas without notifying. convert writes
 * the name, price, total count, remaining count and achRatio, then fills the surplus column with
 * content that depends on packType.
 */
package com.calratix.smartcitypad.cashier.customer;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.RestaurantCustomerPackageEntity;

import java.util.ArrayList;
import java.util.List;

public class NewFoodCustomerServiceAdapter extends CommonAdapter<RestaurantCustomerPackageEntity> {

    public NewFoodCustomerServiceAdapter(Context context) {
        super(context, R.layout.item_new_food_customer_service, new ArrayList<RestaurantCustomerPackageEntity>());
    }

    @Override
    protected void convert(ViewHolder holder, RestaurantCustomerPackageEntity item, int position) {
        // Row numbers are 1-based, so position 0 shows "1".
        holder.setText(R.id.tv_service_number, String.valueOf(position + 1));
        holder.setText(R.id.tv_service_name, item.cardName == null ? "" : item.cardName);
        holder.setText(R.id.tv_service_price, String.valueOf(item.purchasePrice));
        holder.setText(R.id.tv_service_total_frequency, String.valueOf(item.totalNum));
        holder.setText(R.id.tv_service_frequency, String.valueOf(item.remainNum));
        holder.setText(R.id.tv_service_achievement, item.achRatio);
        TextView ruleTV = holder.getView(R.id.tv_service_surplus_frequency);
        // For packType 1 or 4 the column shows the total and the remaining count separated by a
        // space, so totalNum 10 and remainNum 3 give "10 3". Any other packType shows only the
        // total, "10".
        if (item.packType == 1 || item.packType == 4) {
            ruleTV.setText(item.totalNum + " " + item.remainNum);
        } else {
            ruleTV.setText(String.valueOf(item.totalNum));
        }
    }

    public void clearData() {
        // Nothing is redrawn here, so the view updates only at the next addNewData or notify call.
        mDatas.clear();
    }

    public void addNewData(List<RestaurantCustomerPackageEntity> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

}
