/*
 * Asks the server whether the current user holds a permission code and reports the outcome through
 * a Function callback. check shows a progress indicator and posts the user id and code. It counts
 * the result as granted when it is Boolean true or the Integer 1, and any other type counts as
 * denied. A grant calls back with true at once. Otherwise an AccountDialog opens for the same code
 * and is given the callback. On request failure the indicator is closed, the error is shown as a
 * toast, and the callback is not called.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.view.Progress;

public class NewFoodPermission {

    public void check(Context context, String permissionCode, Function<Boolean> callback) {
        Progress.show(context);
        ApiParameter<String, Object> parameter = new ApiParameter<String, Object>()
                .add("backUserId", Constant.getUser().getId())
                .add("precode", permissionCode);
        HttpManager.buildPostRequest(this,"shopBusinessReceivables/hasPermission", parameter).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object result, int checkState) {
                Progress.dismiss();
                boolean isAuth = false;
                if (result instanceof Boolean) {
                    isAuth =  (boolean) result;
                } else if (result instanceof Integer) {
                    int status = (int) result;
                    isAuth = status == 1;
                }

                if (isAuth) {
                    callback.run(true);
                } else {
                    Progress.dismiss();
                    AccountDialog accountDialog = new AccountDialog(context,permissionCode);
                    accountDialog.setCallback(callback);
                    accountDialog.show();
                }
            }

            @Override
            protected void onFailure(String errorMsg) {
                Progress.dismiss();
                ToastUitl.showShort(errorMsg);
            }
        });
    }
}
