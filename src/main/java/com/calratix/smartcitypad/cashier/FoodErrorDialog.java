package com.calratix.smartcitypad.cashier;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratix.smartcitypad.R;

import java.util.List;

/**
 * Warning dialog of the print and scan errors: a title, the error text and a row of actions built
 * by the DialogActionCreate. Each action's view is added to the row and a tap on it runs the
 * action's onClick with the dialog's content view and the dialog.
 */
public class FoodErrorDialog extends Dialog {

    private final String title;
    private final String message;
    private final DialogActionCreate create;

    public FoodErrorDialog(Activity activity, String title, String message, DialogActionCreate create) {
        super(activity, R.style.circle_base_dialog_style);
        this.title = title;
        this.message = message;
        this.create = create;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View contentView = View.inflate(getContext(), R.layout.app_new_food_error_dialog, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        ((TextView) contentView.findViewById(R.id.app_new_food_error_title)).setText(title);
        ((TextView) contentView.findViewById(R.id.app_new_food_error_message)).setText(message);
        LinearLayout actionsView = contentView.findViewById(R.id.app_new_food_error_actions);
        if (create == null) {
            return;
        }
        List<DialogMenuAction> actions = create.getActionView(contentView);
        if (actions == null) {
            return;
        }
        for (final DialogMenuAction action : actions) {
            View view = action.getView(actionsView);
            if (view == null) {
                continue;
            }
            if (view.getParent() == null) {
                // Views without their own size share the row equally.
                if (view.getLayoutParams() == null) {
                    actionsView.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                } else {
                    actionsView.addView(view);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick(contentView, FoodErrorDialog.this);
                }
            });
        }
    }
}
