/*
 * Binds read-only past inspection records to rows showing the consume time, item name, sample note
 * and actual payment formatted by DecimalFormatUtil.
 */
package com.galdara.cosmetology.ui.new_consultation.inspect_item;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.ProjectHistoryEntity;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;

import java.util.List;

public class HistoryInspectAdapter extends BaseQuickAdapter<ProjectHistoryEntity.HistoryPresaleInfosBean, BaseViewHolder> {
    public HistoryInspectAdapter(List<ProjectHistoryEntity.HistoryPresaleInfosBean> data) {
        super(R.layout.item_history_inspect_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectHistoryEntity.HistoryPresaleInfosBean item) {
        helper.setText(R.id.history_inspect_date_tv,item.getConsumeTime());
        helper.setText(R.id.history_inspect_project_tv,item.getPurchaseName());
        // TextUtils.isEmpty is true for null or "", and either case shows "-" so the column is
        // never blank.
        helper.setText(R.id.history_inspect_sample_tv,TextUtils.isEmpty(item.getRemake())?"-":item.getRemake());
        helper.setText(R.id.history_inspect_realprice_tv, DecimalFormatUtil.formatData(item.getActualPayment()));
    }
}
