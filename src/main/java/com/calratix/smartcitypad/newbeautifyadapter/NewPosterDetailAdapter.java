/*
 * Lists purchase records, one row per buyer. Each row shows the buyer's name and mobile, the
 * referee's name and phone, the quantity, the formatted business price, the purchase time and a
 * receive status. The status sets both a text label and a text color. Row numbers are 1-based
 * positions in the adapter's data.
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
import com.calratix.smartcitypad.entity.ShopActivePosterDetailListBean;

public class NewPosterDetailAdapter extends RecyclerArrayAdapter<ShopActivePosterDetailListBean.DataBean.DetailDatasBean> {

    public NewPosterDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewPosterDetailViewHolder(parent);
    }


    public class NewPosterDetailViewHolder extends BaseViewHolder<ShopActivePosterDetailListBean.DataBean.DetailDatasBean> {

        TextView tv_id = $(R.id.tv_id);
        TextView tv_customer_name = $(R.id.tv_customer_name);
        TextView tv_ytjr = $(R.id.tv_ytjr);
        TextView tv_zjtjr = $(R.id.tv_zjtjr);
        TextView tv_sale_count = $(R.id.tv_sale_count);
        TextView tv_sale_price = $(R.id.tv_sale_price);
        TextView tv_time = $(R.id.tv_time);
        TextView tv_status = $(R.id.tv_status);

        public NewPosterDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_poster_detail);

        }

        @Override
        public void setData(ShopActivePosterDetailListBean.DataBean.DetailDatasBean data) {
            // getDataPosition is 0-based, so the first record is numbered 1.
            tv_id.setText(""+(getDataPosition()+1));
            tv_customer_name.setText(data.getPurchaserName()+"  "+data.getPurchaserMobile());
            // This view and the next both get the same referee name and phone, joined by two
            // spaces. A null part shows as "null", because string concatenation converts it.
            tv_ytjr.setText(data.getRefereeName()+"  "+data.getRefereePhone());
            tv_zjtjr.setText(data.getRefereeName()+"  "+data.getRefereePhone());
            tv_sale_count.setText(data.getPurchaseNum()+"");
            tv_sale_price.setText(BusinessActiveUtils.formatPrice(data.getBusinessPrice(),20,10));
            tv_time.setText(data.getPurchaseTime());
            // Status 1 gets its own color, #FE4849, while statuses 2 and 3 share #333333. Any
            // other value changes neither the text nor the color, so the view keeps what it showed
            // before.
            if (data.getReceiveStatus()==1){
                tv_status.setText("未领取");
                tv_status.setTextColor(Color.parseColor("#FE4849"));
            }else if(data.getReceiveStatus()==2){
                tv_status.setText("部分领取");
                tv_status.setTextColor(Color.parseColor("#333333"));
            }else if (data.getReceiveStatus()==3){
                tv_status.setText("全部领取");
                tv_status.setTextColor(Color.parseColor("#333333"));
            }

        }
    }
}
