/*
 * A non-cancelable dialog that collects an account name and password and posts them, with the
 * permission code given at construction, to a verification endpoint. On success it closes itself
 * and reports true through the callback. On failure it only shows the server message and stays
 * open. Its dismiss asks HttpManager to cancel the request by the same string that verify uses and
 * hides the keyboard.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.view.Progress;

public class AccountDialog extends Dialog {

    private EditText userNameText;
    private EditText passwordText;

    /**
     * Sent as the "percode" parameter on every verification, so one dialog instance always checks
     * the same permission.
     */
    private final String preCode;

    /**
     * Invoked only after a successful verification and only with true; a failed check or a cancel
     * never calls it.
     */
    public Function<Boolean> callback;

    public void setCallback(Function<Boolean> callback) {
        this.callback = callback;
    }

    public AccountDialog(Context context,String preCode) {
        super(context, R.style.circle_base_dialog_style);
        this.preCode = preCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back key and outside taps cannot close the dialog, so the cancel icon and a
        // successful verification are the only exits.
        setCancelable(false);
        setContentView(R.layout.dialog_check_accout);

        initViews();
    }

    @Override
    public void dismiss() {
        ViewUtils.hideSoftInput(userNameText);
        // The same string is passed to buildPostRequest in verify, so closing the dialog targets
        // the request that dialog started.
        HttpManager.cancel("phoneBackground/roleManager/foodVerificationPermission");
        super.dismiss();
    }

    private void initViews() {
        userNameText = (EditText) findViewById(R.id.et_usercode);
        passwordText = (EditText) findViewById(R.id.et_password);

        userNameText.setHint("请输入权限账号");
        passwordText.setHint("请输入权限密码");
        findViewById(R.id.iv_cancel).setOnClickListener(v -> dismiss());

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = userNameText.getText().toString().trim();
                String password = passwordText.getText().toString().trim();

                // Both fields are trimmed first, so whitespace-only input counts as empty; the
                // name is checked before the password, so at most one toast appears.
                if (TextUtils.isEmpty(userName)) {
                    ToastUitl.showShort("请输入用户名!");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUitl.showShort("请输入密码!");
                } else {
                    verify(userName,password);
                }
            }
        });

    }

    private void verify(String userName,String password) {
        // Both onSuccess and onFailure close this progress indicator, so every completed request
        // hides it.
        Progress.show(getContext());

        HttpManager.buildPostRequest("phoneBackground/roleManager/foodVerificationPermission",
                "phoneBackground/roleManager/foodVerificationPermission", new ApiParameter()
                        .add("percode", preCode)
                        .add("phone", userName)
                        .add("pwd", password)).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object response, int id) {
                Progress.dismiss();

                // The dialog closes before the callback runs, so the caller acts with the dialog
                // already gone.
                AccountDialog.this.dismiss();

                if(callback != null){
                    callback.run(true);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();

                // The dialog and its entered text remain, so the user can correct the input and
                // confirm again.
                ToastUitl.showShort(message);
            }
        });
    }
}
