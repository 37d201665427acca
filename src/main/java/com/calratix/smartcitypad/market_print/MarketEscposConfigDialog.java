/*
 * Lets the user choose whether printing for one shop label setting uses image or text ESC mode.
 * The current mode is read from the MarketPrintClient singleton, and the choice is saved back to
 * it. Views are bound in onCreate, and the window size is applied in onStart.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.EscPrintMode;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

public class MarketEscposConfigDialog extends Dialog {

    private RadioGroup printTypeGroup;
    /**
     * Identifies whose print mode is read and written; it is passed unchanged to
     * MarketPrintClient.
     */
    private final ShopLabelSettingEntity setting;

    public MarketEscposConfigDialog(Context context, ShopLabelSettingEntity setting) {
        super(context, R.style.circle_base_dialog_style);
        this.setting = setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_market_escpos_config);
        initClicks();
    }

    private void initClicks() {
        // Looked up once here; the confirm handler reads its checked id at the moment of the tap.
        printTypeGroup = findViewById(R.id.escpos_config_print_type_group);
        EscPrintMode escPrintMode = MarketPrintClient.getInstance().getEscPrintMode(setting);
        // Any mode other than IMAGE preselects the text option.
        if (escPrintMode == EscPrintMode.IMAGE) {
            printTypeGroup.check(R.id.escpos_config_print_type_img);
        }else {
            printTypeGroup.check(R.id.escpos_config_print_type_txt);
        }

        findViewById(R.id.escpos_config_print_type_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                EscPrintMode printMode;
                int checkedRadioButtonId = printTypeGroup.getCheckedRadioButtonId();
                // Anything but the image button, including no checked button (id -1), saves TEXT.
                if (checkedRadioButtonId == R.id.escpos_config_print_type_img) {
                    printMode = EscPrintMode.IMAGE;
                }else {
                    printMode = EscPrintMode.TEXT;
                }
                // Saving leaves the dialog open; only the close button dismisses it.
                MarketPrintClient.getInstance().setEscPrintMode(setting, printMode);
                ToastUitl.showShort("保存成功!");
            }
        });

        findViewById(R.id.escpos_config_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Set in onStart, after the content view exists, to a fixed window of 580 by 420 dp.
            layoutParams.width = DensityUtils.dp2px(getContext(), 580);
            layoutParams.height = DensityUtils.dp2px(getContext(), 420);
            window.setAttributes(layoutParams);
        }
    }
}
