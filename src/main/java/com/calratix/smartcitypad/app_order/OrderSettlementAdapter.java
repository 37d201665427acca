/*
 * Binds settlement groups to list rows and forwards each row's three buttons to an optional
 * listener. convert fills in the member name, mobile and time, and renders the paid amount as a
 * large number with a small currency suffix. It shows the order count with an arrow only for
 * members and wires the detail, cancel and pay clicks. The listener receives the entity and the
 * position it had when the row was bound.
 */
package com.calratix.smartcitypad.app_order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;

import java.util.ArrayList;

public class OrderSettlementAdapter extends CommonAdapter<OrderSettlementEntity> {


    public interface OnActionListener {
        void cancel(OrderSettlementEntity entity, int position);

        void pay(OrderSettlementEntity entity, int position);

        void toSeeDetail(OrderSettlementEntity entity, int position);
    }

    /**
     * May stay null; clicks are then ignored.
     */
    private OnActionListener listener;

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public OrderSettlementAdapter(Context context) {
        // Starts with an empty list, so nothing shows until items are put in it.
        super(context, R.layout.item_order_settlement, new ArrayList<>());
    }

    @Override
    protected void convert(final ViewHolder holder, final OrderSettlementEntity entity, final int position) {
        holder.setText(R.id.order_settlement_name, entity.memberName);
        holder.setText(R.id.order_settlement_mobile, entity.mobile);
        holder.setText(R.id.order_settlement_txt_order_time, entity.consumeTime);
        //支付金额
        TextView settlementCcsAmount = holder.getView(R.id.order_settlement_pay_amount);
        SpannableString payAmount = new SpannableString(MathHelper.decimalFormat(entity.actualPay) + "元");
        // If the formatted amount is "12.50", the text "12.50元" has length 6: z80 covers indices 0
        // to 5 and z34 covers only the final 元 at 5 to 6.
        payAmount.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.z80)), 0, payAmount.length() - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        payAmount.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.z34)), payAmount.length() - 1, payAmount.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        settlementCcsAmount.setText(payAmount);
        TextView settlementCount = holder.getView(R.id.order_settlement_txt_order_count);
        settlementCount.setText(StringUtils.format("共%s个订单", entity.orderNum));
        // memberId 0 marks a non-member: no arrow here and no detail click below.
        if (entity.memberId != 0) {
            Drawable arrowDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_consumer_bill_jiankuohao);
            if (arrowDrawable != null) {
                // setCompoundDrawables draws with the bounds set here, so they must be set before
                // the call.
                arrowDrawable.setBounds(0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.z16),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.z28));
                settlementCount.setCompoundDrawables(null, null, arrowDrawable, null);
            }
        } else {
            // Cleared explicitly because a recycled row may still hold the arrow from a member
            // row.
            settlementCount.setCompoundDrawables(null, null, null, null);
        }
        //查看订单
        holder.setOnClickListener(R.id.order_settlement_view_order_more, new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (entity.memberId != 0) {//会员才能点击
                    if (listener != null) {
                        listener.toSeeDetail(entity, position);
                    }
                }
            }
        });
        //取消
        holder.setOnClickListener(R.id.order_settlement_cancel, new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Cancel and pay have no member check, unlike the detail button.
                if (listener != null) {
                    listener.cancel(entity, position);
                }
            }
        });
        //支付
        holder.setOnClickListener(R.id.order_settlement_pay, new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (listener != null) {
                    listener.pay(entity, position);
                }
            }
        });
    }
}
