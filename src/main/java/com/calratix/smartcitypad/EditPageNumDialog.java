/*
 * Shows a fixed-size, non-cancelable dialog where the user types a page number, and hands that
 * number to the callback only if it lies between 1 and saleNum inclusive. Cancel hides the
 * keyboard and closes the dialog without calling the callback.
 */
package com.calratix.smartcitypad;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.ViewUtils;

public class EditPageNumDialog extends Dialog {
    /**
     * Upper bound for an accepted page number, fixed when the dialog is built.
     */
    public final int saleNum;
    private EditText editText;
    /**
     * May stay unset; the confirm handler passes it through NullSafeObject.execute rather than
     * calling it directly.
     */
    private Function<Integer> callback;

    public void setCallback(Function<Integer> callback) {
        this.callback = callback;
    }

    public EditPageNumDialog(Context context, int saleNum) {
        super(context, R.style.circle_base_dialog_style);
        this.saleNum = saleNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_food_salenum);
        // Back and touches outside the dialog do not close it, so only the two buttons end it.
        setCancelable(false);
        ((TextView) findViewById(R.id.new_food_salenum_title_view)).setText("修改分页数量");
        editText = (EditText) findViewById(R.id.new_food_salenum_remark);
        editText.setHint("请输入自定义页码");
        findViewById(R.id.new_food_salenum_cancel_view).setOnClickListener(v -> {
            ViewUtils.hideSoftInput(v);
            dismiss();
        });
        findViewById(R.id.new_food_salenum_sure_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text goes through SafeObject.parseInt, and only the parsed int is
                // checked below, so the result alone decides acceptance.
                int pageNum = SafeObject.parseInt(editText.getText().toString().trim());
                // Lower bound: zero or a negative result is rejected and the dialog stays open.
                if(pageNum <= 0){
                    ToastUitl.showShort("自定义页码不能为空或小于0!");
                    return;
                }
                // Upper bound: with saleNum 20, input 25 is rejected here, while 20 passes both
                // checks.
                if(pageNum > saleNum){
                    ToastUitl.showShort("自定义页码不能超过"+saleNum);
                    return;
                }
                ViewUtils.hideSoftInput(v);
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                dismiss();
                NullSafeObject.execute(callback, i->i.run(pageNum));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the 360 by 280 dp size is set again each time the dialog is
        // shown.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DensityUtils.dp2px(getContext(), 360);
            layoutParams.height = DensityUtils.dp2px(getContext(), 280);
            window.setAttributes(layoutParams);
        }
    }


}
