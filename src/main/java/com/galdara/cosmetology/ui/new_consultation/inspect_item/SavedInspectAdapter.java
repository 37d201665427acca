/*
 * Binds each saved inspection item to a read-only row showing its project name, its remark, and
 * its unit and actual prices formatted by DecimalFormatUtil.
 */
package com.galdara.cosmetology.ui.new_consultation.inspect_item;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.ProjectHistoryEntity;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;

import java.util.List;

public class SavedInspectAdapter extends BaseQuickAdapter<ProjectHistoryEntity.ScPresaleInfosBean, BaseViewHolder> {


    public SavedInspectAdapter(@Nullable List<ProjectHistoryEntity.ScPresaleInfosBean> data) {
        super(R.layout.item_saved_inspect_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectHistoryEntity.ScPresaleInfosBean item) {
        helper.setText(R.id.saved_inspect_project_tv, item.getPurchaseName());
        // A missing or empty remark is shown as "-" so the sample column is never blank.
        helper.setText(R.id.saved_inspect_sample_tv, TextUtils.isEmpty(item.getRemake()) ? "-" : item.getRemake());
        helper.setText(R.id.saved_inspect_originalprice_tv, DecimalFormatUtil.formatData(item.getUnitPrice()));
        helper.setText(R.id.saved_inspect_realprice_tv, DecimalFormatUtil.formatData(item.getActualPayment()));
    }
}
