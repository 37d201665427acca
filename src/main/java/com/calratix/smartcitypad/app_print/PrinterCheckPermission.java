/*
 * Confirms before printing that the USB printer described by a label setting is attached and that
 * the app holds permission for it. hasPermission returns at once when connectType is 1. Otherwise
 * it parses connectTypeDesc into vendor and product ids and asks UsbPermissionHelper on a
 * ThreadUtil thread to locate the device and obtain permission. It blocks the caller for up to 53
 * seconds while it waits. Each outcome is logged through ConnectionLogger, status 1 for success
 * and 2 for failure. Failures also send an error report with a snapshot of the attached USB
 * devices, may show a dialog, and end in a PrintException with code 2.
 */
package com.calratix.smartcitypad.app_print;

import android.app.Dialog;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.dravevex.printer.UsbPermissionHelper;
import com.dravevex.printer.UsbPermissionResult;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.smartcitypad.cashier.DialogActionCreate;
import com.calratix.smartcitypad.cashier.DialogMenuAction;
import com.calratix.smartcitypad.cashier.FoodErrorTipManager;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.market_print.module.PrintUsbEntity;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

//检测权限
public class PrinterCheckPermission {

    /**
     * May be null; hasPermission and reportErrorLog both check it before use.
     */
    private final ShopLabelSettingEntity setting;

    public PrinterCheckPermission(ShopLabelSettingEntity setting) {
        this.setting = setting;
    }

    /**
     * Matches the attached devices by both productId and vendorId from the saved configuration.
     */
    private UsbDevice findDevices(final PrintUsbEntity usbEntity) {
        UsbManager usbManage = (UsbManager) BaseApplication.getInstance().getSystemService(Context.USB_SERVICE);
        Collection<UsbDevice> usbDevices = usbManage.getDeviceList().values();
        return CollectionCompat.find(usbDevices,
                input -> input.getProductId() == usbEntity.productId && input.getVendorId() == usbEntity.vendorId);
    }

    public void hasPermission() throws PrintException {
        if (setting == null) {
            throw new PrintException("打印配置信息获取失败!", 2);
        }
        // connectType 1 skips every USB check and writes no connection log.
        if (setting.connectType == 1) {
            return;
        }
        // connectTypeDesc holds the saved USB device description as JSON; unparsable or absent
        // JSON yields null and the failure below.
        final PrintUsbEntity usbEntity = GsonUtils.jsonToBean(setting.connectTypeDesc, PrintUsbEntity.class);
        if (usbEntity == null) {
            ConnectionLogger.addLog(setting, 2, "打印配置信息获取失败!");
            throw new PrintException("打印配置信息获取失败!", 2);
        }

        // The helper is given 50 seconds while the outer wait allows 53. The helper's own timeout
        // and message therefore normally arrive before future.get gives up with a
        // TimeoutException.
        Future<UsbPermissionResult> future = ThreadUtil.getInstance().submit(new Callable<UsbPermissionResult>() {
            @Override
            public UsbPermissionResult call() throws Exception {
                BaseApplication context = BaseApplication.getInstance();
                Handler handler = BaseApplication.getMainThreadHandler();
                UsbPermissionHelper usbPermissionHelper = new UsbPermissionHelper(context, handler);
                return usbPermissionHelper.hasPermission(findDevices(usbEntity), 50, TimeUnit.SECONDS);
            }
        });
        try {
            // A TimeoutException here usually carries no message, so the catch falls back to the
            // default timeout reason text.
            UsbPermissionResult result = future.get(53, TimeUnit.SECONDS);
            if (!result.getPermission()) {
                String finalMessage = SafeObject.getString(result.getMsg(), "权限获取失败!");
                // A helper message containing "找不到usb设备" is swapped for a longer text containing
                // "找不到对应USB设备", which is the phrase the catch block tests to decide whether to
                // show the dialog.
                if (finalMessage.contains("找不到usb设备")) {
                    finalMessage = "小票打印失败，打印机连接失败，找不到对应USB设备\n【解决方案：请检查打印机是否开机，或检查USB线是否松动】";
                }
                // Thrown inside the try, so it is caught below too: every failure, including this
                // one, goes through reporting, logging and a fresh PrintException.
                throw new PrintException(finalMessage, 2);
            }
            // Written only once permission was actually granted.
            ConnectionLogger.addLog(setting, 1, "连接成功!");
        } catch (Exception e) {
            e.printStackTrace();
            final String reason = SafeObject.getString(e.getMessage(), "请求权限或判断usb是否存在超时!");
            reportErrorLog(reason);
            // The dialog is posted to the main thread because hasPermission runs on the caller's
            // thread, which is a worker thread in PrintTestTask.
            if (reason.contains("找不到对应USB设备")) {
                BaseApplication.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorTip(reason);
                    }
                });
            }
            ConnectionLogger.addLog(setting, 2, reason);
            throw new PrintException(reason, 2);
        }
    }

    //弹窗提示找不到USB打印设备
    private void showErrorTip(String errorMessage) {
        String title = "⚠️小票打印警告";
        FoodErrorTipManager.getInstance().showMessage(title, errorMessage, new DialogActionCreate() {
            @Override
            public List<DialogMenuAction> getActionView(View view) {
                List<DialogMenuAction> menuActions = new ArrayList<>();
                menuActions.add(new DialogMenuAction() {
                    @Override
                    public View getView(LinearLayout parentView) {
                        return ViewUtils.buildTextView(parentView.getContext(), "我知道了");
                    }

                    @Override
                    public void onClick(View v, Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                return menuActions;
            }
        });
    }

    /**
     * Serializes the device snapshot and the full setting into one JSON object under the keys
     * "usbDevices" and "setting".
     */
    private String setting2Detail(ShopLabelSettingEntity settingEntity, Object usbDevices) {
        return GsonUtils.objectToJson(new ApiParameter<>().add("usbDevices", usbDevices).add("setting", settingEntity));
    }

    //上报打印错误日志
    private void reportErrorLog(String errorMessage) {
        if (setting == null) {
            return;
        }
        // labelType 1 is reported as a receipt-printer task error; every other type is reported as
        // a label-printer task error.
        String typeName = setting.labelType == 1 ? "小票机打印任务报错" : "标签机打印任务报错";
        Object usbManager = BaseApplication.getInstance().getSystemService(Context.USB_SERVICE);
        List<Map<String, Object>> maps = null;
        // If the USB service is unavailable, maps stays null and the detail JSON carries no device
        // list.
        if (usbManager instanceof UsbManager) {
            Collection<UsbDevice> usbDevices = ((UsbManager) usbManager).getDeviceList().values();
            //过滤掉系统内置的usb服务（获取平板系统会有，需要排除）
            final List<String> ignoreList = new ArrayList<>();
            ignoreList.add("EHCI Host Controller");
            ignoreList.add("Generic Platform OHCI controller");
            ignoreList.add("xHCI Host Controller");
            // Devices are kept unless their product name exactly equals one of the three
            // host-controller names.
            Collection<UsbDevice> usbs = CollectionCompat.filter(usbDevices, new FilterExpressionAdapter<UsbDevice>() {
                @Override
                public boolean filter(UsbDevice input) {
                    return !ignoreList.contains(SafeObject.getString(input.getProductName()));
                }
            });
            // Each remaining device becomes a map of path, manufacturer, vendor id, product name
            // and product id, so the report shows what was plugged in.
            maps = CollectionCompat.map(usbs, new MapExpressionAdapter<Map<String, Object>, UsbDevice>() {
                @Override
                public Map<String, Object> map(UsbDevice input) {
                    Map<String, Object> mapUsb = new HashMap<>();
                    mapUsb.put("devicePath", input.getDeviceName());
                    mapUsb.put("vendorName", input.getManufacturerName());
                    mapUsb.put("vendorId", input.getVendorId());
                    mapUsb.put("productName", input.getProductName());
                    mapUsb.put("productId", input.getProductId());
                    return mapUsb;
                }
            });
        }
        PrintConnectionManager.getInstance().writeErrorLog2("超市收银机", errorMessage, setting2Detail(setting, maps), typeName);
    }

}
