/*
 * Binds each customer to a row of name, age, mobile number and birthday. An empty or null age or
 * birthday is shown as "-", and a present age gets a suffix after the number.
 */
package com.galdara.cosmetology.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.CustomerBean;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;

public class CustomerAdapter extends RecyclerAdapter<CustomerBean> {

    public CustomerAdapter(Context context) {
        super(context, R.layout.item_customer_view);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, CustomerBean customerBean, int position) {
        holder.setText(R.id.textview1, customerBean.memberName);
        // For example, age "30" displays as "30岁", while null or "" displays "-".
        holder.setText(R.id.textview2, TextUtils.isEmpty(customerBean.age) ? "-" : customerBean.age + "岁");
        holder.setText(R.id.textview3, customerBean.mobile);
        holder.setText(R.id.textview4, TextUtils.isEmpty(customerBean.birthday) ? "-" : customerBean.birthday);
    }
}
