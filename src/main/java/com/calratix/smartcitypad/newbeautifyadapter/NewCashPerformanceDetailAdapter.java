/*
 * Shows cash performance detail records as numbered rows, with no mode switch. Each holder
 * inflates item_cashperformance_detail. setData fills the member name, the service name, two
 * formatted amounts and the consume time from one record.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.CashPerformanceDetailBean;

public class NewCashPerformanceDetailAdapter extends RecyclerArrayAdapter<CashPerformanceDetailBean.DataBean> {

    public NewCashPerformanceDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewCashPerformanceDetailViewHolder(parent);
    }


    public class NewCashPerformanceDetailViewHolder extends BaseViewHolder<CashPerformanceDetailBean.DataBean> {

        TextView tv_id = $(R.id.tv_id);
        TextView tv_customer_name = $(R.id.tv_customer_name);
        TextView tv_shop_name = $(R.id.tv_shop_name);
        TextView tv_sale_price = $(R.id.tv_sale_price);
        TextView tv_price = $(R.id.tv_price);
        TextView tv_time = $(R.id.tv_time);

        public NewCashPerformanceDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_cashperformance_detail);
        }

        @Override
        public void setData(CashPerformanceDetailBean.DataBean data) {
            // Numbering is 1-based: a record at data position 4 shows "5".
            tv_id.setText((getDataPosition() + 1) + "");
            tv_customer_name.setText(data.getMemberName());
            // tv_shop_name receives the service name from the record.
            tv_shop_name.setText(data.getServiceName());
            // The sale column gets getActualPay and the price column gets getAchPay. Both are
            // formatted by BusinessActiveUtils.formatPrice with the same arguments.
            tv_sale_price.setText(BusinessActiveUtils.formatPrice(data.getActualPay(), 15, 10));
            tv_price.setText(BusinessActiveUtils.formatPrice(data.getAchPay(), 15, 10));
            tv_time.setText(data.getConsumeTime());
        }
    }
}
