/*
 * Lists sale detail rows, each with a 1-based sequence number, goods name, customer and phone,
 * sale count, formatted price and sale time. Rows have no click handling; items come in through
 * the usual RecyclerArrayAdapter add and clear calls.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewYdDetailBean;

public class NewYdPayDetailAdapter extends RecyclerArrayAdapter<NewYdDetailBean.DataBean.DetailDatasBean> {
    public NewYdPayDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewYdPayDetailViewHolder(parent);
    }

    public class NewYdPayDetailViewHolder extends BaseViewHolder<NewYdDetailBean.DataBean.DetailDatasBean>{

        TextView tv_id;
        TextView tv_name;
        TextView tv_content;
        TextView tv_sale_count;
        TextView tv_sale_price;
        TextView tv_time;

        public NewYdPayDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_yd_detail_pay);

            tv_id = $(R.id.tv_id);
            tv_name = $(R.id.tv_name);
            tv_content = $(R.id.tv_content);
            tv_sale_count = $(R.id.tv_sale_count);
            tv_sale_price = $(R.id.tv_sale_price);
            tv_time = $(R.id.tv_time);
        }

        @Override
        public void setData(NewYdDetailBean.DataBean.DetailDatasBean data) {
            // The sequence number is the data position plus one, so the first item shows "1" and
            // the numbers shift when items are inserted or removed.
            tv_id.setText((getDataPosition()+1)+"");
            tv_name.setText(data.getGoodsName());
            // Customer and phone are joined with two spaces into a single line.
            tv_content.setText(data.getCustomer()+"  "+data.getPhone());
            tv_sale_count.setText(data.getSaleNum()+"");
            // Price text comes from BusinessActiveUtils.formatPrice with arguments 18 and 10; the
            // other statement adapters pass 20 and 10.
            tv_sale_price.setText(BusinessActiveUtils.formatPrice(data.getSalePrice(),18,10));
            tv_time.setText(data.getSaleTime());
        }
    }
}
