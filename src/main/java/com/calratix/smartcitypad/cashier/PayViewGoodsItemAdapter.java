/*
 * Renders the order lines of a payment view in a RecyclerView. Each row shows the line number, a
 * package or gift badge, a gift or return status tag, the unit price, the original total struck
 * through and the final charged total. The rows are mutable entities, and the adapter writes
 * display flags onto them: isMember through setPrincipal, isSpokesperson through
 * updateSpokesperson, and showMenu through row taps. Each of these rewrites then redraws the list.
 * Tapping a row opens its action menu and closes every other row's menu. The menu's give-away and
 * return buttons close the menu and pass the row to the listener.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.SpokespersonEntity;
import com.calratix.smartcitypad.config.MathHelper;

import java.util.ArrayList;
import java.util.List;

public class PayViewGoodsItemAdapter extends CommonAdapter<OrderDetailDOSEntity> {
    /**
     * May stay unset. Menu buttons still close their menu before they try the callback.
     */
    private NewFoodOrderItemInfoListener infoListener;

    /**
     * A row is flagged for member pricing only when principal > 0, the row is not a package-deal
     * line (stayGoodsId <= 0), packageId == 0 and enableMemberStatus == 0. For example, principal
     * 50 with all three ids at 0 gives true, and principal 0 clears the flag on every row. The
     * flag is recomputed on each call, so earlier values never survive.
     */
    public void setPrincipal(double principal) {
        for (OrderDetailDOSEntity entity : mDatas) {
            entity.isMember = entity.stayGoodsId <= 0 && principal > 0
                    && entity.packageId == 0
                    && entity.enableMemberStatus == 0;
        }
        notifyDataSetChanged();
    }

    public void setInfoListener(NewFoodOrderItemInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public PayViewGoodsItemAdapter(Context context) {
        super(context, R.layout.item_new_food_pay_info, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder holder, OrderDetailDOSEntity orderDetail, int position) {
        // Numbering is 1-based, so position 0 is shown as "1. ".
        holder.setText(R.id.item_order_info_goods_index, (position + 1) + ". ");

        TextView packages = holder.getView(R.id.item_order_info_goods_packages);
        // When both ids are positive, packageId wins and only its badge text is shown.
        if (orderDetail.packageId > 0 || orderDetail.stayGoodsId > 0) {
            packages.setVisibility(View.VISIBLE);
            if (orderDetail.packageId > 0) {
                packages.setText("赠");
            } else if (orderDetail.stayGoodsId > 0) {
                packages.setText("套餐优惠");
            }
        } else {
            packages.setVisibility(View.GONE);
        }

        TextView status = holder.getView(R.id.item_order_info_goods_status);
        // The gift tag is checked first, so a spokesperson product with modifyStatus 3 still shows
        // the gift tag, not the return tag.
        if (orderDetail.modifyStatus == 2 || orderDetail.isSpokesperson) {
            status.setText("赠");
            status.setBackgroundColor(Color.parseColor("#FF9191"));
            status.setVisibility(View.VISIBLE);
        } else if (orderDetail.modifyStatus == 3) {
            status.setText("退");
            status.setBackgroundColor(Color.parseColor("#D285FD"));
            status.setVisibility(View.VISIBLE);

        } else {
            status.setVisibility(View.GONE);
        }
        holder.setVisible(R.id.item_order_info_goods_member, orderDetail.isMember);
        // The member unit price is used only while the row is member-flagged and its modifyStatus
        // is below 2. Otherwise the possibly edited modifyPrice is shown.
        holder.setText(R.id.item_order_info_sign_price, "单价￥" + MathHelper.decimalFormat(orderDetail.isMember && orderDetail.modifyStatus < 2 ? orderDetail.memberUnitPrice : orderDetail.modifyPrice));
        holder.setText(R.id.item_order_info_goods_name, orderDetail.goodsSpecName);
        holder.setText(R.id.item_order_info_production_count, orderDetail.sellNum + "X" + orderDetail.utilName);
        TextView unitPriceView = holder.getView(R.id.item_order_unit_price);
        // setFlags replaces every paint flag, so anti-aliasing must be passed again together with
        // the strike-through.
        unitPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // This is the undiscounted total. For example, unitPrice 12 and sellNum 3 show the
        // formatted 36.
        unitPriceView.setText("¥" + MathHelper.decimalFormat(orderDetail.unitPrice * orderDetail.sellNum));
        TextView priceView = holder.getView(R.id.item_order_info_price);
        // The branches are checked in priority order: package-deal lines are free, then member
        // price, then spokesperson lines are free, then the modified price. Example for the last
        // branch: modifyPrice 10, unitPrice 12, sellNum 3 shows 30, and the struck 36 stays
        // visible because the prices differ. The text is dark only while modifyStatus < 2.
        if (orderDetail.stayGoodsId > 0) {
            unitPriceView.setVisibility(View.VISIBLE);
            priceView.setTextColor(Color.parseColor("#FF6D6D"));
            priceView.setText("¥0.00");
        } else if (orderDetail.isMember) {
            unitPriceView.setVisibility(View.VISIBLE);
            priceView.setTextColor(Color.parseColor("#FF6D6D"));
            priceView.setText("¥" + MathHelper.decimalFormat(orderDetail.sellNum * orderDetail.memberUnitPrice));
        } else if (orderDetail.isSpokesperson) {
            unitPriceView.setVisibility(View.VISIBLE);
            priceView.setTextColor(Color.parseColor("#FF6D6D"));
            priceView.setText("¥0.00");
        } else {
            unitPriceView.setVisibility(orderDetail.modifyPrice != orderDetail.unitPrice ? View.VISIBLE : View.GONE);
            priceView.setTextColor(Color.parseColor((orderDetail.modifyStatus < 2 ? "#333333" : "#FF6D6D")));
            priceView.setText("¥" + MathHelper.decimalFormat(orderDetail.sellNum * orderDetail.modifyPrice));
        }
        ((TextView) holder.getView(R.id.item_order_info_stock_name)).setText(orderDetail.stockName);
        boolean visible = orderDetail.showMenu;
        holder.setVisible(R.id.new_food_info_menu_container, visible);
        // Returned rows (modifyStatus 3) ignore taps. Otherwise every menu is closed, this row's
        // is opened, and the whole range is redrawn so the row that was open before also loses its
        // menu.
        holder.getConvertView().setOnClickListener(view -> {
            if (orderDetail.modifyStatus == 3) {
                // 已退
                return;
            }
            for (OrderDetailDOSEntity data : mDatas) {
                data.showMenu = false;
            }
            orderDetail.showMenu = true;
            notifyItemRangeChanged(0, mDatas.size());
        });

        // The give-away action is hidden for rows already given away (2), and the return action
        // below is hidden for rows already returned (3).
        holder.setVisible(R.id.order_info_item_give_away, orderDetail.modifyStatus != 2);
        holder.setOnClickListener(R.id.order_info_item_give_away, view -> {
            orderDetail.showMenu = false;
            // Uses the position captured when this row was bound.
            notifyItemChanged(position, orderDetail);
            NullSafeObject.execute(infoListener, listener -> listener.giveAway(position, orderDetail));
        });

        holder.setVisible(R.id.order_info_item_return_food, orderDetail.modifyStatus != 3);
        holder.setOnClickListener(R.id.order_info_item_return_food, view -> {
            orderDetail.showMenu = false;
            notifyItemChanged(position, orderDetail);
            NullSafeObject.execute(infoListener, listener -> listener.returnFood(position, orderDetail));
        });
    }

    /**
     * Copies the element references into the adapter's own list. Flags are not recomputed here, so
     * call setPrincipal or updateSpokesperson afterwards if needed.
     */
    public void setNewData(List<OrderDetailDOSEntity> orderDetails) {
        mDatas.clear();
        mDatas.addAll(orderDetails);
        notifyDataSetChanged();
    }

    /**
     * Replaces every row's spokesperson flag with NewFoodHelper's result for the given
     * spokesperson.
     */
    public void updateSpokesperson(SpokespersonEntity spokesperson) {
        for (OrderDetailDOSEntity entity : getDatas()) {
            entity.isSpokesperson = NewFoodHelper.isSpokespersonProduct(spokesperson, entity);
        }
        notifyDataSetChanged();
    }

    public interface NewFoodOrderItemInfoListener {
        void giveAway(int position, OrderDetailDOSEntity entity);

        void returnFood(int position, OrderDetailDOSEntity entity);
    }
}
