/*
 * Feeds the cashier home screen's table grid, with one tile layout per table state. Five item
 * delegates are registered in the constructor, and each picks its rows by localOrderType and
 * tableStatus: takeout orders, then dine-in tables that are idle, open, eating or dirty. Each
 * convert paints its own two-color gradient background and binds its texts. The idle, open and
 * dirty tiles share bindSaleUser for the staff label. Every tap is routed through the single
 * tableClickListener field, and setNewData replaces the whole list and rebinds every tile.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.MathHelper;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 * 餐桌列表 - Adapter
 *
 */
public class NewFoodMainTableInfoAdapter extends MultiItemTypeAdapter<TableInfoEntity> {

    /**
     * Read when a tap happens, not when a tile is bound, so a listener set after binding still
     * receives taps on tiles already on screen.
     */
    private OnTableClickListener tableClickListener;

    public void setTableClickListener(OnTableClickListener tableClickListener) {
        this.tableClickListener = tableClickListener;
    }

    /**
     * Starts with an empty list; rows arrive through setNewData. The five predicates below never
     * overlap: localOrderType 1 selects takeout, and localOrderType 0 is split by tableStatus 0 to
     * 3.
     */
    public NewFoodMainTableInfoAdapter(Context context) {
        super(context, new ArrayList<>());

        // 外卖订单
        addItemViewDelegate(new ItemViewDelegate<TableInfoEntity>() {
            @Override
            public boolean isForViewType(TableInfoEntity item, int position) {
                // Any takeout row lands here whatever its tableStatus.
                return item.localOrderType == 1;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_new_food_main_takeout;
            }

            @Override
            public void convert(ViewHolder holder, TableInfoEntity tableInfoEntity, int position) {
                // The holder is made non-recyclable because this tile may carry the endless alpha
                // animation started below; the holder is then never reused for another position.
                holder.setIsRecyclable(false);

                final View view = holder.getConvertView();
                GradientDrawable shape = new GradientDrawable();
                shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                shape.setGradientRadius(DensityUtils.dp2px(mContext, 135));

                // With the default TOP_BOTTOM orientation, the first color is at the top and the
                // second at the bottom.
                shape.setColors(new int[]{
                        Color.parseColor("#ffc240"),
                        Color.parseColor("#ffad00")});

                int r = DensityUtils.dp2px(mContext, 16);
                // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left.
                // Only top-left and bottom-right are rounded, by r pixels. For example, at density
                // 2, 16dp gives 32px.
                shape.setCornerRadii(new float[]{r, r, 0, 0, r, r, 0, 0});
                view.setBackground(shape);

                TextView textView = holder.getView(R.id.food_table_takeout_count);
                // Shows served-of-total as "printCount/allCount", for example 3/5.
                textView.setText(tableInfoEntity.printCount + "/" + tableInfoEntity.allCount);
                Drawable countDra = ContextCompat.getDrawable(mContext, R.drawable.zds_cy_caipin);
                // The same 11dp size is reused for the time icon below.
                int countSize = DensityUtils.dp2px(mContext, 11);
                if (countDra != null) {
                    countDra.setBounds(0, 0, countSize, countSize);
                    textView.setCompoundDrawablesRelative(countDra, null, null, null);
                }

                TextView vipTv = holder.getView(R.id.food_take_out_vip);
                // Both branches set the drawable and the visibility, so a rebind never leaves a
                // stale member badge behind.
                if (tableInfoEntity.memberId > 0) {
                    Drawable memberDra = ContextCompat.getDrawable(mContext, R.drawable.ic_food_vip);
                    if (memberDra != null) {
                        int size = DensityUtils.dp2px(mContext, 12);
                        memberDra.setBounds(0, 0, size, size);
                        vipTv.setCompoundDrawablesRelative(memberDra, null, null, null);
                    }
                    vipTv.setVisibility(View.VISIBLE);
                } else {
                    vipTv.setCompoundDrawablesRelative(null, null, null, null);
                    vipTv.setVisibility(View.GONE);
                }

                TextView timeTv = holder.getView(R.id.food_table_takeout_time);
                timeTv.setText(DateUtils.getResidueTime2(tableInfoEntity.createTime));
                Drawable timeDra = ContextCompat.getDrawable(mContext, R.drawable.zds_cy_shijian);
                if (timeDra != null) {
                    timeDra.setBounds(0, 0, countSize, countSize);
                    timeTv.setCompoundDrawablesRelative(timeDra, null, null, null);
                }

                final ImageView orderFrom = holder.getView(R.id.food_table_order_from);
                // The source icon pulses while printCount differs from allCount. The duration is
                // 1200 plus a truncated random value below 1200, so it falls between 1200 and 2399
                // ms and tiles pulse out of step. setFillBefore applies the 0.3 alpha before the
                // first frame.
                if (tableInfoEntity.printCount != tableInfoEntity.allCount) {
                    AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
                    animation.setDuration((int) (Math.random() * 1200) + 1200);
                    animation.setFillBefore(true);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setRepeatMode(Animation.RESTART);
                    // setAnimation attaches the animation to the view, and start makes it begin on
                    // the next draw.
                    orderFrom.setAnimation(animation);
                    animation.start();
                } else {
                    // Stops the pulse once every item counts as printed.
                    orderFrom.clearAnimation();
                }

                holder.setText(R.id.food_table_takeout_txt_facility_name, tableInfoEntity.facilityName);
                holder.setText(R.id.food_table_takeout_txt_mobile, tableInfoEntity.phone);
                holder.setText(R.id.food_table_takeout_amount, "￥" + MathHelper.decimalFormat(tableInfoEntity.actualPay));

                // position is captured at bind time. It stays correct because setNewData rebinds
                // every tile through notifyDataSetChanged.
                view.setOnClickListener(v -> {
                    NullSafeObject.execute(tableClickListener, listener -> listener.openRightView(position, tableInfoEntity));
                });

            }
        });


        // 空闲
        addItemViewDelegate(new ItemViewDelegate<TableInfoEntity>() {
            @Override
            public boolean isForViewType(TableInfoEntity item, int position) {
                // Idle dine-in tile. It has no animation, so its holder stays recyclable.
                return item.localOrderType == 0 && item.tableStatus == 0;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_new_food_main_idle;
            }

            @Override
            public void convert(ViewHolder holder, TableInfoEntity tableInfoEntity, int position) {
                final TextView saleUserTv = holder.getView(R.id.food_table_idle_txt_sale_name);
                // Sets the staff icon, the name, and a separate tap target on the label.
                bindSaleUser(saleUserTv, tableInfoEntity, position);

                holder.setText(R.id.food_table_idle_txt_name, tableInfoEntity.facilityName);

                View view = holder.getConvertView();
                GradientDrawable shape = new GradientDrawable();
                shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                shape.setGradientRadius(DensityUtils.dp2px(mContext, 135));

                shape.setColors(new int[]{
                        Color.parseColor("#2ECCB6"),
                        Color.parseColor("#82D9D2")});

                int r = DensityUtils.dp2px(mContext, 16);
                shape.setCornerRadii(new float[]{r, r, 0, 0, r, r, 0, 0});

                view.setBackground(shape);

                // Tapping the tile outside the staff label opens the side panel; the label's own
                // listener takes taps on the label itself.
                view.setOnClickListener(v -> NullSafeObject.execute(tableClickListener, l -> l.openRightView(position, tableInfoEntity)));
            }
        });

        // 在用
        addItemViewDelegate(new ItemViewDelegate<TableInfoEntity>() {
            @Override
            public boolean isForViewType(TableInfoEntity item, int position) {
                // Open (seated, no running bill shown) dine-in tile, same structure as the idle
                // one with a blue background.
                return item.localOrderType == 0 && item.tableStatus == 1;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_new_food_main_open;
            }

            @Override
            public void convert(ViewHolder holder, TableInfoEntity tableInfoEntity, int position) {
                final View view = holder.getConvertView();
                GradientDrawable shape = new GradientDrawable();
                shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                shape.setGradientRadius(DensityUtils.dp2px(mContext, 135));

                shape.setColors(new int[]{
                        Color.parseColor("#399AE9"),
                        Color.parseColor("#8CC8F9")});

                int r = DensityUtils.dp2px(mContext, 16);
                shape.setCornerRadii(new float[]{r, r, 0, 0, r, r, 0, 0});
                view.setBackground(shape);


                final TextView textView = holder.getView(R.id.food_table_open_txt_sale_name);
                bindSaleUser(textView, tableInfoEntity, position);

                holder.setText(R.id.food_table_open_txt_name, tableInfoEntity.facilityName);

                view.setOnClickListener(v -> NullSafeObject.execute(tableClickListener, l -> l.openRightView(position, tableInfoEntity)));
            }
        });


        // 就餐中
        addItemViewDelegate(new ItemViewDelegate<TableInfoEntity>() {
            @Override
            public boolean isForViewType(TableInfoEntity item, int position) {
                // Eating tile. It shows the member badge, dish counts, elapsed time, amount and
                // order source.
                return item.localOrderType == 0 && item.tableStatus == 2;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_new_food_main_eating;
            }

            @Override
            public void convert(ViewHolder holder, TableInfoEntity tableInfoEntity, int position) {
                // Made non-recyclable for the same reason as the takeout tile: the source icon may
                // loop an endless animation.
                holder.setIsRecyclable(false);

                final View view = holder.getConvertView();
                GradientDrawable shape = new GradientDrawable();
                shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                shape.setGradientRadius(DensityUtils.dp2px(mContext, 135));

                shape.setColors(new int[]{
                        Color.parseColor("#FF6D6D"),
                        Color.parseColor("#FF9191")});

                int r = DensityUtils.dp2px(mContext, 16);
                shape.setCornerRadii(new float[]{r, r, 0, 0, r, r, 0, 0});
                view.setBackground(shape);

                TextView vipTv = holder.getView(R.id.food_vip);
                if (tableInfoEntity.memberId > 0) {
                    Drawable memberDra = ContextCompat.getDrawable(mContext, R.drawable.ic_food_vip);
                    if (memberDra != null) {
                        int size = DensityUtils.dp2px(mContext, 12);
                        memberDra.setBounds(0, 0, size, size);
                        vipTv.setCompoundDrawablesRelative(memberDra, null, null, null);
                    }
                    vipTv.setVisibility(View.VISIBLE);
                } else {
                    vipTv.setCompoundDrawablesRelative(null, null, null, null);
                    vipTv.setVisibility(View.GONE);
                }

                TextView textView = holder.getView(R.id.food_table_eating_count);
                textView.setText(tableInfoEntity.printCount + "/" + tableInfoEntity.allCount);
                Drawable countDra = ContextCompat.getDrawable(mContext, R.drawable.zds_cy_caipin);
                int countSize = DensityUtils.dp2px(mContext, 11);
                if (countDra != null) {
                    countDra.setBounds(0, 0, countSize, countSize);
                    textView.setCompoundDrawablesRelative(countDra, null, null, null);
                }

                TextView timeTv = holder.getView(R.id.food_table_eating_time);
                timeTv.setText(DateUtils.getResidueTime2(tableInfoEntity.createTime));
                Drawable timeDra = ContextCompat.getDrawable(mContext, R.drawable.zds_cy_shijian);
                if (timeDra != null) {
                    timeDra.setBounds(0, 0, countSize, countSize);
                    timeTv.setCompoundDrawablesRelative(timeDra, null, null, null);
                }

                holder.setText(R.id.food_table_eating_txt_facility_name, tableInfoEntity.facilityName);
                holder.setText(R.id.food_table_eating_amount, "￥" + MathHelper.decimalFormat(tableInfoEntity.actualPay));

                view.setOnClickListener(v -> {
                    NullSafeObject.execute(tableClickListener, l -> l.openRightView(position, tableInfoEntity));
                });

                final ImageView orderFrom = holder.getView(R.id.food_table_order_from);
                // Codes 0 to 3 pick the pc, pad, WeChat or table icon; any other value hides the
                // icon.
                switch (tableInfoEntity.orderFrom) {
                    case 0:      // pc
                        orderFrom.setVisibility(View.VISIBLE);
                        orderFrom.setImageResource(R.drawable.order_from_pc);
                        break;
                    case 1:      // pad
                        orderFrom.setVisibility(View.VISIBLE);
                        orderFrom.setImageResource(R.drawable.order_from_pad_full);
                        break;
                    case 2:      // 微信
                        orderFrom.setVisibility(View.VISIBLE);
                        orderFrom.setImageResource(R.drawable.order_from_weixin);
                        break;
                    case 3:      // 桌台
                        orderFrom.setVisibility(View.VISIBLE);
                        orderFrom.setImageResource(R.drawable.order_from_table);
                        break;
                    default:
                        orderFrom.setVisibility(View.GONE);
                        break;
                }

                // 尚未全部上菜
                if (tableInfoEntity.printCount != tableInfoEntity.allCount) {
                    // Same random 1200 to 2399 ms pulse as the takeout tile.
                    AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
                    animation.setDuration((int) (Math.random() * 1200) + 1200);
                    animation.setFillBefore(true);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setRepeatMode(Animation.RESTART);
                    orderFrom.setAnimation(animation);
                    animation.start();
                } else {
                    // 已经全部上菜
                    orderFrom.clearAnimation();
                }

            }
        });

        // 脏桌
        addItemViewDelegate(new ItemViewDelegate<TableInfoEntity>() {
            @Override
            public boolean isForViewType(TableInfoEntity item, int position) {
                // Dirty tile. It is the only delegate whose tap calls cleanTable instead of
                // openRightView.
                return item.localOrderType == 0 && item.tableStatus == 3;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_new_food_main_dirty_table;
            }

            @Override
            public void convert(ViewHolder holder, TableInfoEntity tableInfoEntity, int position) {
                final TextView saleUserTv = holder.getView(R.id.food_table_dirty_txt_sale_name);
                bindSaleUser(saleUserTv, tableInfoEntity, position);

                // r is computed first and used for the corner radii further down.
                int r = DensityUtils.dp2px(mContext, 16);
                holder.setText(R.id.food_table_dirty_txt_name, tableInfoEntity.facilityName);

                View view = holder.getConvertView();
                GradientDrawable shape = new GradientDrawable();
                shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                shape.setGradientRadius(DensityUtils.dp2px(mContext, 135));

                shape.setColors(new int[]{
                        Color.parseColor("#CACACA"),
                        Color.parseColor("#DFDFDF")});

                shape.setCornerRadii(new float[]{r, r, 0, 0, r, r, 0, 0});
                view.setBackground(shape);

                view.setOnClickListener(v -> NullSafeObject.execute(tableClickListener, l -> l.cleanTable(position, tableInfoEntity)));
            }
        });

    }

    /**
     * Shared by the idle, open and dirty tiles. A non-empty saleUserName picks the filled user
     * icon, and a null or empty one picks the outline icon. SRC_IN keeps only the icon's shape and
     * paints it white. The icon is sized 18dp square.
     */
    private void bindSaleUser(TextView textView, TableInfoEntity tableInfoEntity, int position) {
        int resId = R.drawable.icon_user;
        if (!TextUtils.isEmpty(tableInfoEntity.saleUserName)) {
            resId = R.drawable.icon_user_fill;
        }
        Drawable userDra = ContextCompat.getDrawable(mContext, resId);
        if (userDra != null) {
            userDra.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            userDra.setBounds(0, 0, DensityUtils.dp2px(mContext, 18), DensityUtils.dp2px(mContext, 18));
            textView.setCompoundDrawablesRelative(userDra, null, null, null);
        }
        // A null name shows as empty text, leaving only the outline icon.
        textView.setText(tableInfoEntity.saleUserName);
        // Because this label handles its own taps, tapping it calls updateSaleUser without also
        // firing the tile's click.
        textView.setOnClickListener(v -> NullSafeObject.execute(tableClickListener, l -> l.updateSaleUser(position, tableInfoEntity)));
    }

    /**
     * Clears the adapter's list, copies every element from datas, then rebinds all tiles. If datas
     * is the adapter's own list, the clear empties it first and nothing is copied.
     */
    public void setNewData(List<TableInfoEntity> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Receives tile taps. openRightView comes from the takeout, idle, open and eating tiles,
     * cleanTable from dirty tiles, and updateSaleUser from the staff label.
     */
    public interface OnTableClickListener {
        void openRightView(int position, TableInfoEntity tableEntity);

        void cleanTable(int position, TableInfoEntity tableEntity);

        void updateSaleUser(int position, TableInfoEntity tableInfoEntity);
    }
}
