/*
 * Binds the contents of a service-pack item for delivery, reading PresellDeliverInitBean package
 * entries. It uses the same item_presell_pay_service_pack layout and the same field mapping as
 * PresellOrderServicePackAdapter.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.PresellDeliverInitBean;

import java.util.List;

public class PresellOrderServicePackDeliveryAdapter extends RecyclerAdapter<PresellDeliverInitBean.DataBean.PresaleInfosBean.PackageDetailListBean> {
    public PresellOrderServicePackDeliveryAdapter(Context context, List<PresellDeliverInitBean.DataBean.PresaleInfosBean.PackageDetailListBean> list) {
        super(context, R.layout.item_presell_pay_service_pack, list);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, PresellDeliverInitBean.DataBean.PresaleInfosBean.PackageDetailListBean packageDetailListBean, int position) {
        holder.setIsRecyclable(false);
        // Type 0 shows service card and any other value shows goods. packNumber fills tv_name as
        // text, and serviceCardNumber gets an "x" prefix, so 3 shows "x3".
        holder.setText(R.id.tv_type, packageDetailListBean.getType() == 0 ? "服务卡" : "商品");
        holder.setText(R.id.tv_name, packageDetailListBean.getPackNumber() + "");
        holder.setText(R.id.tv_count, "x" + packageDetailListBean.getServiceCardNumber());
    }
}
