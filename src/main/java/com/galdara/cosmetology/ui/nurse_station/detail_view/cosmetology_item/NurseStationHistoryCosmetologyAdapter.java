/*
 * Binds past cosmetology items into read-only rows showing execution time, name, remark, formatted
 * original and paid amounts, feedback and a status label. The fragment builds it only when the
 * history list has items. It has no listener and no state beyond the list it is given.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.cosmetology_item;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.ui.nurse_station.NurseStationHistoryEntity;

import java.util.List;

public class NurseStationHistoryCosmetologyAdapter extends BaseQuickAdapter<NurseStationHistoryEntity.HistoryPresaleInfosBean, BaseViewHolder> {

    public NurseStationHistoryCosmetologyAdapter(List<NurseStationHistoryEntity.HistoryPresaleInfosBean> data) {
        super(R.layout.item_nurse_station_history_cosmetology_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NurseStationHistoryEntity.HistoryPresaleInfosBean item) {
        // The execution time is shown as received, without formatting.
        helper.setText(R.id.cosmetology_date_tv, item.getExecuteTime());
        helper.setText(R.id.history_cosmetology_project_tv, item.getPurchaseName());
        helper.setText(R.id.history_cosmetology_remark_tv, item.getRemake());
        // An empty amount clears the recycled view's earlier text. A non-numeric
        // one throws.
        if (!TextUtils.isEmpty(item.getOriginalAmount())) {
            helper.setText(R.id.history_cosmetology_original_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getOriginalAmount())));
        } else {
            helper.setText(R.id.history_cosmetology_original_price_tv, "");
        }
        if (!TextUtils.isEmpty(item.getActualPayment())) {
            helper.setText(R.id.history_cosmetology_real_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getActualPayment())));
        } else {
            helper.setText(R.id.history_cosmetology_real_price_tv, "");
        }
        helper.setText(R.id.history_cosmetology_feedback_tv, item.getFeedbackInfo());
        // Status "1" reads "未执行"; any other value, including null, reads "已执行".
        helper.setText(R.id.history_cosmetology_status_tv, TextUtils.equals("1", item.getStatus()) ? "未执行" : "已执行");
    }
}
