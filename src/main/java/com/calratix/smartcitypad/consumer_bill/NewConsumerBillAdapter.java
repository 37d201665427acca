/*
 * Binds each bill into a card row whose background, badges and arrow depend on `orderType` (0
 * versus any other value), `isServiceOrder` and `serviceMakeStatus`, and nests a vertical list of
 * the bill's `waiterList` through a fresh `ConsumerBillServicesLsitAdapter`. Selection clicks flip
 * the entity's own `chose` flag, redraw that row and call the `OnSelectChangeListener`, which also
 * receives cancel and presell-pay requests. Tapping the card opens one of two activities by order
 * type. The adapter is built with an empty list, so rows appear only once data is added to it.
 */
package com.calratix.smartcitypad.consumer_bill;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.newbeautifyact.NewToChangeOrderActivity;
import com.calratix.smartcitypad.newbeautifyact.PresellToNewOrderActivity;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

import java.util.ArrayList;

public class NewConsumerBillAdapter extends CommonAdapter<PresaleEntity.PresaleListEntity> {


    /**
     * Overwritten on every bind, so this only refers to the adapter of the most recently bound
     * row; each row's RecyclerView keeps its own instance.
     */
    private ConsumerBillServicesLsitAdapter servicesLsitAdapter;
    /**
     * May stay null; every click handler checks it before calling.
     */
    private OnSelectChangeListener listener;

    public void setListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    public NewConsumerBillAdapter(Context mContext) {
        super(mContext, R.layout.item_new_consumer_bill, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder holder, final PresaleEntity.PresaleListEntity bean, final int position) {
        // Per the entity's field comment, orderType 0 is a presale receipt; those rows get one
        // fixed background whatever isServiceOrder holds.
        if (bean.getOrderType() != 0) {
            holder.getConvertView().setBackgroundResource(bean.isServiceOrder == 0 ? R.drawable.bg_consumer_bill_xiaoshou : R.drawable.bg_consumer_bill_fuwu);

        } else {
            holder.getConvertView().setBackgroundResource(R.drawable.icon_ys_new_new);
        }
        holder.setVisible(R.id.bg_consumer_img_select, bean.getOrderType() != 0);
        holder.setImageResource(R.id.bg_consumer_img_select, bean.chose ? R.drawable.bg_consumer_bill_xuanzhong : R.drawable.bg_consumer_bill_wei);
        holder.setText(R.id.consumer_bill_txt_order_number, StringUtils.format("NO:%s", String.valueOf(bean.id)));
        holder.setText(R.id.tv_customer_name, "消费者： " + bean.consumer);
        holder.setText(R.id.tv_time, "时间：" + bean.consumeTime);
        // Splits the formatted amount into a large whole part and a small last-three-character
        // tail, e.g. a formatted "128.50" shows "128" and ".50"; the string needs at least three
        // characters or substring throws.
        String money = MathHelper.decimalFormat(bean.actualPay);
        holder.setText(R.id.bg_consumer_txt_amount, money.substring(0, money.length() - 3));
        holder.setText(R.id.tv_price_point, money.substring(money.length() - 3));
        holder.setText(R.id.tv_member, bean.businessName);
        holder.setVisible(R.id.consumer_bill_txt_presell, bean.getOrderType() == 0);
        RecyclerView recyclerView = holder.getView(R.id.rv_service_list);
        // Layout manager and nested adapter are rebuilt on each bind so a recycled view never
        // keeps a previous bill's services.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        servicesLsitAdapter = new ConsumerBillServicesLsitAdapter(mContext, bean.isServiceOrder);
        // Writes an empty list back onto the bean so later binds of the same bill skip this and
        // addAll never sees null.
        if (bean.waiterList == null) {
            bean.waiterList = new ArrayList<>();
        }
        servicesLsitAdapter.getDatas().addAll(bean.waiterList);
        servicesLsitAdapter.setNextId(bean.id, bean.getOrderType());
        recyclerView.setAdapter(servicesLsitAdapter);
        if (bean.getOrderType() != 0) {
            holder.setVisible(R.id.tv_tip, false);
            holder.setVisible(R.id.rl_ys, false);
            holder.setVisible(R.id.consumer_bill_txt_order_type, true);
            // The arrow shows only when isServiceOrder is exactly 1 and serviceMakeStatus is 1;
            // sale orders (0) and any other code hide it.
            if (bean.isServiceOrder == 0) {
                holder.setVisible(R.id.iv_right, false);
            } else {
                if (bean.isServiceOrder == 1 && bean.serviceMakeStatus == 1) {
                    holder.setVisible(R.id.iv_right, true);
                } else {
                    holder.setVisible(R.id.iv_right, false);
                }
            }
        } else {
            holder.setVisible(R.id.tv_tip, true);
            holder.setVisible(R.id.rl_ys, true);
            holder.setVisible(R.id.iv_right, false);
            holder.setVisible(R.id.consumer_bill_txt_order_type, false);
        }
        // Set on every row, even when hidden: "销售" for isServiceOrder 0, otherwise "服务完成 "
        // followed by the completion ratio string.
        holder.setText(R.id.consumer_bill_txt_order_type, bean.isServiceOrder == 0 ? "销售" : "服务完成 " + bean.serviceCompletionRatio);
        holder.setOnClickListener(R.id.consumer_bill_txt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelOrder(position, bean);
                }
            }
        });
        holder.setOnClickListener(R.id.ll_click_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on this area are ignored for presale rows, matching the hidden select
                // icon.
                if (bean.getOrderType() != 0) {
                    bean.chose = !bean.chose;
                    // Redraws only this position so the icon reflects the new chose value, then
                    // lets the host react to the changed selection.
                    notifyItemChanged(position, bean);
                    if (listener != null) {
                        listener.change();
                    }
                }

            }
        });
        holder.setOnClickListener(R.id.bg_consumer_img_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.chose = !bean.chose;
                notifyItemChanged(position, bean);
                if (listener != null) {
                    listener.change();
                }
            }
        });
        holder.setOnClickListener(R.id.consumer_bill_txt_presell, new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (listener != null) {
                    listener.toPresellPay(bean.id);
                }
            }
        });
        // Presale rows open PresellToNewOrderActivity, all others NewToChangeOrderActivity, each
        // keyed by the bill id.
        holder.getConvertView().setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (bean.getOrderType() == 0) {
                    PresellToNewOrderActivity.open(mContext, null, true, bean.id);

                } else {
                    NewToChangeOrderActivity.start(mContext, bean.id);
                }
            }
        });
    }


    /**
     * change fires after any selection toggle; cancelOrder gets the bound position and bean;
     * toPresellPay gets the bill id.
     */
    public interface OnSelectChangeListener {
        void change();

        void cancelOrder(int pos, PresaleEntity.PresaleListEntity bean);

        void toPresellPay(int id);
    }
}
