/*
 * A non-cancelable dialog that shows a title and a tip, then after 2 seconds calls the
 * timer-finish callback and dismisses itself. onCreate fills the two text views and starts the
 * timer, so the countdown begins when the dialog is first created. onStart sizes the window to 300
 * by 300 dp. The callback is looked up only when the timer fires, so it can be set any time before
 * then.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.smartcitypad.R;

/**
 * 支付成功提示，2秒后自动关闭
 */
public class FoodPaySuccessDialog extends Dialog {

    public final String tip;
    public final String title;
    /**
     * Called with null when the timer fires; it may be left unset.
     */
    public Function<Object> onTimerFinishListener;

    public FoodPaySuccessDialog(Context context, String title, String tip) {
        super(context, R.style.circle_base_dialog_style);
        this.tip = tip;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_food_pay_success);
        // Back presses cannot close the dialog, so the timer is what closes it.
        this.setCancelable(false);
        TextView payTypeNameTV = findViewById(R.id.foodPayTypeName);
        payTypeNameTV.setText(title);
        TextView payRemindPriceTV = findViewById(R.id.foodPayRemindPrice);
        payRemindPriceTV.setText(tip);
        startTimer();
    }

    public void setOnTimerFinishListener(Function<Object> onTimerFinishListener) {
        this.onTimerFinishListener = onTimerFinishListener;
    }

    private void startTimer() {
        // new Handler() binds to the calling thread's Looper, here the UI thread that runs
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //execute the task
                NullSafeObject.execute(onTimerFinishListener, function -> {
                    // The callback runs before dismiss.
                    function.run(null);
                });
                dismiss();
            }
        }, 2000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtils.dp2px(getContext(), 300);
            lp.height = DensityUtils.dp2px(getContext(), 300);
            window.setAttributes(lp);
        }
    }
}
