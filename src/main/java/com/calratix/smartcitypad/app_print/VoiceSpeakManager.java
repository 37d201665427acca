/*
 * Gets a speech engine ready from the foreground activity. downloadEngin checks for a fixed speech
 * package: if installed, a dialog offers to open voice input settings; if not, storage permissions
 * are requested, the APK at url is downloaded to a provider file and installApk installs it or
 * asks for unknown-source install permission. downloadEngin and installApk return early unless
 * their activity is a FragmentActivity.
 */
package com.calratix.smartcitypad.app_print;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions3.RxPermissions;
import com.calratix.common.ObservableAdapter;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ActivityManager;
import com.calratix.common.utils.AppUtils;
import com.calratix.common.utils.FileProviderUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.entity.AppVersionEntity;
import com.calratix.smartcitypad.upgrade.DownloadApkTask;

import java.io.File;
import java.util.List;

public class VoiceSpeakManager {

    public void downloadEngin(String url) {
        Activity last = ActivityManager.last();
        // The FragmentActivity casts below depend on this check; a null last activity also fails
        // instanceof and returns.
        if (!(last instanceof FragmentActivity)) return;
        if (checkDefaultEnginIsInstall(last)) {
            new AlertDialog.Builder(last)
                    .setCancelable(false)
                    .setMessage("设置默认中文引擎?")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openSetting(last);
                        }
                    })
                    .show();
        } else {
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) last);
            // RxPermissions emits one Boolean, true only when both permissions are granted.
            rxPermissions.request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe(new ObservableAdapter<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        AppVersionEntity entity = new AppVersionEntity();
                        entity.downloadUrl = url;
                        // outFile is captured by the completion callback, which installs that same
                        // file when DownloadApkTask invokes it.
                        File outFile = FileProviderUtils.providerVoiceEnginFile(last);
                        new DownloadApkTask((FragmentActivity) last, new Function<AppVersionEntity>() {
                            @Override
                            public void run(AppVersionEntity obj) {
                                installApk(outFile);
                            }
                        }, outFile)
                                .execute(entity);
                    } else {
                        ToastUitl.showShort("获取权限失败!");
                    }
                }
            });
        }
    }

    private void openSetting(Context context) {
        // A missing settings screen throws ActivityNotFoundException; it is printed and swallowed,
        // so the dialog just closes.
        try {
            Intent intent = new Intent("android.settings.VOICE_INPUT_SETTINGS");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkDefaultEnginIsInstall(Context context) {
        // Scans every installed package by exact name; flags 0 requests no extra package details.
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo installedPackage : installedPackages) {
            if (TextUtils.equals(installedPackage.packageName, "com.xiaomi.mibrain.speech")) {
                return true;
            }
        }
        return false;
    }

    private void installApk(File outFile) {
        // Uses the first tracked activity, not the last one used by downloadEngin.
        Activity activity = ActivityManager.first();
        if (!(activity instanceof FragmentActivity)) return;
        if (AppUtils.hasInstallPermission(activity)) {
            AppUtils.install(activity, outFile);
        } else {
            // Below Android O nothing happens without install permission; from O on, the
            // unknown-sources screen for this package opens with request code 1024, and the
            // install is not retried in this method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                activity.startActivityForResult(new Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        packageURI
                ), 1024);
            }
        }
    }
}
