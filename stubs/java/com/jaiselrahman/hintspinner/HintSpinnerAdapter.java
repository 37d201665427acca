// Stand-in for HintSpinner (com.jaiselrahman.hintspinner, not served by any registry), written from this app's calls.
package com.jaiselrahman.hintspinner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for HintSpinner: row 0 shows the hint (grey), row n shows getLabelFor(getItem(n - 1)).
 * getItem(int) takes an index into the items, as the spinner's listener reports it.
 */
public abstract class HintSpinnerAdapter<T> extends ArrayAdapter<T> {
    private final String hint;

    public HintSpinnerAdapter(Context context, List<T> objects, String hint) {
        super(context, 0, objects);
        this.hint = hint;
    }

    /** The text shown for an item. */
    public abstract String getLabelFor(T object);

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, true);
    }

    private View bindRow(int position, View convertView, ViewGroup parent, boolean dropDown) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        int horizontal = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        int vertical = (int) ((dropDown ? 10 : 6) * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(horizontal, vertical, horizontal, vertical);
        view.setSingleLine(true);
        if (position == 0) {
            view.setText(hint);
            view.setTextColor(Color.GRAY);
        } else {
            view.setText(getLabelFor(getItem(position - 1)));
            view.setTextColor(Color.BLACK);
        }
        return view;
    }
}
