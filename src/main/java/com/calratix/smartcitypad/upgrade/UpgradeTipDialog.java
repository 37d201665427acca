/*
 * Shows the prompt for a new app version as a plain Android Dialog, either forced or optional
 * depending on windowType, and runs downloadCallback when the user accepts. Both variants inflate
 * the same dialog_versoin layout and fill in the title, the release notes and an optional contact
 * line. Each one sets the shared app_show_upgrade preference to true just before show and back to
 * false in its dismiss listener. MqttVersionMessageHandler reads that preference to ignore pushes
 * while a prompt is open.
 */
package com.calratix.smartcitypad.upgrade;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ActivityManager;
import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.AppVersionEntity;
import com.calratix.smartcitypad.newbeautifyadapter.DialogAdapter;

public class UpgradeTipDialog {


    /**
     * 强制更新弹框
     */
    private void showForceUpgradeDialog(final FragmentActivity act, final AppVersionEntity entity, final Function<Void> downloadCallback) {
        // In the forced prompt only the update button is visible, so the user can only update or
        // press back, which closes the app's activities.
        final Dialog forceDialog = new Dialog(act, R.style.version_dialog);
        View view = LayoutInflater.from(act).inflate(R.layout.dialog_versoin, null);
        ListView lv = view.findViewById(R.id.tx_list);
        Button confirm = view.findViewById(R.id.tx_confirm);
        Button update = view.findViewById(R.id.tx_update);
        Button abolish = view.findViewById(R.id.tx_abolish);
        abolish.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        update.setVisibility(View.VISIBLE);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceDialog.dismiss();
                downloadCallback.run(null);
            }
        });
        TextView tv = view.findViewById(R.id.tx_title);
        TextView tv_contact_info = view.findViewById(R.id.tv_contact_info);
        // The contact line is made visible only when the contact information is non-empty;
        // otherwise it keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(entity.contactInformation)) {
            tv_contact_info.setVisibility(View.VISIBLE);
            tv_contact_info.setText(entity.contactInformation);
        }
        // For example, version "2.1.0" with versionCode "210" gives the title 发现新版本v2.1.0 (210).
        tv.setText("发现新版本v" + entity.version + " (" + entity.versionCode + ")");
        // The whole publishContent string becomes the adapter's single row.
        lv.setAdapter(new DialogAdapter(act, new String[]{entity.publishContent}));

        forceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Backing out of a forced upgrade closes every activity. Returning false leaves the
                // event unconsumed.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    forceDialog.dismiss();
                    ActivityManager.finishAll();
                }
                return false;
            }
        });
        forceDialog.setContentView(view);
        Window win = forceDialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        }
        // With cancelling disabled, the back key reaches only the key listener above, which does
        // the dismissal itself.
        forceDialog.setCancelable(false);
        forceDialog.setCanceledOnTouchOutside(false);
        forceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                setVisibleUpgrade(false);
            }
        });
        // The flag is raised before show, so a push handled while the dialog is opening already
        // sees it. The dismiss listener clears it on every way out, including the update button.
        setVisibleUpgrade(true);
        forceDialog.show();
    }

    private void setVisibleUpgrade(boolean isShow) {
        SpUtils.put(BaseApplication.getInstance(), "app_show_upgrade", isShow);
    }

    /**
     * windowType 3 selects the forced prompt. Every other value, including the int default 0, gets
     * the dismissable one.
     */
    public void showDialog(final FragmentActivity act, final AppVersionEntity entity, final Function<Void> downloadCallback) {
        //windowType 为 3 时强制更新
        if (entity.windowType == 3) {
            showForceUpgradeDialog(act, entity, downloadCallback);
        } else {
            showUpgradeDialog(act, entity, downloadCallback);
        }
    }


    /**
     * 普通更新弹框
     *
     * @param act             当前上下文
     * @param entity          升级详情
     * @param downloadCallback 立即更新按钮点击事件
     */
    private void showUpgradeDialog(final FragmentActivity act, final AppVersionEntity entity, final Function<Void> downloadCallback) {
        final Dialog upgradeDialog = new Dialog(act, R.style.version_dialog);
        View view = LayoutInflater.from(act).inflate(R.layout.dialog_versoin, null);
        ListView lv = view.findViewById(R.id.tx_list);
        TextView tv = view.findViewById(R.id.tx_title);
        Button confirm = view.findViewById(R.id.tx_confirm);
        Button abolish = view.findViewById(R.id.tx_abolish);
        TextView tv_contact_info = view.findViewById(R.id.tv_contact_info);

        if (!TextUtils.isEmpty(entity.contactInformation)) {
            tv_contact_info.setVisibility(View.VISIBLE);
            tv_contact_info.setText(entity.contactInformation);
        }

        tv.setText("发现新版本v" + entity.version + " (" + entity.versionCode + ")");
        lv.setAdapter(new DialogAdapter(act, new String[]{entity.publishContent}));

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first lets the dismiss listener clear app_show_upgrade, whether or
                // not the download then starts.
                upgradeDialog.dismiss();
                downloadCallback.run(null);
            }
        });
        abolish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upgradeDialog.dismiss();
            }
        });
        upgradeDialog.setContentView(view);
        Window win = upgradeDialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        }
        // Order matters here. Dialog.setCanceledOnTouchOutside(true) further down also turns
        // cancelable back on, so in the end both the back key and an outside touch dismiss this
        // prompt.
        upgradeDialog.setCancelable(false);
        upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                setVisibleUpgrade(false);
            }
        });
        upgradeDialog.setCanceledOnTouchOutside(true);
        setVisibleUpgrade(true);
        upgradeDialog.show();
    }
}
