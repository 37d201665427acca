/*
 * Lists the line items of a pending consume bill, one numbered row per item with its purchase name
 * and actual payment.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ConsumeListInfoBean;

public class ShopHangUpAdapter extends RecyclerArrayAdapter<ConsumeListInfoBean.DataBean.ConsumeAccountListBean.ConsumeAccountInfoListBean> {
    public ShopHangUpAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConsumeListInfoBeanViewHoler(parent);
    }

    /**
     * A static nested class, since binding needs only the item data and no adapter state.
     */
    public static class ConsumeListInfoBeanViewHoler extends BaseViewHolder<ConsumeListInfoBean.DataBean.ConsumeAccountListBean.ConsumeAccountInfoListBean> {
        TextView tv_name=$(R.id.tv_name);
        TextView tv_count=$(R.id.tv_count);
        TextView tv_money=$(R.id.tv_money);
        public ConsumeListInfoBeanViewHoler(ViewGroup parent) {
            super(parent, R.layout.item_hangup_shop);
        }

        @Override
        public void setData(ConsumeListInfoBean.DataBean.ConsumeAccountListBean.ConsumeAccountInfoListBean data) {
            // tv_count shows the 1-based row number, not a quantity. Position 0 displays 1.
            tv_count.setText((getDataPosition()+1)+"");
            tv_name.setText(data.getPurchaseName());
            // The amount is prefixed with the yen sign by concatenation. A getActualPay() of 35.0
            // shows ¥35.0.
            tv_money.setText("¥"+data.getActualPay());
        }
    }
}
