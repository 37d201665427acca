/*
 * Binds presale order rows: member details, balance, deposit, total, a delivery status label and a
 * payment status label. The see, pay, out and signature buttons do no work themselves. Each
 * forwards the row position and order data to the CallBack registered with setCallBack. Clicks
 * while no callback is set are ignored.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.PresellOrderBean;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

public class PresellOrderAdapter extends RecyclerArrayAdapter<PresellOrderBean.DataBean> {
    public PresellOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PresellOrderViewHolder(parent);
    }

    /**
     * Read at click time, so setting it after rows are bound still takes effect.
     */
    CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    class PresellOrderViewHolder extends BaseViewHolder<PresellOrderBean.DataBean> {
        TextView tv_name = $(R.id.tv_name);
        TextView tv_tell = $(R.id.tv_tell);
        TextView tv_member = $(R.id.tv_member);
        TextView tv_money = $(R.id.tv_money);
        TextView tv_money_order = $(R.id.tv_money_order);
        TextView tv_status = $(R.id.tv_status);
        TextView tv_status_order = $(R.id.tv_status_order);
        TextView tv_time = $(R.id.tv_time);
        TextView tv_see = $(R.id.tv_see);
        TextView tv_pay = $(R.id.tv_pay);
        TextView tv_out = $(R.id.tv_out);
        TextView tv_all_money = $(R.id.tv_all_money);
        RelativeLayout rl_staue = $(R.id.rl_staue);
        TextView tv_see_pad = $(R.id.tv_see_pad);

        public PresellOrderViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.item_presell_order);
        }

        @Override
        public void setData(final PresellOrderBean.DataBean data) {
            tv_name.setText(data.getMemberName());
            tv_tell.setText(data.getMobile());
            tv_member.setText(data.getAccountName());
            // Builds the balance as a spanned string: "¥" is appended and sized through
            // setFontSize with the z26 dimension, then the balance value is appended.
            tv_money.setText(new SpanUtils().append("¥").setFontSize(getContext().getResources().getDimensionPixelSize(R.dimen.z26)).append("" + data.getBalance()).create());
            // The pay and out buttons and rl_staue show only while deliverStatus is 0 and
            // payStatus is not 4. For example, deliverStatus 0 with payStatus 4, or deliverStatus
            // 1 with any payStatus, hides all three. Both branches set visibility because a
            // RecyclerView holder may have shown another row before.
            if (data.getDeliverStatus() == 0 && data.getPayStatus() != 4) {
                rl_staue.setVisibility(View.VISIBLE);
                tv_pay.setVisibility(View.VISIBLE);
                tv_out.setVisibility(View.VISIBLE);
            } else {
                rl_staue.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_out.setVisibility(View.GONE);
            }
            // The signature button appears only for a non-null, non-empty signatureUrl, so
            // toSeePad never gets null or "" from this row.
            if (data.getSignatureUrl() == null || data.getSignatureUrl().isEmpty()) {
                tv_see_pad.setVisibility(View.GONE);
            } else {
                tv_see_pad.setVisibility(View.VISIBLE);
            }
            // deliverStatus 0 (not delivered) and 2 (delivery failed) use #FE4849, and 1
            // (delivered) uses #333333. Codes outside 0 to 2 change neither the text nor the
            // color.
            if (data.getDeliverStatus() == 0) {
                tv_status.setTextColor(Color.parseColor("#FE4849"));
                tv_status.setText("未交付");
            } else if (data.getDeliverStatus() == 1) {
                tv_status.setTextColor(Color.parseColor("#333333"));
                tv_status.setText("已交付");
            } else if (data.getDeliverStatus() == 2) {
                tv_status.setTextColor(Color.parseColor("#FE4849"));
                tv_status.setText("交付失败");
            }
            tv_time.setText(data.getConsumeTime());
            tv_money_order.setText("¥" + data.getImprest());
            tv_all_money.setText("¥" + data.getActPrice());
            // payStatus 0 (unfinished) and 1 (completed) use #333333, and 4 (deposit refunded)
            // uses #FE4849. Other codes leave the label as it was.
            if (data.getPayStatus() == 0) {
                tv_status_order.setText("未完成");
                tv_status_order.setTextColor(Color.parseColor("#333333"));
            } else if (data.getPayStatus() == 1) {
                tv_status_order.setText("已完成");
                tv_status_order.setTextColor(Color.parseColor("#333333"));
            } else if (data.getPayStatus() == 4) {
                tv_status_order.setTextColor(Color.parseColor("#FE4849"));
                tv_status_order.setText("已退定");
            }
            tv_see.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // The position is taken at click time, while id and deliverStatus come from
                    // the bean bound here.
                    if (callBack != null) {
                        callBack.toSee(getDataPosition(), data.getId(), data.getDeliverStatus());
                    }
                }
            });
            tv_out.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (callBack != null) {
                        callBack.toOut(getDataPosition(), data.getId());
                    }
                }
            });
            tv_pay.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (callBack != null) {
                        // toPay gets the whole bean rather than only its id.
                        callBack.toPay(getDataPosition(), data);
                    }
                }
            });
            // Unlike the other three buttons, this one uses a plain View.OnClickListener instead
            // of OnNoDoubleClickListener.
            tv_see_pad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.toSeePad(getDataPosition(), data.getSignatureUrl());
                    }
                }
            });
        }
    }

    /**
     * Implemented by the host to act on row buttons; every method receives the adapter data
     * position first.
     */
    public interface CallBack {
        void toSee(int position, int id, int deliverStatus);

        void toPay(int position, PresellOrderBean.DataBean data);

        void toOut(int position, int id);

        void toSeePad(int position, String signatureUrl);
    }
}
