/*
 * Shows saved check records read-only: each row gives the project name and the unit and actual
 * prices, both formatted by DecimalFormatUtil.formatData. Rows have no click handling, and the
 * list handed to the constructor is exactly what is displayed.
 */
package com.galdara.cosmetology.ui.new_consultation.check_item;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.ProjectHistoryEntity;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;

import java.util.List;

public class SavedCheckAdapter extends BaseQuickAdapter<ProjectHistoryEntity.ScPresaleInfosBean, BaseViewHolder> {

    public SavedCheckAdapter(@Nullable List<ProjectHistoryEntity.ScPresaleInfosBean> data) {
        super(R.layout.saved_check_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectHistoryEntity.ScPresaleInfosBean item) {
        helper.setText(R.id.save_check_project_tv, item.getPurchaseName());
        // Prices arrive here as numbers, not the text used by the editable rows.
        helper.setText(R.id.save_check_original_price_tv, DecimalFormatUtil.formatData(item.getUnitPrice()));
        helper.setText(R.id.save_check_real_price_tv, DecimalFormatUtil.formatData(item.getActualPayment()));
    }
}
