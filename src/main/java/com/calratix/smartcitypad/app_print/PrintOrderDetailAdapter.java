/*
 * Lists an order's dishes, each row showing the spec name, quantity, formatted price and a status
 * label. A modifyStatus of 3 takes precedence over print status. Otherwise printStatus 0 gets a
 * red label and any other value a blue one.
 */
package com.calratix.smartcitypad.app_print;

import android.content.Context;
import android.graphics.Color;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.MathHelper;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewFoodHasOrderEntity;

import java.util.ArrayList;
import java.util.List;

public class PrintOrderDetailAdapter extends CommonAdapter<NewFoodHasOrderEntity.ScPresaleInfosBean> {
    public PrintOrderDetailAdapter(Context context) {
        super(context, R.layout.print_order_detail_food_item, new ArrayList<NewFoodHasOrderEntity.ScPresaleInfosBean>());
    }

    @Override
    protected void convert(ViewHolder holder, NewFoodHasOrderEntity.ScPresaleInfosBean scPresaleInfosBean, int pos) {

        holder.setText(R.id.printFoodListFoodName, scPresaleInfosBean.goodsSpecName);
        // Quantity shows as "x" plus the count, so sellNum 2 gives "x2".
        holder.setText(R.id.printFoodListFoodCount, "x" + scPresaleInfosBean.sellNum);
        holder.setText(R.id.printFoodListFoodPrice, "\uffe5" + MathHelper.decimalFormat(Double.valueOf(scPresaleInfosBean.modifyPrice)));
        holder.setImageResource(R.id.printFoodListStatus, R.drawable.ic_print_return_food);
        // The return-food icon is shown only for modifyStatus 3 and hidden on every other row,
        // which matters because RecyclerView reuses row views.
        holder.setVisible(R.id.printFoodListStatus, scPresaleInfosBean.modifyStatus == 3);
        if (scPresaleInfosBean.modifyStatus == 3) {
            holder.setText(R.id.printFoodListFoodStatusTxt, "已退菜");
            holder.setTextColor(R.id.printFoodListFoodStatusTxt, Color.parseColor("#FB452C"));

        } else {
            if (scPresaleInfosBean.printStatus == 0) {
                holder.setText(R.id.printFoodListFoodStatusTxt, "未传送到后厨");
                holder.setTextColor(R.id.printFoodListFoodStatusTxt, Color.parseColor("#FB452C"));
            } else {
                holder.setText(R.id.printFoodListFoodStatusTxt, "已出菜");
                holder.setTextColor(R.id.printFoodListFoodStatusTxt, Color.parseColor("#5482FF"));
            }
        }
    }

    /**
     * Replaces the contents of the existing backing list and redraws every row.
     */
    public void setNewData(List<NewFoodHasOrderEntity.ScPresaleInfosBean> orderDetailDOS) {
        mDatas.clear();
        mDatas.addAll(orderDetailDOS);
        notifyDataSetChanged();
    }
}
