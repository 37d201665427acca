/*
 * Asks for a mandatory refund reason plus an out-of-inventory checkbox, then hands both to the
 * callback as an integer flag and the trimmed text. Confirm rejects a blank reason with a toast;
 * otherwise it dismisses the dialog before calling the callback, while cancel only dismisses. Back
 * presses and outside taps can't close the dialog, and onStart sizes it to 560 by 480 dp.
 */
package com.calratix.smartcitypad.cashier.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.ViewUtils;

public class RefundAccountReasonDialog extends Dialog {
    private EditText refundRemark;
    /**
     * Invoked on confirm with returnType and then the remark, so it is expected to be set before
     * the dialog is shown.
     */
    private FunctionCompat2<Integer, String> callback;
    /**
     * 1 when the checkbox is checked and 0 otherwise; it starts at 0 if the box is never touched.
     */
    private int returnType;

    public RefundAccountReasonDialog(@NonNull Context context) {
        super(context, R.style.circle_base_dialog_style);
    }

    public void setCallback(FunctionCompat2<Integer, String> callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        // Hides the keyboard for the remark field first; both cancel and confirm close through
        // this method.
        ViewUtils.hideSoftInput(refundRemark);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);
        setContentView(R.layout.dialog_view_refund_reason);

        CheckBox enableOutOfInventory = findViewById(R.id.enableOutOfInventory);
        enableOutOfInventory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                returnType = isChecked ? 1 : 0;
            }
        });
        refundRemark = findViewById(R.id.new_food_order_refund_remark);
        findViewById(R.id.new_food_order_refund_cancel_view).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.new_food_order_refund_sure_view).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The remark is trimmed, so whitespace-only text counts as empty and is rejected.
                String remark = refundRemark.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    ToastUitl.showShort("退账理由不能为空!");
                    return;
                }
                dismiss();
                // The trimmed remark is passed, not the raw field text.
                callback.run(returnType, remark);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.dp2px(getContext(), 560);
            params.height = DensityUtils.dp2px(getContext(), 480);
            window.setAttributes(params);
        }
    }
}
