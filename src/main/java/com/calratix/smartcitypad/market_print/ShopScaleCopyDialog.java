/*
 * Shows a dialog that lists the current user's electronic scales so the goods of the scale given
 * by scaleId can be copied to the ones picked. onCreate builds the list and buttons and calls
 * loadData, which refills the adapter's own data list from the server. Row taps and the select-all
 * control flip each entity's selected flag. The confirm button filters the selected entities, and
 * postServer sends their ids; on success the dialog closes and the optional copy callback runs.
 * setCancelable(false) blocks closing by back press or outside touch, so the close and cancel
 * buttons are the way out.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.ShopScaleEntity;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

public class ShopScaleCopyDialog extends Dialog {

    /**
     * Source scale id. It is sent both when listing candidate scales and as the source of the
     * copy.
     */
    private final int scaleId;
    private ShopItemAdapter shopItemAdapter;
    private ImageView selectImageView;
    /**
     * Optional hook called with null after a successful copy, once the dialog has been dismissed;
     * when it is null, nothing is notified.
     */
    private Function<Void> onCopyCallback;

    public void setOnCopyCallback(Function<Void> onCopyCallback) {
        this.onCopyCallback = onCopyCallback;
    }

    public ShopScaleCopyDialog(Context context, int scaleId) {
        super(context, R.style.circle_base_dialog_style);
        this.scaleId = scaleId;
    }

    /**
     * The header checkbox image shows checked only when isSelectAll returns true. It is refreshed
     * in onCreate and after the select-all control.
     */
    private void setSelectedStatus() {
        boolean isSelectAll = isSelectAll();
        selectImageView.setImageResource(isSelectAll ? R.drawable.box_you : R.drawable.box);
    }

    /**
     * An empty list counts as not all selected, so the header shows unchecked before data arrives,
     * and a select-all tap on an empty list changes nothing.
     */
    private boolean isSelectAll() {
        List<ShopScaleEntity> list = shopItemAdapter.getDatas();
        if (list.isEmpty()) {
            return false;
        }

        for (ShopScaleEntity entity : list) {
            if (!entity.selected) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets every row to the same flag and rebinds the whole list.
     */
    private void changeSelected(boolean selected) {
        List<ShopScaleEntity> list = shopItemAdapter.getDatas();
        for (ShopScaleEntity entity : list) {
            entity.selected = selected;
        }
        shopItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scale_copy_goods);
        setCancelable(false);

        selectImageView = findViewById(R.id.copy_scale_goods_select_img);
        final RecyclerView shopListView = findViewById(R.id.copy_scale_goods_list);
        shopListView.setAdapter(shopItemAdapter = new ShopItemAdapter(getContext()));

        findViewById(R.id.electronic_scale_add_good_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.copy_scale_goods_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.copy_scale_goods_sure).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only rows flagged selected are sent. With none selected, a toast appears and no
                // request is made.
                List<ShopScaleEntity> entities = CollectionCompat.filter(shopItemAdapter.getDatas(), new FilterExpressionAdapter<ShopScaleEntity>() {
                    @Override
                    public boolean filter(ShopScaleEntity element) {
                        return element.selected;
                    }
                });
                if (entities.isEmpty()) {
                    ToastUitl.showShort("请选择电子秤");
                } else {
                    postServer(entities);
                }
            }
        });

        findViewById(R.id.copy_scale_goods_select_container).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Toggles against the current state: if every row is selected, all are cleared;
                // otherwise all are selected. Example: three rows with two selected become three
                // selected.
                changeSelected(!isSelectAll());
                setSelectedStatus();
            }
        });

        loadData();
        // Runs before the list reply arrives, so the header starts from the still-empty list and
        // shows unchecked.
        setSelectedStatus();
    }

    /**
     * Sends the source scaleId, the ids mapped from each selected entity, and the current user id.
     * The overlay is dismissed on both success and failure.
     */
    private void postServer(List<ShopScaleEntity> list) {
        Progress.show(getContext());
        HttpManager.buildPostRequest("shopScale/copyShopScaleGoods",
                "shopScale/copyShopScaleGoods",
                new ApiParameter()
                        .add("scaleId", scaleId)
                        .add("toScaleIdList", CollectionCompat.map(list, new MapExpressionAdapter<Integer, ShopScaleEntity>() {
                            @Override
                            public Integer map(ShopScaleEntity element) {
                                return element.id;
                            }
                        }))
                        .add("backUserId", Constant.getUser().getId()))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        Progress.dismiss();
                        ToastUitl.showShort("拷贝成功!");
                        // The dialog is dismissed before the callback runs, so the callback runs
                        // after the dialog has closed.
                        dismiss();

                        if (onCopyCallback != null) {
                            onCopyCallback.run(null);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    private void loadData() {
        HttpManager.buildPostRequest("shopScale/getBackUserShopScaleList",
                "shopScale/getBackUserShopScaleList",
                new ApiParameter()
                        .add("backUserId", Constant.getUser().getId())
                        .add("scaleId", scaleId))
                .execute(new SubscriberNetCallBack<List<ShopScaleEntity>>() {
                    @Override
                    protected void onSuccess(List<ShopScaleEntity> response, int id) {
                        // Clears and refills the list the adapter reads from in place, so
                        // notifyDataSetChanged shows the new rows.
                        List<ShopScaleEntity> datas = shopItemAdapter.getDatas();
                        datas.clear();
                        datas.addAll(response);
                        shopItemAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Sets both the width and the height to 420 dp converted to pixels each time the
            // dialog starts.
            params.width = DensityUtils.dp2px(getContext(), 420);
            params.height = DensityUtils.dp2px(getContext(), 420);
            window.setAttributes(params);
        }
    }

    /**
     * Binds one row per scale, showing the shop name and scale name separated by three spaces,
     * with a checkbox image taken from selected.
     */
    private static class ShopItemAdapter extends CommonAdapter<ShopScaleEntity> {

        public ShopItemAdapter(Context context) {
            super(context, R.layout.item_shop_scale_copy, new ArrayList<ShopScaleEntity>());
        }

        @Override
        protected void convert(ViewHolder holder, final ShopScaleEntity entity, final int position) {
            holder.setImageResource(R.id.copy_scale_item_img_select, entity.selected ? R.drawable.box_you : R.drawable.box);
            holder.setText(R.id.copy_scale_item_shop_name, entity.shopName + "   " + entity.scaleName);
            holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Flips this row's flag and rebinds only this position with the entity as
                    // payload; the position is the one captured when the row was bound.
                    entity.selected = !entity.selected;
                    notifyItemChanged(position, entity);
                }
            });
        }
    }
}
