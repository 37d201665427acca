/*
 * Lists ConsultationHistoryEntity entries, placing each one's date, project, president and remarks
 * values into four text views of the history row. Every bind sets all four, so reused rows show
 * only the current entry. Entries appear in the list's own order; nothing here sorts or filters
 * them.
 */
package com.galdara.cosmetology.ui.new_consultation.customer_info_item;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;

import java.util.List;

public class ConsultationHistoryAdapter extends BaseQuickAdapter<ConsultationHistoryEntity, BaseViewHolder> {

    public ConsultationHistoryAdapter(List<ConsultationHistoryEntity> data) {
        super(R.layout.item_consultation_history_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultationHistoryEntity item) {
        helper.setText(R.id.date_tv, item.getDate());
        helper.setText(R.id.history_project, item.getProject());
        helper.setText(R.id.history_president, item.getPresident());
        helper.setText(R.id.history_remarks, item.getRemarks());
    }
}
