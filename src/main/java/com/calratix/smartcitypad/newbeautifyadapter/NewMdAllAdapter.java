/*
 * Binds NewMdAllBean.DataBean records to item_all_consume rows, one row per record. The adapter
 * only creates NewMdAllViewHolder instances. Each holder looks up its eight TextViews once when it
 * is built, then fills them in setData each time the list binds a record to it.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMdAllBean;

public class NewMdAllAdapter extends RecyclerArrayAdapter<NewMdAllBean.DataBean> {
    public NewMdAllAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewMdAllViewHolder(parent);
    }
    public class NewMdAllViewHolder extends BaseViewHolder<NewMdAllBean.DataBean>{

        TextView tv_id = $(R.id.tv_id);
        TextView tv_sale_man = $(R.id.tv_sale_man);
        TextView tv_type_sale = $(R.id.tv_type_sale);
        TextView tv_price = $(R.id.tv_price);
        TextView tv_yh_price = $(R.id.tv_yh_price);
        TextView tv_pay_type = $(R.id.tv_pay_type);
        TextView tv_name_tell = $(R.id.tv_name_tell);
        TextView tv_time = $(R.id.tv_time);
        public NewMdAllViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_all_consume);
        }

        @Override
        public void setData(NewMdAllBean.DataBean data) {
            // The row number is the 1-based data position, so position 0 shows "1". The int sum is
            // turned into text first, which keeps setText(int) from treating it as a resource id.
            tv_id.setText(getDataPosition()+1+"");
            tv_name_tell.setText(data.getCustomerInfo());
            tv_pay_type.setText(data.getPayType());
            tv_sale_man.setText(data.getSalesman());
            tv_type_sale.setText(data.getOrderType());
            // Concatenating with an empty string turns the actual payment into its text form
            // before it is shown.
            tv_price.setText(data.getActualPay()+"");
            tv_yh_price.setText(data.getDiscountMoney());
            tv_time.setText(data.getConsumeTime());
        }
    }
}
