/*
 * Asks for a reason before a package is deleted and hands the trimmed text to a Function<String>
 * callback that the caller supplies. Call setCallBack before the user can press confirm. Pressing
 * confirm with blank input shows a toast and leaves the dialog open. With text, it hides the
 * keyboard and runs the callback, but it does not close the dialog itself, so closing is left to
 * the callback or to cancel. Every way of closing the dialog goes through the dismiss override,
 * which hides the keyboard first.
 */
package com.calratix.smartcitypad.cashier.customer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.ViewUtils;

public class NewFoodDeletePackageDialog extends Dialog {

    private Function<String> callBack;

    private TextView tv_sure;

    private TextView tv_cancel;

    private EditText et_reason;

    public NewFoodDeletePackageDialog(Context context) {
        super(context, R.style.dialog_send_code);
    }

    public void setCallBack(Function<String> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void dismiss() {
        // Cancel, a touch outside the dialog and a dismiss from the callback all end up here,
        // because Dialog.cancel calls dismiss. This means the keyboard is hidden on every close.
        ViewUtils.hideSoftInput(et_reason);
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_new_food_delete_package_dialog);
        // A touch outside the dialog cancels it, and cancelling runs the dismiss override above.
        setCanceledOnTouchOutside(true);

        tv_sure = findViewById(R.id.tv_sure);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_reason = findViewById(R.id.et_reason);
        // The input does not take focus on open, so the keyboard does not pop up until the user
        // taps the field.
        et_reason.clearFocus();

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the trimmed text, so input made only of spaces counts as empty
                // and shows the toast.
                if (et_reason.getText().toString().trim().equals("")) {
                    ToastUitl.showShort("请输入删除原因");
                    return;
                }
                // If no callback is set, a valid reason does nothing: the dialog stays open and
                // the keyboard stays up.
                if (callBack != null) {
                    ViewUtils.hideSoftInput(et_reason);
                    // The reason is trimmed a second time here, so the callback gets the same text
                    // that passed the check above.
                    callBack.run(et_reason.getText().toString().trim());
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
