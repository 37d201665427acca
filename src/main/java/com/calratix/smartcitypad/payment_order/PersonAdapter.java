/*
 * Lists sales staff by name, each with a selection icon; tapping a row makes it the only selected
 * one and redraws the list.
 */
package com.calratix.smartcitypad.payment_order;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.SaleListBean;

import java.util.ArrayList;

public class PersonAdapter extends CommonAdapter<SaleListBean.DataBean> {
    public PersonAdapter(Context context) {
        super(context, R.layout.item_select_person, new ArrayList<SaleListBean.DataBean>());
    }


    @Override
    protected void convert(ViewHolder holder, final SaleListBean.DataBean saleListBean, final int position) {
        holder.setImageResource(R.id.select_person_img_state, saleListBean.select ? R.mipmap.xuanzhong_yuan_2x : R.mipmap.weixuan_yuan_2x);
        holder.setText(R.id.select_person_txt_name, saleListBean.getBackUserName());//姓名
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; every item's flag is rewritten so only
                // that index stays selected, then all icons are redrawn.
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).select = i == position;
                }
                notifyDataSetChanged();
            }
        });
    }
}
