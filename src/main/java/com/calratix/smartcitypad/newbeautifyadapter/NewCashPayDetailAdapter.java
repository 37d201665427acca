/*
 * Shows pay-detail records as numbered rows in a RecyclerView list built on the easyrecyclerview
 * RecyclerArrayAdapter. OnCreateViewHolder inflates item_new_cash_pay_detail for every row, and
 * the holder's setData copies one record into the row's TextViews. An integer tag, fixed when the
 * adapter is built, picks which name goes into the shared tab-name column and which amount goes
 * into the price column. This lets one layout serve three kinds of detail.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewServicePayDetailBean;

public class NewCashPayDetailAdapter extends RecyclerArrayAdapter<NewServicePayDetailBean.DataBeanX.DataBean> {

    public NewCashPayDetailAdapter(Context context, int tag) {
        super(context);
        this.tag = tag;
    }

    /**
     * Read on every bind. Only the values 1, 2 and 3 have branches, and any other value writes
     * neither tv_tab_name nor tv_used_price.
     */
    public int tag;

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewCashPayDetaiViewHolder(parent);
    }

    public class NewCashPayDetaiViewHolder extends BaseViewHolder<NewServicePayDetailBean.DataBeanX.DataBean> {

        TextView tv_id = $(R.id.tv_id);
        TextView tv_sale_name = $(R.id.tv_sale_name);
        TextView tv_customer_name = $(R.id.tv_customer_name);
        TextView tv_service_name = $(R.id.tv_service_name);
        TextView tv_tab_name = $(R.id.tv_tab_name);
        TextView tv_used_count = $(R.id.tv_used_count);
        TextView tv_used_price = $(R.id.tv_used_price);
        TextView tv_time = $(R.id.tv_time);

        public NewCashPayDetaiViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_new_cash_pay_detail);
        }

        @Override
        public void setData(NewServicePayDetailBean.DataBeanX.DataBean data) {
            // The row number is the data position plus one, so position 0 shows "1".
            tv_id.setText((getDataPosition() + 1) + "");
            tv_sale_name.setText(data.getWaiterName());
            tv_customer_name.setText(data.getCustomerInfo());
            tv_service_name.setText(data.getServiceName());
            // Tag 2 shows the card name with getActualPay. Tag 1 shows the service card name with
            // getAchPay. Tag 3 shows the pay type name with getActualPay. All three amounts go
            // through formatPrice with the same arguments.
            if (tag == 2) {
                tv_tab_name.setText(data.getCardName());//产品名称
                tv_used_price.setText(BusinessActiveUtils.formatPrice(data.getActualPay(), 15, 10));
            } else if (tag == 1) {
                tv_tab_name.setText(data.getServiceCardName());//服务名称
                tv_used_price.setText(BusinessActiveUtils.formatPrice(data.getAchPay(), 15, 10));
            } else if (tag == 3) {
                tv_tab_name.setText(data.getPayTypeName());
                tv_used_price.setText(BusinessActiveUtils.formatPrice(data.getActualPay(), 15, 10));
            }
            // The count is concatenated with an empty string, so a count of 3 displays as "3".
            tv_used_count.setText(data.getUseCount() + "");
            tv_time.setText(data.getConsumeTime());
        }
    }
}
