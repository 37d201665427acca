/*
 * Lists a user's service achievement records in a RecyclerView. One holder type fills each row
 * from a UserServiceAchievementDetailBean.DataBean: a 1-based index, service name, customer name,
 * formatted achievement pay and consumption time.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.UserServiceAchievementDetailBean;

public class NewServicePerformanceDetailAdapter extends RecyclerArrayAdapter<UserServiceAchievementDetailBean.DataBean> {
    public NewServicePerformanceDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder; viewType is not read.
        return new NewCashPerformanceDetailViewHolder(parent);
    }

    public class NewCashPerformanceDetailViewHolder extends BaseViewHolder<UserServiceAchievementDetailBean.DataBean> {
        TextView tv_id= $(R.id.tv_id);
        TextView tv_customer_name= $(R.id.tv_customer_name);
        TextView tv_name=$(R.id.tv_name);
        TextView tv_price= $(R.id.tv_price);
        TextView tv_time=$(R.id.tv_time);

        public NewCashPerformanceDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_service_performance_detail);
        }

        @Override
        public void setData(UserServiceAchievementDetailBean.DataBean data) {
            // The index is the data position plus one, e.g. the fifth item shows 5.
            tv_id.setText((getDataPosition() + 1)+"");
            tv_name.setText(data.getServiceName());
            tv_customer_name.setText(data.getConsumerName());
            // The amount passes through BusinessActiveUtils.formatPrice with the arguments 20 and
            // 10 before it is displayed.
            tv_price.setText(BusinessActiveUtils.formatPrice(data.getAchPay(),20,10));
            tv_time.setText(data.getConsumerTime());
        }
    }
}
