/*
 * Holds two lazily built record lists in the header view's FrameLayout root: one for hang-up
 * records and one for write-off records, switched by a radio group. Each switch shows the chosen
 * list, reloads it from page 1 for tempEntity.id and hides the other list. tempEntity is read on
 * every switch, so it has to be set before either list is shown.
 */
package com.calratix.smartcitypad.account_management;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.calratix.smartcitypad.R;

public class RecordListView extends AccountManagementHeadView{
    private RadioGroup radioGroup;
    private HangUpAndSaleRecordView hangUpRecordView;
    private HangUpAndSaleRecordView salesRecordListView;

    public RecordListView(Context context) {
        super(context);
        radioGroup = rootView.findViewById(R.id.account_manager_radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the hang-up button, including -1 when the group is cleared,
                // shows the write-off list.
                if (checkedId == R.id.account_manager_radio_hang_up) {
                    showHangUpView();
                } else {
                    showSaleView();
                }
            }
        });
    }

    /**
     * Public entry point: unlike showSaleView it also syncs the radio button.
     */
    public void showHangUpView() {
        if (hangUpRecordView == null) {
            hangUpRecordView = createChildView();
        }
        // The check is skipped once the button is already checked, because check() fires the
        // listener, which calls back into this method.
        if (radioGroup.getCheckedRadioButtonId() != R.id.account_manager_radio_hang_up)
            radioGroup.check(R.id.account_manager_radio_hang_up);
        hangUpRecordView.getRootView().setVisibility(View.VISIBLE);
        hangUpRecordView.setSale(false);
        hangUpRecordView.setId(tempEntity.id);
        // Load-more is re-enabled before reloading, since a short last page in an earlier load
        // turned it off.
        hangUpRecordView.loadMore(true);
        hangUpRecordView.loadData(true);
        if (salesRecordListView != null) salesRecordListView.getRootView().setVisibility(View.GONE);
    }

    /**
     * The cast needs the inflated layout's root to be a FrameLayout; the top margin keeps the
     * header area above the child list visible.
     */
    private HangUpAndSaleRecordView createChildView() {
        HangUpAndSaleRecordView childView = new HangUpAndSaleRecordView(mContext);
        FrameLayout rootView = (FrameLayout) this.rootView;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.z308);
        childView.getRootView().setLayoutParams(layoutParams);
        rootView.addView(childView.getRootView());
        return childView;
    }

    /**
     * Reached only from the radio listener, so the button is already checked and needs no syncing.
     */
    private void showSaleView() {
        if (salesRecordListView == null) {
            salesRecordListView = createChildView();
        }
        salesRecordListView.getRootView().setVisibility(View.VISIBLE);
        salesRecordListView.setSale(true);
        salesRecordListView.setId(tempEntity.id);
        salesRecordListView.loadMore(true);
        salesRecordListView.loadData(true);
        if (hangUpRecordView != null) hangUpRecordView.getRootView().setVisibility(View.GONE);
    }

    @Override
    protected View createView() {
        // Inflated without a parent; its root must be a FrameLayout for createChildView.
        return inflater.inflate(R.layout.view_sales_record_list, null);
    }

    @Override
    public void bindData(HangUpEntity.HangUpListEntity entity) {

    }

    @Override
    public void refreshPage(HangUpEntity.HangUpListEntity entity) {

    }
}
