/*
 * Shows the shop's devices of one label type (1 receipt printer, 2 label printer, 3 electronic
 * scale, going by the UI text) as a list, and lets the user add, edit, delete, configure, test and
 * pick a default device. loadPrintList fetches the settings from the server, stamps each with the
 * view's labelType, restores the saved default and fills PrintDevicesAdapter; add, edit and delete
 * flows call it again afterwards. Row buttons call back into the view, which tests scales through
 * ElectronicScaleWorker and queues TEST tasks with MarketPrintClient for printers, taking their
 * results through printCallback. For scales it also keeps the local ShopScaleUpdateTable rows in
 * step with the server list. onCreate and onDestroy must bracket use: they register and unregister
 * the print listener, and onDestroy sets dispose so late network replies are dropped.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.data.db.ShopScaleUpdateTableDao;
import com.calratix.common.entity.ShopScaleUpdateTable;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.ReportViewClickListener;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.MarketPrintConfig;
import com.calratix.smartcitypad.market_print.module.MarketPrintType;
import com.calratix.smartcitypad.market_print.module.PrintUsbEntity;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MarketPrintListView extends BaseViewContainer<Void> implements LifeCycleProvider, MarketPrintClient.OnPrintCallback {

    /**
     * Header label text for the "set as default" column; switched between printer and scale
     * wording by setLabelType.
     */
    private TextView defaultTextView;
    /**
     * Header label text for the device-name column; assigned in createView, so setLabelType must
     * run after the view has been created.
     */
    private TextView devicesNameText;
    private PrintDevicesAdapter adapter;
    /**
     * Set once in onDestroy; every network callback checks it first and returns, so a reply
     * arriving after the page is gone touches no views or progress dialog.
     */
    private boolean dispose;
    /**
     * Device type this list shows; sent as a query parameter, copied onto every loaded entity, and
     * passed to the add/edit dialogs, so all rows share the same value.
     */
    public int labelType;

    public MarketPrintListView(Context context) {
        super(context);
    }

    /**
     * Only relabels the header and toggles the tip; it does not reload, so callers must call
     * loadPrintList to fetch devices of the new type.
     */
    public void setLabelType(int labelType) {
        this.labelType = labelType;
        // Type 3 (scale) shows the extra tip and scale wording; any other value falls into the
        // printer branch.
        if (labelType == 3) {
            rootView.findViewById(R.id.market_print_list_tip).setVisibility(View.VISIBLE);
            devicesNameText.setText("电子秤名称");
            defaultTextView.setText("设为默认电子秤");
        } else {
            rootView.findViewById(R.id.market_print_list_tip).setVisibility(View.GONE);
            devicesNameText.setText("打印机名称");
            defaultTextView.setText("设为默认打印机");
        }
    }

    @Override
    protected View createView() {
        View rootView = View.inflate(mContext, R.layout.view_market_print_list, null);
        devicesNameText = rootView.findViewById(R.id.market_print_list_devices_name);
        defaultTextView = rootView.findViewById(R.id.market_print_list_default_text);
        // The add button opens the scale dialog for type 3 and the printer dialog otherwise;
        // passing null as the entity means a new record is created, and each dialog's callback
        // reloads the list without a progress spinner.
        rootView.findViewById(R.id.market_template_add).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (labelType == 3) {
                    AddElectronicScaleDialog scaleDialog = new AddElectronicScaleDialog(mContext, null, labelType);
                    scaleDialog.setOnValueChangeCallback(new Function<ShopLabelSettingEntity>() {
                        @Override
                        public void run(ShopLabelSettingEntity t) {
                            loadPrintList(false);
                            // After a scale is saved, its connection description is also written
                            // into the local update table so stored sync data points at the new
                            // address.
                            updateScaleInfo(t);
                        }
                    });
                    scaleDialog.show();
                } else {
                    AddPrintDevicesDialog dialog = new AddPrintDevicesDialog(mContext, null, labelType);
                    dialog.setOnValueChangeCallback(ignored -> loadPrintList(false));
                    dialog.show();
                }
            }
        });
        RecyclerView recyclerView = rootView.findViewById(R.id.market_print_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PrintDevicesAdapter(mContext);
        // Test-connection handler: the Integer is the adapter position captured when the row was
        // bound, used later to refresh just that row.
        adapter.setTestConnectionCallback(new FunctionCompat2<Integer, ShopLabelSettingEntity>() {
            @Override
            public void run(Integer integer, ShopLabelSettingEntity entity) {
                Progress.show(mContext);
                // Scales are tested directly and update the row here; printers are tested
                // asynchronously through the print client and update in printCallback instead.
                if (entity.labelType == 3) {
                    new ElectronicScaleWorker().testConnection(entity, new ElectronicScaleWorker.ConnectionCallback() {
                        @Override
                        public void onSuccess() {
                            Progress.dismiss();
                            // State 1 renders "成功" in the normal colour; state 2 in onError
                            // renders "失败" and turns the whole row red in convert.
                            entity.connectionState = 1;
                            try {
                                // notifyItemChanged with the entity as payload rebinds only this
                                // row; the catch keeps a stale position (list reloaded meanwhile)
                                // from crashing the callback.
                                adapter.notifyItemChanged(integer, entity);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            Progress.dismiss();
                            ToastUitl.showShort(msg);
                            entity.connectionState = 2;
                            try {
                                adapter.notifyItemChanged(integer, entity);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } else {
                    MarketPrintConfig config = new MarketPrintConfig();
                    // A TEST task carries the whole setting entity so the client knows which
                    // device to reach.
                    config.printType = MarketPrintType.TEST;
                    config.settingEntity = entity;
                    // The task key is the entity id as a decimal string. printCallback compares
                    // it as text to find the row, so other jobs' keys find none.
                    config.uniqueKey = String.valueOf(entity.id);
                    MarketPrintClient.getInstance().addTask(config);
                }
            }
        });
        // The row's "more" button hands the clicked view and entity here so the popup can anchor
        // to that button.
        adapter.setOnMoreCallback(new FunctionCompat2<View, ShopLabelSettingEntity>() {
            @Override
            public void run(View view, ShopLabelSettingEntity entity) {
                showMoreView(view, entity);
            }
        });
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    /**
     * Looks up the local scale-update row by shopScaleId and copies connectTypeDesc into its ip;
     * if no row exists for that scale nothing is written, so this never creates rows.
     */
    private void updateScaleInfo(ShopLabelSettingEntity t) {
        ShopScaleUpdateTableDao shopScaleTableDao = BaseApplication.getInstance().getShopScaleTableDao();
        // unique() expects at most one row per shopScaleId.
        ShopScaleUpdateTable entity = shopScaleTableDao.queryBuilder().where(ShopScaleUpdateTableDao.Properties.ShopScaleId.eq(t.shopScaleId)).build().unique();
        if (entity != null) {
            entity.ip = t.connectTypeDesc;
            shopScaleTableDao.insertOrReplace(entity);
        }
    }

    /**
     * Dims the host activity window to the given alpha, used as a backdrop while the popup menu is
     * open; does nothing when the context is not an Activity or has no window.
     */
    private void setActAlpha(float alpha) {
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Each call also adds the keep-screen-on flag, so it stays set after the popup is
                // dismissed.
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                layoutParams.alpha = alpha;
                window.setAttributes(layoutParams);
            }
        }
    }

    /**
     * Builds one menu entry: full width, at least 35dp high, 6dp side padding, 14sp text,
     * vertically centred.
     */
    private TextView createTextView(Context context, String text, int textColor) {
        int height = DensityUtils.dp2px(context, 35);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final TextView textView = new TextView(mContext);
        textView.setLayoutParams(layoutParams);
        textView.setMinHeight(height);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(mContext, 6);
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextColor(textColor);
        textView.setTextSize(14);
        textView.setText(text);
        return textView;
    }

    /**
     * Builds a 120dp-wide popup menu of five entries (configure, connection log, record, edit,
     * delete) beneath the clicked "more" button and wires each to its dialog or screen; each entry
     * dismisses the popup before acting.
     */
    private void showMoreView(View view, ShopLabelSettingEntity entity) {
        Context context = view.getContext();
        int width = DensityUtils.dp2px(context, 120);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundResource(R.drawable.shape_white_10);

        TextView config = createTextView(context, "配置", Color.parseColor("#333333"));
        linearLayout.addView(config);
        // Initial visibility only; the block further down sets the final visibility of the
        // configure entry.
        config.setVisibility(entity.labelType == 1 ? View.GONE : View.VISIBLE);

        TextView logView = createTextView(context, "连接记录", Color.parseColor("#333333"));
        linearLayout.addView(logView);

        // Scales show "更新记录" (update records) here; printers show "打印记录" (print records).
        TextView recordView = createTextView(context, entity.labelType == 3 ? "更新记录" : "打印记录", Color.parseColor("#333333"));
        linearLayout.addView(recordView);

        TextView textView = createTextView(context, "编辑", Color.parseColor("#333333"));
        linearLayout.addView(textView);

        TextView deleteView = createTextView(context, "删除", Color.parseColor("#FB452C"));
        linearLayout.addView(deleteView);

        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup height follows its five entries.
        final PopupWindow popupWindow = new PopupWindow(linearLayout, width, -2);
        popupWindow.setTouchable(true);
        // A transparent background drawable, together with outside-touchable, lets a tap outside
        // close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        // Type 1 rows drop the menu aligned to the button's start; other types align it to the END
        // edge.
        if (entity.labelType == 1) {
            popupWindow.showAsDropDown(view);
        } else {
            popupWindow.showAsDropDown(view, 0, 0, Gravity.END);
        }
        // Restores full window alpha whichever way the popup closes, pairing with the 0.75 dim
        // applied right after showing it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActAlpha(1f);
            }
        });
        setActAlpha(0.75f);

        //设置配置项显示或者隐藏
        if (entity.labelType == 1 && !TextUtils.isEmpty(entity.printingMode)) {
            // A receipt printer that already has a printingMode hides the configure entry; every
            // other case, including a type 1 device with an empty mode, shows it.
            config.setVisibility(View.GONE);
        } else {
            config.setVisibility(View.VISIBLE);
        }

        config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popupWindow.dismiss();
                // Configuration dialog is chosen by entity type: 3 scale config, 2 TSPL label
                // config, anything else ESC/POS config.
                if (entity.labelType == 3) {
                    new ShopScaleConfigDialog(mContext, entity).show();
                } else if (entity.labelType == 2) {
                    new TsplConfigDialog(mContext, entity).show();
                } else {
                    new MarketEscposConfigDialog(mContext, entity).show();
                }
            }
        });
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Scales key their records by shopScaleId, printers by the setting id; for example
                // a scale with id 12 and shopScaleId 40 opens records for 40.
                long entityId = entity.labelType == 3 ? entity.shopScaleId : entity.id;
                MarketPrintHelper.openPrintRecord(mContext, entityId, entity.labelType);
            }
        });
        logView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                new ViewConnectionLogDialog(mContext, entity).show();
            }
        });
        textView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popupWindow.dismiss();
                // Types 1 and 2 edit through the printer dialog and 3 or higher through the scale
                // dialog; the existing entity is passed so the dialog edits instead of adding.
                if (entity.labelType <= 2) {
                    AddPrintDevicesDialog dialog = new AddPrintDevicesDialog(mContext, entity, labelType);
                    dialog.setOnValueChangeCallback(ignored -> loadPrintList(false));
                    dialog.show();
                } else {
                    AddElectronicScaleDialog scaleDialog = new AddElectronicScaleDialog(mContext, entity, labelType);
                    scaleDialog.setOnValueChangeCallback(new Function<ShopLabelSettingEntity>() {
                        @Override
                        public void run(ShopLabelSettingEntity t) {
                            loadPrintList(false);
                            updateScaleInfo(t);
                        }
                    });
                    scaleDialog.show();
                }
            }
        });
        deleteView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popupWindow.dismiss();
                // Deletion only happens after the user confirms; the negative button passes null
                // so it just closes the dialog.
                new AlertDialog.Builder(view.getContext())
                        .setTitle("提示")
                        .setMessage("确定删除吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletePrintDevices(entity);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    /**
     * Posts the setting id to the delete endpoint; on success a scale's local update row is
     * removed by shopScaleId and the list reloads with a spinner, on failure the server message is
     * shown.
     */
    private void deletePrintDevices(ShopLabelSettingEntity entity) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("cloudshop/deleteShopLabelSetting", "cloudshop/deleteShopLabelSetting",
                new ApiParameter().add("labelSettingId", entity.id))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        // Returns before dismissing the spinner once disposed, so the page-gone
                        // case leaves Progress to its own lifecycle.
                        if (dispose) return;
                        Progress.dismiss();
                        ToastUitl.showShort("操作成功!");
                        if (entity.labelType == 3) {
                            BaseApplication.getInstance().getShopScaleTableDao()
                                    .deleteByKey((long) entity.shopScaleId);
                        }
                        loadPrintList(true);
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (dispose) return;
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    @Override
    public void bindData(Void data) {
    }

    @Override
    public void refreshPage(Void data) {
    }

    @Override
    public void stopAll() {
    }

    @Override
    public void onCreate(Object savedInstanceState) {
        // Registers for print results so TEST tasks queued from rows can update their connection
        // state; onDestroy removes the same listener.
        MarketPrintClient.getInstance().addPrintListener(this);
    }

    @Override
    public void onDestroy() {
        MarketPrintClient.getInstance().removePrintListener(this);
        dispose = true;
        // Cancels only the list request by its tag, the same tag string passed as the second
        // argument in loadPrintList.
        HttpManager.cancel("cloudshop/getShopLabelSettingList");
    }

    /**
     * Fetches this shop's settings for the current labelType; show controls the progress spinner
     * only, and a failed request leaves the current rows untouched.
     */
    public void loadPrintList(boolean show) {
        if (show) Progress.show(mContext);
        HttpManager.buildPostRequest("cloudshop/getShopLabelSettingList", "cloudshop/getShopLabelSettingList",
                new ApiParameter().add("labelType", labelType).add("shopId", Constant.getShopInfo().getId()))
                .execute(new SubscriberNetCallBack<List<ShopLabelSettingEntity>>() {
                    @Override
                    protected void onSuccess(List<ShopLabelSettingEntity> response, int id) {
                        if (dispose) return;
                        Progress.dismiss();
                        // An empty or null reply still clears the adapter below; the toast just
                        // tells the user there is nothing to show.
                        if (response == null || response.isEmpty()) {
                            ToastUitl.showShort("暂无数据!");
                        }
                        // SafeObject.getList is used here so the loops below can run even when the
                        // server returned null.
                        List<ShopLabelSettingEntity> list = SafeObject.getList(response);
                        for (ShopLabelSettingEntity entity : list) {
                            // Overwrites the server's type with the view's labelType, so later
                            // branches on entity.labelType follow the page being shown.
                            entity.labelType = labelType;
                        }
                        if (list.size() > 0) {
                            // Default restore: with ids [5, 7, 9] and a saved default of 7, only 7
                            // is checked; with a saved default of 4 none match, so 5 (the first
                            // row) is checked and saved as the new default.
                            long defaultPrintId = MarketPrintHelper.loadDefaultPrintId(labelType);
                            for (ShopLabelSettingEntity entity : list) {
                                entity.checked = defaultPrintId == entity.id;
                            }
                            ShopLabelSettingEntity find = CollectionCompat.find(list, item -> item.checked);
                            if (find == null) {
                                find = list.get(0);
                                find.checked = true;
                                MarketPrintHelper.saveDefaultPrintId(labelType, find.id);
                            }
                        }
                        // The adapter's own list is cleared and refilled rather than replaced,
                        // because the adapter keeps that list reference.
                        adapter.getDatas().clear();
                        adapter.getDatas().addAll(list);
                        adapter.notifyDataSetChanged();

                        if (labelType == 3) {
                            //清除对应不存到的自动更新数据
                            cleanAutoGrade(response);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (dispose) return;
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Removes local scale-update rows whose shopScaleId no longer appears in the server list; for
     * example local rows for 10 and 11 with only 11 returned deletes row 10.
     */
    private void cleanAutoGrade(List<ShopLabelSettingEntity> response) {
        ShopScaleUpdateTableDao shopScaleTableDao = BaseApplication.getInstance().getShopScaleTableDao();
        List<ShopScaleUpdateTable> list = shopScaleTableDao.queryBuilder().build().list();
        if (list != null && !list.isEmpty()) {
            for (ShopScaleUpdateTable entity : list) {
                if (!findConfigByScaleId(entity.shopScaleId, response)) {
                    // Deleting by shopScaleId relies on it being the table key, the same key
                    // deletePrintDevices uses.
                    shopScaleTableDao.deleteByKey(entity.shopScaleId);
                }
            }
        }
    }

    /**
     * 根据电子秤找到设置信息
     */
    private boolean findConfigByScaleId(long shopScaleId, List<ShopLabelSettingEntity> response) {
        // True when any setting in the list has the same shopScaleId; the comparison is between
        // primitive longs.
        return CollectionCompat.find(response, new FilterExpressionAdapter<ShopLabelSettingEntity>() {
            @Override
            public boolean filter(ShopLabelSettingEntity t) {
                return shopScaleId == t.shopScaleId;
            }
        }) != null;
    }

    /**
     * Empties the list display without touching the server or saved default.
     */
    public void clear() {
        adapter.getDatas().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Called for print tasks of any origin; the row is found by comparing each entity id as text
     * with the task's uniqueKey, so tasks whose key matches no row give -1 and change nothing.
     */
    @Override
    public void printCallback(int state, String error, MarketPrintConfig config) {
        int position = CollectionCompat.indexOf(adapter.getDatas(), new FilterExpressionAdapter<ShopLabelSettingEntity>() {
            @Override
            public boolean filter(ShopLabelSettingEntity t) {
                return String.valueOf(t.id).equals(config.uniqueKey);
            }
        });
        if (position >= 0) {
            try {
                ShopLabelSettingEntity entity = adapter.getDatas().get(position);
                // The reported state is stored directly, so it must use the same codes convert
                // reads: 0 none, 1 success, 2 failure.
                entity.connectionState = state;
                adapter.notifyItemChanged(position, entity);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Row adapter; it holds two callbacks set by the owning view and raises them from row buttons,
     * so both setters must be called before rows are bound or those buttons do nothing.
     */
    private static class PrintDevicesAdapter extends CommonAdapter<ShopLabelSettingEntity> {

        private FunctionCompat2<View, ShopLabelSettingEntity> onMoreCallback;
        private FunctionCompat2<Integer, ShopLabelSettingEntity> testConnectionCallback;

        public void setTestConnectionCallback(FunctionCompat2<Integer, ShopLabelSettingEntity> testConnectionCallback) {
            this.testConnectionCallback = testConnectionCallback;
        }

        public void setOnMoreCallback(FunctionCompat2<View, ShopLabelSettingEntity> onMoreCallback) {
            this.onMoreCallback = onMoreCallback;
        }

        public PrintDevicesAdapter(Context context) {
            // Starts with an empty list that loadPrintList later fills in place.
            super(context, R.layout.item_market_print_devices, new ArrayList<>());
        }

        @Override
        protected void convert(ViewHolder holder, ShopLabelSettingEntity data, int position) {
            // Rows are not recycled, so each holder keeps the data and position captured in its
            // listeners.
            holder.setIsRecyclable(false);
            // A failed connection (state 2) turns every text in the row red; any other state uses
            // the dark grey.
            int color = Color.parseColor(data.connectionState == 2 ? "#FB452C" : "#333333");
            final TextView tsc = holder.getView(R.id.item_market_print_tsc);
            // The extra action button is hidden for receipt printers (type below 2); type 2 prints
            // price labels, type 3 updates product info on the scale.
            tsc.setVisibility(data.labelType < 2 ? View.GONE : View.VISIBLE);
            tsc.setText(data.labelType == 2 ? "打印价格标签" : "更新商品信息");
            tsc.setOnClickListener(new ReportViewClickListener() {
                @Override
                public ApiParameter<String, Object> getArgs(View v) {
                    // Report data sent with the click: eventNo 1 for the scale update button, 2
                    // for the label print button.
                    String eventDescribe = data.labelType == 3 ? "点击电子秤-更新商品信息按钮" : "点击标签机-打印商品标签按钮";
                    return new ApiParameter<String, Object>()
                            .add("source", "超市收银机")
                            .add("pageName", "设备管理页").add("pageCode", "sc_sbgly")
                            .add("eventNo", data.labelType == 3 ? 1 : 2)
                            .add("eventDescribe", eventDescribe);
                }

                @Override
                public void childClick(View v) {
                    if (data.labelType == 2) {
                        MarketGoodsTscLabelActivity.open(mContext, data);
                    } else {
                        // The scale sync screen gets the scale id, its printerName as the name,
                        // and connectTypeDesc as the ip.
                        SyncProductParams params = new SyncProductParams();
                        params.shopScaleId = data.shopScaleId;
                        params.shopScaleName = data.printerName;
                        params.ip = data.connectTypeDesc;
                        SyncProductInformationActivity.open(mContext, params);
                    }
                }
            });
            // Shown number is one-based: position 0 displays "1".
            holder.setText(R.id.item_market_print_devices_position, String.valueOf(position + 1));
            holder.setTextColor(R.id.item_market_print_devices_position, color);
            holder.setText(R.id.item_market_print_devices_name, data.printerName);
            holder.setTextColor(R.id.item_market_print_devices_name, color);
            // connectType 1 is shown as a network port ("网口"); every other value is labelled USB.
            String name = data.connectType == 1 ? "网口" : "USB";
            holder.setText(R.id.item_market_print_brand_name, data.brandTypeName + " - " + name);
            holder.setTextColor(R.id.item_market_print_brand_name, color);
            // For type 2, connectTypeDesc holds JSON that is parsed into vendor and product ids,
            // e.g. shown as "1234 - 5678"; if parsing yields null the column is left blank.
            if (data.connectType == 2) {
                PrintUsbEntity entity = GsonUtils.jsonToBean(data.connectTypeDesc, PrintUsbEntity.class);
                if (entity != null) {
                    holder.setText(R.id.item_market_print_ip, entity.vendorId + " - " + entity.productId);
                } else {
                    holder.setText(R.id.item_market_print_ip, "");
                }
            } else {
                holder.setText(R.id.item_market_print_ip, data.connectTypeDesc);
            }
            holder.setTextColor(R.id.item_market_print_ip, color);
            holder.setText(R.id.item_market_print_create_time, data.createTime);
            holder.setTextColor(R.id.item_market_print_create_time, color);
            holder.setText(R.id.item_market_print_remark, SafeObject.getString(data.remark, "/"));
            holder.setTextColor(R.id.item_market_print_remark, color);
            TextView status = holder.getView(R.id.item_market_print_coon_status);
            status.setTextColor(color);
            // Three-way label: 0 shows a dash, 1 shows success, any other value shows failure.
            status.setText(data.connectionState == 0 ? "——" : data.connectionState == 1 ? "成功" : "失败");
            holder.setOnClickListener(R.id.item_market_print_more, new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (onMoreCallback != null)
                        onMoreCallback.run(v, data);
                }
            });
            // This logs button runs the connection test; its report text is built from the type,
            // e.g. type 2 gives "点击标签机-连接测试按钮", and it includes the user name and device details.
            holder.setOnClickListener(R.id.item_market_print_logs, new ReportViewClickListener() {
                @Override
                public ApiParameter<String, Object> getArgs(View v) {
                    StringBuilder builder = new StringBuilder("点击");
                    if (data.labelType == 1) {
                        builder.append("小票机");
                    } else if (data.labelType == 2) {
                        builder.append("标签机");
                    } else {
                        builder.append("电子秤");
                    }
                    builder.append("-连接测试按钮");
                    return new ApiParameter<String, Object>()
                            .add("source", "超市收银机")
                            .add("pageName", "设备管理页").add("pageCode", "sc_sbgly")
                            .add("eventNo", 3).add("eventDescribe", builder.toString())
                            .add("moreMessage", GsonUtils.objectToJson(new ApiParameter().add("logInfo", Constant.getUser().getUsername() + ":设备信息:" + data.printerName + ":" + data.connectTypeDesc)));
                }

                @Override
                public void childClick(View v) {
                    // Passes the bind-time position, which the test handler uses to refresh this
                    // row afterwards.
                    if (testConnectionCallback != null)
                        testConnectionCallback.run(position, data);
                }
            });
            Switch defaultPrint = holder.getView(R.id.item_market_print_is_default);
            defaultPrint.setChecked(data.checked);
            // Consuming ACTION_MOVE stops the thumb from being dragged to a new state; taps still
            // reach the click listener below.
            defaultPrint.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return event.getActionMasked() == MotionEvent.ACTION_MOVE;
                }
            });
            defaultPrint.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Makes the default exclusive: all rows are unchecked, this one checked and
                    // its id saved for the type, then a full refresh redraws every switch from its
                    // data.checked.
                    Iterator<ShopLabelSettingEntity> iterator = mDatas.iterator();
                    while (iterator.hasNext()) {
                        ShopLabelSettingEntity next = iterator.next();
                        next.checked = false;
                    }
                    data.checked = true;
                    MarketPrintHelper.saveDefaultPrintId(data.labelType, data.id);
                    notifyDataSetChanged();
                }
            });
        }
    }

}
