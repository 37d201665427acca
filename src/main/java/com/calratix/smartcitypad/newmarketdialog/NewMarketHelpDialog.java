/*
 * Shows a help dialog from a fixed layout that closes either from its close icon or from a touch
 * outside the window. It keeps no state and reports nothing back to callers.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calratix.smartcitypad.R;

public class NewMarketHelpDialog extends Dialog {
    private ImageView iv_close;


    public NewMarketHelpDialog(Context context) {
        super(context, R.style.dialog_send_code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置对话框的内容为自定义布局
        setContentView(R.layout.view_new_market_help_dialog);
        //设置为点外面可以消失
        setCanceledOnTouchOutside(true);

        iv_close = findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }





    /**
     * Adds nothing to the base dismissal; it only forwards to Dialog.dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
