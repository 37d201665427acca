/*
 * Lists one user's service-achievement detail rows for a time range, page by page, and can export
 * the same report as an Excel file that is then shared. Open puts startTime, endTime and userId in
 * the intent. initView reads them and wires up the list, and initData requests the page stored in
 * pagination. Refresh and load-more each wait 500 ms, set the page and call initData again, and
 * its callback clears or appends rows according to the page number. The export button assembles a
 * download URL from the BASE_URL application meta-data and passes the downloaded file to the
 * system share.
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
import com.calratix.smartcitypad.entity.UserServiceAchievementDetailBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewServicePerformanceDetailAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.net.URLEncoder;

public class NewServicePerformanceDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    private EasyRecyclerView ev_list;
    private NewServicePerformanceDetailAdapter newServicePerformanceDetailAdapter;
    /**
     * Holds the page number and row count sent with every query. It is reset by refresh,
     * incremented by load-more, restored after a failed later page, and checked in onSuccess to
     * decide between replacing and appending rows.
     */
    private Pagination pagination;


    /**
     * Created during activity construction with no Looper argument, so the delayed refresh and
     * load-more runnables run on the main thread.
     */
    private Handler handler = new Handler();
    private String startTime;
    private String endTime;
    /**
     * Comes from the intent's userId extra and falls back to 0; it is used by both the list query
     * and the export URL.
     */
    private int userId;
    /**
     * Starts true; when it is false, refresh and load-more pause the footer and send no request.
     */
    private boolean hasNetWork = true;

    private String fileName;
    private String base_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView sets the dates, userId, pagination and adapter before initData
        // sends the first request and its callback touches the adapter.
        initView();
        initData(userId);
    }

    private void initData(int userId) {
        Progress.show(this);
        // After the shop id, pagination, target userId and an empty string, this query also sends
        // the id of the user from Constant.
        MyApiWrapper.getInstance().queryUserServiceAchievementDetail(startTime, endTime, "" + Constant.getShopInfo().getId(), pagination, userId, "", Constant.getUser().getId()).execute(new BeanCallback<UserServiceAchievementDetailBean>() {
            @Override
            protected void onSuccess(UserServiceAchievementDetailBean response, int id) {
                Progress.dismiss();
                // On page 1 the list is rebuilt: an empty result clears it, and rows are cleared
                // and then added otherwise. A null data field changes nothing.
                if (response.getData() != null) {
                    if (response.getData().size() == 0 && pagination.getPage() == 1) {
                        newServicePerformanceDetailAdapter.clear();
                        newServicePerformanceDetailAdapter.notifyDataSetChanged();
                    } else if (pagination.getPage() == 1) {
                        newServicePerformanceDetailAdapter.clear();
                        newServicePerformanceDetailAdapter.addAll(response.getData());
                        newServicePerformanceDetailAdapter.notifyDataSetChanged();
                    }
                }
                // Pages after the first are appended. An empty or null result calls stopMore; for
                // example, with 10 rows per page and 15 rows in total, page 2 adds 5 rows and the
                // request for page 3 returns none, which ends load-more.
                if (pagination.getPage() > 1) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        newServicePerformanceDetailAdapter.addAll(response.getData());
                        newServicePerformanceDetailAdapter.notifyDataSetChanged();
                    } else {
                        newServicePerformanceDetailAdapter.stopMore();
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                // Failure dismisses progress and shows the message. A page number advanced by
                // onLoadMore is rolled back so the same page is requested again.
                Progress.dismiss();
                if (pagination.getPage() > 1) {
                    pagination.setPage(pagination.getPage() - 1);
                }
                ToastUitl.showShort(message);
            }
        });
    }

    private void initView() {
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        userId = getIntent().getIntExtra("userId", 0);
        pagination = new Pagination();
        // Each request asks for 10 rows, starting at page 1.
        pagination.setPage(1);
        pagination.setRows(10);
        // Uses the inherited immersionBar for a white status bar that fits system windows.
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
        // Pull-to-refresh gestures on the list call onRefresh on this activity.
        ev_list.setRefreshListener(this);
        newServicePerformanceDetailAdapter = new NewServicePerformanceDetailAdapter(this);
        ev_list.setAdapter(newServicePerformanceDetailAdapter);
        // Makes this activity the load-more listener with no footer view of its own; stopMore and
        // pauseMore act on this state.
        newServicePerformanceDetailAdapter.setMore(null, this);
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
            // A failed lookup only prints the stack trace, so base_url keeps whatever it held
            // before.
            ApplicationInfo appInfo = BaseApplication.getInstance().getPackageManager()
                    .getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            base_url = appInfo.metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // All occurrences of "/rest" are stripped from the base and a slash is added, so
            // X/rest turns into X/ followed by the report path.
            builder.append(base_url.replace("/rest", "") + "/");
            builder.append("reportIncomePerformance/exportServiceAchievementDetail");
            builder.append("?backUserId=");
            // Values are URL-encoded in UTF-8, so a space in a time becomes "+". The serviceName
            // parameter ends the URL with no value.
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

            // Constant file name used for every export, saved in the statisticexcel directory
            // given by FileManager.
            fileName = "员工业绩统计服务业绩详情.xls";
            Logging.e(builder.toString());
        } catch (Exception e) {
        }
        // A successful download shows a toast and hands the callback's result string to
        // SystemShare. A failed one dismisses the dialog without a message.
        HttpManager.downloadFile(builder.toString(), FileManager.getFilePathStr("statisticexcel"), fileName, new HttpManager.OKCallBack() {
            @Override
            public void ok(String result) {
                Progress.dismiss();
                com.galdara.cosmetology.util.ToastUitl.showShort("下载成功");
                new SystemShare().share(NewServicePerformanceDetailActivity.this, result);
            }

            @Override
            public void fail(String desc) {
                Progress.dismiss();
            }
        });
    }

    /**
     * Starts this screen; the extra names used here are the ones initView reads back.
     */
    public static void Open(Context context,String startTime,String endTime,int userId) {
        Intent intent = new Intent(context, NewServicePerformanceDetailActivity.class);
        intent.putExtra("startTime",startTime);
        intent.putExtra("endTime",endTime);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }


    @Override
    public void onRefresh() {
        // Waits 500 ms, then goes back to page 1 so the response replaces the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newServicePerformanceDetailAdapter.pauseMore();
                    return;
                }

                pagination.setPage(1);
                initData(userId);

            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Waits 500 ms, then requests the next page; onFailure moves the page back by one if that
        // request fails.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newServicePerformanceDetailAdapter.pauseMore();
                    return;
                }

                pagination.setPage(pagination.getPage() + 1);
                initData(userId);

            }
        }, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_service_performance_detail;
    }
}
