/*
 * Shows a goods row with "name * count" and a time line with its own fixed label. It uses the same
 * MyListBean items as ExchangeLeftAdapter but has no selection or click handling.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ExChangeBean;

import java.util.List;

public class ExchangeRightAdapter extends RecyclerAdapter<ExChangeBean.DataBean.MyListBean> {
    public ExchangeRightAdapter(Context mContext, List<ExChangeBean.DataBean.MyListBean> mDatas) {
        super(mContext, R.layout.item_exchange_right, mDatas);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, ExChangeBean.DataBean.MyListBean data, int position) {
        // The name and count are set outside the try, so they show even when the time fails.
        holder.setText(R.id.tv_shop_name, data.getGoodsName() + " * " + data.getNum());

        try {
            // Every ".0" is removed, e.g. "10:30:00.0" becomes "10:30:00". Exceptions are
            // swallowed, leaving only the prefix in tv_time.
            if (data.getExchangeTime().contains(".0")) {
                holder.setText(R.id.tv_time, "兑换记录：" + data.getExchangeTime().replace(".0", ""));
            } else {
                holder.setText(R.id.tv_time, "兑换记录：" + data.getExchangeTime());
            }
        } catch (Exception e) {
            holder.setText(R.id.tv_time, "兑换记录：");

        }
    }
}
