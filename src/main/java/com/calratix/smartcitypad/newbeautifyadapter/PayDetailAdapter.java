/*
 * Lists payment records, one row per record, with a detail link that opens a dialog for that
 * record's account. Each holder fills its text views from the bound record and replaces the link's
 * listener on every bind.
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
import com.calratix.smartcitypad.entity.MdXfPayDetailBean;
import com.calratix.smartcitypad.newbeautifydialog.NewPayDetailAndDetailDialog;

public class PayDetailAdapter extends RecyclerArrayAdapter<MdXfPayDetailBean.DataBeanX.DataBean> {


    public PayDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayDetailViewHolder(parent);
    }

    public  class  PayDetailViewHolder extends  BaseViewHolder<MdXfPayDetailBean.DataBeanX.DataBean>{
TextView tv_id=$(R.id.tv_id);
TextView tv_name=$(R.id.tv_name);
TextView tv_content=$(R.id.tv_content);
TextView tv_pay_price=$(R.id.tv_pay_price);
TextView tv_pay_time=$(R.id.tv_pay_time);
TextView tv_detail=$(R.id.tv_detail);
        public PayDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_pay_detail);
        }

        @Override
        public void setData(final MdXfPayDetailBean.DataBeanX.DataBean data) {
            // The serial number is the data position plus 1 at bind time, so it follows the
            // current list order.
            tv_id.setText((getDataPosition()+1)+"");
            tv_name.setText(data.getSalesMan());
            tv_content.setText(data.getCustomerInfo());
            // Formatting of the paid amount is left to BusinessActiveUtils.formatPrice.
            tv_pay_price.setText(BusinessActiveUtils.formatPrice(data.getPayAmout(),20,10));
            tv_pay_time.setText(data.getPayTime());
            // The listener captures this row's data, so a recycled row opens the dialog for the
            // record it now shows.
            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog, keyed by the record's accountId, is built on every tap.
                    new NewPayDetailAndDetailDialog(getContext(), data.getAccountId()).show();}
            });
        }
    }
}
