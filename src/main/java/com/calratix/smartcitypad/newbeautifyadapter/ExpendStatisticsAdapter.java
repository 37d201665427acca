/*
 * Shows the expenditure totals per category, one row each with a 1-based index, the category name
 * and the two-decimal total. It has no click handling and no callback.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.IncomeAndExpendBean;

public class ExpendStatisticsAdapter extends RecyclerArrayAdapter<IncomeAndExpendBean.DataBean.ExpenditureDetailedBean> {
    public ExpendStatisticsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExpendStatisticsHolder(parent);
    }

    public class ExpendStatisticsHolder extends BaseViewHolder<IncomeAndExpendBean.DataBean.ExpenditureDetailedBean> {
        TextView tv_id = $(R.id.tv_id);
        TextView tv_lx = $(R.id.tv_lx);
        TextView tv_price = $(R.id.tv_price);

        public ExpendStatisticsHolder(ViewGroup parent) {
            super(parent, R.layout.item_expendstatistics_adapter);
        }

        @Override
        public void setData(IncomeAndExpendBean.DataBean.ExpenditureDetailedBean data) {
            tv_id.setText(getDataPosition()+1+"");
            tv_lx.setText(data.getAccountCategoryName());
            // Uses moneyTotal, the per-category sum, not a single record's amount.
            tv_price.setText(StringUtils.twoDecimal(data.getMoneyTotal()));
        }
    }
}
