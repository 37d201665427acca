/*
 * Shows a four-column grid of head-count entries, each tied to a waiter id, with a date range that
 * defaults to today. On create, the grid is filled from a serialized list in the intent extra
 * "data". The search button calls getServiceHeadCountAndSort for the current range and replaces
 * the grid contents. Tapping an entry reaches goToDialog through the adapter callback and opens
 * ServiceDetailDialog for that waiter.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.view.DateRangeView;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.view.GridSpacingItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ServiceHeadAccountBean;
import com.calratix.smartcitypad.newbeautifyadapter.ServiceHeadAccountAdapter;
import com.calratix.smartcitypad.newbeautifydialog.ServiceDetailDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.List;

public class NewAccountServiceHeadActivity extends BaseActivity implements ServiceHeadAccountAdapter.goToDialog {
    private RelativeLayout rl;
    private ContainsEmojiEditText et_search;
    private EasyRecyclerView xr_head;
    /**
     * Holds the list passed in through the intent; later searches do not change it.
     */
    private List<ServiceHeadAccountBean.DataBean.DataListBean> dataList;
    private ImageView iv_back;
    private FrameLayout fl_no_data;
    private TextView iv_to_search;
    private DateRangeView tv_date;
    private ServiceHeadAccountAdapter serviceHeadAccountAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView creates the adapter and the no-data view that initData writes to, so it has to
        // run first.
        initView();
        initData();
    }

    private void initData() {

        // A missing "data" extra yields null and shows the no-data view. An empty list instead
        // shows an empty grid.
        dataList = (List<ServiceHeadAccountBean.DataBean.DataListBean>) getIntent().getSerializableExtra("data");

        if (dataList != null) {
            xr_head.setVisibility(View.VISIBLE);
            fl_no_data.setVisibility(View.GONE);
            // The adapter is cleared before adding, so the intent list replaces any existing
            // items.
            serviceHeadAccountAdapter.clear();
            serviceHeadAccountAdapter.addAll(dataList);
            serviceHeadAccountAdapter.notifyDataSetChanged();

        } else {
            xr_head.setVisibility(View.GONE);
            fl_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_account_head;
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The back button finishes the activity directly.
                finish();
            }
        });
        et_search = (ContainsEmojiEditText) findViewById(R.id.et_search);
        xr_head = (EasyRecyclerView) findViewById(R.id.xr_head);
        xr_head.setLayoutManager(new GridLayoutManager(this, 4));

        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.z20);
        int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.z20);
        // Both spacings come from the same z20 dimension, so rows and columns are separated
        // evenly.
        xr_head.addItemDecoration(new GridSpacingItemDecoration(xr_head.getRecyclerView(), horizontalSpacing, verticalSpacing, false));
        tv_date = (DateRangeView) findViewById(R.id.tv_date);
        // Today's date in yyyy-MM-dd form becomes both ends of the range, so a search with no
        // changes covers one day.
        String time = DateUtils.getTime("yyyy-MM-dd");
        tv_date.setBegin(time);
        tv_date.setEnd(time);
        rl = findViewById(R.id.rl);
        setImmerseLayout(rl);
        fl_no_data = (FrameLayout) findViewById(R.id.fl_no_data);
        tv_date = findViewById(R.id.tv_date);
        iv_to_search = findViewById(R.id.iv_to_search);
        serviceHeadAccountAdapter = new ServiceHeadAccountAdapter(this);
        xr_head.setAdapter(serviceHeadAccountAdapter);
        // Registers this activity as the receiver of item taps, which come back through
        // goToDialog.
        serviceHeadAccountAdapter.setToDialog(this);
        iv_to_search.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Ids are turned into strings by concatenating "". Begin is sent as cron_date and
                // end as cron_date1, both read when the button is clicked.
                initDataForXJ(Constant.getUser().getId() + "", tv_date.getBegin(), Constant.getShopInfo().getId() + "", tv_date.getEnd());
            }
        });
    }

    private void initDataForXJ(String id, String cron_date, String shopid, String cron_date1) {
        // The indicator is dismissed in both onSuccess and onFailure.
        Progress.show(this);

        MyApiWrapper.getInstance().getServiceHeadCountAndSort(id, cron_date, shopid, cron_date1)
                .execute(new BeanCallback<ServiceHeadAccountBean>() {
                    @Override
                    protected void onSuccess(ServiceHeadAccountBean response, int id) {
                        try {
                            Progress.dismiss();
                            // Only a non-empty list fills the grid; null data or an empty list
                            // shows the no-data view.
                            if (response.getData() != null && response.getData().getDataList() != null && response.getData().getDataList().size() > 0) {
                                xr_head.setVisibility(View.VISIBLE);
                                fl_no_data.setVisibility(View.GONE);
                                serviceHeadAccountAdapter.clear();
                                serviceHeadAccountAdapter.addAll(response.getData().getDataList());
                                serviceHeadAccountAdapter.notifyDataSetChanged();
                            } else {
                                xr_head.setVisibility(View.GONE);
                                fl_no_data.setVisibility(View.VISIBLE);

                            }

                        } catch (Exception ex) {
                            Logging.e(ex.toString());
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // A failed request leaves the grid as it was.
                        Progress.dismiss();
                    }
                });
    }

    @Override
    public void goToDialog(int waiterId) {
        // Type 0 selects the head-count variant of the dialog, with an empty member name and
        // member id 0. End is passed before begin.
        new ServiceDetailDialog(this, tv_date.getEnd(), tv_date.getBegin(),0,"",0,waiterId).show();
    }
}
