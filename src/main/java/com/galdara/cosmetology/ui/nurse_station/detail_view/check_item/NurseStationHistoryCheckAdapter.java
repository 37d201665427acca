/*
 * Renders the read-only history of past check items. Each row shows the execute time, name,
 * position, objective, formatted prices, feedback and a status label. There is no input and no
 * click handling.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.check_item;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.ui.nurse_station.NurseStationHistoryEntity;

import java.util.List;

public class NurseStationHistoryCheckAdapter extends BaseQuickAdapter<NurseStationHistoryEntity.HistoryPresaleInfosBean, BaseViewHolder> {

    public NurseStationHistoryCheckAdapter(@Nullable List<NurseStationHistoryEntity.HistoryPresaleInfosBean> data) {
        super(R.layout.item_nurse_station_history_check_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NurseStationHistoryEntity.HistoryPresaleInfosBean item) {
        helper.setText(R.id.check_date_tv, item.getExecuteTime());
        helper.setText(R.id.history_check_project_tv, item.getPurchaseName());
        helper.setText(R.id.history_check_position_tv, item.getPosition());
        helper.setText(R.id.history_check_goal_tv, item.getObjective());

        // Each price is formatted only when its string is non-empty, and a non-empty value must
        // parse as a double.
        if (!TextUtils.isEmpty(item.getOriginalAmount())) {
            helper.setText(R.id.history_check_original_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getOriginalAmount())));
        }

        if (!TextUtils.isEmpty(item.getActualPayment())) {
            helper.setText(R.id.history_check_real_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getActualPayment())));
        }

        helper.setText(R.id.history_check_feedback_tv, item.getFeedbackInfo());
        // Status "1" shows the not-executed label, and every other value, null included, shows the
        // executed label.
        helper.setText(R.id.history_check_status_tv, TextUtils.equals("1", item.getStatus()) ? "未执行" : "已执行");
    }
}
