/*
 * Binds saved treatment projects read-only. A row shows the project name, the remark (or "-" when
 * it is empty), and the unit price and actual payment formatted by DecimalFormatUtil.
 */
package com.galdara.cosmetology.ui.new_consultation.treat_item;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.ProjectHistoryEntity;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;

import java.util.List;

/**
 * @des 已经保存的治疗项目的adapter
 */

public class SavedTreatAdapter extends BaseQuickAdapter<ProjectHistoryEntity.ScPresaleInfosBean, BaseViewHolder> {


    public SavedTreatAdapter(List<ProjectHistoryEntity.ScPresaleInfosBean> entities) {
        super(R.layout.item_saved_treat_layout, entities);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectHistoryEntity.ScPresaleInfosBean item) {
        // The unit price and actual payment go to formatData exactly as the bean returns them,
        // with no empty check or string parsing, unlike EditTreatAdapter.
        helper.setText(R.id.saved_treat_project_tv, item.getPurchaseName())
                .setText(R.id.saved_treat_remark_tv, TextUtils.isEmpty(item.getRemake()) ? "-" : item.getRemake())
                .setText(R.id.saved_treat_original_price_tv, DecimalFormatUtil.formatData(item.getUnitPrice()))
                .setText(R.id.saved_treat_real_price_tv, DecimalFormatUtil.formatData(item.getActualPayment()));
    }
}
