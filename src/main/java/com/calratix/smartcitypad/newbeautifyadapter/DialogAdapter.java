/*
 * Base adapter over a plain string array. It builds each row as a padded multi-line TextView in
 * code and reuses the view it is handed on later binds.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the update notes in the upgrade dialogs: one multi-line text per entry.
 */
public class DialogAdapter extends BaseAdapter {

    private final Context context;
    private final String[] contents;

    public DialogAdapter(Context context, String[] contents) {
        this.context = context;
        this.contents = contents;
    }

    @Override
    public int getCount() {
        // A null array gives no rows rather than an exception.
        return contents == null ? 0 : contents.length;
    }

    @Override
    public Object getItem(int position) {
        // May return null for a null entry, and needs a valid position.
        return contents[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since strings have none.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The convert view can only be one of this adapter's own TextViews, so the cast holds and
        // styling is set up just once per view.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // 8 dp converted for the screen; at density 2 that is 16 px on each side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Adds no extra spacing but multiplies the line height by 1.2 for longer notes.
            textView.setLineSpacing(0, 1.2f);
        }
        // A null entry (no publish notes) shows an empty row.
        textView.setText(contents[position] == null ? "" : contents[position]);
        return textView;
    }
}
