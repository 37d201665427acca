/*
 * Lists the dishes of an order, one row per OrderDetailDOSEntity, with badges for package, gift,
 * return and member pricing, print status and a per-row action menu. A row tap sets showMenu on
 * that row alone and redraws the list. The menu shows only while the adapter-wide showLayer flag
 * is also true. Each menu action closes the menu, redraws the row and forwards the row position
 * and entity to NewFoodOrderItemInfoListener. ReportViewClickListener gets its report fields from
 * getArgsByLabel, which are built from the listener's order id.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.ReportViewClickListener;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.constant.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单菜单列表
 */
public class NewFoodOrderItemInfoAdapter extends CommonAdapter<OrderDetailDOSEntity> {

    /**
     * Receives menu actions and supplies the order id for reports; may be null.
     */
    private NewFoodOrderItemInfoListener infoListener;
    /**
     * When true, the give-away and return buttons are hidden.
     */
    private boolean isTakeout; // 是否是外卖
    /**
     * Adapter-wide gate over each row's showMenu flag; starts true.
     */
    private boolean showLayer = true; // 是否显示遮罩

    public void setTakeout(boolean takeout) {
        isTakeout = takeout;
    }

    public void setInfoListener(NewFoodOrderItemInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public NewFoodOrderItemInfoAdapter(Context context) {
        super(context, R.layout.item_new_food_order_info, new ArrayList<>());

    }

    @Override
    protected void convert(ViewHolder holder, OrderDetailDOSEntity t, final int position) {
        // position is zero-based, so the first row reads "1. ".
        holder.setText(R.id.item_order_info_goods_index, (position + 1) + ". ");
        TextView time = holder.getView(R.id.item_order_info_production_time);
        TextView cookName = holder.getView(R.id.item_order_info_production_cook_name);
        Drawable cnDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_order_end1);
        if (cnDrawable != null) {
            int size = DensityUtils.dp2px(mContext, 15);
            // The icon is 15dp wide and 16dp tall.
            cnDrawable.setBounds(0, 0, size, DensityUtils.dp2px(mContext, 16));
            cookName.setCompoundDrawablesRelative(cnDrawable, null, null, null);
        }

        // 设置厨师名字是否可见
        cookName.setVisibility(TextUtils.isEmpty(t.cookBackUserName) ? View.GONE : View.VISIBLE);
        cookName.setText(t.cookBackUserName);

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.zds_cy_shijian);
        if (drawable != null) {
            int size = DensityUtils.dp2px(mContext, 12);
            // mutate gives this drawable its own state, so the grey filter doesn't tint other uses
            // of the same resource.
            drawable = drawable.mutate();
            drawable.setColorFilter(Color.parseColor("#999999"), PorterDuff.Mode.SRC_IN);
            drawable.setBounds(0, 0, size, size);
            time.setCompoundDrawablesRelative(drawable, null, null, null);
        }
        time.setText(DateUtils.getResidueTime2(t.detailCreateTime));

        // 套餐 赠品
        TextView goodsPackages = holder.getView(R.id.item_order_info_goods_packages);
        // stayGoodsId is checked before packageId, so a row with both shows only the
        // package-discount label.
        if (t.stayGoodsId > 0) {
            goodsPackages.setVisibility(View.VISIBLE);
            goodsPackages.setText("套餐优惠");
        } else if (t.packageId > 0) {
            goodsPackages.setVisibility(View.VISIBLE);
            goodsPackages.setText("套");
        } else {
            goodsPackages.setVisibility(View.GONE);
        }
        // 赠单 退单
        TextView goodsOther = holder.getView(R.id.item_order_info_goods_status);
        holder.setVisible(R.id.item_order_info_goods_member, t.isMember);
        // modifyStatus 2 marks a gift and 3 a return; any other value hides the badge.
        if (t.modifyStatus == 2) {
            goodsOther.setText("赠");
            goodsOther.setBackgroundColor(Color.parseColor("#FF9191"));
            goodsOther.setVisibility(View.VISIBLE);
        } else if (t.modifyStatus == 3) {
            goodsOther.setText("退");
            goodsOther.setBackgroundColor(Color.parseColor("#D285FD"));
            goodsOther.setVisibility(View.VISIBLE);
        } else {
            goodsOther.setVisibility(View.GONE);
        }
        holder.setText(R.id.item_order_info_remark_text, t.goodsSpecRemarks);
        holder.setVisible(R.id.item_order_info_remark_container, !TextUtils.isEmpty(t.goodsSpecRemarks));
        holder.setText(R.id.item_order_info_goods_name, t.goodsSpecName);
        holder.setText(R.id.item_order_info_production_count, "x" + t.sellNum);
        // Member rows show memberUnitPrice, and others show modifyPrice.
        holder.setText(R.id.item_order_info_price, "¥" + MathHelper.decimalFormat(t.isMember ? t.memberUnitPrice : t.modifyPrice));
        TextView stockName = holder.getView(R.id.item_order_info_stock_name);
        stockName.setText(t.stockName);

        // INVISIBLE keeps the layout space; an empty name, "默认规格" or "-" all hide the label.
        if (TextUtils.isEmpty(t.stockName)) {
            stockName.setVisibility(View.INVISIBLE);
        } else {
            stockName.setVisibility("默认规格".equals(t.stockName) || "-".equals(t.stockName) ? View.INVISIBLE : View.VISIBLE);
        }
        TextView printStatus = holder.getView(R.id.item_order_info_print_status);
        // A returned dish shows the returned text whatever its printStatus; otherwise printStatus
        // 0 means not yet sent and any other value means sent.
        if (t.modifyStatus == 3) {
            printStatus.setText("已退菜");
            printStatus.setTextColor(Color.parseColor("#FF7B7C"));
        } else {
            // 传送状态
            if (t.printStatus == 0) {
                printStatus.setText("未传送到后厨");
                printStatus.setTextColor(Color.parseColor("#FF7B7C"));
            } else {
                printStatus.setTextColor(Color.parseColor("#35C397"));
                printStatus.setText("已传送");
            }
        }

        // Both the adapter-wide flag and the row's own flag must be true.
        holder.setVisible(R.id.new_food_info_menu_container, showLayer && t.showMenu);

        // 菜单容器被点击
        holder.getConvertView().setOnClickListener(v -> {
            // Clearing every row first leaves only the tapped row's menu open, and the full range
            // refresh redraws the row whose menu closed.
            for (OrderDetailDOSEntity orderDetailDOSEntity : mDatas) {
                orderDetailDOSEntity.showMenu = false;
            }
            t.showMenu = true;
            notifyItemRangeChanged(0, mDatas.size());
        });
        // 备注
        holder.setOnClickListener(R.id.order_info_item_remark, new ReportViewClickListener() {
            @Override
            public ApiParameter<String, Object> getArgs(View v) {
                return getArgsByLabel("点击了桌台-订单-单菜-备注按钮");
            }

            @Override
            public void childClick(View v) {
                t.showMenu = false;
                // Only this row is redrawn, and the listener is called after its menu has been
                // closed.
                notifyItemChanged(position, t);
                NullSafeObject.execute(infoListener,listener -> listener.updateRemark(position, t));
            }
        });

        // 赠送
        holder.setVisible(R.id.order_info_item_give_away, !isTakeout && t.modifyStatus != 2);
        holder.setOnClickListener(R.id.order_info_item_give_away, new ReportViewClickListener() {
            @Override
            public ApiParameter<String, Object> getArgs(View v) {
                return getArgsByLabel("点击了桌台-订单-单菜-赠送按钮");
            }

            @Override
            public void childClick(View v) {
                t.showMenu = false;
                notifyItemChanged(position, t);
                NullSafeObject.execute(infoListener,listener -> listener.giveAway(position, t));
            }
        });
        // 退菜
        holder.setVisible(R.id.order_info_item_return_food, !isTakeout && t.modifyStatus != 3);
        holder.setOnClickListener(R.id.order_info_item_return_food, new ReportViewClickListener() {
            @Override
            public ApiParameter<String, Object> getArgs(View v) {
                return getArgsByLabel("点击了桌台-订单-单菜-退菜按钮");
            }

            @Override
            public void childClick(View v) {
                t.showMenu = false;
                notifyItemChanged(position, t);
                NullSafeObject.execute(infoListener,listener -> listener.returnFood(position, t));
            }
        });
        // 传送
        holder.setOnClickListener(R.id.order_info_item_send, new ReportViewClickListener() {
            @Override
            public ApiParameter<String, Object> getArgs(View v) {
                return getArgsByLabel("点击了桌台-订单-单菜-传送按钮");
            }

            @Override
            public void childClick(View v) {
                t.showMenu = false;
                notifyItemChanged(position, t);
                NullSafeObject.execute(infoListener,listener -> listener.printItem(position, t));
            }
        });
    }

    /**
     * Builds the click-report fields for the given label. With no listener, or with the default
     * getOrderId of 0, it returns null instead of a parameter set. moreMessage is a nested
     * parameter set serialised to a JSON string holding the user name and order id.
     */
    private ApiParameter<String, Object> getArgsByLabel(String msg) {
        int orderId = infoListener != null ? infoListener.getOrderId() : 0;
        if (orderId <= 0) return null;
        return new ApiParameter<String, Object>()
                .add("source", "餐厅收银机")
                .add("pageName", "堂食首页")
                .add("pageCode", "cy_tssy")
                .add("eventNo", 10)
                .add("orderId", orderId)
                .add("eventDescribe", msg)
                .add("moreMessage", GsonUtils.objectToJson(new ApiParameter<String, Object>()
                        .add("logInfo", Constant.getUser().getUsername() + ":订单号:" + orderId)));
    }

    public void setNewData(List<OrderDetailDOSEntity> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows pick it up when they are next bound, so the caller must refresh
     * the list for the change to show at once.
     */
    public void visibleLayer(boolean layer) {
        showLayer = layer;
    }

    public interface NewFoodOrderItemInfoListener {
        void updateRemark(int position, OrderDetailDOSEntity item);

        void giveAway(int position, OrderDetailDOSEntity item);

        void returnFood(int position, OrderDetailDOSEntity item);

        void printItem(int position, OrderDetailDOSEntity item);

        /**
         * The default of 0 makes getArgsByLabel return null unless the listener overrides it.
         */
        default int getOrderId() {
            return 0;
        }
    }
}
