/*
 * Lists achievement records inside a dialog, showing customer, purchase name and time for each.
 * The list is handed to the RecyclerAdapter base at construction, along with
 * item_dialog_service_detail, a layout the Xh and Xj dialog adapters also use.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ServiceHeadCountAndSortInfoBean;

import java.util.List;

public class ServiceDialogAdapter extends RecyclerAdapter<ServiceHeadCountAndSortInfoBean.DataBean.GetAchInfoBean> {
    public ServiceDialogAdapter(Context context, List<ServiceHeadCountAndSortInfoBean.DataBean.GetAchInfoBean> datas) {
        super(context, R.layout.item_dialog_service_detail, datas);
    }

    /**
     * tv_money is not touched here, so it keeps whatever the shared layout gives it. The Xh and Xj
     * adapters set it explicitly.
     */
    @Override
    public void convertViewHolder(RvViewHolder vh, ServiceHeadCountAndSortInfoBean.DataBean.GetAchInfoBean getAchInfoBean, int position) {
        vh.setText(R.id.tv_name,getAchInfoBean.getCustomer());
        vh.setText(R.id.tv_service_name,getAchInfoBean.getPurchaseName());
        vh.setText(R.id.tv_time,getAchInfoBean.getAchTime());
    }
}
