/*
 * Lists per-customer service records. Each row shows a 1-based row number, the service name,
 * consumer name, service count and time. Each row also has a show button that opens the record's
 * signature image in PhotoActivity, passing it a one-item list of URLs. When the record has no
 * signature URL, the button shows a short toast instead.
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
import com.calratix.smartcitypad.entity.ServiceHeadCustomerDetailBean;

import java.util.ArrayList;
import java.util.List;

public class NewServiceHeadPerformanceDetailAdapter extends RecyclerArrayAdapter<ServiceHeadCustomerDetailBean.DataBean> {

    public NewServiceHeadPerformanceDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewCashPerformanceDetailViewHolder(parent);
    }


    public class NewCashPerformanceDetailViewHolder extends BaseViewHolder<ServiceHeadCustomerDetailBean.DataBean> {

        TextView tv_id = $(R.id.tv_id);
        TextView tv_customer_name = $(R.id.tv_customer_name);
        TextView tv_name = $(R.id.tv_name);
        TextView tv_head_count = $(R.id.tv_head_count);
        TextView tv_time = $(R.id.tv_time);
        TextView tv_show = $(R.id.tv_show);

        public NewCashPerformanceDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_service_head_performance_detail);

        }

        @Override
        public void setData(final ServiceHeadCustomerDetailBean.DataBean data) {
            // getDataPosition is 0-based, so the first record is numbered 1.
            tv_id.setText(""+(getDataPosition()+1));
            tv_name.setText(data.getServiceName());
            tv_customer_name.setText(data.getConsumerName());
            tv_head_count.setText(data.getServiceCount()+"");
            tv_time.setText(data.getTime());
            // The listener is set on each bind and replaces the previous one, so a reused view
            // always opens the current item's signature.
            tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> strings = new ArrayList<>();
                    strings.clear();
                    // getSignatureUrl must be non-null here, because isEmpty is called on it
                    // directly. An empty string means there is no image.
                    if(!data.getSignatureUrl().isEmpty() ){
                        strings.add(data.getSignatureUrl());//添加签名图片数据
                    }
                    if(strings.size()>0){
                        Intent intent = new Intent(getContext(), PhotoActivity.class);
                        // "position" is 0, the only index in this one-item list. "tag" is passed
                        // as 1, and "list" carries the URLs. The cast holds because strings was
                        // created as an ArrayList.
                        intent.putExtra("position", 0);
                        intent.putExtra("tag",1);
                        intent.putStringArrayListExtra("list", (ArrayList<String>) strings);
                        getContext().startActivity(intent);
                    }else {
                        // Reached only when the signature URL was empty, so the list has nothing
                        // to show.
                        ToastUitl.showShort("暂无签名图片");
                    }
                }
            });

        }
    }
}
