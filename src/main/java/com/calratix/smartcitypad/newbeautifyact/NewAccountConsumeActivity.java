/*
 * Shows a four-column grid of consumption entries, each tied to a waiter id, with a date range
 * that defaults to today. On create, the grid is filled from a serialized list passed in the
 * intent under "data". The search button queries getServiceAchievementAndSort for the current
 * range and replaces the grid contents. Tapping an entry calls back into goToDialog, which opens
 * ServiceDetailDialog for that waiter and range. onDestroy reports itself to AppLifeCycleAspect
 * before the normal teardown.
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
import com.calratix.smartcitypad.aop.AppLifeCycleAspect;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ServiceHeadAccountBean;
import com.calratix.smartcitypad.newbeautifyadapter.ServiceConsumeAccountAdapter;
import com.calratix.smartcitypad.newbeautifydialog.ServiceDetailDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NewAccountConsumeActivity extends BaseActivity implements ServiceConsumeAccountAdapter.goToDialog {
    private RelativeLayout rl;
    private EasyRecyclerView xv_consume;
    /**
     * List received from the intent; it is read only in initData and is not updated by later
     * searches.
     */
    private List<ServiceHeadAccountBean.DataBean.DataListBean> dataList;
    private ImageView iv_back;
    private ServiceConsumeAccountAdapter serviceConsumeAccountAdapter;
    private FrameLayout fl_no_data;
    private TextView iv_to_search;
    private DateRangeView tv_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first because initData uses the adapter and fl_no_data, which
        // initView creates; the reverse order would throw a NullPointerException.
        initView();
        initData();

    }

    private void initData() {
        // Unchecked cast of the "data" extra; a missing extra gives null and takes the no-data
        // branch. An empty but non-null list still shows the grid, just with no items.
        dataList = (List<ServiceHeadAccountBean.DataBean.DataListBean>) getIntent().getSerializableExtra("data");
        if (dataList != null) {
            xv_consume.setVisibility(View.VISIBLE);
            fl_no_data.setVisibility(View.GONE);
            // Clearing before addAll makes the new list replace the adapter contents instead of
            // being appended to them.
            serviceConsumeAccountAdapter.clear();
            serviceConsumeAccountAdapter.addAll(dataList);
            serviceConsumeAccountAdapter.notifyDataSetChanged();

        } else {
            xv_consume.setVisibility(View.GONE);
            fl_no_data.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_account_consume;
    }


    private void initView() {
        rl = findViewById(R.id.rl);
        setImmerseLayout(rl);
        iv_back = findViewById(R.id.iv_back);
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });

        xv_consume = (EasyRecyclerView) findViewById(R.id.xv_consume);
        // Four entries per row.
        xv_consume.setLayoutManager(new GridLayoutManager(this, 4));

        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.z20);
        int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.z20);
        // The same z20 dimension is used for both the horizontal and vertical gaps between grid
        // cells.
        xv_consume.addItemDecoration(new GridSpacingItemDecoration(xv_consume.getRecyclerView(), horizontalSpacing, verticalSpacing, false));
        tv_date = findViewById(R.id.tv_date);
        // Begin and end are both set to today's date in yyyy-MM-dd form, so the default query
        // covers a single day.
        String time = DateUtils.getTime("yyyy-MM-dd");
        tv_date.setBegin(time);
        tv_date.setEnd(time);
        serviceConsumeAccountAdapter = new ServiceConsumeAccountAdapter(this);
        xv_consume.setAdapter(serviceConsumeAccountAdapter);
        serviceConsumeAccountAdapter.setToDialog(this);
        iv_to_search = findViewById(R.id.iv_to_search);
        fl_no_data = (FrameLayout) findViewById(R.id.fl_no_data);
        iv_to_search.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {
                // User and shop ids are turned into strings by appending "". The range is read at
                // click time, so changes made in the date view apply to the next search.
                initDataForXH(Constant.getUser().getId() + "", tv_date.getBegin(), Constant.getShopInfo().getId() + "", tv_date.getEnd());
            }
        });
    }

    private void initDataForXH(String id, String cron_date, String shopid, String cron_date1) {
        // Both callbacks dismiss this progress indicator, whether the request succeeds or fails.
        Progress.show(this);
        MyApiWrapper.getInstance().getServiceAchievementAndSort(id, cron_date, shopid, cron_date1)
                .execute(new BeanCallback<ServiceHeadAccountBean>() {
                    @Override
                    protected void onSuccess(ServiceHeadAccountBean response, int id) {
                        try {
                            Progress.dismiss();
                            // The grid is shown only for a non-empty list. Null data, a null list
                            // and an empty list all switch to the no-data view.
                            if (response.getData() != null && response.getData().getDataList() != null && response.getData().getDataList().size() > 0) {
                                xv_consume.setVisibility(View.VISIBLE);
                                fl_no_data.setVisibility(View.GONE);
                                serviceConsumeAccountAdapter.clear();
                                serviceConsumeAccountAdapter.addAll(response.getData().getDataList());
                                serviceConsumeAccountAdapter.notifyDataSetChanged();
                            }else {
                                xv_consume.setVisibility(View.GONE);
                                fl_no_data.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception ex) {
                            Logging.e(ex.toString());
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // On failure the grid keeps its previous contents and visibility; only the
                        // indicator is removed.
                        Progress.dismiss();
                    }
                });
    }

    // Join point for onDestroy, handed to the lifecycle aspect
    private static final JoinPoint.StaticPart onDestroyJoinPoint;

    static {
        // The static join point describing onDestroy's execution is built once per class and
        // reused on every destroy.
        Factory factory = new Factory("NewAccountConsumeActivity.java", NewAccountConsumeActivity.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy",
                        "com.calratix.smartcitypad.newbeautifyact.NewAccountConsumeActivity", "", "", "", "void"), 146);
    }

    @Override
    protected void onDestroy() {
        /**
         * onDestroy周期点
         */
        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
        // The aspect runs before super.onDestroy, so it sees the activity before the framework
        // tears it down.
        AppLifeCycleAspect.aspectOf().beforeDestroy(joinPoint);
        super.onDestroy();
    }

    @Override
    public void goToDialog(int waiterId) {
        // End is passed before begin. This screen passes type 1, an empty member name, member id 0
        // and the tapped waiter id; the head-count screen passes type 0 and the cash screen type
        // 2.
        new ServiceDetailDialog(this, tv_date.getEnd(), tv_date.getBegin(),1,"",0,waiterId).show();
    }
}
