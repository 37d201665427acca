/*
 * Renders the paged bill list, one row per BillListEntity. Clicking a row passes its entity to
 * itemClick when one is set. Pages are appended with addNewData; clearData empties the list first
 * when starting over. orderType is set by the caller and only changes the facility column.
 */
package com.calratix.smartcitypad.cashier.order;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;

import java.util.ArrayList;
import java.util.List;

public class NewFoodOrderBillAdapter extends CommonAdapter<BillListEntity> {

    private Function<BillListEntity> itemClick;
    private int orderType;

    public NewFoodOrderBillAdapter(Context context) {
        super(context, R.layout.item_new_food_order, new ArrayList<BillListEntity>());
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setItemClick(Function<BillListEntity> itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    protected void convert(ViewHolder holder, final BillListEntity entity, final int position) {
        holder.setText(R.id.item_food_order_bill_index, String.valueOf(position));
        holder.setText(R.id.item_food_order_bill_order_num, String.valueOf(entity.orderId));
        holder.setText(R.id.item_food_order_bill_order_form, getOrderForm(entity.orderFrom));
        // When orderType is 1 the facility column shows a fixed takeaway label instead of
        // facilityName.
        holder.setText(R.id.item_food_order_bill_order_facility_name, orderType == 1 ? "外卖" : entity.facilityName);
        holder.setText(R.id.item_food_order_bill_order_time, entity.createTime);
        // An operatorUserId of 0 or less shows a fixed self-checkout label instead of the
        // operator's name.
        holder.setText(R.id.item_food_order_bill_order_operator_user, entity.operatorUserId <= 0 ? "手机自助结账" : entity.operatorUserName);
        holder.setText(R.id.item_food_order_bill_order_sale_user, entity.saleUserName);
        holder.setText(R.id.item_food_order_bill_payment, getPaymentType(entity));
        // actualPay is a string, so it is parsed to a double before being formatted.
        holder.setText(R.id.item_food_order_bill_actual_pay, MathHelper.formatPrice(MathHelper.decimalFormat(SafeObject.parseDouble(entity.actualPay))));
        // Status 3 and status 0 get their own labels; every other value shows the settled label.
        holder.setText(R.id.item_food_order_bill_status, entity.billStatus == 3 ? "已退款" : entity.billStatus == 0 ? "已作废" : "已结账");
        holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (itemClick != null) itemClick.run(entity);
            }
        });
    }

    /**
     * For paymentId 1, the result is paymentName, a space, then each accountName:paymentAmount
     * pair, with no separator between pairs. For example, "X A:10B:5". A null payInfoDOS goes
     * through SafeObject.getList. Any other paymentId returns paymentName alone.
     */
    private String getPaymentType(BillListEntity entity) {
        if (entity.paymentId == 1) {
            StringBuilder sb = new StringBuilder(entity.paymentName + " ");
            for (BillDetailEntity.PayInfoDosEntity info : SafeObject.getList(entity.payInfoDOS)) {
                sb.append(info.accountName)
                        .append(":")
                        .append(info.paymentAmount);
            }
            return sb.toString();
        }
        return entity.paymentName;
    }

    /**
     * Null shows a placeholder. The values 2, 0 and 3 map to their own sources, and any other
     * value shows the tablet label.
     */
    private String getOrderForm(Integer orderFrom) {
        if (orderFrom == null) return "无";
        return orderFrom == 2 ? "小程序" : orderFrom == 0 ? "系统后台" : orderFrom == 3 ? "餐厅收银机" : "平板";
    }

    /**
     * Does not notify the adapter, so call addNewData afterwards to redraw.
     */
    public void clearData() {
        mDatas.clear();
    }


    public void addNewData(List<BillListEntity> list) {
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }
}
