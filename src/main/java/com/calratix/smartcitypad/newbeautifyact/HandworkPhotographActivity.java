/*
 * Shows a two-column grid of a member's manual records, where the member id comes from the
 * "memberId" intent extra. onCreate reads the id in initView and then fetches once with
 * memberManualInfo. A non-empty result replaces the adapter's contents and shows the grid. A null
 * or empty result, or a failed request, hides the grid and shows the no-data frame.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ManualInfoBean;
import com.calratix.smartcitypad.newbeautifyadapter.HandWorkSeeAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

public class HandworkPhotographActivity extends BaseActivity {

    private EasyRecyclerView ev_photo;
    private HandWorkSeeAdapter handWorkSeeAdapter;
    private ImageView iv_back;
    private FrameLayout fl_no_data;
    private LinearLayout ll;
    private int memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Passes the field that initView has just filled from the intent, so initView has to run
        // first.
        initData(memberId);
    }

    private void initData(int memberId) {
        Progress.show(this);
        MyApiWrapper.getInstance()
                .memberManualInfo(memberId)
                .execute(new BeanCallback<ManualInfoBean>() {
                    @Override
                    protected void onSuccess(ManualInfoBean response, int id) {
                        Progress.dismiss();
                        // Null and empty data are treated alike, as is a failed request in
                        // onFailure: the grid is hidden and the no-data frame shown.
                        if (response.getData() == null || response.getData().size() <= 0) {
                            ev_photo.setVisibility(View.GONE);
                            fl_no_data.setVisibility(View.VISIBLE);
                        } else {
                            ev_photo.setVisibility(View.VISIBLE);
                            fl_no_data.setVisibility(View.GONE);
                            if (handWorkSeeAdapter != null) {
                                // The old contents are cleared before adding, so the grid always
                                // shows only the latest response.
                                handWorkSeeAdapter.clear();
                                handWorkSeeAdapter.addAll(response.getData());
                                handWorkSeeAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ev_photo.setVisibility(View.GONE);
                        fl_no_data.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initView() {
        // If the extra is missing, -1 is used and sent to the request unchanged.
        memberId = getIntent().getIntExtra("memberId", -1);
        iv_back = findViewById(R.id.iv_back);
        ll = (LinearLayout) findViewById(R.id.ll);
        setImmerseLayout(ll);
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        ev_photo = findViewById(R.id.ev_photo);
        // Two columns per row; the adapter is created and attached below, before initData runs, so
        // the success callback finds it set.
        ev_photo.setLayoutManager(new GridLayoutManager(this, 2));
        ev_photo.setVerticalScrollBarEnabled(false);
        ev_photo.setFocusable(false);
        fl_no_data = (FrameLayout) findViewById(R.id.fl_no_data);
        handWorkSeeAdapter = new HandWorkSeeAdapter(this);
        ev_photo.setAdapter(handWorkSeeAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_handwork_photo;
    }
}
