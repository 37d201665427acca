/*
 * Binds each saved nurse-station row as read-only text: name, unit price, quantity, original price
 * and actual payment. The original price is computed here as unit price × quantity, and the prices
 * are formatted through DecimalFormatUtil.
 */
package com.galdara.cosmetology.ui.new_consultation.nurse_station_item;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.ProjectHistoryEntity;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;

import java.util.List;

/**
 * Description:已保存的护士站项目
 */
public class SavedNurseStationAdapter extends BaseQuickAdapter<ProjectHistoryEntity.ScPresaleInfosBean, BaseViewHolder> {
    public SavedNurseStationAdapter(List<ProjectHistoryEntity.ScPresaleInfosBean> data) {
        super(R.layout.item_saved_nurse_station_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectHistoryEntity.ScPresaleInfosBean item) {
        helper.setText(R.id.saved_nurse_station_project_tv, item.getPurchaseName());
        helper.setText(R.id.saved_nurse_station_single_price_tv, DecimalFormatUtil.formatData(item.getUnitPrice()));
        helper.setText(R.id.saved_nurse_station_num_tv, item.getPurchaseNum() + "");
        // Both values are numbers joined with "", so neither string is empty and the original
        // price is always set. For example, 12.5 × 4 shows 50.
        if (!TextUtils.isEmpty(item.getUnitPrice() + "") && !TextUtils.isEmpty(item.getPurchaseNum() + "")) {
            double originalPrice = item.getUnitPrice() * item.getPurchaseNum();
            helper.setText(R.id.saved_nurse_station_original_price_tv, DecimalFormatUtil.formatData(originalPrice));
        }
        helper.setText(R.id.saved_nurse_station_real_price_tv, DecimalFormatUtil.formatData(item.getActualPayment()));
    }
}
