/*
 * Binds SyncProductEntity rows into a RecyclerView and compares each row with the stored row that
 * has the same pluNo and scaleId, showing both values when name, price or barcode differ. Stored
 * rows are queried through SyncProductEntityDao on first bind and kept in cacheEntity, which
 * setNewData and the cleanEntity methods clear. Each row's more button opens a popup whose two
 * items pass the entity to the host through onPluChangeCallback or onDeleteCallback. The update
 * button writes that one entity using settings built from params.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.LruCache;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.data.db.SyncProductEntityDao;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

public class SyncProductAdapter extends CommonAdapter<SyncProductEntity> {
    private final int color_333 = Color.parseColor("#333333");
    private final int color_red = Color.parseColor("#FFFB452C");
    private final int color_blue = Color.parseColor("#FF2D8CF0");
    private final int color_orange = Color.parseColor("#FFFF9645");
    /**
     * Stored rows keyed by pluNo alone, up to 200 entries; only hits are put, so a pluNo with no
     * matching row is queried again on every bind.
     */
    private final LruCache<Long, SyncProductEntity> cacheEntity = new LruCache<>(200);
    /**
     * Set once on construction and converted by MarketPrintHelper.syncProductEntity2setting each
     * time a row's update button is pressed.
     */
    private final SyncProductParams params;
    /**
     * Receives the row entity and the value entered in UpdatePluNumDialog; the adapter itself
     * changes neither the entity nor the cache, and while this is null the entered value is
     * dropped.
     */
    private FunctionCompat2<SyncProductEntity, String> onPluChangeCallback;
    /**
     * Called with the row entity only after the confirmation dialog's positive button; nothing is
     * deleted by the adapter itself.
     */
    private Function<SyncProductEntity> onDeleteCallback;

    public void setOnPluChangeCallback(FunctionCompat2<SyncProductEntity, String> onPluChangeCallback) {
        this.onPluChangeCallback = onPluChangeCallback;
    }

    public void setOnDeleteCallback(Function<SyncProductEntity> onDeleteCallback) {
        this.onDeleteCallback = onDeleteCallback;
    }

    /**
     * Dims or restores the host window while the popup is open. Keep-screen-on is OR-ed into the
     * window's existing flags each call. This does
     * nothing when the context is not an Activity.
     */
    private void setActAlpha(float value) {
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                attributes.alpha = value;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Builds one popup menu row: full width, a fixed pixel height, 6dp horizontal padding and 14sp
     * text centred vertically.
     */
    private TextView createTextView(String title, int color, int height) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        TextView tv = new TextView(mContext);
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(mContext, 6);
        tv.setPadding(padding, 0, padding, 0);
        tv.setTextColor(color);
        tv.setTextSize(14);
        tv.setText(title);
        return tv;
    }

    /**
     * Shows a two-item popup anchored to clickView and dims the host window while it is open; the
     * dismiss listener puts alpha back to 1.0 whichever way the popup closes.
     */
    private void showMoreView(View clickView, final SyncProductEntity entity) {
        Context context = clickView.getContext();
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundResource(R.drawable.shape_white_10);

        int itemHeight = DensityUtils.dp2px(context, 35);
        TextView tv_update_plu = createTextView("修改PLU", Color.parseColor("#333333"), itemHeight);
        container.addView(tv_update_plu);
        TextView tv_delete = createTextView("删除", Color.parseColor("#FFFB452C"), itemHeight);
        container.addView(tv_delete);

        int width = DensityUtils.dp2px(context, 120);
        // Height is exactly the two 35dp rows, that is 70dp in pixels; a third row would need this
        // changed or it is clipped.
        int height = itemHeight * 2;

        PopupWindow popupWindow = new PopupWindow(container, width, height);
        popupWindow.setTouchable(true);
        // A background drawable together with outside-touchable lets a tap outside close the
        // popup, which also runs the alpha restore.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Shifted 50dp horizontally from the anchor and aligned to its end edge.
        popupWindow.showAsDropDown(clickView, DensityUtils.dp2px(mContext, 50), 0, Gravity.END);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActAlpha(1.0f);
            }
        });
        setActAlpha(0.75f);
        tv_update_plu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Dismissing first restores the window alpha before the dialog appears.
                popupWindow.dismiss();
                UpdatePluNumDialog dialog = new UpdatePluNumDialog(mContext, entity.pluNo);
                dialog.setOnValueChangeCallback(new Function<String>() {
                    @Override
                    public void run(String value) {
                        if (onPluChangeCallback != null) {
                            onPluChangeCallback.run(entity, value);
                        }
                    }
                });
                dialog.show();
            }
        });
        tv_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popupWindow.dismiss();
                // Confirming only forwards the entity to onDeleteCallback; the negative button has
                // no listener, so cancelling just closes the dialog.
                new AlertDialog.Builder(v.getContext())
                        .setTitle("提示")
                        .setMessage("将从电子秤中删除该PLU编号对应商品?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (onDeleteCallback != null) {
                                    onDeleteCallback.run(entity);
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    /**
     * Replaces the whole list and empties cacheEntity so each row re-reads its stored counterpart;
     * a null list throws from addAll after the old data is already cleared.
     */
    public void setNewData(List<SyncProductEntity> entities) {
        cleanEntity();
        mDatas.clear();
        mDatas.addAll(entities);
        notifyDataSetChanged();
    }

    public SyncProductAdapter(Context context, SyncProductParams params) {
        // Starts with an empty list; rows arrive only through setNewData.
        super(context, R.layout.item_sync_product, new ArrayList<>());
        this.params = params;
    }

    @Override
    protected void convert(ViewHolder holder, final SyncProductEntity entity, int position) {
        // The query matches both pluNo and scaleId while the cache key is pluNo alone; setNewData
        // evicts every entry whenever a new list is loaded.
        SyncProductEntity cache = cacheEntity.get(entity.pluNo);
        if (cache == null) {
            cache = BaseApplication.getInstance().getSyncProductEntityDao().queryBuilder()
                    .where(SyncProductEntityDao.Properties.PluNo.eq(entity.pluNo))
                    .where(SyncProductEntityDao.Properties.ScaleId.eq(entity.scaleId))
                    .build().unique();
            if (cache != null) {
                cacheEntity.put(entity.pluNo, cache);
            }
        }
        TextView normal_goods_barcode = holder.getView(R.id.normal_goods_barcode);
        TextView normal_goods_name = holder.getView(R.id.normal_goods_name);
        TextView normal_goods_price = holder.getView(R.id.normal_goods_price);
        // Built as formatted price, a slash, formatted gram, then g, so a price of 12 for 500 gram
        // reads along the lines of 12/500g, the digits depending on MathHelper's formatting.
        String replacePrice = MathHelper.formatPrice(MathHelper.decimalFormat(entity.price)) + "/" + MathHelper.formatPrice(MathHelper.decimalFormat(entity.gram)) + "g";
        // writeCode 3 and 4 render straight from the entity in one colour each and skip the
        // stored-row comparison, so the entity keeps its own writeCode, writeMsg and updateTime.
        if (entity.writeCode == 3) {
            normal_goods_name.setText(new SpanUtils().append(entity.goodsName).setForegroundColor(color_orange).create());
            normal_goods_price.setText(new SpanUtils().append(replacePrice).setForegroundColor(color_orange).create());
            normal_goods_barcode.setText(new SpanUtils().append(entity.barCode).setForegroundColor(color_orange).create());
        } else if (entity.writeCode == 4) {
            normal_goods_name.setText(new SpanUtils().append(entity.goodsName).setForegroundColor(color_333).create());
            normal_goods_price.setText(new SpanUtils().append(replacePrice).setForegroundColor(color_333).create());
            normal_goods_barcode.setText(new SpanUtils().append(entity.barCode).setForegroundColor(color_333).create());
        } else {
            // Any other writeCode is overwritten by the stored row's, along with writeMsg and
            // updateTime; because the entity in mDatas is changed in place, a stored code of 3 or
            // 4 sends later binds of this row into the branches above.
            if (cache != null) {
                /* 本地缓存信息 赋值 */
                entity.writeCode = cache.writeCode;
                entity.writeMsg = cache.writeMsg;
                entity.updateTime = cache.updateTime;
                // Each changed field shows two lines, the entity's value first and the stored
                // value second, in different colours; an unchanged field shows one line.
                if (entity.isGoodsNameChange(cache)) {
                    normal_goods_name.setText(new SpanUtils()
                            .append(entity.goodsName).setForegroundColor(Color.parseColor("#FFFB452C"))
                            .append("\n")
                            .append(cache.goodsName).setForegroundColor(Color.parseColor("#FFFF9645"))
                            .create());
                } else {
                    normal_goods_name.setText(new SpanUtils()
                            .append(entity.goodsName).setForegroundColor(Color.parseColor("#ff333333"))
                            .create());
                }
                if (entity.isGoodsPriceChange(cache)) {
                    String cache_price = MathHelper.formatPrice(MathHelper.decimalFormat(cache.price)) + "/" + MathHelper.formatPrice(MathHelper.decimalFormat(cache.gram)) + "g";
                    normal_goods_price.setText(new SpanUtils()
                            .append(replacePrice).setForegroundColor(Color.parseColor("#FFFB452C"))
                            .append("\n")
                            .append(cache_price).setForegroundColor(Color.parseColor("#FFFF9645"))
                            .create());
                } else {
                    normal_goods_price.setText(new SpanUtils()
                            .append(replacePrice).setForegroundColor(Color.parseColor("#ff333333"))
                            .create());
                }
                if (entity.isGoodsBarCodeChange(cache)) {
                    normal_goods_barcode.setText(new SpanUtils()
                            .append(entity.barCode).setForegroundColor(Color.parseColor("#FFFB452C"))
                            .append("\n")
                            .append(cache.barCode).setForegroundColor(Color.parseColor("#FFFF9645"))
                            .create());
                } else {
                    normal_goods_barcode.setText(new SpanUtils()
                            .append(entity.barCode).setForegroundColor(Color.parseColor("#ff333333"))
                            .create());
                }
            } else {
                // No stored row: all three fields show the entity's own values in color_333.
                normal_goods_name.setText(new SpanUtils().append(entity.goodsName).setForegroundColor(color_333).create());
                normal_goods_price.setText(new SpanUtils().append(replacePrice).setForegroundColor(color_333).create());
                normal_goods_barcode.setText(new SpanUtils().append(entity.barCode).setForegroundColor(color_333).create());
            }
        }

        // The shown index is one-based, so position 0 reads 1.
        holder.setText(R.id.normal_goods_position, String.valueOf(position + 1)); //序号
        holder.setText(R.id.normal_goods_plu, String.valueOf(entity.pluNo));
        holder.setText(R.id.normal_goods_balance, String.valueOf(entity.balance));
        // A balance of zero or below is drawn in color_red.
        holder.setTextColor(R.id.normal_goods_balance, entity.balance <= 0 ? color_red : color_333);
        TextView normal_goods_update_status = holder.getView(R.id.normal_goods_update_status);
        // Uses writeCode after any copy from the stored row: 0 and 1 have their own labels, and
        // every other value, negatives and 3 or 4 included, gets the three-part label.
        if (entity.writeCode == 0) {
            normal_goods_update_status.setText(new SpanUtils().append("未更新").setForegroundColor(color_red).create());
        } else if (entity.writeCode == 1) {
            normal_goods_update_status.setText(new SpanUtils().append("成功").setForegroundColor(color_333).create());
        } else {
            normal_goods_update_status.setText(
                    new SpanUtils()
                            .append("失败").setForegroundColor(color_red)
                            .append("/").setForegroundColor(color_333)
                            .append("原因").setForegroundColor(color_blue)
                            .create()
            );
        }
        normal_goods_update_status.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only codes above 1 open the dialog with writeMsg, so a negative code shows the
                // three-part label but a tap does nothing; both dialog buttons just close it.
                if (entity.writeCode > 1) {
                    new AlertDialog.Builder(mContext)
                            .setMessage(entity.writeMsg)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });
        holder.setText(R.id.normal_goods_update_time, SafeObject.getString(entity.updateTime, "－"));
        holder.setText(R.id.normal_goods_create_time, entity.createTime);
        holder.setOnClickListener(R.id.update_plu_text_more, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showMoreView(v, entity);
            }
        });
        holder.setOnClickListener(R.id.update_plu_text, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Shows the progress indicator, then writes only this entity, wrapped in a
                // one-element list, and dismisses the indicator in the writeData callback; neither
                // the row nor cacheEntity is refreshed here.
                Progress.show(mContext);
                Progress.setMessage("更新中");
                List<SyncProductEntity> datas = new ArrayList<>();
                datas.add(entity);
                new ElectronicScaleClient().writeData(MarketPrintHelper.syncProductEntity2setting(params), datas, new Function<Void>() {
                    @Override
                    public void run(Void aVoid) {
                        Progress.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Drops every cached stored row; each row's next bind queries the database again.
     */
    public void cleanEntity() {
        cacheEntity.evictAll();
    }

    /**
     * Drops only the cached row for this entity's pluNo; it does not notify the adapter, so the
     * row redraws with fresh data only on its next bind.
     */
    public void cleanEntity(SyncProductEntity entity) {
        cacheEntity.remove(entity.pluNo);
    }
}
