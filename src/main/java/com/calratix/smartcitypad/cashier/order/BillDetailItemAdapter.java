/*
 * Renders the item lines of a bill in a RecyclerView, one row per OrderDetailDOSEntity. Each row
 * gets at most one status tag, a struck-through original total shown only when the billed amount
 * differs from unit price times quantity, the billed price, the unit price, and optional stock
 * name and remark. Tapping an eligible row opens its action menu by setting showMenu on that item
 * alone. The menu's return button closes it again and hands the item to the registered callback.
 * The item objects are shared with the caller: the adapter writes showMenu on them directly.
 */
package com.calratix.smartcitypad.cashier.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.config.MathHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BillDetailItemAdapter extends CommonAdapter<OrderDetailDOSEntity> {

    /**
     * Optional; when null the return button only closes the menu.
     */
    private Function<OrderDetailDOSEntity> returnFoodCallback;

    public void setReturnFoodCallback(Function<OrderDetailDOSEntity> returnFoodCallback) {
        this.returnFoodCallback = returnFoodCallback;
    }

    public BillDetailItemAdapter(Context context) {
        super(context, R.layout.item_new_food_pay_info, new ArrayList<OrderDetailDOSEntity>());
    }

    /**
     * Rebuilds every view on each bind, because recycled holders keep whatever the previous item
     * set.
     */
    @Override
    protected void convert(ViewHolder holder, final OrderDetailDOSEntity billDetail, final int position) {
        // The combo-offer badge appears only for items with a positive stayGoodsId. The member and
        // give-away markers are always hidden here.
        holder.setVisible(R.id.item_order_info_goods_status, billDetail.stayGoodsId > 0);
        holder.setText(R.id.item_order_info_goods_status, "套餐优惠");
        holder.setBackgroundColor(R.id.item_order_info_goods_status, Color.parseColor("#FF7B7C"));
        holder.setVisible(R.id.item_order_info_goods_member, false);
        holder.setVisible(R.id.order_info_item_give_away, false);
        TextView txtPackages = (TextView) holder.getView(R.id.item_order_info_goods_packages);
        // Checks run in priority order, so only the first match shows a tag. The order is
        // modifyStatus 2, 3, 5, then a positive packageId, then a price mismatch. A status of 4
        // therefore falls through to the package and mismatch checks.
        if (billDetail.modifyStatus == 2) {
            txtPackages.setVisibility(View.VISIBLE);
            txtPackages.setText("赠");
            txtPackages.setBackgroundColor(Color.parseColor("#19bb89"));
        } else if (billDetail.modifyStatus == 3) {
            txtPackages.setVisibility(View.VISIBLE);
            txtPackages.setText("退");
            txtPackages.setBackgroundColor(Color.parseColor("#7074d7"));
        } else if (billDetail.modifyStatus == 5) {
            txtPackages.setVisibility(View.VISIBLE);
            txtPackages.setText("已退款");
            txtPackages.setBackgroundColor(Color.parseColor("#7074d7"));
        } else if (billDetail.packageId > 0) {
            txtPackages.setVisibility(View.VISIBLE);
            txtPackages.setText("套");
            txtPackages.setBackgroundColor(Color.parseColor("#19bb89"));
        } else if (isPriceMismatch(billDetail)) {
            txtPackages.setVisibility(View.VISIBLE);
            txtPackages.setText("折");
            txtPackages.setBackgroundColor(Color.parseColor("#19bb89"));
        } else {
            txtPackages.setVisibility(View.GONE);
        }
        holder.setText(R.id.item_order_info_goods_name, billDetail.goodsSpecName);
        holder.setText(R.id.item_order_info_production_count, "x" + billDetail.sellNum);
        holder.setText(R.id.item_order_info_goods_index, (position + 1) + ". ");

        TextView txtTotalPrice = (TextView) holder.getView(R.id.item_order_unit_price);
        // The original total is shown only when it differs from the billed amount. For example,
        // 12.5 x 2 = 25 against an actual pay of 20 shows "￥25" struck through.
        txtTotalPrice.setVisibility(!isPriceMismatch(billDetail) ? View.GONE : View.VISIBLE);
        txtTotalPrice.setText("￥" + MathHelper.formatPrice(MathHelper.decimalFormat(MathHelper.decimalFormat(billDetail.goodsShouldPay * billDetail.sellNum))));
        txtTotalPrice.setTextColor(Color.parseColor("#999999"));
        txtTotalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Package items show packagePrice; all other items show goodsActualPay.
        holder.setText(R.id.item_order_info_price, "￥" + MathHelper.formatPrice(MathHelper.decimalFormat(billDetail.packageId > 0 ? billDetail.packagePrice : billDetail.goodsActualPay)));
        holder.setTextColor(R.id.item_order_info_price, Color.parseColor("#e6382f"));
        // Status 2 and status 3 items show a unit price of 0 instead of goodsShouldPay.
        holder.setText(R.id.item_order_info_sign_price, "单价:" + MathHelper.formatPrice(MathHelper.decimalFormat(billDetail.modifyStatus == 3 || billDetail.modifyStatus == 2 ? 0 : billDetail.goodsShouldPay)));
        holder.setTextColor(R.id.item_order_info_sign_price, Color.parseColor("#999999"));
        holder.setText(R.id.item_order_info_stock_name, billDetail.stockName);
        holder.setVisible(R.id.item_order_info_stock_name, !TextUtils.isEmpty(billDetail.stockName));

        //菜单与备注部分
        holder.setVisible(R.id.new_food_info_menu_container, billDetail.showMenu);
        holder.setVisible(R.id.order_detail_remark_container, !TextUtils.isEmpty(billDetail.remake));
        holder.setText(R.id.order_detail_remark_txt, billDetail.remake);

        // Clears the flag and refreshes this row before notifying the callback, so the menu is
        // already closed when the callback runs.
        holder.setOnClickListener(R.id.order_info_item_return_food, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                billDetail.showMenu = false;
                notifyItemChanged(position, billDetail);
                if (returnFoodCallback != null) returnFoodCallback.run(billDetail);
            }
        });
        holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Rows with modifyStatus 2 or higher, and package rows, ignore taps and never open
                // a menu.
                if (billDetail.modifyStatus >= 2 || billDetail.packageId > 0) return;
                // Clears showMenu on every item first, so at most one menu is open. A full refresh
                // is needed because the previously open row must also redraw.
                for (OrderDetailDOSEntity detailDOSEntity : mDatas) {
                    detailDOSEntity.showMenu = false;
                }
                billDetail.showMenu = true;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Compares with BigDecimal, whose compareTo ignores scale, so 25.0 and 25.00 count as equal.
     * For example, goodsShouldPay 12.5 x sellNum 2 = 25.0 against goodsActualPay 25.0 gives false.
     */
    private static boolean isPriceMismatch(OrderDetailDOSEntity detail) {
        BigDecimal shouldPay = BigDecimal.valueOf(detail.goodsShouldPay).multiply(BigDecimal.valueOf(detail.sellNum));
        return shouldPay.compareTo(BigDecimal.valueOf(detail.goodsActualPay)) != 0;
    }

    /**
     * Replaces all items and redraws the whole list.
     */
    public void setNewData(List<OrderDetailDOSEntity> infoDosEntities) {
        mDatas.clear();
        mDatas.addAll(infoDosEntities);
        notifyDataSetChanged();
    }
}
