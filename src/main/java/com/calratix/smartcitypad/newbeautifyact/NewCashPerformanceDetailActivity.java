/*
 * Shows a paged list of cash performance details for one user id over a start and end time from
 * the launching Intent, and can export that data as an .xls file that is then shared. onCreate
 * runs initView to read the extras and set up the list before the first initData request. Refresh
 * and load-more post 500 ms delayed tasks that change the shared pagination page and call initData
 * again, which replaces rows on page 1 and appends them on later pages. The export button builds a
 * download URL from the manifest's BASE_URL meta-data and the same time range and user id.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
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
import com.calratix.smartcitypad.entity.CashPerformanceDetailBean;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.newbeautifyadapter.NewCashPerformanceDetailAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.net.URLEncoder;

/**
 * Handles its own refresh and load-more events, so both send requests through initData with the
 * one pagination object.
 */
public class NewCashPerformanceDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView ev_list;

    /**
     * Shared by initData, onRefresh, onLoadMore and the failure rollback; it starts at page 1 with
     * 10 rows per request.
     */
    private Pagination pagination;

    private NewCashPerformanceDetailAdapter newCashPerformanceDetailAdapter;
    private String startTime;
    private String endTime;
    /**
     * Read from the "userId" extra, defaulting to 0, and sent both with each list request and with
     * the export.
     */
    private int userId;
    private String fileName;
    private String base_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because it fills startTime, endTime, userId and pagination, which
        // initData reads.
        initView();
        initData(userId);
    }

    private void initData(int userId) {
        Progress.show(this);
        // Sends the time range, shop id, current page and user id; refresh, load-more and the
        // first load all use this call.
        MyApiWrapper.getInstance().queryUserCashAchievementDetail(startTime,endTime,Constant.getShopInfo().getId()+"",pagination,userId).execute(new BeanCallback<CashPerformanceDetailBean>() {
            @Override
            protected void onSuccess(CashPerformanceDetailBean response, int id) {
                Progress.dismiss();

                if (response.getData() != null) {
                    // Page 1 always replaces the adapter contents: an empty result clears the
                    // list, and a non-empty one swaps out the old rows, so a refresh leaves no
                    // stale rows.
                    if (response.getData().size() == 0 && pagination.getPage() == 1) {
                        newCashPerformanceDetailAdapter.clear();
                        newCashPerformanceDetailAdapter.notifyDataSetChanged();
                    } else if (pagination.getPage() == 1) {
                        newCashPerformanceDetailAdapter.clear();
                        newCashPerformanceDetailAdapter.addAll(response.getData());
                        newCashPerformanceDetailAdapter.notifyDataSetChanged();
                    }
                }
                // Later pages append their rows, and an empty or missing page calls stopMore. With
                // 15 rows and 10 per page, page 2 appends 5 rows, and the following scroll asks
                // for page 3, gets 0 and stops load-more.
                if (pagination.getPage() > 1) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        newCashPerformanceDetailAdapter.addAll(response.getData());
                        newCashPerformanceDetailAdapter.notifyDataSetChanged();
                    } else {
                        newCashPerformanceDetailAdapter.stopMore();
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                // A failed later page rolls the page number back so it is requested again.
                if (pagination.getPage() > 1) {
                    pagination.setPage(pagination.getPage() - 1);
                    newCashPerformanceDetailAdapter.pauseMore();
                }
                // Stops the pull-to-refresh indicator after a failed request, whichever page it
                // was for.
                ev_list.setRefreshing(false);
                ToastUitl.showShort(message);
            }
        });
    }

    private void initView() {
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        userId = getIntent().getIntExtra("userId",0);
        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);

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
        ev_list.setRefreshListener(this);

        newCashPerformanceDetailAdapter = new NewCashPerformanceDetailAdapter(this);
        ev_list.setAdapter(newCashPerformanceDetailAdapter);
        // Registers this activity's onLoadMore to be called when the list reaches its end.
        newCashPerformanceDetailAdapter.setMore(null, this);
        findViewById(R.id.iv_out_exl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataToExcle();
            }
        });
    }


    /**
     * Builds a GET URL for the export, downloads it into the "statisticexcel" folder, and opens a
     * share sheet for the saved file.
     */
    private void initDataToExcle() {
        Progress.show(this);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // BASE_URL comes from the application's manifest meta-data and is read again on each
            // export.
            base_url = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Removing "/rest" points the export path at the server root instead of the REST base.
            stringBuilder.append(base_url.replace("/rest", "") + "/");
            stringBuilder.append("reportIncomePerformance/exportCashAchievementDetail");

            stringBuilder.append("?backUserId=");
            // URLEncoder encodes each value so reserved characters reach the server intact.
            stringBuilder.append(URLEncoder.encode(Constant.getUser().getId() + "", "utf-8"));
            stringBuilder.append("&shopId=");
            stringBuilder.append(URLEncoder.encode(Constant.getShopInfo().getId() + "", "utf-8"));
            stringBuilder.append("&startTime=");
            stringBuilder.append(URLEncoder.encode(startTime, "utf-8"));
            stringBuilder.append("&endTime=");
            stringBuilder.append(URLEncoder.encode(endTime, "utf-8"));
            // The selected user id is sent as userId, while the logged-in user goes in backUserId.
            stringBuilder.append("&userId=");
            stringBuilder.append(URLEncoder.encode(userId+"", "utf-8"));
            // serviceName is sent as a key with an empty value.
            stringBuilder.append("&serviceName=");
            // The file name is fixed, so each export is saved under the same name in the same
            // folder.
            fileName = "员工业绩统计现金业绩详情.xls";
            Logging.e(stringBuilder.toString());
        } catch (Exception e) {

        }

        // Both callbacks dismiss the progress dialog shown at the start of the method, and a
        // failure shows its description in a toast.
        HttpManager.downloadFile(stringBuilder.toString(), FileManager.getFilePathStr("statisticexcel"), fileName, new HttpManager.OKCallBack() {
            @Override
            public void ok(String result) {
                Progress.dismiss();
                com.galdara.cosmetology.util.ToastUitl.showShort("下载成功");
                SystemShare systemShare = new SystemShare();
                systemShare.share(NewCashPerformanceDetailActivity.this, result);
            }

            @Override
            public void fail(String desc) {
                Progress.dismiss();
                com.galdara.cosmetology.util.ToastUitl.showShort(desc);
            }
        });
    }

    /**
     * Starts this screen; the extra keys here must match those read in initView.
     */
    public static void Open(Context context, String startTime, String endTime, int userId) {
        Intent intent = new Intent(context, NewCashPerformanceDetailActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("userId", userId);

        context.startActivity(intent);
    }

    /**
     * Created when the activity is constructed, so its delayed tasks run on the main thread, where
     * the adapter is updated.
     */
    private Handler handler = new Handler();
    private boolean hasNetWork = true;
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newCashPerformanceDetailAdapter.pauseMore();
                    return;
                }
                pagination.setPage(1);
                 initData(userId);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newCashPerformanceDetailAdapter.pauseMore();
                    return;
                }
                pagination.setPage(pagination.getPage() + 1);
                 initData(userId);
            }
        }, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_cash_performance_detail;
    }
}
