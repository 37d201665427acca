/*
 * Binds each account top-up record to one row of item_account_paid_layout. A row shows its
 * one-based number, the original amount formatted by DecimalFormatUtil, the operator and the
 * consume time, and registers arrearage_operation__tv as a child click view.
 */
package com.galdara.cosmetology.ui.new_consultation.recharge_detail.account_paid_item;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.recharge_detail.RechargeEntity;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;

import java.util.List;

/**
 * @des 充值明细界面-账户充值的adapter
 */

public class AccountPaidAdapter extends BaseQuickAdapter<RechargeEntity, BaseViewHolder> {

    public AccountPaidAdapter(List<RechargeEntity> entities) {
        super(R.layout.item_account_paid_layout, entities);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeEntity item) {
        // The int sum is computed before the trailing "" turns it into text, so layout position 2
        // shows as "3".
        helper.setText(R.id.account_paid_number_tv, helper.getLayoutPosition() + 1 + "");
        // Cleared when the amount is null or empty, because Double.parseDouble cannot parse an
        // empty string.
        if (!TextUtils.isEmpty(item.getOriginalAmount()))
            helper.setText(R.id.account_paid_recharge_amount_tv, DecimalFormatUtil.formatData(Double.parseDouble(item.getOriginalAmount())));
        else
            helper.setText(R.id.account_paid_recharge_amount_tv, "");
        helper.setText(R.id.account_paid_operater_tv, item.getOperator());
        helper.setText(R.id.account_paid_operate_time_tv, item.getConsumeTime());
        helper.addOnClickListener(R.id.arrearage_operation__tv);
    }
}
