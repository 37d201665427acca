/*
 * Fills read-only rows for saved items of type ProjectHistoryEntity.ScPresaleInfosBean: the item
 * name, its remark, and its unit price and actual payment, both passed through
 * DecimalFormatUtil.formatData. Nothing is written back to the item.
 */
package com.galdara.cosmetology.ui.new_consultation.cosmetology_item;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.ProjectHistoryEntity;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;

import java.util.List;

public class SavedCosmetologyAdapter extends BaseQuickAdapter<ProjectHistoryEntity.ScPresaleInfosBean, BaseViewHolder> {
    public SavedCosmetologyAdapter(List<ProjectHistoryEntity.ScPresaleInfosBean> data) {
        super(R.layout.item_saved_cosmetology_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectHistoryEntity.ScPresaleInfosBean item) {
        helper.setText(R.id.saved_cosmetology_project_tv, item.getPurchaseName());
        // A null or empty remark shows "-" so that column is never left blank.
        helper.setText(R.id.saved_cosmetology_sample_tv, TextUtils.isEmpty(item.getRemake()) ? "-" : item.getRemake());
        helper.setText(R.id.saved_cosmetology_originalprice_tv, DecimalFormatUtil.formatData(item.getUnitPrice()));
        // The actual payment fills the real-price column and is formatted the same way as the unit
        // price beside it.
        helper.setText(R.id.saved_cosmetology_realprice_tv, DecimalFormatUtil.formatData(item.getActualPayment()));
    }
}
