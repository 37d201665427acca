/*
 * Binds each historical inspection record into a read-only row: execution time, item name, sample,
 * formatted original and paid amounts, feedback text, and a status label. Unlike the pending
 * adapter, it has no click handling and no editable fields.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.inspect_item;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.ui.nurse_station.NurseStationHistoryEntity;

import java.util.List;

/**
 * 护士站-列表点击触发详情视图-检验界面-历史检验适配器
 */
public class NurseStationHistoryInspectAdapter extends BaseQuickAdapter<NurseStationHistoryEntity.HistoryPresaleInfosBean, BaseViewHolder> {

    public NurseStationHistoryInspectAdapter(@Nullable List<NurseStationHistoryEntity.HistoryPresaleInfosBean> data) {
        super(R.layout.item_nurse_station_history_inspect_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NurseStationHistoryEntity.HistoryPresaleInfosBean item) {

        helper.setText(R.id.inspect_date_tv, item.getExecuteTime());
        helper.setText(R.id.history_inspect_project_tv, item.getPurchaseName());
        helper.setText(R.id.history_inspect_sample_tv, item.getRemake());
        // Amount strings are parsed and formatted only when non-empty; an empty value leaves the
        // view's text unchanged.
        if (!TextUtils.isEmpty(item.getOriginalAmount()))
            helper.setText(R.id.history_inspect_original_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getOriginalAmount())));
        if (!TextUtils.isEmpty(item.getActualPayment()))
            helper.setText(R.id.history_inspect_real_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getActualPayment())));

        helper.setText(R.id.history_inspect_feedback_tv, item.getFeedbackInfo());
        // Status "1" reads as 未执行; every other value, including null, reads as 已执行.
        helper.setText(R.id.history_inspect_execut_status_tv, TextUtils.equals("1", item.getStatus()) ? "未执行" : "已执行");
    }
}
