/*
 * Shows a centered dialog for entering a new special price for one goods item. It displays the
 * entity's goodsName and specialOffer, takes the price through a KingKeyboard bound to the price
 * field inside keyboardParent, and reports a parsed double to the listener on confirm. The entity
 * must be passed to the constructor before show(), because onCreate reads it. The listener must be
 * set before confirm is pressed, or the press does nothing.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.entity.NewMarketGoodsSpecialItemEntity;
import com.calratix.smartcitypad.keyboard.KingKeyboard;

import java.util.Calendar;

public class NewMarketEditGoodsSpecialDialog extends Dialog {

    private ImageView iv_close;//关闭窗口
    private TextView tv_name;//商品名称
    private EditText et_price;//现价
    private TextView tv_cancel;//取消按钮
    private TextView tv_sure;//确认按钮
    private TextView tv_older_price;//原价
    private KingKeyboard kingKeyboard;
    private LinearLayout keyboardParent;

    /**
     * Receives the confirmed price. When it is null, the confirm button neither validates the
     * input nor reports anything.
     */
    private NewMarketEditGoodsSpecialClickListener listener;

    private NewMarketGoodsSpecialItemEntity entity;
    public NewMarketEditGoodsSpecialDialog(Context context, NewMarketGoodsSpecialItemEntity entity) {
        super(context, R.style.dialog_customer_style);
        this.entity = entity;
    }

    private String startTime = "";
    private String endTime = "";

    public void setListener(NewMarketEditGoodsSpecialClickListener listener) {
        this.listener = listener;
    }

    private Calendar getCurrentTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_new_market_edit_goods_special);

        iv_close = findViewById(R.id.iv_close);
        tv_name = findViewById(R.id.tv_name);
        et_price = findViewById(R.id.et_price);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_sure = findViewById(R.id.tv_sure);
        tv_older_price = findViewById(R.id.tv_older_price);
        keyboardParent = findViewById(R.id.keyboardParent);

        tv_name.setText(entity.goodsName);

        tv_older_price.setText(String.valueOf(entity.specialOffer));

        // The field is made unfocusable and loses focus before the keyboard is registered, so it
        // does not take focus while the dialog opens. The delayed task below restores touch focus
        // after 300 ms.
        et_price.setFocusableInTouchMode(false);
        et_price.clearFocus();

        kingKeyboard = new KingKeyboard(this, keyboardParent, 1, true);
        kingKeyboard.setPadding(true);
        kingKeyboard.register(et_price, 0x301);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_price.setFocusableInTouchMode(true);
            }
        }, 300);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm validates only when a listener is set. Blank input, or text that
                // Double.valueOf cannot parse such as "1.2.3", shows the same prompt. On success
                // the dialog stays open, so closing it is up to the caller.
                if(null != listener){
                    if(et_price.getText().toString().trim().equals("")){
                        ToastUitl.showShort("请输入新店铺特价");
                    }else{
                        try {
                            listener.onSureClick(Double.valueOf(et_price.getText().toString()));
                        } catch (NumberFormatException e) {
                            ToastUitl.showShort("请输入新店铺特价");
                        }
                    }
                }

            }
        });

    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard for the price field before the window goes away. This happens on
        // every dismissal path: the close icon, the cancel button and any outside call.
        ViewUtils.hideSoftInput(et_price);
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 设置Dialog的宽高
        Window win = this.getWindow();

        if (win != null){
            // Each start resizes the window to wrap its content and centers it, overriding the
            // size the dialog style would give.
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            win.setAttributes(params);
        }
    }

    /**
     * Callback for the confirm button. The price is the parsed field value, for example 9.9 for
     * the input "9.9".
     */
    public interface NewMarketEditGoodsSpecialClickListener {
        void onSureClick(double price);
    }
}
