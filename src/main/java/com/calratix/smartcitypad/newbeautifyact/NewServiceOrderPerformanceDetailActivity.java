/*
 * Shows a paged list of service-order detail rows for one user and time range, and can export the
 * same query as an Excel file. Open packs startTime, endTime and userId into the intent. onCreate
 * runs initView, which reads them and builds the list, and then initData, which fetches the page
 * held in pagination. Pull-to-refresh resets the page to 1 and load-more advances it, both after a
 * 500 ms delay, and both end in initData, whose callback replaces or appends adapter rows
 * depending on the page. The export button builds a download URL from the app's BASE_URL meta-data
 * and shares the downloaded file.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.http.HttpManager;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.FileManager;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SystemShare;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.entity.ServiceOrderDetailBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewServiceOrderPerformanceDetailAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.net.URLEncoder;

public class NewServiceOrderPerformanceDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    private EasyRecyclerView ev_list;
    private NewServiceOrderPerformanceDetailAdapter newServiceOrderPerformanceDetailAdapter;
    /**
     * Shared page state: initView and onRefresh set it to 1, onLoadMore increments it, a failed
     * later page decrements it, and the response callback reads it to choose between replacing and
     * appending rows.
     */
    private Pagination pagination;


    /**
     * Built with the no-argument constructor while the activity is being created, so its runnables
     * run on the main thread; it is used only to delay refresh and load-more.
     */
    private Handler handler = new Handler();
    /**
     * Read by the refresh and load-more runnables: when false they pause the load-more footer
     * instead of sending a request. It starts true.
     */
    private boolean hasNetWork = true;

    private String startTime;
    private String endTime;
    /**
     * Filled from the intent in initView, 0 when the extra is missing; it is passed both to the
     * list query and to the export URL.
     */
    private int userId;
    private String fileName;
    private String base_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it fills startTime, endTime, userId, pagination and the
        // adapter, all of which initData and its callback read; the argument is the userId field
        // it has just set.
        initView();
        initData(userId);
    }

    private void initData(int userId) {
        Progress.show(this);
        // Sends the current pagination (page and 10 rows), the shop id from Constant and an empty
        // trailing string; the progress dialog shown above is dismissed in both callbacks.
        MyApiWrapper.getInstance().queryServiceOrderDetail(startTime, endTime, "" + Constant.getShopInfo().getId(), pagination, userId, "").execute(new BeanCallback<ServiceOrderDetailBean>() {
            @Override
            protected void onSuccess(ServiceOrderDetailBean response, int id) {
                Progress.dismiss();
                // Page 1 replaces the list: an empty result clears it, and a non-empty one clears
                // it and then adds all rows. A null data field leaves the list unchanged.
                if (response.getData() != null) {
                    if (response.getData().size() == 0 && pagination.getPage() == 1) {
                        newServiceOrderPerformanceDetailAdapter.clear();
                        newServiceOrderPerformanceDetailAdapter.notifyDataSetChanged();
                    } else if (pagination.getPage() == 1) {
                        newServiceOrderPerformanceDetailAdapter.clear();
                        newServiceOrderPerformanceDetailAdapter.addAll(response.getData());
                        newServiceOrderPerformanceDetailAdapter.notifyDataSetChanged();
                    }
                }
                // Later pages append. An empty or null result calls stopMore, which ends
                // load-more. For example, with 10 rows per page and 23 rows in total, page 3
                // appends 3 rows, and only the next request, for page 4, comes back empty and
                // stops paging.
                if (pagination.getPage() > 1) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        newServiceOrderPerformanceDetailAdapter.addAll(response.getData());
                        newServiceOrderPerformanceDetailAdapter.notifyDataSetChanged();
                    } else {
                        newServiceOrderPerformanceDetailAdapter.stopMore();
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                // Dismisses progress and shows the message. A failed later page rolls back the
                // page number onLoadMore advanced, so the next load-more requests it again.
                Progress.dismiss();
                ToastUitl.showShort(message);
                if (pagination.getPage() > 1) {
                    pagination.setPage(pagination.getPage() - 1);
                    newServiceOrderPerformanceDetailAdapter.pauseMore();
                }
            }
        });
    }

    private void initView() {
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        userId = getIntent().getIntExtra("userId", 0);
        // Page size is 10 rows and paging starts at page 1; onRefresh returns to 1 and onLoadMore
        // counts up from here.
        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);
        // Gives the screen a white status bar with fitsSystemWindows, using the immersionBar
        // inherited from BaseActivity.
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ev_list = findViewById(R.id.ev_list);
        ev_list.setLayoutManager(new LinearLayoutManager(this));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        // This activity handles pull-to-refresh through onRefresh.
        ev_list.setRefreshListener(this);
        newServiceOrderPerformanceDetailAdapter = new NewServiceOrderPerformanceDetailAdapter(this);
        ev_list.setAdapter(newServiceOrderPerformanceDetailAdapter);
        // Registers this activity as the load-more listener without a custom footer view; stopMore
        // and pauseMore in the callbacks act on this load-more state.
        newServiceOrderPerformanceDetailAdapter.setMore(null, this);
        findViewById(R.id.iv_out_exl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataToExcle();
            }
        });
    }

    // Builds the export URL from the BASE_URL meta-data and downloads the Excel file, then shares it
    private void initDataToExcle() {
        Progress.show(this);
        StringBuilder builder = new StringBuilder();
        try {
            // If this lookup fails, base_url keeps its previous value (null on a first export).
            // The replace call below then throws, and the second try ends the export with the
            // dialog dismissed.
            ApplicationInfo appInfo = BaseApplication.getInstance().getPackageManager()
                    .getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            base_url = appInfo.metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Every "/rest" in BASE_URL is removed and a slash is appended, so a base of X/rest
            // becomes X/ before the export path is added.
            builder.append(base_url.replace("/rest", "") + "/");
            builder.append("reportIncomePerformance/exportServiceOrderDetail");
            builder.append("?backUserId=");
            // Each value is URL-encoded as UTF-8, so a space in startTime becomes "+". serviceName
            // is sent with an empty value.
            builder.append(URLEncoder.encode("" + Constant.getUser().getId(), "utf-8"));
            builder.append("&shopId=");
            builder.append(URLEncoder.encode("" + Constant.getShopInfo().getId(), "utf-8"));
            builder.append("&startTime=");
            builder.append(URLEncoder.encode(startTime, "utf-8"));
            builder.append("&endTime=");
            builder.append(URLEncoder.encode(endTime, "utf-8"));
            builder.append("&userId=");
            builder.append(URLEncoder.encode("" + userId, "utf-8"));
            builder.append("&serviceName=");

            // Fixed file name, so each export is written under the same name in the statisticexcel
            // directory from FileManager.
            fileName = "员工业绩统计服务工单详情.xls";
            Logging.e(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Progress.dismiss();
            return;
        }
        // On success the callback's result string goes to SystemShare after a toast. On failure
        // the dialog is only dismissed, with no message.
        HttpManager.downloadFile(builder.toString(), FileManager.getFilePathStr("statisticexcel"), fileName, new HttpManager.OKCallBack() {
            @Override
            public void ok(String result) {
                Progress.dismiss();
                com.galdara.cosmetology.util.ToastUitl.showShort("下载成功");
                new SystemShare().share(NewServiceOrderPerformanceDetailActivity.this, result);
            }

            @Override
            public void fail(String desc) {
                Progress.dismiss();
            }
        });
    }

    /**
     * Entry point for callers; the extra keys must match the ones initView reads, and userId is
     * stored as an int.
     */
    public static void Open(Context context, String startTime, String endTime, int userId) {
        Intent intent = new Intent(context, NewServiceOrderPerformanceDetailActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }


    @Override
    public void onRefresh() {
        // After 500 ms, resets to page 1 so the response callback takes its replace branch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newServiceOrderPerformanceDetailAdapter.pauseMore();
                    return;
                }

                pagination.setPage(1);
                initData(userId);

            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // After 500 ms, advances the page; if the request fails, onFailure rolls the page back, so
        // the same page is asked for again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newServiceOrderPerformanceDetailAdapter.pauseMore();
                    return;
                }

                pagination.setPage(pagination.getPage() + 1);
                initData(userId);

            }
        }, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_service_order_performance_detail;
    }
}
