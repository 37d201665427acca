/*
 * Shows a verification-code dialog whose field is filled from a custom number keypad view rather
 * than the system keyboard, since the field never gets touch focus. Confirm checks that the code
 * is not blank and passes the trimmed code to the listener. Resend only notifies the listener.
 * Neither button closes the dialog, so closing is left to the caller or to a tap outside.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.ViewUtils;

public class NewMarketSendCodeDialog extends Dialog {
    private EditText et_code;
    private TextView tv_sure, tv_send_again;
    private NewMarketNumberView nmnv_number;
    private NewMarketSendCodeClickListener listener;

    public NewMarketSendCodeDialog(Context context) {
        super(context, R.style.dialog_send_code);
    }

    public void setListener(NewMarketSendCodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // et_code exists only after onCreate. This hides any open keyboard whenever the dialog
        // closes.
        ViewUtils.hideSoftInput(et_code);
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_new_market_send_code_dialog);
        setCanceledOnTouchOutside(true);
        tv_sure = findViewById(R.id.tv_sure);
        tv_send_again = findViewById(R.id.tv_send_again);
        et_code = findViewById(R.id.et_code);
        nmnv_number = findViewById(R.id.nmnv_number);
        // Without touch focus, taps on the field cannot raise the system keyboard, so input comes
        // only through the keypad callbacks.
        et_code.setFocusableInTouchMode(false);
        et_code.clearFocus();
        nmnv_number.setOnKeyBordClickListener(new NewMarketNumberView.OnKeyBordClickListener() {
            @Override
            public void clean() {
                et_code.setText("");
            }

            @Override
            public void inputValue(String value) {
                // The keypad passes the whole value, which replaces the field text, and the cursor
                // is moved to the end.
                et_code.setText(value);
                et_code.setSelection(et_code.length());
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only entry is refused with a toast that asks for the code.
                if (et_code.getText().toString().trim().equals("")) {
                    ToastUitl.showShort("请输入验证码");
                    return;
                }
                // With no listener set, a valid submit does nothing at all, not even hiding the
                // keyboard.
                if (listener != null) {
                    ViewUtils.hideSoftInput(et_code);
                    listener.onSubmitCodeClick(et_code.getText().toString().trim());
                }
            }
        });
        tv_send_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendCodeClick();
                }
            }
        });
    }

    public interface NewMarketSendCodeClickListener {
        void onSubmitCodeClick(String str);

        void onSendCodeClick();
    }
}
