/*
 * Builds a stock warning dialog from the shared confirm layout, filling its title and message from
 * the stock count given to the constructor. The dialog reports each of its two buttons to an
 * optional listener, after closing itself in both cases.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calratix.smartcitypad.R;

/**
 * Warns that the goods' stock is below the quantity asked for and shows the stock left. Confirming
 * continues (onSureClick), cancelling drops the change (onCancelClick); both dismiss the dialog.
 */
public class NewMarketGoodsBalanceInsufficientDialog extends Dialog {

    /**
     * Stock left, shown as given; zero or a negative value is printed unchanged.
     */
    private final int balance;
    private NewMarketGoodsBalanceInsufficientClickListener listener;

    public NewMarketGoodsBalanceInsufficientDialog(@NonNull Context context, int balance) {
        super(context, R.style.dialog_customer_style);
        this.balance = balance;
    }

    public void setListener(NewMarketGoodsBalanceInsufficientClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_new_confirm_dialog);
        // A tap outside cannot close it, so the user has to pick a button; the back key still
        // follows the Dialog default and closes it without calling either callback.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.app_new_confirm_title)).setText("库存不足");
        ((TextView) findViewById(R.id.app_new_confirm_content)).setText("当前库存剩余" + balance + "，是否继续？");
        findViewById(R.id.app_new_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss before calling back, so the listener runs with the dialog
                // already closing.
                dismiss();
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
        findViewById(R.id.app_new_confirm_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSureClick();
                }
            }
        });
    }

    /**
     * The caller learns of both choices; cancelOnClick should undo the quantity change the caller
     * was about to make, and onSureClick should keep it.
     */
    public interface NewMarketGoodsBalanceInsufficientClickListener {
        void onSureClick();

        void onCancelClick();
    }
}
