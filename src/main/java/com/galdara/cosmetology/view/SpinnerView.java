/*
 * A dropdown whose first entry is a tip text, followed by one entry per item. Labels and the tip
 * come from an OnSpinnerListener, which must be set before data arrives. Items come either from
 * showSpinner or from a POST request made by loadData. A selection reports the matching item, or
 * null for the tip entry. The latest item list is kept so spinner positions can be mapped back to
 * items.
 */
package com.galdara.cosmetology.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.view.angmarch.views.NiceSpinner;
import com.calratix.common.utils.ApiParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SpinnerView<T> extends ConstraintLayout {

    private NiceSpinner edt_consult_item;
    private OnSpinnerListener<T> listener;
    /**
     * Spinner position p maps to index p - 1 here because of the leading tip entry.
     */
    List<T> list;

    public SpinnerView(Context context) {
        this(context, null);
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.spinner_view, this);
        edt_consult_item = (NiceSpinner) findViewById(R.id.edt_consult_item);
        edt_consult_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the tip entry, real items start at 1
                if (position == 0) {
                    // The listener must be set, or a selection event throws.
                    listener.onSelected(null);
                    return;
                }
                // For example, position 3 returns list.get(2), the third real item.
                listener.onSelected(list.get(position - 1));
                edt_consult_item.getAdapter().setIsChooseRealItem(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Requires a listener, because it supplies the tip and every label. An empty list leaves only
     * the tip entry.
     */
    public void showSpinner(List<T> response) {
        this.list = response;
        List<String> list = new ArrayList<>();
        list.add(listener.showTips());
        for (int i = 0; i < response.size(); i++) {
            list.add(listener.showName(response.get(i)));
        }

        edt_consult_item.attachDataSource(list);
        // Every reload returns the selection to the tip entry.
        edt_consult_item.setDefaultIndex(0);
    }

    public void setDefaultIndex(int index) {
        edt_consult_item.setDefaultIndex(index);
    }

    public void setDefaultTextTip(String tip) {
        edt_consult_item.setTextInternal(tip);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        edt_consult_item.setEnabled(enabled);
    }

    public void loadData(String url, ApiParameter<String, Object> params) {
        loadData(url, params, null);
    }

    public void loadData(String url, ApiParameter<String, Object> params, final OnloadListener onloadListener) {
        Objects.requireNonNull(listener, "listener can't be null");
        HttpManager.buildPostRequest(this, url, params).execute(new SubscriberNetCallBack<List<T>>() {
            @Override
            protected void onSuccess(List<T> response, int id) {
                // A null response leaves the spinner unchanged and skips onloadListener.
                if (response == null || response == null) {
                    return;
                }
                showSpinner(response);
                if (onloadListener != null) {
                    onloadListener.loadFinish();
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (listener != null) {
                    setDefaultTextTip(listener.showTips());
                }
            }
        });
    }

    public void setOnSpinnerListener(OnSpinnerListener<T> listener) {
        this.listener = listener;
        // Requires a non-null listener. Its tip is shown at once, before any data is loaded.
        setDefaultTextTip(listener.showTips());
    }

    public interface OnloadListener {

        void loadFinish();
    }

    public interface OnSpinnerListener<T> {

        void onSelected(T item);

        String showName(T item);

        String showTips();
    }

}
