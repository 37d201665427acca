/*
 * Binds each arrearage record to a row of item_arrearage_layout. A row shows its one-based number,
 * the formatted original amount and the operate time. The cancel view arrearage_operation__tv is
 * registered as a child click, and ArrearageFragment handles that click.
 */
package com.galdara.cosmetology.ui.new_consultation.recharge_detail.arrearage_item;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.recharge_detail.RechargeEntity;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;

import java.util.List;

/**
 * @des 充值明细界面-欠单的adapter
 */

public class ArrearageAdapter extends BaseQuickAdapter<RechargeEntity, BaseViewHolder> {

    public ArrearageAdapter(List<RechargeEntity> entities) {
        super(R.layout.item_arrearage_layout, entities);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeEntity item) {
        // The int sum comes before the string concatenation, so position 0 shows as "1".
        helper.setText(R.id.arrearage_number_tv, helper.getLayoutPosition() + 1 + "");
        // Cleared when null or empty, because parseDouble cannot parse an empty string.
        if (!TextUtils.isEmpty(item.getOriginalAmount()))
            helper.setText(R.id.arrearage_recharge_amount_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getOriginalAmount())));
        else
            helper.setText(R.id.arrearage_recharge_amount_tv, "");
        helper.setText(R.id.arrearage_operate_time_tv, item.getOperateTime());
        // ArrearageFragment's child-click listener checks for this same id before cancelling the
        // record at that row.
        helper.addOnClickListener(R.id.arrearage_operation__tv);
    }
}
