/*
 * Builds the view the toast library shows for every message: one centred TextView with 14sp text,
 * 24dp side padding and 16dp top and bottom padding, on a translucent background with a 10dp
 * corner radius.
 */
package com.calratix.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.style.IToastStyle;

/**
 * Toaster style: white text on a rounded dark-grey background.
 */
public class GreyToastStyle implements IToastStyle {

    @Override
    public View createView(Context context) {
        TextView textView = new TextView(context);
        // Gives the TextView the platform message id, so code that looks up the message view by
        // that id finds it.
        textView.setId(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The cast drops the fraction: 24 dp at density 1.33 is 31.92, which becomes 31 px.
        int horizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        int vertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        // The corner radius stays a float, so unlike the padding it is not truncated.
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        textView.setBackground(background);
        return textView;
    }
}
