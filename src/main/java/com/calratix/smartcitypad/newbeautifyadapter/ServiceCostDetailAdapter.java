/*
 * Fills a numbered table of service usage records. Each row shows the serving staff member, the
 * customer, the appointment field, the usage count, the formatted amount and the consume time.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.UseCountServiceDetailBean;

public class ServiceCostDetailAdapter extends RecyclerArrayAdapter<UseCountServiceDetailBean.DataBeanX.DataBean> {

    public ServiceCostDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceCostDetailViewHolder(parent);
    }

    public class ServiceCostDetailViewHolder extends BaseViewHolder<UseCountServiceDetailBean.DataBeanX.DataBean> {
        TextView tv_id=$(R.id.tv_id);
        TextView tv_sale_name=$(R.id.tv_sale_name);//服务人员
        TextView tv_customer_name=$(R.id.tv_customer_name);//客户
        TextView tv_zd=$(R.id.tv_zd);
        TextView tv_cost_count=$(R.id.tv_cost_count);//消耗次数
        TextView tv_cost_price=$(R.id.tv_cost_price);//消耗金额
        TextView tv_time=$(R.id.tv_time);//消耗时间
        public ServiceCostDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_service_cost_detail);
        }

        @Override
        public void setData(UseCountServiceDetailBean.DataBeanX.DataBean data) {
            // Shows a 1-based serial number, so data position 0 displays 1. Appending "" turns the
            // int into a String. TextView.setText(int) would instead look the number up as a
            // string resource id.
            tv_id.setText((getDataPosition()+1)+"");
            tv_sale_name.setText(data.getWaiterName());
            tv_customer_name.setText(data.getCustomerInfo());
            // The same String conversion keeps the count from being taken as a resource id.
            tv_cost_count.setText(data.getUseCount()+"");
            // Formats the amount with the same BusinessActiveUtils.formatPrice arguments (20, 10)
            // that ServiceStatisticAdapter uses.
            tv_cost_price.setText(BusinessActiveUtils.formatPrice(data.getAchPay(),20,10));
            tv_zd.setText(data.getIsAppoint());
            tv_time.setText(data.getConsumeTime());
        }
    }
}
