/*
 * Reads scanner device settings from a global system setting on devices whose manufacturer name
 * matches a fixed token, and warns when the first scanner's output mode is not 2. The setting
 * holds entries joined by "-", each with three ":"-separated fields, the third being the mode.
 * getScanModels returns every well-formed entry, getScanModel reads only the first entry's mode,
 * and checkScanModel shows a dialog whose button opens the scanner settings screen.
 */
package com.calratix.smartcitypad.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.calratix.common.AppMetaProvider;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.utils.ActivityManager;
import com.calratix.smartcitypad.cashier.DialogActionCreate;
import com.calratix.smartcitypad.cashier.DialogMenuAction;
import com.calratix.smartcitypad.cashier.FoodErrorTipManager;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.entity.UsbDevicesModelEntity;

import java.util.ArrayList;
import java.util.List;

public class QBaoUtils {

    public static boolean isSunMi() {
        String manufacturer = SafeObject.getString(AppMetaProvider.getManufacturer());
        // Upper-casing makes the manufacturer match case-insensitive.
        return manufacturer.toUpperCase().contains("SUNMI");
    }


    public static List<UsbDevicesModelEntity> getScanModels(Context context) {
        List<UsbDevicesModelEntity> list = new ArrayList<>();
        // On other devices the list is returned empty without reading the setting.
        if (!isSunMi()) {
            return list;
        }
        String setting = Settings.Global.getString(context.getContentResolver(), "sunmi_scanner_devices");
        if (TextUtils.isEmpty(setting)) return list;
        String[] entries = setting.split("-");
        for (String entry : entries) {
            String[] fields = entry.split(":");
            // Entries without exactly three fields are skipped. For "a:b:2-c:d", only the first
            // entry yields a model.
            if (fields.length == 3) {
                list.add(new UsbDevicesModelEntity(fields[0], fields[1], SafeObject.parseInt(fields[2])));
            }
        }
        return list;
    }



    /**
     * 获取当前输出模式
     *
     * @return 第一个扫码设备的输出模式,读取不到时返回-1
     */
    public static int getScanModel(Context context) {
        // Unlike getScanModels, this does not check the manufacturer, so any device without the
        // setting simply gets -1.
        String setting = Settings.Global.getString(context.getContentResolver(), "sunmi_scanner_devices");
        if (TextUtils.isEmpty(setting)) return -1;
        String[] entries = setting.split("-");
        // A setting of only dashes, such as "--", splits into zero entries because String.split
        // drops trailing empty strings.
        if (entries.length == 0) return -1;
        String[] fields = entries[0].split(":");
        // Fewer than three fields gives -1, while more than three still reads the third one,
        // looser than the exactly-three rule in getScanModels.
        if (fields.length < 3) return -1;
        return SafeObject.parseInt(fields[2]);
    }


    public static void checkScanModel() {
        int scanModel = getScanModel(BaseApplication.getInstance());
        // A missing or unreadable setting shows no dialog, so devices without the setting are
        // never prompted.
        if (scanModel == -1) {
            return;
        }
        if (scanModel == 2) {
            return;
        }
        FoodErrorTipManager.getInstance().showMessage("扫码输出方式不支持", "请选择填充输出模式", new DialogActionCreate() {
            @Override
            public List<DialogMenuAction> getActionView(View v) {
                List<DialogMenuAction> actions = new ArrayList<>();
                actions.add(new DialogMenuAction() {
                    @Override
                    public View getView(LinearLayout container) {
                        return ViewUtils.buildTextView(container.getContext(), "去设置");
                    }

                    @Override
                    public void onClick(View v, Dialog dialog) {
                        dialog.dismiss();
                        // The dialog is dismissed first, then the settings screen is launched from
                        // the most recent activity. The action string may have no handler on the
                        // device, so the launch failure is caught and printed.
                        Activity last = ActivityManager.last();
                        if (last != null) {
                            Intent intent = new Intent("com.sunmi.scanner.ui.DeviceSettingActivity");
                            try {
                                last.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                return actions;
            }
        });
    }

}
