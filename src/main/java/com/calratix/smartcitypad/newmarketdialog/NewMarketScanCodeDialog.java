/*
 * A two-button prompt: tv_sure only closes the dialog, while tv_send_msg closes it and then calls
 * onSendCodeClick on the listener if one has been set.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calratix.smartcitypad.R;

/**
 * 扫码dialog
 *
 */

public class NewMarketScanCodeDialog extends Dialog {

    private NewMarketScanCodeClickListener listener;
    private TextView tv_sure,tv_send_msg;


    public NewMarketScanCodeDialog(Context context) {
        super(context, R.style.dialog_send_code);
    }

    public void setListener(NewMarketScanCodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookups find no views.
        setContentView(R.layout.view_new_market_scan_code_dialog);
        //点击Dialog以外的区域关闭Dialog
        setCanceledOnTouchOutside(true);
        //初始化控件
        tv_sure = findViewById(R.id.tv_sure);
        tv_send_msg = findViewById(R.id.tv_send_msg);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss call comes before the callback, so the listener's work begins after
                // this dialog has been told to close.
                dismiss();
                if (listener != null) {
                    //回调接口传值
                    listener.onSendCodeClick();
                }
            }
        });
    }

    public interface NewMarketScanCodeClickListener {
        void onSendCodeClick();//如果点击发送
    }
}
