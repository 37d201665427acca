/*
 * Shows business names as a single-choice tab list. The row at currentPosition is drawn blue with
 * white text and every other row grey. Tapping a row moves currentPosition there, reports it
 * through NewFoodCustomerBusinessNameItemLister, and redraws all rows so only the new one stays
 * highlighted.
 */
package com.calratix.smartcitypad.cashier.customer;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.RestaurantCustomerAccountEntity;

import java.util.ArrayList;
import java.util.List;

public class NewFoodCustomerBusinessNameAdapter extends CommonAdapter<RestaurantCustomerAccountEntity> {

    private NewFoodCustomerBusinessNameItemLister lister;
    /**
     * Starts at 0, so the first row is highlighted before any tap. clearData does not reset it, so
     * after a reload the same index stays highlighted.
     */
    private int currentPosition = 0;

    public NewFoodCustomerBusinessNameAdapter(Context context) {
        super(context, R.layout.item_new_food_customer_business_name, new ArrayList<>());
    }

    public void setLister(NewFoodCustomerBusinessNameItemLister lister) {
        this.lister = lister;
    }

    @Override
    protected void convert(ViewHolder holder, final RestaurantCustomerAccountEntity item, final int position) {
        TextView tv_name = holder.getView(R.id.tv_name);
        RelativeLayout rl_item = holder.getView(R.id.rl_item);
        tv_name.setText(item.businessName);
        if (currentPosition == position){
            rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.blue4987EA));
            tv_name.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.grayf3));
            tv_name.setTextColor(mContext.getResources().getColor(R.color.color_grey_999999));
        }
        rl_item.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Selection moves only when a listener is set; without one, a tap changes nothing.
                if (lister != null){
                    currentPosition = position;
                    lister.onDetailClick(item,position);
                    // A full redraw is needed because the previously highlighted row must also be
                    // rebound to grey.
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void clearData() {
        mDatas.clear();
    }

    public void addNewData(List<RestaurantCustomerAccountEntity> list){
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public interface NewFoodCustomerBusinessNameItemLister{
        void onDetailClick(RestaurantCustomerAccountEntity item, int position);
    }

}
