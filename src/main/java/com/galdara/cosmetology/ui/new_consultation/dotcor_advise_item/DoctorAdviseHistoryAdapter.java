/*
 * Binds each past doctor-advice entry to one row of a BaseQuickAdapter list, putting its creation
 * time and advice text into the two text views of item_doctor_advise_history_layout.
 */
package com.galdara.cosmetology.ui.new_consultation.dotcor_advise_item;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;

import java.util.List;

public class DoctorAdviseHistoryAdapter extends BaseQuickAdapter<DoctorAdviseHistoryEntity.HisAdviceBean, BaseViewHolder> {
    public DoctorAdviseHistoryAdapter(List<DoctorAdviseHistoryEntity.HisAdviceBean> data) {
        super(R.layout.item_doctor_advise_history_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorAdviseHistoryEntity.HisAdviceBean item) {
        // Row order follows the list handed to the constructor; no sorting happens here.
        helper.setText(R.id.history_doctor_advise_date_tv, item.getCreateTime());
        helper.setText(R.id.history_doctor_advise_text_tv, item.getAdvice());
    }
}
