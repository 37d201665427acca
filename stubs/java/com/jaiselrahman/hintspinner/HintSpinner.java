// Stand-in for HintSpinner (com.jaiselrahman.hintspinner, not served by any registry), written from this app's calls.
package com.jaiselrahman.hintspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * A Spinner whose position 0 is the hint row of its HintSpinnerAdapter. Its item-selected
 * listener gets the index into the adapter's items (spinner position minus one) and is not called
 * while the hint is showing; setSelection takes spinner positions (item index plus one).
 */
public class HintSpinner extends Spinner {

    public HintSpinner(Context context) {
        super(context);
    }

    public HintSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        if (listener == null) {
            super.setOnItemSelectedListener(null);
            return;
        }
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    listener.onItemSelected(parent, view, position - 1, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }
}
