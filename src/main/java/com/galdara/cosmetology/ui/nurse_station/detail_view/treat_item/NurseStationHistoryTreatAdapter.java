/*
 * Binds read-only rows of earlier treatments: execution time, name, remark, formatted prices,
 * feedback and a status label. Prices are strings that are parsed as doubles and formatted only
 * when non-empty; otherwise the price view is left as is. Rows offer no input or click handling.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.treat_item;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.ui.nurse_station.NurseStationHistoryEntity;

import java.util.List;

public class NurseStationHistoryTreatAdapter extends BaseQuickAdapter<NurseStationHistoryEntity.HistoryPresaleInfosBean, BaseViewHolder> {

    public NurseStationHistoryTreatAdapter(List<NurseStationHistoryEntity.HistoryPresaleInfosBean> data) {
        super(R.layout.item_nurse_station_history_treat_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NurseStationHistoryEntity.HistoryPresaleInfosBean item) {
        helper.setText(R.id.treat_date_tv, item.getExecuteTime());
        helper.setText(R.id.history_treat_project_tv, item.getPurchaseName());
        helper.setText(R.id.history_treat_remark_tv, item.getRemake());
        if (!TextUtils.isEmpty(item.getOriginalAmount())){
            helper.setText(R.id.history_treat_original_price_tv,
                    DecimalFormatUtil.formatData(Double.parseDouble(item.getOriginalAmount())));
        }

        if (!TextUtils.isEmpty(item.getActualPayment())){
            helper.setText(R.id.history_treat_real_price_tv,
                    DecimalFormatUtil.formatData(Double.parseDouble(item.getActualPayment())));
        }

        helper.setText(R.id.history_treat_feedback_tv,item.getFeedbackInfo());
        // Status "1" gets the pending label, and every other value, including null, gets the
        // executed label, so only two states are ever shown.
        helper.setText(R.id.history_treat_status_tv,TextUtils.equals("1", item.getStatus()) ? "未执行" : "已执行");
    }
}
