/*
 * Shows one ranked row per employee, giving the name and a figure chosen by the row's tag. The
 * Detail view forwards the tag and userId to the callBack registered through setCallBack.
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
import com.calratix.smartcitypad.entity.UserAchievementListBean;

public class EmployeestatisticsListAdapter extends RecyclerArrayAdapter<UserAchievementListBean.DataBean> {
    callBack callBack;

    public EmployeestatisticsListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmployeestatisticsViewHolder(parent);
    }


    public class EmployeestatisticsViewHolder extends BaseViewHolder<UserAchievementListBean.DataBean> {
        TextView tv_id = $(R.id.tv_id);
        TextView tv_name = $(R.id.tv_name);
        TextView tv_price = $(R.id.tv_price);
        TextView tv_detail = $(R.id.tv_detail);

        public EmployeestatisticsViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_employeestatisticslist);
        }

        @Override
        public void setData(final UserAchievementListBean.DataBean data) {
            // Rank is the 1-based data position: index 0 shows "1", index 4 shows "5".
            tv_id.setText(getDataPosition() + 1 + "");
            tv_name.setText(data.getUserName());
            // "cash" and "service" show the formatted achPay, "order" shows hightServcieCount and
            // "customer" shows serviceCount. With any other tag tv_price keeps the text from the
            // holder's earlier binding.
            if (data.getTag().equals("cash") || data.getTag().equals("service")) {
                tv_price.setText(BusinessActiveUtils.formatPrice(data.getAchPay(), 15, 10));
            } else if (data.getTag().equals("order")) {
                tv_price.setText(data.getHightServcieCount()+"");
            } else if (data.getTag().equals("customer")) {
                tv_price.setText(data.getServiceCount() + "");
            }

            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callBack set, the tap does nothing.
                    if (callBack != null) {
                        callBack.toSeeDetail(data.getTag(), data.getUserId());
                    }
                }
            });
        }


    }


    public callBack getCallBack() {
        return callBack;
    }

    public void setCallBack(callBack callBack) {
        this.callBack = callBack;
    }

    public interface callBack {
        void toSeeDetail(String tag, int userId);
    }
}
