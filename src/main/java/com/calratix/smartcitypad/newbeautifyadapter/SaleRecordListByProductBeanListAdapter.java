/*
 * Lists sale record rows, each with a 1-based row number, salesman name, phone and total price,
 * plus a detail button. Tapping the button passes that row's salesman id to the registered
 * callBack; with no callback set, the tap does nothing.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.SaleRecordListByProductBean;

public class SaleRecordListByProductBeanListAdapter extends RecyclerArrayAdapter<SaleRecordListByProductBean.DataBean.RowsBean> {
    public SaleRecordListByProductBeanListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SaleRecordListByProductBeanViewHolder(parent);
    }

    public class SaleRecordListByProductBeanViewHolder extends BaseViewHolder<SaleRecordListByProductBean.DataBean.RowsBean> {

        TextView tv_id;
        TextView tv_name;
        TextView tv_tell;
        TextView tv_price;
        TextView tv_detail;

        public SaleRecordListByProductBeanViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_salerecord_list);
            tv_id = $(R.id.tv_id);
            tv_name = $(R.id.tv_name);
            tv_tell = $(R.id.tv_tell);
            tv_price = $(R.id.tv_price);
            tv_detail = $(R.id.tv_detail);

        }

        @Override
        public void setData(final SaleRecordListByProductBean.DataBean.RowsBean data) {
            // Data position plus one, so the first row shows 1.
            tv_id.setText("" + (getDataPosition() + 1));
            tv_name.setText(data.getSalesman());
            tv_price.setText(data.getTotalPrice());
            tv_tell.setText(data.getPhone());
            // Only the salesman id is handed over, not the whole row.
            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.toSeeDetail(data.getSalesmanId());
                    }
                }
            });

        }
    }

    /**
     * The field and the interface share the name callBack; where a value is expected, such as the
     * null check in the click handler, the name resolves to this field.
     */
    callBack callBack;

    public void setCallBack(SaleRecordListByProductBeanListAdapter.callBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the host to open a salesman's sale details.
     */
    public interface callBack {
        void toSeeDetail(int salesmanId);
    }
}
