/*
 * Binds each past sale item to a read-only row: execution time, name, spec, unit price and total
 * formatted through DecimalFormatUtil, quantity, feedback and a status label. There is no click
 * handling, so rows show exactly what the list passed to the constructor holds.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.nurse_item;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.ui.nurse_station.NurseStationHistoryEntity;

import java.util.List;

public class NurseStationHistoryNurseAdapter extends BaseQuickAdapter<NurseStationHistoryEntity.HistoryPresaleInfosBean, BaseViewHolder> {
    public NurseStationHistoryNurseAdapter(List<NurseStationHistoryEntity.HistoryPresaleInfosBean> data) {
        super(R.layout.item_nurse_station_history_nurse_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NurseStationHistoryEntity.HistoryPresaleInfosBean item) {
        helper.setText(R.id.nurse_date_tv,item.getExecuteTime());
        helper.setText(R.id.history_drug_name_tv,item.getPurchaseName());
        helper.setText(R.id.history_drug_specs_tv,item.getStockName());
        // Null or empty amounts show blank text. Any other value must parse as a double, the same
        // rule the pending-item adapter follows.
        if(!TextUtils.isEmpty(item.getUnitPrice())) {
            helper.setText(R.id.history_nurse_single_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getUnitPrice())));
        } else {
            helper.setText(R.id.history_nurse_single_price_tv, "");
        }
        helper.setText(R.id.history_nurse_num_tv,item.getBuyNum());
        if(!TextUtils.isEmpty(item.getActualPayment())) {
            helper.setText(R.id.history_nurse_total_price_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getActualPayment())));
        } else {
            helper.setText(R.id.history_nurse_total_price_tv, "");
        }
        helper.setText(R.id.history_nurse_feedback_tv,item.getFeedbackInfo());
        // Status "1" picks the first label, and every other value, null included, picks the
        // second. This matches the editable versus read-only split in the pending adapter.
        helper.setText(R.id.history_nurse_status_tv,TextUtils.equals("1",item.getStatus())?"未执行":"已执行");
    }
}
