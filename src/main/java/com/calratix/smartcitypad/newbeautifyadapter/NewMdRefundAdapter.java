/*
 * Lists refund records in item_md_refund_detail rows with number, customer, salesman, formatted
 * refund amount and time. Each row's detail text opens a NewPayDetailAndDetailDialog, built from
 * the holder's context and that record's account id.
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
import com.calratix.smartcitypad.entity.MdDetailBean;
import com.calratix.smartcitypad.newbeautifydialog.NewPayDetailAndDetailDialog;

public class NewMdRefundAdapter
        extends RecyclerArrayAdapter<MdDetailBean.DataBeanX.DataBean>{
    private int tag;
    public NewMdRefundAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewMdRechargeViewHolder(parent);
    }

    public class NewMdRechargeViewHolder extends BaseViewHolder<MdDetailBean.DataBeanX.DataBean>{
        TextView tv_id=$(R.id.tv_id);
        TextView tv_name=$(R.id.tv_name);
        TextView tv_content=$(R.id.tv_content);
        TextView tv_price=$(R.id.tv_price);
        TextView tv_time=$(R.id.tv_time);
        TextView tv_see_detail=$(R.id.tv_see_detail);
        public NewMdRechargeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_md_refund_detail);
        }

        @Override
        public void setData(final MdDetailBean.DataBeanX.DataBean data) {
            tv_id.setText(getDataPosition()+1+"");
            tv_content.setText(data.getCustomerInfo());
            // Unlike the recharge list, this row has no fallback to the operator when the salesman
            // is empty.
            tv_name.setText(data.getSalesMan());
            // The refund amount is formatted with 20 and 10, where the recharge list passes 15 and
            // 10.
            tv_price.setText(BusinessActiveUtils.formatPrice(data.getCashPayRefund(),20,10));
            tv_time.setText(data.getConsumeTime());
            tv_see_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new NewPayDetailAndDetailDialog(getContext(),data.getAccountId()).show();
                }
            });
        }
    }
}
