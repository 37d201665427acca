/*
 * Lists service orders in a RecyclerView, one row per ServiceOrderDetailBean.DataBean. The adapter
 * creates a single holder type. Its setData fills the row's text fields from the bean and wires a
 * show button. Tapping that button sends the order's signature image URL to PhotoActivity, or
 * shows a short toast saying no signature image exists when the URL is empty.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.PhotoActivity;
import com.calratix.smartcitypad.entity.ServiceOrderDetailBean;

import java.util.ArrayList;
import java.util.List;

public class NewServiceOrderPerformanceDetailAdapter extends RecyclerArrayAdapter<ServiceOrderDetailBean.DataBean> {
    public NewServiceOrderPerformanceDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder and layout.
        return new NewCashPerformanceDetailViewHolder(parent);
    }

    public class NewCashPerformanceDetailViewHolder extends BaseViewHolder<ServiceOrderDetailBean.DataBean> {
        /**
         * These field lookups run after the super constructor returns, so they find views in the
         * already inflated item_service_order_performance_detail row.
         */
        TextView tv_id = $(R.id.tv_id);
        TextView tv_customer_name= $(R.id.tv_customer_name);
        TextView tv_service_name=$(R.id.tv_service_name);
        TextView tv_order_type= $(R.id.tv_order_type);
        TextView tv_js_type=$(R.id.tv_js_type);
        TextView tv_star_time=$(R.id.tv_star_time);
        TextView tv_end_time=$(R.id.tv_end_time);
        TextView tv_show=$(R.id.tv_show);

        public NewCashPerformanceDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_service_order_performance_detail);
        }

        @Override
        public void setData(final ServiceOrderDetailBean.DataBean data) {
            // The row number is the data position plus one, so the first item shows 1 and the
            // third shows 3.
            tv_id.setText((getDataPosition() + 1)+"");
            tv_customer_name.setText(data.getConsumerName());
            tv_end_time.setText(data.getEndTime());
            tv_star_time.setText(data.getStartTime());
            tv_js_type.setText(data.getIsForce());
            tv_order_type.setText(data.getOrderType());
            tv_service_name.setText(data.getServiceName());

            // The listener is set again on each bind and captures this bind's data, so a recycled
            // row opens the signature of the item it now shows.
            tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> list = new ArrayList<>();
                    list.clear();

                    // The list gets at most one URL; an empty URL leaves it empty, so the toast
                    // branch runs instead of opening PhotoActivity.
                    if (!data.getSignatureUrl().isEmpty()) {
                        list.add(data.getSignatureUrl());
                    }

                    if (list.size() > 0) {
                        Intent intent = new Intent(getContext(), PhotoActivity.class);
                        // PhotoActivity receives a start index of 0, a tag of 1 and the
                        // one-element URL list under "list".
                        intent.putExtra("position", 0);
                        intent.putExtra("tag", 1);
                        intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                        getContext().startActivity(intent);
                    } else {
                        ToastUitl.showShort("暂无签名图片");
                    }
                }
            });
        }
    }
}
