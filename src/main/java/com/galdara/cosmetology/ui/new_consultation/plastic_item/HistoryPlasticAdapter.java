/*
 * Fills read-only history rows, one per HistoryPresaleInfosBean, with the consume time, the
 * purchase name and the actual payment.
 */
package com.galdara.cosmetology.ui.new_consultation.plastic_item;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.ProjectHistoryEntity;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;

import java.util.List;

public class HistoryPlasticAdapter extends BaseQuickAdapter<ProjectHistoryEntity.HistoryPresaleInfosBean, BaseViewHolder> {

    public HistoryPlasticAdapter(List<ProjectHistoryEntity.HistoryPresaleInfosBean> data) {
        super(R.layout.item_history_plastic_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectHistoryEntity.HistoryPresaleInfosBean item) {
        helper.setText(R.id.history_plastic_date_tv, item.getConsumeTime());
        helper.setText(R.id.history_plastic_project_tv, item.getPurchaseName());
        // The payment is passed to DecimalFormatUtil.formatData for display, unlike the date and
        // name, which are shown as they are.
        helper.setText(R.id.history_plastic_realprice_tv, DecimalFormatUtil.formatData(item.getActualPayment()));
    }
}
