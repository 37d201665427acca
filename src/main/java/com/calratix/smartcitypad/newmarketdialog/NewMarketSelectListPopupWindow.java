/*
 * Shows a dropdown of strings with one highlighted position. init() must run after construction
 * and before setSelectPosition or showing the window, because it builds the adapter and the
 * content view. Tapping a row tells the listener first, then moves the highlight to that row and
 * dismisses the window.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.bugly.crashreport.CrashReport;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newmarketadapter.NewMarketSelectListAdapter;

import java.util.ArrayList;

public class NewMarketSelectListPopupWindow extends PopupWindow {
    private Context context;
    private View layoutView;
    private ListView rv_select_list;
    private NewMarketSelectListAdapter adapter;
    /**
     * The constructor replaces this empty list with the caller's list by reference; it is not
     * copied here.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Defaults to 0, so the first row is highlighted until another position is set or tapped.
     */
    private int selectPosition = 0;
    private NewMarketSelectListListener listener;

    public NewMarketSelectListPopupWindow(Context context, ArrayList<String> list) {
        super(context);
        this.context = context;
        this.list = list;
    }

    /**
     * Needs init() to have run, since it uses the adapter.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        adapter.setSelectPosition(selectPosition);
        adapter.notifyDataSetChanged();
    }

    public void setListener(NewMarketSelectListListener listener) {
        this.listener = listener;
    }

    @SuppressLint("InflateParams")
    public void init() {
        layoutView = LayoutInflater.from(context).inflate(R.layout.view_new_market_select_list_dialog, null);
        rv_select_list = (ListView) layoutView.findViewById(R.id.rv_select_list);
        // The adapter gets the context from CrashReport.getContext(), not the context field that
        // is used for inflating.
        adapter = new NewMarketSelectListAdapter(CrashReport.getContext(), list);
        adapter.setListener(new NewMarketSelectListAdapter.NewMarketSelectListListener() {
            @Override
            public void onItemClick(int position) {
                // The listener sees the new position before the highlight changes and the window
                // closes.
                if (listener != null) {
                    listener.onItemClick(position);
                }
                selectPosition = position;
                adapter.setSelectPosition(selectPosition);
                adapter.notifyDataSetChanged();
                dismiss();
            }
        });
        adapter.setSelectPosition(selectPosition);
        rv_select_list.setAdapter(adapter);
        setContentView(layoutView);
        // A non-null background together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it. Only the height is set here.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public interface NewMarketSelectListListener {
        void onItemClick(int position);
    }
}
