/*
 * Shows the chosen entry as text and offers the entries in a modal ListPopupWindow anchored to
 * itself. attachDataSource wraps a list in a NiceSpinnerAdapter that the popup shares with the
 * box. A click opens the popup only when the box is enabled and the list is non-empty. Picking an
 * entry sets the text, closes the popup, tells the listener and recolours the text, which is dark
 * only for a real choice above index 0.
 */
package com.galdara.cosmetology.view.angmarch.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text box that drops down a list of entries when clicked; choosing one shows it in the box and
 * tells the OnItemSelectedListener.
 */
public class NiceSpinner extends AppCompatTextView {

    private final SpinnerTextFormatter formatter = new SimpleSpinnerTextFormatter();
    private final ListPopupWindow popup;
    private NiceSpinnerAdapter adapter;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    /**
     * Starts at 0, the tip entry, and attachDataSource doesn't reset it, so a new list keeps the
     * old index until setDefaultIndex is called.
     */
    private int selectedIndex;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setDefaultIndex(position);
                popup.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
                // Runs after the listener, so if the listener calls setIsChooseRealItem the colour
                // reflects that at once.
                showSelected();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled() && adapter != null && adapter.getCount() > 0) {
                    popup.show();
                }
            }
        });
        // Installs an empty list so that adapter is never null after construction; setDefaultIndex
        // relies on this because it does not check for null.
        attachDataSource(new ArrayList<String>());
    }

    public void attachDataSource(List<String> items) {
        adapter = new NiceSpinnerAdapter(getContext(), items, formatter);
        popup.setAdapter(adapter);
    }

    public NiceSpinnerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Shows entry index without telling the listener.
     */
    public void setDefaultIndex(int index) {
        // Stored even when out of range. The text is then left unchanged, but showSelected still
        // colours by the new index.
        selectedIndex = index;
        if (index >= 0 && index < adapter.getCount()) {
            setTextInternal(adapter.getItem(index));
        }
    }

    public void setTextInternal(String text) {
        setText(formatter.format(text == null ? "" : text));
        showSelected();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private void showSelected() {
        // Example: index 2 with isChooseRealItem true gives #333333; index 0, or the flag false,
        // gives grey.
        boolean real = adapter != null && adapter.isChooseRealItem() && selectedIndex > 0;
        setTextColor(real ? Color.parseColor("#333333") : Color.GRAY);
    }
}
