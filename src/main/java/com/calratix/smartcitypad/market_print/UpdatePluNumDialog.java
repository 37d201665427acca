/*
 * Shows a non-cancelable dialog with an edit field prefilled with pluNo. Confirming passes the
 * trimmed text back through an optional callback. Cancel only dismisses, and confirming with blank
 * text shows a toast and keeps the dialog open.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.SafeObject;

/**
 * description:修改plu号
 */
public class UpdatePluNumDialog extends Dialog {
    private final long pluNo;
    private EditText pluNumber;
    /**
     * Optional. If it is never set, confirm still dismisses but the entered value goes nowhere.
     */
    private Function<String> onValueChangeCallback;

    public UpdatePluNumDialog(Context context, long pluNo) {
        super(context, R.style.circle_base_dialog_style);
        this.pluNo = pluNo;
    }

    /**
     * Read at click time, so it can be set any time before the user confirms, even after show().
     */
    public void setOnValueChangeCallback(Function<String> onValueChangeCallback) {
        this.onValueChangeCallback = onValueChangeCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_plu_number);
        setCancelable(false);
        pluNumber = findViewById(R.id.update_plu_num_edt);
        // Prefilled with the decimal text of pluNo, e.g. 1024 becomes "1024".
        SafeObject.setEditValue(pluNumber,String.valueOf(pluNo));
        findViewById(R.id.updatePluCancelView).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.updatePluSureView).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // After trimming, input of only spaces counts as empty. The text is handed back
                // unparsed, as a String.
                String pluNumberStr = pluNumber.getText().toString().trim();
                if(TextUtils.isEmpty(pluNumberStr)){
                    ToastUitl.showShort("编号不能为空!");
                }else{
                    // Dismisses before invoking the callback, so the callback runs after the
                    // dialog has started closing.
                    dismiss();
                    if (onValueChangeCallback != null)
                        onValueChangeCallback.run(pluNumberStr);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 260x260 dp in pixels, e.g. 520x520 px at density 2.0.
            layoutParams.width = DensityUtils.dp2px(getContext(), 260);
            layoutParams.height = DensityUtils.dp2px(getContext(), 260);
            window.setAttributes(layoutParams);
        }
    }
}
