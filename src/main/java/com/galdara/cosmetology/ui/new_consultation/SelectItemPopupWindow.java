/*
 * Shows a dropdown popup with a list of MedicalItemEntity rows and reports the row the user picks.
 * The constructor builds the whole view at once: a RecyclerView driven by SelectItemPopAdapter, a
 * thin grey divider, and a progress bar. Callers set an OnItemSelectedListener, pass the items to
 * setData, and call showContent to hide the progress bar. When a row is tapped, the listener
 * receives the entity at that position, and the popup then dismisses itself.
 */
package com.galdara.cosmetology.ui.new_consultation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.customer_info_item.BaseDetailItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectItemPopupWindow extends PopupWindow {

    private Context context;
    private int width;
    private View layoutView;
    private RecyclerView medical_item_rv;
    private BaseDetailItemDecoration itemDecoration;
    private SelectItemPopAdapter adapter;
    private List<MedicalItemEntity> list;
    private ProgressBar loading_bar;
    private OnItemSelectedListener listener;

    public SelectItemPopupWindow(Context context, int width) {
        super(context);
        this.context = context;
        this.width = width;
        // The whole view is built once here, so a popup is ready to show as soon as it is
        // constructed.
        init(context, width);
    }

    private void init(Context context, int width) {
        // Starts with an empty list so the adapter has data to bind before setData is called.
        list = new ArrayList<>();
        layoutView = LayoutInflater.from(context).inflate(R.layout.select_item_pop_layout, null);
        medical_item_rv = layoutView.findViewById(R.id.medical_item_rv);
        loading_bar = layoutView.findViewById(R.id.loading_bar);

        medical_item_rv.setLayoutManager(new LinearLayoutManager(context));

        adapter = new SelectItemPopAdapter(list);
        medical_item_rv.setAdapter(adapter);

        // The divider is one unit thick in a light grey, with 5 units of padding on each side.
        itemDecoration = new BaseDetailItemDecoration(context, Color.parseColor("#DDDDDD"), 1);
        itemDecoration.setPaddingLeft(5);
        itemDecoration.setPaddingRight(5);
        medical_item_rv.addItemDecoration(itemDecoration);

        setContentView(layoutView);
        setWidth(width);
        // The width comes from the caller, but the height follows the content, so a longer list
        // makes the popup taller.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with outside touch enabled, tapping outside the
        // popup closes it on Android versions that require a background for this.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void setData(final List<MedicalItemEntity> data) {
        // Replaces the adapter's data with the caller's list, so the positions in the click
        // handler below match the indices in data.
        adapter.setNewData(data);

        // Sets the click listener again on each call, replacing the previous one, so each click
        // reads from the latest list.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.medical_item_cl:
                        // The listener must be set before the user taps a row, because it is
                        // called here without a null check; the popup closes only after the
                        // listener returns.
                        listener.itemSelected(data.get(position));
                        dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Only hides the progress bar and does not touch the list, so it is meant to be called once
     * the data has been loaded.
     */
    public void showContent(){
        loading_bar.setVisibility(View.GONE);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The callback for a selection, called once for each tap and just before the popup closes.
     */
    public interface OnItemSelectedListener{
        void itemSelected(MedicalItemEntity entity);
    }
}
