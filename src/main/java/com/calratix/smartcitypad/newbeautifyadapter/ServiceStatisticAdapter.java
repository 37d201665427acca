/*
 * Fills a numbered table of services with their used count and formatted achievement amount. Each
 * row's detail text sends the service id and name to an optional callBack set on the adapter.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.UseCountAndAchByServiceBean;

public class ServiceStatisticAdapter extends RecyclerArrayAdapter<UseCountAndAchByServiceBean.DataBeanX.DataBean> {
    /**
     * Null until setCallBack is called. Taps on the detail text do nothing while it is null.
     */
    callBack callBack;
    public ServiceStatisticAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceStatisticViewHolder(parent);
    }
    public class ServiceStatisticViewHolder extends BaseViewHolder<UseCountAndAchByServiceBean.DataBeanX.DataBean> {
        TextView tv_id=$(R.id.tv_id);
        TextView tv_service_name=$(R.id.tv_service_name);
        TextView tv_used_count=$(R.id.tv_used_count);
        TextView tv_used_price=$(R.id.tv_used_price);
        TextView tv_detail=$(R.id.tv_detail);
        public ServiceStatisticViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_service_statistic_bottom);
        }

        @Override
        public void setData(final UseCountAndAchByServiceBean.DataBeanX.DataBean data) {
            // Shows a 1-based row number, so data position 0 displays 1. Appending "" keeps
            // setText from treating the int as a resource id.
            tv_id.setText((getDataPosition()+1)+"");
            tv_service_name.setText(data.getServiceName());
            tv_used_count.setText(data.getServiceUsedCount()+"");
            tv_used_price.setText(BusinessActiveUtils.formatPrice(data.getServiceAchievement(),20,10));
            // Only the detail text responds to taps, not the whole row. The service id and name
            // come from the data captured at this bind.
            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callBack!=null){
                        callBack.toSeeDetail(data.getServiceId(),data.getServiceName());
                    }
                }
            });
        }
    }
    /**
     * Can be called before or after binding, because the handler reads the field when the tap
     * happens.
     */
    public void setCallBack(ServiceStatisticAdapter.callBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the screen hosting the list, which receives the tapped service's id and name.
     */
    public interface callBack{
        void toSeeDetail(int ServiceId, String ServiceName);
    }
}
