/*
 * Lists sales detail rows. Each row shows a 1-based row number, type name, consumer, quantity,
 * unit price, the employee's sale price, the salesman and the consume time. Both prices go through
 * the shared price formatter with the same arguments. Each field is read fresh on every bind, so a
 * reused holder shows only the current row.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.EmployeeSaleDetailBean;

public class NewSaleStatisticsDetailAdapter extends RecyclerArrayAdapter<EmployeeSaleDetailBean.DataBean.RowsBean> {

    public NewSaleStatisticsDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewSaleStatisticsDetailViewHolder(parent);
    }


    public class NewSaleStatisticsDetailViewHolder extends BaseViewHolder<EmployeeSaleDetailBean.DataBean.RowsBean> {

        TextView tv_id = $(R.id.tv_id);
        TextView tv_name = $(R.id.tv_name);
        TextView tv_customer_name = $(R.id.tv_customer_name);
        TextView tv_sale_count = $(R.id.tv_sale_count);
        TextView tv_sale_shop_price = $(R.id.tv_sale_shop_price);
        TextView tv_sale_price = $(R.id.tv_sale_price);
        TextView tv_sale_name = $(R.id.tv_sale_name);
        TextView tv_time = $(R.id.tv_time);

        public NewSaleStatisticsDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_sale_statistics_detail);

        }

        @Override
        public void setData(EmployeeSaleDetailBean.DataBean.RowsBean data) {
            // getDataPosition starts at 0, so the first row is numbered 1.
            tv_id.setText(""+(getDataPosition()+1));
            tv_name.setText(data.getTypeName());
            tv_customer_name.setText(data.getConsumer());
            // If the count is an int, passing it straight to setText would select the resource-id
            // overload. Appending "" makes it text instead.
            tv_sale_count.setText(data.getPurchaseNum()+"");
            // The unit price and the employee's sale price are formatted the same way, so the two
            // columns line up in format.
            tv_sale_shop_price.setText(BusinessActiveUtils.formatPrice(data.getUnitPrice(),20,10));
            tv_sale_price.setText(BusinessActiveUtils.formatPrice(data.getEmployeeSalePrice(),20,10));
            tv_sale_name.setText(data.getSalesman());
            tv_time.setText(data.getConsumeTime());
        }
    }
}
