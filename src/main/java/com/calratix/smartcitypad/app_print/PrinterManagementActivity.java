/*
 * Shows a shop's printer devices from the server and lets the user add, edit, delete, reboot, view
 * logs for and test-print each one, with one device chosen as the default. loadIpList fetches the
 * list, marks the default by comparing each id with the id stored in PrintConnectionManager, and
 * hands the list to the adapter. The save, update and delete requests then either reload that list
 * or trim it in place. Test prints are queued on a worker thread into PrintManager. The activity
 * is registered as a print listener from onResume to onPause, and it recolours the row whose
 * address matches the result's IP.
 */
package com.calratix.smartcitypad.app_print;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.EscClientCommand;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.ReportDialogViewClickListener;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.aop.ReportEntity;
import com.calratix.smartcitypad.aop.ReportMoreMessage;
import com.calratix.smartcitypad.aop.ReportViewClickListener;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.view.OrderHomeHeadView;
import com.calratix.smartcitypad.view.Progress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implementing OnPrintListener is what lets onResume register this activity with the print task
 * manager, so that onPrintSuccess and onPrintError receive print results.
 */
public class PrinterManagementActivity extends AppCompatActivity implements PrintTaskManager.OnPrintListener {
    
    /**
     * Assigned in onCreate before any callback or loadIpList can run; every network callback and
     * print result updates rows through it.
     */
    private PrintManagementAdapter managementAdapter;
    private OrderHomeHeadView headView;
    /**
     * Made visible when a test print starts and hidden again by onPrintSuccess or onPrintError.
     */
    private View loadingView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_printer_management);
        this.loadingView = findViewById(R.id.printTestLoading);
        ImmersionBar.with(this)
                .statusBarColor("#5482FF")
                .fitsSystemWindows(true)
                .init();
        // Passing null gives the dialog no existing device, whereas the row menu's edit item
        // passes the selected entity.
        findViewById(R.id.print_devices_add_view).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showPrintDevicesDialog(null);
            }
        });
        headView = new OrderHomeHeadView(this, findViewById(R.id.orderHomeHeadContainer));
        TextView printerManagementTitle = findViewById(R.id.printerManagementTitle);
        // The back arrow is tinted white with SRC_IN, which keeps the icon's shape and replaces
        // its colour.
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.fanhui_2x);
        if (drawable != null) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            // setCompoundDrawablesRelative draws using the drawable's own bounds, so without
            // setBounds the icon would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            
            printerManagementTitle.setCompoundDrawablesRelative(drawable, null, null, null);
        }
        printerManagementTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // These header items belong to other screens and are hidden on this one.
        headView.hidePrintManagementView();
        headView.hideNotifyCountView();
        headView.hideLogout();
        RecyclerView printerManagementList = findViewById(R.id.printerManagementList);
        // The adapter must exist before its callback is set and before loadIpList delivers data
        // into it.
        printerManagementList.setAdapter(managementAdapter = new PrintManagementAdapter(this));
        managementAdapter.setCallback(new PrintManagementAdapterCallback() {
            @Override
            public void testPrint(PrinterDeviceEntity entity) {
                printTest(entity);
            }

            @Override
            public void clickMore(View view, PrinterDeviceEntity entity) {
                // The row's "more" menu is built in code. It has two 45dp rows, edit and delete,
                // in a popup that is 70dp wide and 90dp tall, which is exactly both rows.
                Context context = view.getContext();
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setBackgroundResource(R.drawable.shape_white_10);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 45)
                );
                TextView editText = new TextView(context);
                editText.setLayoutParams(layoutParams);
                editText.setGravity(Gravity.CENTER);
                editText.setTextColor(Color.parseColor("#333333"));
                editText.setTextSize(14);
                editText.setText("编辑");
                linearLayout.addView(editText);
                TextView deleteText = new TextView(context);
                deleteText.setTextColor(Color.parseColor("#FB452C"));
                deleteText.setTextSize(14);
                deleteText.setGravity(Gravity.CENTER);
                deleteText.setLayoutParams(layoutParams);
                deleteText.setText("删除");
                linearLayout.addView(deleteText);
                int width = DensityUtils.dp2px(context, 70);
                int height = DensityUtils.dp2px(context, 90);
                final PopupWindow popupWindow = new PopupWindow(linearLayout, width, height);
                popupWindow.setTouchable(true);
                // A background drawable is set because PopupWindow relies on one to dismiss on
                // outside touches on older Android versions; a transparent one keeps the rounded
                // white shape visible.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);
                // The popup is shown first and the window is dimmed to 0.75 right after; the
                // dismiss listener restores full opacity whichever way the popup closes.
                popupWindow.showAsDropDown(view);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setActAlpha(1);
                    }
                });
                setActAlpha(0.75f);
                editText.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Dismissing first restores the window alpha through the dismiss listener
                        // before the edit dialog opens.
                        popupWindow.dismiss();
                        showPrintDevicesDialog(entity);
                    }
                });
                deleteText.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Deletion runs only after the user confirms in this dialog; cancelling
                        // does nothing.
                        popupWindow.dismiss();
                        new AlertDialog.Builder(v.getContext())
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
        });
        loadIpList();
    }

    /**
     * A null entity opens the dialog for a new device and a non-null one opens it for editing.
     * Whatever the dialog hands back is sent to the server by updatePrintInfo.
     */
    private void showPrintDevicesDialog(PrinterDeviceEntity entity) {
        PrintDevicesDialog printDevicesDialog = new PrintDevicesDialog(this, entity);
        printDevicesDialog.setCallback(new Function<PrinterDeviceEntity>() {
            @Override
            public void run(final PrinterDeviceEntity deviceEntity) {
                updatePrintInfo(deviceEntity);
            }
        });
        printDevicesDialog.show();
    }

    /**
     * 添加或修改打印机信息
     * @param deviceEntity 打印设备信息
     */
    private void updatePrintInfo(final PrinterDeviceEntity deviceEntity) {
        // An id of zero or less means the device is not yet on the server. For example, id 0 posts
        // to ".../save" with a null id, while id 7 posts to ".../update" with id 7.
        boolean isAdd = deviceEntity.id <= 0;
        Progress.show(this);
        String apiName = "miniappOrder/printerDevice/";
        if (isAdd) {
            apiName += "save";
        } else {
            apiName += "update";
        }
        HttpManager.buildPostRequest(apiName, apiName, new ApiParameter()
                .add("operatorId", Constant.getUser().getId())
                .add("address", deviceEntity.address)
                .add("printerDeviceType", deviceEntity.printerDeviceType)
                .add("deviceName", deviceEntity.deviceName)
                .add("id", isAdd ? null : deviceEntity.id)
                .add("shopId", Constant.getShopInfo().getId())
        ).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object data, int i) {
                Progress.dismiss();
                ToastUitl.showShort("操作成功!");
                // When the edited device is the stored default, its possibly changed address is
                // written back, so later prints go to the new address. New devices (id <= 0) never
                // match.
                String defaultIp = PrintConnectionManager.getInstance().getDefaultPrintId();
                if (deviceEntity.id > 0 && TextUtils.equals(defaultIp, String.valueOf(deviceEntity.id))) {
                    PrintConnectionManager.getInstance().setDefaultPrintIp(deviceEntity.address, String.valueOf(deviceEntity.id));
                }
                // The whole list is reloaded rather than patched, so a newly saved device appears
                // with its server-assigned id.
                loadIpList();
            }

            @Override
            protected void onFailure(String errorMsg) {
                Progress.dismiss();
                ToastUitl.showShort(errorMsg);
            }
        });
    }

    /**
     * Deletes a device on the server. On success it removes the device from the adapter locally
     * instead of reloading the list.
     */
    private void deletePrintDevices(final PrinterDeviceEntity entity) {
        Progress.show(this);
        HttpManager.buildPostRequest("miniappOrder/printerDevice/delete", "miniappOrder/printerDevice/delete", new ApiParameter()
                .add("shopId", Constant.getShopInfo().getId())
                .add("printerDeviceId", entity.id)
        ).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object data, int i) {
                Progress.dismiss();
                // Clearing the stored default to empty strings means the next loadIpList will
                // promote the first device in the list to default.
                if (entity.isDefault) {
                    PrintConnectionManager.getInstance().setDefaultPrintIp("", "");
                }
                managementAdapter.removeDevices(entity.id);
            }

            @Override
            protected void onFailure(String errorMsg) {
                Progress.dismiss();
                ToastUitl.showShort(errorMsg);
            }
        });
    }
    
    /**
     * 设置activity背景透明度
     * @param alpha from 0 to 1
     */
    private void setActAlpha(float alpha) {
        // Dims or restores the whole activity window. The popup menu uses 0.75 while it is showing
        // and 1 on dismiss.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The other window flags are kept; FLAG_KEEP_SCREEN_ON is held only while the activity
        // is dimmed.
        if (alpha < 1) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        } else {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        }
        // Window alpha affects everything in this window, including the list behind the popup.
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }
    
    @Override
    protected void onResume() {
        // Results are delivered to this activity only while it is resumed, because onPause removes
        // the listener again.
        super.onResume();
        headView.onResume();
        PrintManager.getInstance().getPrintTaskManager().addPrintListener(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        headView.onPause();
        PrintManager.getInstance().getPrintTaskManager().removePrintListener(this);
    }
    
    /**
     * Binds PrinterDeviceEntity rows. mDatas is the list the base adapter was constructed with,
     * and setNewData and removeDevices change it in place. The callback forwards test and menu
     * clicks to the activity.
     */
    private static class PrintManagementAdapter extends CommonAdapter<PrinterDeviceEntity> {

        private PrintManagementAdapterCallback callback;

        public void setCallback(PrintManagementAdapterCallback callback) {
            this.callback = callback;
        }
        
        /**
         * One formatter per adapter, used only from convert on the main thread.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        
        public PrintManagementAdapter(Context context) {
            super(context, R.layout.item_pirnt_management, new ArrayList<PrinterDeviceEntity>());
        }

        @Override
        protected void convert(ViewHolder holder, final PrinterDeviceEntity printerDeviceEntity, final int i) {
            // The date column shows the current time at binding, not a value from the device, so
            // it changes each time a row is rebound.
            String time = dateFormat.format(new Date());
            TextView nameTV = holder.getView(R.id.itemPrinterManagementName);
            TextView timeTV = holder.getView(R.id.itemPrinterManagementDate);
            TextView statusTV = holder.getView(R.id.itemPrinterManagementStatus);
            Switch defaultDevices = holder.getView(R.id.print_default_devices);
            // The switch is checked for the default device and disabled while checked, so the
            // default cannot be switched off directly; it moves only when another row's switch is
            // tapped.
            defaultDevices.setChecked(printerDeviceEntity.isDefault);
            defaultDevices.setEnabled(!defaultDevices.isChecked());
            defaultDevices.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Saves this device as the default, clears the old default's flag and rebinds
                    // both rows. With A as default at position 0 and B tapped at position 1, A
                    // becomes false and position 0 is notified, then B becomes true and position 1
                    // is notified.
                    PrintConnectionManager.getInstance().setDefaultPrintIp(printerDeviceEntity.address, String.valueOf(printerDeviceEntity.id));
                    int index = CollectionCompat.indexOf(mDatas, new FilterExpressionAdapter<PrinterDeviceEntity>() {
                        @Override
                        public boolean filter(PrinterDeviceEntity entity) {
                            return entity.isDefault;
                        }
                    });
                    if (SafeObject.hasIndex(mDatas, index)) {
                        PrinterDeviceEntity entity = mDatas.get(index);
                        entity.isDefault = false;
                        notifyItemChanged(index, entity);
                    }
                    printerDeviceEntity.isDefault = true;
                    // i is the position captured at bind time; the full refresh in removeDevices
                    // rebinds rows, so the captured positions are renewed after a removal.
                    notifyItemChanged(i, printerDeviceEntity);
                }
            });
            int backColor;
            // testConnection drives the row colour and status text. -1 gives red "not connected",
            // 1 gives blue "available", and any other value, such as before any test, gives dark
            // grey with a dash.
            switch (printerDeviceEntity.testConnection) {
                case -1:
                    backColor = Color.parseColor("#FB452C");
                    statusTV.setText("未连接");
                    break;
                case 1:
                    backColor = Color.parseColor("#4987EA");
                    statusTV.setText("可用");
                    break;
                default:
                    backColor = Color.parseColor("#333333");
                    statusTV.setText("——");
                    break;
            }
            // Name and address are joined by three spaces in a single text view.
            nameTV.setText(printerDeviceEntity.deviceName + "   " + printerDeviceEntity.address);
            nameTV.setTextColor(backColor);
            timeTV.setText(time);
            timeTV.setTextColor(backColor);
            statusTV.setTextColor(backColor);
            // Reboot asks for confirmation first. getArgs builds the event fields (event number
            // 3), and childClick dismisses the dialog and sends the reboot command to the device's
            // address.
            holder.setOnClickListener(R.id.itemPrinterManagerReboot, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("当连续打印失败时可以尝试重启打印机，是否重启打印机？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new ReportDialogViewClickListener() {

                                @Override
                                public ApiParameter<String, Object> getArgs() {
                                    return new ApiParameter<String, Object>()
                                            .add("source", "餐厅收银机")
                                            .add("pageName", "打印机管理页")
                                            .add("pageCode", "cy_dyjgly")
                                            .add("eventNo", 3)
                                            .add("eventDescribe", "点击重启打印机按钮")
                                            .add("moreMessage", GsonUtils.objectToJson(new ApiParameter<String, Object>()
                                                    .add("logInfo", Constant.getUser().getUsername() + ":设备信息:" + printerDeviceEntity.deviceName + ":" + printerDeviceEntity.address)));
                                }

                                @Override
                                public void childClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    new EscClientCommand().reboot(printerDeviceEntity.address, new EscClientCommand.EscRebootCallback() {
                                        @Override
                                        public void success() {

                                        }

                                        // Only a failed reboot is reported, as event 4. The log
                                        // text is the user name, device name, the address in
                                        // brackets and rebootTag, with pintTag appended only when
                                        // it is non-empty.
                                        @Override
                                        public void error(String rebootTag, String pintTag) {
                                            ReportEntity reportEntity = new ReportEntity();
                                            reportEntity.source = "餐厅收银机";
                                            reportEntity.pageName = "打印机管理页";
                                            reportEntity.pageCode = "cy_dyjgly";
                                            reportEntity.eventNo = 4;
                                            reportEntity.deviceIp = printerDeviceEntity.address;
                                            reportEntity.eventDescribe = "点击重启打印机按钮重启失败";
                                            reportEntity.moreMessage = new ReportMoreMessage();
                                            StringBuilder stringBuilder = new StringBuilder();
                                            stringBuilder.append(Constant.getUser().getUsername()).append(":设备信息:").append(printerDeviceEntity.deviceName).append("[").append(printerDeviceEntity.address).append("]").append(", ").append(rebootTag);
                                            if (!TextUtils.isEmpty(pintTag)) {
                                                stringBuilder.append(pintTag);
                                            }
                                            reportEntity.moreMessage.logInfo = stringBuilder.toString();
                                            // hashCode() here resolves to the anonymous reboot
                                            // callback object, not to the adapter or the activity,
                                            // because every class inherits the method.
                                            AppViewClickAspect.postServer(String.valueOf(hashCode()), reportEntity);
                                        }
                                    });
                                }
                            })
                            .show();
                }
            });
            holder.setOnClickListener(R.id.itemPrinterManagementLogs, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The log screen is opened for this device's address.
                    PrintLogActivity.openActivity(mContext, printerDeviceEntity.address);
                }
            });
            // The popup is anchored to this clicked view by the activity's clickMore. It does
            // nothing if no callback was set.
            holder.setOnClickListener(R.id.itemPrintListMore, new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (callback != null) {
                        callback.clickMore(v, printerDeviceEntity);
                    }
                }
            });
            // The connection test click supplies event 1 fields through getArgs, and childClick
            // hands the entity to the activity's printTest.
            holder.setOnClickListener(R.id.itemPrinterManagementTest, new ReportViewClickListener() {

                @Override
                public ApiParameter<String, Object> getArgs(View v) {
                    return new ApiParameter<String, Object>()
                            .add("source", "餐厅收银机")
                            .add("pageName", "打印机管理页")
                            .add("pageCode", "cy_dyjgly")
                            .add("eventNo", 1)
                            .add("eventDescribe", "点击连接测试按钮")
                            .add("moreMessage", GsonUtils.objectToJson(new ApiParameter<String, Object>()
                                    .add("logInfo", Constant.getUser().getUsername() + ":设备信息:" + printerDeviceEntity.deviceName + ":" + printerDeviceEntity.address)));
                }

                @Override
                public void childClick(View v) {
                    if (callback != null) {
                        callback.testPrint(printerDeviceEntity);
                    }
                }
            });
        }

        /**
         * 请求后刷新打印机数据
         * @param printers 打印机数据
         */
        public void setNewData(List<PrinterDeviceEntity> printers) {
            // Replaces the contents of the existing list instead of swapping the reference,
            // because the base adapter keeps reading mDatas. loadIpList passes its list through
            // SafeObject.getList before calling this.
            mDatas.clear();
            mDatas.addAll(printers);
            notifyDataSetChanged();
        }

        /**
         * 删除某个已配置的打印机
         * @param id 打印机列表中的id
         */
        public void removeDevices(int id) {
            // Finds the first row whose id matches. The range check covers a not-found index of
            // -1, in which case nothing changes.
            int index = CollectionCompat.indexOf(mDatas, new FilterExpressionAdapter<PrinterDeviceEntity>() {
                @Override
                public boolean filter(PrinterDeviceEntity entity) {
                    return entity.id == id;
                }
            });
            if (index >= 0 && index < mDatas.size()) {
                mDatas.remove(index);
                notifyDataSetChanged();
            }
        }
    }
    
    private void back() {
        finish();
    }

    /**
     * Skips the request entirely when there is no shop info, which leaves the list as it was.
     */
    private void loadIpList() {
        if (Constant.getShopInfo() == null) {
            return;
        }
        Progress.show(this);
        // Tagged with this activity's hashCode so onDestroy can cancel it. Asking for 10000 rows
        // on page 1 is meant to fetch every device in a single page.
        HttpManager.buildPostRequest(String.valueOf(hashCode()), "miniappOrder/printerDevice/query", new ApiParameter()
                .add("shopId", Constant.getShopInfo().getId())
                .add("rows", 10000)
                .add("page", 1)
        ).execute(new SubscriberNetCallBack<List<PrinterDeviceEntity>>() {
            @Override
            protected void onSuccess(List<PrinterDeviceEntity> printerDeviceEntities, int i) {
                Progress.dismiss();
                String defaultDevicesId = PrintConnectionManager.getInstance().getDefaultPrintId();
                List<PrinterDeviceEntity> devicesEntities = SafeObject.getList(printerDeviceEntities);
                // With no stored default and a non-empty list, the first device is made default
                // and saved. For example, a stored id "" and devices [5, 9] store id "5", so
                // device 5 gets isDefault true.
                if (TextUtils.isEmpty(defaultDevicesId) && devicesEntities.size() > 0) {
                    PrinterDeviceEntity entity = devicesEntities.get(0);
                    defaultDevicesId = String.valueOf(entity.id);
                    PrintConnectionManager.getInstance().setDefaultPrintIp(entity.address, defaultDevicesId);
                }
                for (PrinterDeviceEntity entity : devicesEntities) {
                    // Ids are compared as strings because PrintConnectionManager stores the
                    // default id as text.
                    entity.isDefault = TextUtils.equals(defaultDevicesId, String.valueOf(entity.id));
                }
                // 更新本地打印机数据
                managementAdapter.setNewData(devicesEntities);
            }

            @Override
            protected void onFailure(String errorMsg) {
                Progress.dismiss();
                ToastUitl.showShort(errorMsg);
            }
        });
    }
    
    /**
     * Builds a small test task on a worker thread and queues it with PrintManager. The spinner
     * stays visible until a print result callback hides it.
     */
    private void printTest(final PrinterDeviceEntity printerDeviceEntity) {
        loadingView.setVisibility(View.VISIBLE);
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                PrintTaskEntity printTaskEntity = new PrintTaskEntity();
                // ignoreQuery is set to true only on these test tasks in this class.
                printTaskEntity.ignoreQuery = true;
                printTaskEntity.ip = printerDeviceEntity.address;
                printTaskEntity.taskName = "测试打印";
                // The random order number is 0 to 9998, zero-padded to four digits; for example,
                // 42 becomes "0042".
                printTaskEntity.orderId = String.format(Locale.getDefault(), "%04d", new Random().nextInt(9999));
                printTaskEntity.printType = "测试连接";
                printTaskEntity.orderCreateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                printTaskEntity.html = "<div id='template' class='template-module'>\n" +
                        "    <div class='template-row clearfix'>\n" +
                        "        <div style='font-size: 12px; text-align: left;' class='template-component wai'>\n" +
                        "            <span>测试连接</span>\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "</div>";
                // The rendered template contains only the "test connection" text.
                PrintManager.getInstance().addTask(printTaskEntity, true);
            }
        });
    }

    /**
     * First reports the failure as event 2 with the whole task as JSON, then updates the UI on the
     * main thread, because this callback may arrive from a non-UI thread.
     */
    @Override
    public void onPrintError(final PrintTaskEntity entity) {
        ReportEntity reportEntity = new ReportEntity();
        reportEntity.source = "餐厅收银机";
        reportEntity.pageName = "打印机管理页";
        reportEntity.pageCode = "cy_dyjgly";
        reportEntity.deviceIp = entity.ip;//设备ip
        reportEntity.orderId = entity.orderId;//订单号
        reportEntity.eventNo = 2;
        reportEntity.eventDescribe = "点击连接测试按钮连接失败";
        reportEntity.moreMessage = new ReportMoreMessage();
        reportEntity.moreMessage.logInfo = Constant.getUser().getUsername() + ":设备信息:" + entity.ip + ", " + GsonUtils.objectToJson(entity);
        AppViewClickAspect.postServer(String.valueOf(hashCode()), reportEntity);
        // Once the activity is finishing, the UI update is skipped, although the report has
        // already been posted.
        if (!isFinishing()) {
            runOnUiThread(() -> {
                loadingView.setVisibility(View.GONE);
                // The row is found by matching its address to the task's IP, and only the first
                // match is marked. No check ties the result to a test task, so any reported task
                // with a matching IP updates the row.
                int index = CollectionCompat.indexOf(managementAdapter.getDatas(), new FilterExpressionAdapter<PrinterDeviceEntity>() {
                    @Override
                    public boolean filter(PrinterDeviceEntity deviceEntity) {
                        return TextUtils.equals(deviceEntity.address, entity.ip);
                    }
                });
                // SafeObject.hasIndex guards the not-found case, so a result for an IP that has no
                // row (for example, a device deleted meanwhile) only hides the spinner.
                if (SafeObject.hasIndex(managementAdapter.getDatas(), index)) {
                    PrinterDeviceEntity deviceEntity = managementAdapter.getDatas().get(index);
                    deviceEntity.testConnection = -1;
                    managementAdapter.notifyItemChanged(index, deviceEntity);
                }
            });
        }
    }

    /**
     * On success the row turns blue "available". Nothing is reported to the server for a success.
     */
    @Override
    public void onPrintSuccess(final PrintTaskEntity entity) {
        if (!isFinishing()) {
            runOnUiThread(() -> {
                loadingView.setVisibility(View.GONE);
                int index = CollectionCompat.indexOf(managementAdapter.getDatas(), new FilterExpressionAdapter<PrinterDeviceEntity>() {
                    @Override
                    public boolean filter(PrinterDeviceEntity deviceEntity) {
                        return TextUtils.equals(deviceEntity.address, entity.ip);
                    }
                });
                if (SafeObject.hasIndex(managementAdapter.getDatas(), index)) {
                    PrinterDeviceEntity deviceEntity = managementAdapter.getDatas().get(index);
                    deviceEntity.testConnection = 1;
                    managementAdapter.notifyItemChanged(index, deviceEntity);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Of the requests made here, only loadIpList is tagged with this activity's hashCode, so
        // that is the one cancelled; save, update and delete requests use their API names as tags.
        headView.onDestroy();
        HttpManager.cancel(String.valueOf(hashCode()));
        super.onDestroy();
    }
}
