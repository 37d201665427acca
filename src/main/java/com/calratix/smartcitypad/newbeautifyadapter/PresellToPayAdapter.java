/*
 * Fills the rows of the pre-sale payment detail dialog from the same item beans the delivery
 * adapter edits.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.PresellDeliverInitBean;

import java.util.List;

public class PresellToPayAdapter extends RecyclerAdapter<PresellDeliverInitBean.DataBean.PresaleInfosBean> {

    public PresellToPayAdapter(Context context, List<PresellDeliverInitBean.DataBean.PresaleInfosBean> datas) {
        super(context, R.layout.item_detail_presell_dialog, datas);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, PresellDeliverInitBean.DataBean.PresaleInfosBean dataBean, int position) {
        holder.setText(R.id.tv_name, dataBean.getPurchaseName());
        holder.setText(R.id.tv_count, "" + dataBean.getPurchaseNum());
        // Prices are concatenated without StringUtils.twoDecimal, so they appear in default string
        // form; the actual column shows totalPrice, the value the delivery rows' price watchers
        // write.
        holder.setText(R.id.tv_price_single, "¥" + dataBean.getUnitPrice());
        holder.setText(R.id.tv_price_act, "¥" + dataBean.getTotalPrice());
        // A storeRetention of 1 shows 是; any other value shows 否.
        holder.setText(R.id.tv_boolean, dataBean.getStoreRetention() == 1 ? "是" : "否");
    }
}
