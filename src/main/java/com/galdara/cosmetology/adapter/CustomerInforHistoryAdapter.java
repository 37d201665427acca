/*
 * Shows a customer's history records with the EasyRecyclerView array adapter. OnCreateViewHolder
 * makes one CustomerInforViewHolder per row, and the library calls setData on it with the item at
 * that position. Each row shows the creation time, the service name, the getAdvUserName value and
 * the remark exactly as the bean's getters return them.
 */
package com.galdara.cosmetology.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.CustomerInforHistoryBean;

public class CustomerInforHistoryAdapter extends RecyclerArrayAdapter<CustomerInforHistoryBean> {
    public CustomerInforHistoryAdapter(Context context) {
        super(context);
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomerInforViewHolder(parent);
    }
    public class CustomerInforViewHolder extends BaseViewHolder<CustomerInforHistoryBean>{
        TextView tx_time,tx_project,tx_person,tx_remark;
        public CustomerInforViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_customer_infor);
            // The $ helper of BaseViewHolder looks up each view once in the inflated item layout,
            // so setData only has to set text.
            tx_time=$(R.id.tx_time);
            tx_project=$(R.id.tx_project);
            tx_person=$(R.id.tx_person);
            tx_remark=$(R.id.tx_remark);
        }

        @Override
        public void setData(CustomerInforHistoryBean data) {
            tx_time.setText(data.getCreateTime());
            tx_project.setText(data.getServiceName());
            tx_person.setText(data.getAdvUserName());
            tx_remark.setText(data.getRemark());
        }
    }
}
