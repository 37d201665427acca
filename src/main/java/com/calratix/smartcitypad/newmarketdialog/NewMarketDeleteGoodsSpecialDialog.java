/*
 * Builds a two-button confirm dialog from the shared confirm layout, with the caller's question as
 * its text; only the sure button reaches the caller, through an optional listener.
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
 * Asks to confirm deleting special prices; the question ("是否删除", "是否一键删除") is the given
 * title. Confirming dismisses the dialog and calls onSureClick; cancelling only dismisses.
 */
public class NewMarketDeleteGoodsSpecialDialog extends Dialog {

    private final String title;
    private NewMarketDeleteGoodsSpecialClickListener listener;

    public NewMarketDeleteGoodsSpecialDialog(@NonNull Context context, String title) {
        // Uses the shared dialog_customer_style theme that the other confirm dialogs here also
        // use.
        super(context, R.style.dialog_customer_style);
        this.title = title;
    }

    /**
     * Optional; without a listener, confirming only closes the dialog. Set it before the user can
     * tap.
     */
    public void setListener(NewMarketDeleteGoodsSpecialClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the content text is replaced; the layout's title view keeps whatever text the
        // layout gives it.
        setContentView(R.layout.app_new_confirm_dialog);
        ((TextView) findViewById(R.id.app_new_confirm_content)).setText(title);
        findViewById(R.id.app_new_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.app_new_confirm_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the caller can open another
                // dialog or refresh the list from onSureClick.
                dismiss();
                if (listener != null) {
                    listener.onSureClick();
                }
            }
        });
    }

    /**
     * Has a single callback, for the confirm button only; cancelling is not reported.
     */
    public interface NewMarketDeleteGoodsSpecialClickListener {
        void onSureClick();
    }
}
