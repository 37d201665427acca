/*
 * Shows a horizontally centered confirm/cancel prompt. The tag passed to the constructor chooses
 * the title, and for tag 3 also the confirm button's text and red color. Cancel just dismisses.
 * Confirm calls the registered callBack and then dismisses, so setCallBack has to be called for
 * confirm to do anything.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

public class SureToCancleDialog extends Dialog {
    Context context;
    /**
     * Selects the prompt: 0 cancel bill, 1 delete interview info, 2 cancel order, 3 delete this
     * process step. Any other value keeps the layout's own title.
     */
    int tag;
    callBack callBack;

    public SureToCancleDialog(Context context, int tag) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.tag = tag;
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sure_cancle);
        initView();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_cancle = findViewById(R.id.tv_cancle);
        TextView tv_sure = findViewById(R.id.tv_sure);
        if (tag == 0) {
            tv_title.setText("是否取消账单");
        } else if (tag == 1) {
            tv_title.setText("是否删除访谈信息");
        } else if (tag == 2) {
            tv_title.setText("是否取消订单");
        } else if (tag==3){
            tv_title.setText("是否删除该道工序！");
            tv_sure.setText("删除");
            // Tag 3 turns the confirm button into a red "delete" button.
            tv_sure.setTextColor(Color.parseColor("#ef0303"));
        }
        tv_cancle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // With no callBack set, tapping confirm neither acts nor dismisses the dialog.
                if (callBack != null) {
                    callBack.toCancle();
                    dismiss();
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets a fixed size from the z600 and z300 dimensions, applied on each start.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z600);
        params.height = getContext().getResources().getDimensionPixelSize(R.dimen.z300);
        getWindow().setAttributes(params);
    }


    /**
     * The caller implements this to carry out the confirmed action.
     */
    public interface callBack {
        void toCancle();
    }

    public void setCallBack(SureToCancleDialog.callBack callBack) {
        this.callBack = callBack;
    }
}
