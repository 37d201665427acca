/*
 * Shows a customer's consumption records as numbered rows in a RecyclerView list, using the zhy
 * CommonAdapter with one RestaurantCustomerConsumeEntity per row. The adapter starts on an empty
 * list and callers fill it through addNewData, which appends and redraws. clearData empties the
 * backing list mDatas but does not notify, so the view only changes at the next addNewData or
 * notify call. convert fills each row with its number, a type label chosen from orderType, and the
 * text fields, showing an empty string wherever a field is null.
 */
package com.calratix.smartcitypad.cashier.customer;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.RestaurantCustomerConsumeEntity;

import java.util.ArrayList;
import java.util.List;

public class NewFoodCustomerRemarkAdapter extends CommonAdapter<RestaurantCustomerConsumeEntity> {

    public NewFoodCustomerRemarkAdapter(Context context) {
        super(context, R.layout.item_new_food_customer_remark, new ArrayList<RestaurantCustomerConsumeEntity>());
    }

    @Override
    protected void convert(ViewHolder holder, RestaurantCustomerConsumeEntity item, int position) {
        // Row numbers are 1-based, so position 0 shows "1".
        holder.setText(R.id.tv_remark_number, String.valueOf(position + 1));
        TextView typeTV = holder.getView(R.id.tv_remark_type);
        // Maps the orderType code to a label. Codes 7, 8 and any other value not listed show
        // empty text.
        if (item.orderType == 1) {
            typeTV.setText("充值");
        } else if (item.orderType == 2) {
            typeTV.setText("购买商品/购买服务");
        } else if (item.orderType == 3) {
            typeTV.setText("服务账单");
        } else if (item.orderType == 4) {
            typeTV.setText("商品/服务卡");
        } else if (item.orderType == 5) {
            typeTV.setText("退款");
        } else if (item.orderType == 6) {
            typeTV.setText("销账");
        } else if (item.orderType == 9) {
            typeTV.setText("套盒");
        } else {
            typeTV.setText("");
        }
        holder.setText(R.id.tv_remark_name, item.purchaseName == null ? "" : item.purchaseName);
        holder.setText(R.id.tv_remark_card_name, item.businessName == null ? "" : item.businessName);
        holder.setText(R.id.tv_remark_sales, item.salesman == null ? "" : item.salesman);
        // actualPay has no null guard and no number formatting, so it shows in whatever form
        // String.valueOf produces.
        holder.setText(R.id.tv_remark_money, String.valueOf(item.actualPay));
        holder.setText(R.id.tv_remark_time, item.consumeTime == null ? "" : item.consumeTime);
    }

    public void clearData() {
        // Nothing is redrawn here, so the old rows stay on screen until a later notify.
        mDatas.clear();
    }

    public void addNewData(List<RestaurantCustomerConsumeEntity> data) {
        mDatas.addAll(data);
        // The whole list is redrawn after each append, even when the appended list is empty.
        notifyDataSetChanged();
    }
}
