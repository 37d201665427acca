/*
 * Modal dialog for editing a food item's remark. It pre-fills the remark passed to the
 * constructor. The confirm button trims the text, closes the dialog and then passes the text
 * through SafeObject.getString to the listener, if one is set. The cancel button only closes it.
 * onStart sizes the window from the screen size.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.ViewUtils;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class NewFoodRemarkDialog extends Dialog {
    private final String remarkValue;
    private EditText editText;
    private NewFoodRemarkListener remarkListener;

    public NewFoodRemarkDialog(Context context, String remark) {
        super(context, R.style.circle_base_dialog_style);
        this.remarkValue = remark;
    }

    public void setRemarkListener(NewFoodRemarkListener remarkListener) {
        this.remarkListener = remarkListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_food_remark);
        // Back press and outside touches do not close the dialog, so it only closes through the
        // cancel or confirm button.
        setCancelable(false);
        editText = findViewById(R.id.new_food_item_remark);
        if (!TextUtils.isEmpty(remarkValue)) {
            editText.setText(remarkValue);
            // Puts the cursor after the pre-filled text so typing appends to the existing remark.
            editText.setSelection(remarkValue.length());
        }

        findViewById(R.id.new_food_item_cancel_view).setOnClickListener(view -> dismiss());
        findViewById(R.id.new_food_item_sure_view).setOnClickListener(view -> {
            // The text is read before dismiss runs, and the listener is called only after the
            // dialog has closed.
            String value = editText.getText().toString().trim();
            dismiss();
            if (remarkListener != null) {
                remarkListener.inputRemark(SafeObject.getString(value));
            }
        });
    }

    @Override
    public void dismiss() {
        // Calls ViewUtils.hideSoftInput on the edit field before the dialog itself is dismissed,
        // on every close path.
        ViewUtils.hideSoftInput(editText);
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            final Point screenSize = ScreenUtils.getScreenSize(getContext());
            // The window takes 40% of the screen width and half its height; for a 1920x1080 screen
            // that is 768 by 540.
            layoutParams.width = (int) (screenSize.x * 0.4);
            layoutParams.height = (screenSize.y / 2);
            window.setAttributes(layoutParams);
        }
    }


    public interface NewFoodRemarkListener {
        void inputRemark(String remark);
    }
}
