/*
 * Binds goods entities into the ordering grid and turns taps into calls on a
 * NewFoodOrderGoodsItemListener. convert reads goodsStatus and isTc to pick each row's label,
 * visibility, background gradient and click handling. Status 0 rows are blue and forward taps to
 * click, while status 1 and 2 rows are grey and only show a toast. Package rows (isTc) ask whether
 * to order as a package before calling unPackPackage. The status button confirms in a dialog and
 * hands the change to updateGoodsStatus, so the adapter itself never changes goodsStatus.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.GoodsEntity;
import com.calratix.smartcitypad.config.MathHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 点单商品列表
 */
public class NewFoodOrderGoodsAdapter extends CommonAdapter<GoodsEntity> {

    /**
     * Receives taps and status requests and must be set before the status button can be tapped,
     * since the cart check below calls it without the NullSafeObject guard.
     */
    NewFoodOrderGoodsItemListener itemListener;

    public NewFoodOrderGoodsAdapter(Context context) {
        super(context, R.layout.item_new_food_goods, new ArrayList<>());
    }

    public void setItemListener(NewFoodOrderGoodsItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Clears and refills the list the base class already holds instead of swapping it; the
     * caller's elements are copied in, so later changes to the caller's list don't show until this
     * is called again.
     */
    public void setNewData(List<GoodsEntity> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 重新售卖 和 沽清图标大小
     *
     * @return 大小
     */
    private int goodsStatusSize() {
        // Converts 14dp to pixels for the square bounds of the status icon; bounds must be set
        // because setCompoundDrawablesRelative draws with the bounds as given.
        return DensityUtils.dp2px(mContext, 14);
    }

    @Override
    protected void convert(ViewHolder holder, GoodsEntity t, int position) {
        TextView goodsCount = holder.getView(R.id.new_food_goods_count);
        goodsCount.setText(String.valueOf(t.num));
        // Hidden for package rows and for a count of zero or less, so num 0 shows no badge while
        // num 3 shows "3".
        goodsCount.setVisibility(t.isTc || t.num <= 0 ? View.GONE : View.VISIBLE);
        TextView goodsStatusTip = holder.getView(R.id.new_food_goods_status_tip);
        // Status 2 gets the resume-selling label; every other status gets the other label.
        goodsStatusTip.setText(t.goodsStatus == 2 ? "重新售卖" : "洁清");

        // 是否显示 洁清 / 重新售卖 按钮
        if (t.isTc) {
            holder.getView(R.id.new_food_goods_enable).setVisibility(View.INVISIBLE);
        } else {
            // Status 1 hides the button but keeps its space (INVISIBLE); status 0 and 2 show it.
            holder.getView(R.id.new_food_goods_enable).setVisibility(t.goodsStatus == 1 ? View.INVISIBLE : View.VISIBLE);
        }

        holder.setOnClickListener(R.id.new_food_goods_enable, view -> {
            String tip;
            // A status 0 item already in the cart is refused with a toast, and no dialog is shown.
            if (t.goodsStatus == 0 && itemListener.shoppingCartContainsGoods(t)) {
                tip = "商品已添加，不能沽清，请删除后沽清!";
                ToastUitl.showShort(tip);
                return;
            }
            tip = t.goodsStatus == 2 ? "是否重新售卖?" : "是否洁清?";
            AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setMessage(tip)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        // position is the one captured when the row was bound and is passed on
                        // with the entity.
                        NullSafeObject.execute(itemListener,listener -> listener.updateGoodsStatus(t, position));
                    }).create();
            alertDialog.show();
        });

        // 重新售卖 或者 洁清
        int size = goodsStatusSize();
        // The icon follows the same status 2 rule as the label text.
        Drawable statusDrawable = ContextCompat.getDrawable(mContext, t.goodsStatus == 2 ? R.drawable.icon_cy_cxshoumai : R.drawable.icon_cy_guqing);
        if (statusDrawable != null) {
            statusDrawable.setBounds(0, 0, size, size);
            goodsStatusTip.setCompoundDrawablesRelative(statusDrawable, null, null, null);
        }


        // Package rows show packageName and price; other rows show goodsName and goodsPrice.
        holder.setText(R.id.goods_name, t.isTc ? t.packageName : t.goodsName);
        holder.setText(R.id.goods_price, "￥" + MathHelper.decimalFormat(t.isTc ? t.price : t.goodsPrice));
        int goodsStatus = t.goodsStatus; // 商品状态
        // 可点击
        View convertView = holder.getConvertView();
        // 设置背景
        GradientDrawable back = new GradientDrawable();
        back.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        back.setGradientRadius(DensityUtils.dp2px(mContext, 135));
        int enableStartColor = Color.parseColor("#399AE9");
        int enableEndColor = Color.parseColor("#8CC8F9");

        int disEnableStartColor = Color.parseColor("#CACACA");
        int disEnableEndColor = Color.parseColor("#DFDFDF");

        // Only status 0 gets the blue gradient; statuses 1 and 2 get grey, matching the taps
        // refused below; isTc does not affect the colour.
        int mStartColors = goodsStatus == 0 ? enableStartColor : disEnableStartColor;
        int mEndColors = goodsStatus == 0 ? enableEndColor : disEnableEndColor;
        back.setColors(new int[]{mStartColors, mEndColors});
        int dp16 = DensityUtils.dp2px(mContext, 16);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so 16dp
        // rounds the top-left and bottom-right corners and leaves the other two square.
        back.setCornerRadii(new float[]{dp16, dp16, 0, 0, dp16, dp16, 0, 0});
        convertView.setBackground(back);
        convertView.setOnClickListener(v -> {
            // The package check comes first, so a package row opens the choice dialog whatever its
            // goodsStatus.
            if (t.isTc) {
                new AlertDialog.Builder(v.getContext())
                        .setMessage("请选择套餐下单方式")
                        .setNegativeButton("快捷点餐", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The negative button passes false (quick ordering) and the
                                // positive one true (order as a package).
                                NullSafeObject.execute(itemListener, listener -> listener.unPackPackage(t, false));
                            }
                        }).setPositiveButton("套餐", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        NullSafeObject.execute(itemListener, listener -> listener.unPackPackage(t, true));
                    }
                }).show();
            } else if (t.goodsStatus == 1) {
                ToastUitl.showShort("该商品已停售,不能出售!");
            } else if (t.goodsStatus == 2) {
                ToastUitl.showShort("该商品已洁清,不能出售!");
            } else {
                NullSafeObject.execute(itemListener, listener -> listener.click(t, position));
            }
        });
    }

    public interface NewFoodOrderGoodsItemListener {
        void click(GoodsEntity goods, int index);

        /**
         * @param hasTc 是否按套餐下单
         */
        void unPackPackage(GoodsEntity entity, boolean hasTc);

        /**
         * 菜单是否已经添加到清单
         *
         * @param entity 当前项
         * @return true:已加入清单
         */
        boolean shoppingCartContainsGoods(GoodsEntity entity);

        /**
         * 更新菜品状态
         *
         * @param entity 当前项
         * @param index  索引
         */
        void updateGoodsStatus(GoodsEntity entity, int index);
    }
}
