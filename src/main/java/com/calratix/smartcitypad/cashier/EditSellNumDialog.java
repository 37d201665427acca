/*
 * Asks for a quantity from 1 to saleNum and prefills the field with saleNum. Confirming a valid
 * value hides the keyboard, closes the dialog and passes the number to the callback. Cancel closes
 * the dialog without calling the callback.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.ViewUtils;

public class EditSellNumDialog extends Dialog {

    private EditText editText;
    private Function<Integer> callback;

    public final int saleNum;

    public void setCallback(Function<Integer> callback) {
        this.callback = callback;
    }

    public EditSellNumDialog(Context context, int saleNum) {
        super(context, R.style.circle_base_dialog_style);
        this.saleNum = saleNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_food_salenum);
        setCancelable(false);
        editText = findViewById(R.id.new_food_salenum_remark);
        String s = String.valueOf(saleNum);
        editText.setText(s);
        // Places the cursor after the prefilled number.
        editText.setSelection(s.length());
        findViewById(R.id.new_food_salenum_cancel_view).setOnClickListener(view -> {
            ViewUtils.hideSoftInput(view);
            dismiss();
        });
        findViewById(R.id.new_food_salenum_sure_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is parsed; a result of 0 or less is rejected with a toast, and
                // the dialog stays open.
                int i = SafeObject.parseInt(editText.getText().toString().trim());
                if (i <= 0) {
                    ToastUitl.showShort("请输入修改数量!");
                    return;
                }
                // The upper bound is the starting quantity; for example, saleNum 5 accepts 1 to 5
                // and rejects 6.
                if (i > saleNum) {
                    ToastUitl.showShort("数量不能超过" + saleNum);
                    return;
                }
                ViewUtils.hideSoftInput(v);
                // The value is delivered only after the dialog has closed.
                dismiss();
                NullSafeObject.execute(callback, fn -> fn.run(i));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Fixed at 360 by 280 dp, whatever the screen size.
            layoutParams.width = DensityUtils.dp2px(getContext(), 360);
            layoutParams.height = DensityUtils.dp2px(getContext(), 280);
            window.setAttributes(layoutParams);
        }
    }
}
