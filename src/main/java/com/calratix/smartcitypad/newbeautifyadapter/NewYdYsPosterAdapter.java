/*
 * Lists poster sales rows, each with a 1-based sequence number, poster name, activity type, both
 * referrer names, sale count, formatted price, sale time, sales channel and receive status. The
 * status "未领取" is drawn in red (#FE4849) and any other status in dark grey (#333333). Rows have no
 * click handling.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewYdYsPosterPayDetailBean;

public class NewYdYsPosterAdapter extends RecyclerArrayAdapter<NewYdYsPosterPayDetailBean.DataBean.DetailDatasBean> {
    public NewYdYsPosterAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewYdYsPosterViewHolder(parent);
    }

    public class NewYdYsPosterViewHolder extends BaseViewHolder<NewYdYsPosterPayDetailBean.DataBean.DetailDatasBean>{

        TextView tv_id;
        TextView tv_hb_name;
        TextView tv_hb_type;
        TextView tv_old_tjr;
        TextView tv_tjr;
        TextView tv_count;
        TextView tv_price;
        TextView tv_time;
        TextView tv_xsqd;
        TextView tv_status;

        public NewYdYsPosterViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_pay_poster_ydys);
            tv_id = $(R.id.tv_id);
            tv_hb_name = $(R.id.tv_hb_name);
            tv_hb_type = $(R.id.tv_hb_type);
            tv_old_tjr = $(R.id.tv_old_tjr);
            tv_tjr = $(R.id.tv_tjr);
            tv_count = $(R.id.tv_count);
            tv_price = $(R.id.tv_price);
            tv_time = $(R.id.tv_time);
            tv_xsqd = $(R.id.tv_xsqd);
            tv_status = $(R.id.tv_status);
        }

        @Override
        public void setData(NewYdYsPosterPayDetailBean.DataBean.DetailDatasBean data) {
            // Data position plus one, so the first item is numbered "1".
            tv_id.setText((getDataPosition()+1)+"");
            tv_hb_name.setText(data.getGoodsName());
            tv_hb_type.setText(data.getActivityType());
            // The old referrer column shows the second referee's name, and the next line shows the
            // direct referrer.
            tv_old_tjr.setText(data.getSecondRefereeName());
            tv_tjr.setText(data.getDirectReferre());
            tv_count.setText(data.getSaleNum()+"");
            // Price uses formatPrice with 20 and 10, the same arguments as NewYdYsAdapter's label.
            tv_price.setText(BusinessActiveUtils.formatPrice(data.getSalePrice(),20,10));
            tv_time.setText(data.getSaleTime());
            tv_xsqd.setText(data.getOnLineType());
            // getReceiveStatus must be non-null, since equals is called on it; the match is exact,
            // with no trimming and no case folding.
            if (data.getReceiveStatus().equals("未领取")){
                // Both branches set text and colour, so a recycled view never keeps the previous
                // row's colour.
                tv_status.setText("未领取");
                tv_status.setTextColor(Color.parseColor("#FE4849"));
            }else {
                tv_status.setText(data.getReceiveStatus());
                tv_status.setTextColor(Color.parseColor("#333333"));
            }
        }
    }
}
