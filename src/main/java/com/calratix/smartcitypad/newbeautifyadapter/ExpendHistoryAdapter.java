/*
 * Shows the history of expenditure records with document, category, amount, business date,
 * handler, shop, creator, entry time and status. The row is display-only and has no click
 * handling.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ExpendHistoryBean;

public class ExpendHistoryAdapter extends RecyclerArrayAdapter<ExpendHistoryBean.DataBean> {
    public ExpendHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExpendHistoryHolder(parent);
    }

    public class ExpendHistoryHolder extends BaseViewHolder<ExpendHistoryBean.DataBean> {
        TextView tv_id = $(R.id.tv_id);
        TextView tv_djbh = $(R.id.tv_djbh);
        TextView tv_zc_zmlx = $(R.id.tv_zc_zmlx);
        TextView tv_price = $(R.id.tv_price);
        TextView tv_ywrq = $(R.id.tv_ywrq);
        TextView tv_jsr = $(R.id.tv_jsr);
        TextView tv_shop_name = $(R.id.tv_shop_name);
        TextView tv_sale_name = $(R.id.tv_sale_name);
        TextView tv_lrrq = $(R.id.tv_lrrq);
        TextView tv_status = $(R.id.tv_status);

        public ExpendHistoryHolder(ViewGroup parent) {
            super(parent, R.layout.item_expend_history);
        }

        @Override
        public void setData(ExpendHistoryBean.DataBean data) {
            // Index shown is 1-based, so position 0 shows "1".
            tv_id.setText(getDataPosition()+1+"");
            tv_djbh.setText(data.getDocumentNumber());
            tv_zc_zmlx.setText(data.getAccountCategoryName());
            tv_price.setText(StringUtils.twoDecimal(data.getMoney()));
            String businessTime = data.getBusinessTime();
            // As in ExpendDetailAdapter, a trailing midnight time is cut off and other values are
            // shown whole.
            String[] ss = businessTime.split("00:00:00");
            tv_ywrq.setText(ss[0].toString());
            tv_jsr.setText(data.getHandManName());
            tv_shop_name.setText(data.getShopName());
            tv_sale_name.setText((data.getCreator()));
            tv_lrrq.setText(data.getCreateTime());
            // Status 1 gets the dark colour; 2 and 3 get the red colour with different labels. Any
            // other value keeps the text and colour from the holder's previous binding.
            if(data.getStatus() == 1){
                tv_status.setText("新增");
                tv_status.setTextColor(Color.parseColor("#333333"));
            }else if(data.getStatus() == 2){
                tv_status.setText("作废");
                tv_status.setTextColor(Color.parseColor("#FE4849"));
            }else if(data.getStatus() == 3){
                tv_status.setText("删除");
                tv_status.setTextColor(Color.parseColor("#FE4849"));
            }


        }
    }
}
