/*
 * Supplies the drop-down rows of a NiceSpinner from a list of strings, each one run through the
 * spinner's formatter. It also carries the isChooseRealItem flag, which NiceSpinner reads to
 * colour its own text and which nothing in the adapter itself uses.
 */
package com.galdara.cosmetology.view.angmarch.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Entries of a NiceSpinner's drop-down. Until a real item (not the tip at index 0) has been
 * chosen, the tip entry is shown grey.
 */
public class NiceSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> items;
    private final SpinnerTextFormatter formatter;
    private boolean isChooseRealItem;

    NiceSpinnerAdapter(Context context, List<String> items, SpinnerTextFormatter formatter) {
        this.context = context;
        // The caller's list is kept by reference and not copied, so later changes to it reach this
        // adapter.
        this.items = items;
        this.formatter = formatter;
    }

    public void setIsChooseRealItem(boolean isChooseRealItem) {
        this.isChooseRealItem = isChooseRealItem;
    }

    boolean isChooseRealItem() {
        return isChooseRealItem;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only if it is a TextView; otherwise a new one is made, so every row
        // is a bare TextView.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(formatter.format(getItem(position)));
        // Index 0 is always grey, whatever isChooseRealItem says; the flag only affects the
        // spinner's own text.
        textView.setTextColor(position == 0 ? Color.GRAY : Color.parseColor("#333333"));
        return textView;
    }
}
