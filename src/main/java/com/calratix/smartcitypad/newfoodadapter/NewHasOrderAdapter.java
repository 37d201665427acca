/*
 * Shows ordered dishes using a single holder type built from item_has_order. setData writes only
 * the dish remark into tx_remark_food.
 */
package com.calratix.smartcitypad.newfoodadapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewFoodHasOrderEntity;

public class NewHasOrderAdapter extends RecyclerArrayAdapter<NewFoodHasOrderEntity.ScPresaleInfosBean> {
    public NewHasOrderAdapter(Context context) {
        super(context);
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewHasOrderViewHolder(parent);
    }


    /**
     * A static nested holder, so it keeps no reference to the adapter. The $ lookups run as field
     * initializers after the superclass constructor has inflated the layout.
     */
    static class NewHasOrderViewHolder extends BaseViewHolder<NewFoodHasOrderEntity.ScPresaleInfosBean>{
        TextView tx_name_food_right = $(R.id.tx_name_food_right);
        TextView tx_pay_food_right = $(R.id.tx_pay_food_right);
        TextView tx_guige = $(R.id.tx_guige);
        TextView tx_kouwei = $(R.id.tx_kouwei);
        TextView tx_jialiao = $(R.id.tx_jialiao);
        TextView tx_zeng;
        TextView tx_order_number = $(R.id.tx_order_number);
        ImageView iv_food_right = $(R.id.iv_food_right);
        TextView tx_remark_food = $(R.id.tx_remark_food);
        public NewHasOrderViewHolder(ViewGroup parent) {
            super(parent,R.layout.item_has_order);
        }

        @Override
        public void setData(NewFoodHasOrderEntity.ScPresaleInfosBean data) {
            // A null remark leaves the text view empty.
            tx_remark_food.setText(data.goodsSpecRemarks);
        }
    }
}
