/*
 * Lists the payments recorded against a presale order, one row per PayListsBean, showing a method
 * label and an amount.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;

import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.PresellDtailBean;
import com.calratix.smartcitypad.view.RecyclerAdapters;
import com.calratix.smartcitypad.view.RvViewHolder;

import java.util.List;

public class PresellOrderPayListAdapter extends RecyclerAdapters<PresellDtailBean.DataBean.PayListsBean> {
    public PresellOrderPayListAdapter(Context context, List<PresellDtailBean.DataBean.PayListsBean> list) {
        super(context, R.layout.item_presell_order_detail_pay, list);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, PresellDtailBean.DataBean.PayListsBean payListsBean, int position) {
        // payType codes map to fixed labels: 0 principal, 2 cash, 4 and 5 two named online payment
        // services, 6 credit card, 7 debit card, and 11 on account. Any other code sets no label,
        // leaving whatever tv_name already shows.
        if (payListsBean.getPayType() == 0) {
            holder.setText(R.id.tv_name, "本金支付");
        } else if (payListsBean.getPayType() == 2) {
            holder.setText(R.id.tv_name, "现金支付");
        } else if (payListsBean.getPayType() == 4) {
            holder.setText(R.id.tv_name, "微信支付");
        } else if (payListsBean.getPayType() == 5) {
            holder.setText(R.id.tv_name, "支付宝支付");
        } else if (payListsBean.getPayType() == 6) {
            holder.setText(R.id.tv_name, "信用卡支付");
        } else if (payListsBean.getPayType() == 7) {
            holder.setText(R.id.tv_name, "储蓄卡支付");
        } else if (payListsBean.getPayType() == 11) {
            holder.setText(R.id.tv_name, "挂账");
        }
        // The amount is formatted with StringUtils.twoDecimal and prefixed with "¥" for every
        // payType.
        holder.setText(R.id.tv_price, "¥" + StringUtils.twoDecimal(payListsBean.getPayAmout()));
    }
}
