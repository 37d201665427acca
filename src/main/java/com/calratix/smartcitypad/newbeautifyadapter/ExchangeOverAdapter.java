/*
 * Shows the exchange records, each as "name * count" with the exchange time after a fixed label.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ExChangeBean;

import java.util.List;

public class ExchangeOverAdapter extends RecyclerAdapter<ExChangeBean.DataBean.RecodeListBean> {
    public ExchangeOverAdapter(Context mContext, List<ExChangeBean.DataBean.RecodeListBean> mDatas) {
        super(mContext, R.layout.item_exchange_over, mDatas);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, ExChangeBean.DataBean.RecodeListBean data, int position) {
        // Same "name * count" format as the other exchange adapters, for example "Soap * 2".
        holder.setText(R.id.tv_name, data.getGoodsName() + " * " + data.getNum());
        try {
            // replace strips every ".0", so "10:30:00.0" shows as "10:30:00". A null time throws,
            // the exception is caught, and tv_time shows the label with no time.
            if (data.getExchangeTime().contains(".0")) {
                holder.setText(R.id.tv_time, "兑换时间：" + data.getExchangeTime().replace(".0", ""));
            } else {
                holder.setText(R.id.tv_time, "兑换时间：" + data.getExchangeTime());
            }
        } catch (Exception e) {
            holder.setText(R.id.tv_time, "兑换时间：");
        }
    }
}
