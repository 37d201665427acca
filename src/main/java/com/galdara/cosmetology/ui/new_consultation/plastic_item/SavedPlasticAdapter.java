/*
 * Binds saved presale entries to list rows, showing each entry's purchase name, its unit price and
 * its actual payment, with both amounts passed through DecimalFormatUtil.formatData.
 */
package com.galdara.cosmetology.ui.new_consultation.plastic_item;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.ProjectHistoryEntity;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;

import java.util.List;

public class SavedPlasticAdapter extends BaseQuickAdapter<ProjectHistoryEntity.ScPresaleInfosBean, BaseViewHolder> {


    public SavedPlasticAdapter(@Nullable List<ProjectHistoryEntity.ScPresaleInfosBean> data) {
        super(R.layout.item_saved_plastic_layout, data);
    }

    /**
     * Runs once for each bound row and fills the three text views in one chained call, so a null
     * item name shows as empty text.
     */
    @Override
    protected void convert(BaseViewHolder helper, ProjectHistoryEntity.ScPresaleInfosBean item) {
        helper.setText(R.id.saved_plastic_project_name_tv, item.getPurchaseName())
                .setText(R.id.saved_plastic_orginal_price_tv, DecimalFormatUtil.formatData(item.getUnitPrice()))
                .setText(R.id.saved_plastic_real_price_tv, DecimalFormatUtil.formatData(item.getActualPayment()));
    }
}
