/*
 * Shows three on/off switches backed by SpUtils preferences. Each switch is read when the dialog
 * is created and saved on every dismiss. A NewMarketSettingListEvent is then posted so other
 * components can reread the values.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galdara.cosmetology.view.SwitchButton;
import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newmarket.NewMarketConstant;
import com.calratix.smartcitypad.newmarketevent.NewMarketSettingListEvent;

import org.greenrobot.eventbus.EventBus;

public class NewMarketSettingDialog extends Dialog {
    private ImageView iv_close;
    private SwitchButton sb_setting_weigher, sb_setting_print, sb_show_print;
    private String checkState = "";

    public NewMarketSettingDialog(Context context) {
        super(context, R.style.dialog_send_code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_new_market_setting_dialog);
        setCanceledOnTouchOutside(true);
        iv_close = findViewById(R.id.iv_close);
        sb_setting_weigher = findViewById(R.id.sb_setting_weigher);
        sb_setting_print = findViewById(R.id.sb_setting_print);
        sb_show_print = findViewById(R.id.sb_show_print);
        // switches default to on when no value has been saved yet
        sb_setting_print.setCheck(!SpUtils.contains(getContext(), NewMarketConstant.getSettingPrint()) || (SpUtils.contains(getContext(), NewMarketConstant.getSettingPrint()) && SpUtils.get(getContext(), NewMarketConstant.getSettingPrint(), false).equals(true)));
        // Same rule for each key: a missing key gives on, and a stored key gives on only when its
        // value equals Boolean true. For example, a stored false gives off.
        sb_setting_weigher.setCheck(!SpUtils.contains(getContext(), NewMarketConstant.getSettingWeigher()) || (SpUtils.contains(getContext(), NewMarketConstant.getSettingWeigher()) && SpUtils.get(getContext(), NewMarketConstant.getSettingWeigher(), false).equals(true)));
        sb_show_print.setCheck(!SpUtils.contains(getContext(), NewMarketConstant.getShowPrint()) || (SpUtils.contains(getContext(), NewMarketConstant.getShowPrint()) && SpUtils.get(getContext(), NewMarketConstant.getShowPrint(), false).equals(true)));

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SpUtils.put(getContext(), NewMarketConstant.getSettingPrint(), sb_setting_print.isChoose());
        SpUtils.put(getContext(), NewMarketConstant.getSettingWeigher(), sb_setting_weigher.isChoose());
        SpUtils.put(getContext(), NewMarketConstant.getShowPrint(), sb_show_print.isChoose());
        EventBus.getDefault().post(new NewMarketSettingListEvent());
    }

}
