/*
 * Fills each item_detail_presell_dialog row from one presale line item: name, quantity, three
 * "¥"-prefixed prices and a yes/no store-retention flag.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.PresellDtailBean;

import java.util.List;

public class PresellDetailAdapter extends RecyclerAdapter<PresellDtailBean.DataBean.PresaleInfoListBean> {

    public PresellDetailAdapter(Context context, List<PresellDtailBean.DataBean.PresaleInfoListBean> list) {
        super(context, R.layout.item_detail_presell_dialog, list);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, PresellDtailBean.DataBean.PresaleInfoListBean dataBean, int position) {
        holder.setText(R.id.tv_name, dataBean.getPurchaseName());
        // Concatenating "" turns the numeric count into a String before it reaches setText.
        holder.setText(R.id.tv_count, dataBean.getPurchaseNum() + "");
        holder.setText(R.id.tv_price_single, "¥" + dataBean.getUnitPrice());
        holder.setText(R.id.tv_price_act, "¥" + dataBean.getActualPayment());
        holder.setText(R.id.tv_price_all, "¥" + dataBean.getTotalPrice());
        // Only storeRetention 1 shows "是" (yes); 0 or any other value shows "否" (no).
        holder.setText(R.id.tv_boolean, dataBean.getStoreRetention() == 1 ? "是" : "否");
    }
}
