/*
 * Collects the attached USB devices and a scanner setting into one report with event number 14,
 * and sends it through AppViewClickAspect. postEvent does nothing unless the context returns a
 * UsbManager. moreMessage gets the devices twice. One copy is a filtered list of selected fields
 * per device, with known host controllers left out by product name. The other is the full list as
 * each device's toString. The scanner entry comes from a global system setting, with fallback text
 * chosen by the manufacturer check. The report is still dropped when no shop or user is known,
 * because postServer requires both.
 */
package com.calratix.smartcitypad.aop;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.provider.Settings;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.calratix.common.AppMetaProvider;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义需要上报的内容
 */
public class UsbInfoReport {

    public void postEvent(Context context, String source, String pageCode, String pageName) {
        Object systemService = context.getSystemService(Context.USB_SERVICE);
        // instanceof is also false for null, so a missing USB service sends nothing.
        if (systemService instanceof UsbManager) {
            UsbManager manager = (UsbManager) systemService;
            Collection<UsbDevice> values = manager.getDeviceList().values();
            ReportEntity reportEntity = new ReportEntity();
            reportEntity.source = source;
            reportEntity.pageCode = pageCode;
            reportEntity.pageName = pageName;
            reportEntity.eventDescribe = "登陆后自动上报USB设备列表";
            reportEntity.eventNo = 14;

            // 类型
            reportEntity.moreMessage = new ReportMoreMessage();

            // 筛选、转换
            ArrayList<String> ignoreList = new ArrayList<>();
            // Host-controller product names to leave out; List.contains compares whole strings, so
            // a match must be exact and keeps letter case.
            ignoreList.add("EHCI Host Controller");
            ignoreList.add("Generic Platform OHCI controller");
            ignoreList.add("xHCI Host Controller");
            // Filters first, then maps each remaining device to a map of its fields.
            List<HashMap<String, Object>> usbDeviceList = CollectionCompat.map(
                    CollectionCompat.filter(values, new FilterExpressionAdapter<UsbDevice>() {
                        @Override
                        public boolean filter(UsbDevice usbDevice) {
                            // 过滤list中包含的usb设备
                            return !ignoreList.contains(SafeObject.getString(usbDevice.getProductName()));
                        }
                    }), new MapExpressionAdapter<HashMap<String, Object>, UsbDevice>() {
                        @Override
                        public HashMap<String, Object> map(UsbDevice usbDevice) {
                            // Each kept device becomes a map of path, vendor and product names,
                            // and numeric ids; the ids stay numbers in the JSON.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("devicePath", usbDevice.getDeviceName());
                            map.put("vendorName", usbDevice.getManufacturerName());
                            map.put("vendorId", usbDevice.getVendorId());
                            map.put("productName", usbDevice.getProductName());
                            map.put("productId", usbDevice.getProductId());
                            return map;
                        }
                    });
            String manufacturer = AppMetaProvider.getManufacturer();
            // Upper-cases the manufacturer name before the contains test, so any letter case
            // matches.
            boolean sunmi = SafeObject.getString(manufacturer).toUpperCase().contains("SUNMI");
            // The fallback passed here is "[]" when the manufacturer check matches and a notice
            // text when it does not.
            String scanAndKeyboardDevices = SafeObject.getString(Settings.Global.getString(context.getContentResolver(), "sunmi_scanner_devices"), sunmi ? "[]" : "非商米设备,无法获取");
            reportEntity.moreMessage.usbDevices = GsonUtils.objectToJson(usbDeviceList);
            // Unfiltered, so host controllers are included, and each device appears in its
            // toString form.
            List<String> fullUsbDeviceList = CollectionCompat.map(values, new MapExpressionAdapter<String, UsbDevice>() {
                @Override
                public String map(UsbDevice o) {
                    return o.toString();
                }
            });
            reportEntity.moreMessage.fullUsbDevices = GsonUtils.objectToJson(fullUsbDeviceList);
            reportEntity.moreMessage.scanAndKeyboardDevices = scanAndKeyboardDevices;

            // Sends with a null tag.
            AppViewClickAspect.postServer(reportEntity);
        }
    }

}
