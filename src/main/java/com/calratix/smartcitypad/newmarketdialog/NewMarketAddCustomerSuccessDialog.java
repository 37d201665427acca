/*
 * Shows a dialog with a close icon and three action texts. Each action text first dismisses the
 * dialog and then, if a listener has been set, calls its matching callback. The close icon and a
 * touch outside only dismiss, so no callback fires for them. The listener is read at tap time, so
 * it can be set before or after show.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calratix.smartcitypad.R;

public class NewMarketAddCustomerSuccessDialog extends Dialog {
    private ImageView iv_close;
    private TextView tv_info,tv_no_thanks,tv_next,tv_next_one;
    /**
     * Optional. With a null listener, the action texts still close the dialog but report nothing.
     */
    private NewMarketAddCustomerSuccessListener listener;
    public void setListener(NewMarketAddCustomerSuccessListener l){
        this.listener = l;
    }
    public NewMarketAddCustomerSuccessDialog(@NonNull Context context) {
        super(context, R.style.dialog_send_code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_new_market_add_customer_success_dialog);
        // Touching outside cancels the dialog without calling the listener, in the same way as the
        // close icon.
        setCanceledOnTouchOutside(true);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_no_thanks = (TextView) findViewById(R.id.tv_no_thanks);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next_one = (TextView) findViewById(R.id.tv_next_one);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_no_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so the host can open another dialog from the
                // callback while this one is already closing.
                dismiss();
                if(listener != null){
                    listener.onNoThanks();
                }
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null){
                    listener.onNextClick();
                }
            }
        });
        tv_next_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null){
                    listener.onNextOneClick();
                }
            }
        });
    }

    public interface NewMarketAddCustomerSuccessListener{
        void onNoThanks();
        void onNextClick();
        void onNextOneClick();
    }
}
