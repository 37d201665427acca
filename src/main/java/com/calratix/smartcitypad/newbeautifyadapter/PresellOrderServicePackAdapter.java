/*
 * Binds the contents of a service-pack item on the payment screen, one
 * item_presell_pay_service_pack row per PackageDetailListBean.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.PresellOrderPayBean;

import java.util.List;

public class PresellOrderServicePackAdapter extends RecyclerAdapter<PresellOrderPayBean.DataBean.PresaleInfoListBean.PackageDetailListBean> {
    public PresellOrderServicePackAdapter(Context context, List<PresellOrderPayBean.DataBean.PresaleInfoListBean.PackageDetailListBean> list) {
        super(context, R.layout.item_presell_pay_service_pack, list);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, PresellOrderPayBean.DataBean.PresaleInfoListBean.PackageDetailListBean packageDetailListBean, int position) {
        // Marking the holder non-recyclable keeps RecyclerView from reusing it for another row.
        holder.setIsRecyclable(false);
        // Type 0 shows service card and any other value shows goods. The count gets an "x" prefix,
        // so serviceCardNumber 2 shows "x2".
        holder.setText(R.id.tv_type, packageDetailListBean.getType() == 0 ? "服务卡" : "商品");
        holder.setText(R.id.tv_name, packageDetailListBean.getPackNumber() + "");
        holder.setText(R.id.tv_count, "x" + packageDetailListBean.getServiceCardNumber());
    }
}
