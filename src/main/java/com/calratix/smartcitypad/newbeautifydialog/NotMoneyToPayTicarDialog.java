/*
 * Shows a centred confirmation dialog with two image buttons. The cancel image closes the dialog.
 * The confirm image only forwards to the registered callBack's toLoadData and leaves the dialog
 * open.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.calratix.smartcitypad.R;

public class NotMoneyToPayTicarDialog extends Dialog {

    callBack callBack;
    public NotMoneyToPayTicarDialog( Context context) {
        super(context, R.style.circle_base_dialog_style);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_not_money_pay);
        //设置窗口属性
        getWindow().setGravity(Gravity.CENTER);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.iv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // A callBack is optional: with none registered, tapping confirm does nothing, and
               // closing the dialog after confirming is left to whoever supplied the callback.
               if (callBack!=null){
                   callBack.toLoadData();
               }
            }
        });
    }

    public NotMoneyToPayTicarDialog.callBack getCallBack() {
        return callBack;
    }

    public void setCallBack(NotMoneyToPayTicarDialog.callBack callBack) {
        this.callBack = callBack;
    }
    public interface callBack {
        void toLoadData();
    }
}
