/*
 * Click listener for signing out. It first shows a confirmation dialog; on OK it runs the listener
 * given to the constructor, shows a progress view and wipes the stored data on a worker thread.
 * Back on the main thread it hides the progress view, opens the login screen and finishes the
 * current activity. The ordering matters: the login screen opens only after the deletes have
 * finished.
 */
package com.calratix.smartcitypad.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GreenDaoForBeautifyUtils;
import com.calratix.common.utils.LoginBeanDaoUtils;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.common.view.CommonDialog;
import com.calratix.smartcitypad.commonactivity.LoginActivity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.view.Progress;

public class SignOutViewClick implements View.OnClickListener {

    /**
     * Invoked on every confirmed sign-out without a null check, so it must not be null.
     */
    private final View.OnClickListener callback;

    public SignOutViewClick(View.OnClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        CommonDialog commonDialog = new CommonDialog(context, "退出登录", true, true);
        commonDialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
            @Override
            public void clickOk() {
                // The caller's listener runs before any data is deleted, so it still sees the
                // signed-in state.
                callback.onClick(v);
                Progress.show(context);
                cleanData(new Function<Void>() {
                    @Override
                    public void run(Void value) {
                        Progress.dismiss();
                        LoginActivity.start(context);
                        // Only an Activity context is finished. A view whose context is some other
                        // wrapper leaves its screen open under the login screen.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                });
            }
        });
        commonDialog.setDialogWidth(DensityUtils.dp2px(context, 300));
        commonDialog.show();
    }

    /**
     * Deletes the stored beautify records, the cached shop list and the login records in that
     * order off the main thread. It then posts the callback to the main thread because the
     * callback touches views and starts an activity.
     */
    private void cleanData(Function<Void> callback) {
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                GreenDaoForBeautifyUtils.getInstance().getDao().deleteAll();
                Constant.getScShopInfoBeans().clear();
                LoginBeanDaoUtils.getInstance().getDao().deleteAll();
                BaseApplication.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed here and just skips the follow-up.
                        if (callback != null) {
                            callback.run(null);
                        }
                    }
                });
            }
        });
    }
}
