/*
 * Lists a salesperson's achievement records in a dialog, using the shared
 * item_dialog_service_detail layout. It fills the consumer, purchase name and time, and also shows
 * the performance amount.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.SalesmanAchInfoBean;

import java.util.List;

public class ServiceDialogXhAdapter extends RecyclerAdapter<SalesmanAchInfoBean.DataBean.GetSalesmanAchInfoBean> {
    public ServiceDialogXhAdapter(Context context, List<SalesmanAchInfoBean.DataBean.GetSalesmanAchInfoBean> datas) {
        super(context, R.layout.item_dialog_service_detail, datas);
    }

    @Override
    public void convertViewHolder(RvViewHolder vh, SalesmanAchInfoBean.DataBean.GetSalesmanAchInfoBean getAchInfoBean, int position) {
        vh.setText(R.id.tv_name,getAchInfoBean.getConsumer());
        vh.setText(R.id.tv_service_name,getAchInfoBean.getPurchaseName());
        vh.setText(R.id.tv_time,getAchInfoBean.getAchTime());
        // The visibility is set explicitly because this layout is shared with
        // ServiceDialogAdapter, which leaves tv_money alone. For a getAchPay() of 88, the text
        // becomes 业绩:88元.
        vh.setVisible(R.id.tv_money,true);
        vh.setText(R.id.tv_money,"业绩:"+getAchInfoBean.getAchPay()+"元");
    }
}
