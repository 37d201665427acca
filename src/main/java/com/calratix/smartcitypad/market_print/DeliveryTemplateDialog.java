/*
 * Shows a fixed-size dialog that the back key and outside touches can't dismiss, listing the
 * shop's scale label settings fetched from the server, and lets the user pick one of them. It then
 * sends the given print module to the picked setting through ShopScaleDeliveryTemplate.send2.
 * onCreate creates the adapter, wires the buttons and then starts loadData, whose success callback
 * refills the adapter's list in place. The confirm button searches that same list for the selected
 * entry, so selection state lives only in the entities' selected flags. A progress indicator
 * covers the send, and the dialog closes on its own only when the send reports true.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.MarketPrintModuleEntity;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

public class DeliveryTemplateDialog extends Dialog {

    /**
     * Module handed unchanged to send2 when the user confirms.
     */
    private final MarketPrintModuleEntity moduleEntity;
    /**
     * Context passed in by the caller and used for Progress.show, which takes a context rather
     * than the dialog.
     */
    private final Context mContext;
    /**
     * Created in onCreate; both loadData's callback and the confirm click read its list, so
     * neither may run before onCreate.
     */
    private DeliveryTemplateAdapter shopItemAdapter;

    public DeliveryTemplateDialog(Context context, MarketPrintModuleEntity module) {
        super(context, R.style.circle_base_dialog_style);
        this.moduleEntity = module;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scale_delivery_template);
        // Only the close button, the cancel button or a successful send can close the dialog.
        setCancelable(false);
        RecyclerView rvShopItem = findViewById(R.id.copy_scale_goods_list);
        shopItemAdapter = new DeliveryTemplateAdapter(getContext());
        rvShopItem.setAdapter(shopItemAdapter);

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
                // Takes the first entry whose selected flag is set; the row click handler clears
                // every other flag, so there is at most one, and the result is null when none is
                // picked.
                ShopLabelSettingEntity selectShop = CollectionCompat.find(shopItemAdapter.getDatas(),
                        new FilterExpressionAdapter<ShopLabelSettingEntity>() {
                            @Override
                            public boolean filter(ShopLabelSettingEntity item) {
                                return item.selected;
                            }
                        });
                // With nothing picked, a prompt toast is shown and no request is sent.
                if (selectShop == null) {
                    ToastUitl.showShort("请选择电子秤");
                    return;
                }

                // The progress indicator is dismissed in the callback on both outcomes, so each
                // send shows it exactly once.
                Progress.show(mContext);
                new ShopScaleDeliveryTemplate().send2(selectShop, moduleEntity, new FunctionCompat2<Boolean, String>() {
                    @Override
                    public void run(Boolean result, String msg) {
                        Progress.dismiss();
                        // A failed send keeps the dialog open and shows the returned message, so
                        // the user can pick again or retry.
                        if (result) {
                            ToastUitl.showShort("");
                            DeliveryTemplateDialog.this.dismiss();
                        } else {
                            ToastUitl.showShort(msg);
                        }
                    }
                });
            }
        });

        // Runs after the listeners are set, so the list can be empty for a moment and confirm then
        // just shows the prompt.
        loadData();
    }

    /**
     * Posts the request with labelType 3 and the current shop's id, so Constant.getShopInfo() must
     * return a shop when the dialog opens.
     */
    private void loadData() {
        HttpManager.buildPostRequest("cloudshop/getShopLabelSettingList",
                "cloudshop/getShopLabelSettingList",
                new ApiParameter()
                        .add("labelType", 3)
                        .add("shopId", Constant.getShopInfo().getId())
        ).execute(new SubscriberNetCallBack<List<ShopLabelSettingEntity>>() {
            @Override
            protected void onSuccess(List<ShopLabelSettingEntity> data, int id) {
                // Works on the adapter's own list instead of swapping adapters, so the row click
                // handler, which iterates mDatas, and the confirm search keep seeing the same
                // entries.
                List<ShopLabelSettingEntity> copyScaleGoodsList = shopItemAdapter.getDatas();
                copyScaleGoodsList.clear();
                // A single setting is preselected so the user can confirm at once; with two or
                // more settings nothing is selected until a row is tapped.
                if (data.size() == 1) {
                    data.get(0).selected = true;
                }
                copyScaleGoodsList.addAll(data);
                shopItemAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String msg) {
                ToastUitl.showShort(msg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The size is applied in onStart, once the window exists; 420 dp on each side becomes 840
        // px at a density of 2.0.
        Window win = getWindow();
        if (null != win) {
            WindowManager.LayoutParams windowlp = win.getAttributes();
            windowlp.width = DensityUtils.dp2px(getContext(),420);
            windowlp.height = DensityUtils.dp2px(getContext(),420);
            win.setAttributes(windowlp);
        }
    }

    /**
     * Binds each setting as a row with a check image and its printerName; tapping a row makes it
     * the only selected one.
     */
    private static class DeliveryTemplateAdapter extends CommonAdapter<ShopLabelSettingEntity> {
        public DeliveryTemplateAdapter(Context context) {
            super(context, R.layout.item_shop_scale_copy, new ArrayList<ShopLabelSettingEntity>());
        }

        @Override
        protected void convert(ViewHolder holder, final ShopLabelSettingEntity entity, int position) {

            View view = holder.getView(R.id.copy_scale_item_select_container);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The select container's width is reset to 60 dp each time a row is bound, whatever
            // the layout declares.
            layoutParams.width = (DensityUtils.dp2px(mContext, 60));
            view.setLayoutParams(layoutParams);
            // box_you marks the selected row and box the others, read from the entity flag on
            // every bind.
            holder.setImageResource(R.id.copy_scale_item_img_select, entity.selected ? R.drawable.box_you : R.drawable.box);
            holder.setText(R.id.copy_scale_item_shop_name, entity.printerName);
            holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // All flags are cleared before the tapped one is set, which keeps the
                    // single-selection rule; notifyDataSetChanged then redraws every row so the
                    // old check disappears.
                    for (ShopLabelSettingEntity currentEntity : mDatas) {
                        currentEntity.selected = false;
                    }
                    entity.selected = true;
                    notifyDataSetChanged();
                }
            });
        }
    }
}
