/*
 * Shows a paged list of service head-count performance details for one user id over a date range,
 * and can export the same detail as a spreadsheet and share it. Open places the dates and userId
 * in the Intent. initView reads them and sets up the list, after which initData(userId) loads one
 * page and either replaces the list (page 1) or appends to it (later pages). Refresh and load-more
 * each wait 500 ms, then move the shared pagination object to page 1 or one page forward before
 * reloading. The export builds a download URL from the manifest's BASE_URL plus the same filters
 * and hands the saved file to the system share sheet.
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
import com.calratix.smartcitypad.entity.ServiceHeadCustomerDetailBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewServiceHeadPerformanceDetailAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.net.URLEncoder;

public class NewServiceHeadPerformanceDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Rows of the list; they are replaced on page 1 and appended on later pages.
     */
    private NewServiceHeadPerformanceDetailAdapter newServiceHeadPerformanceDetailAdapter;

    private String startTime;
    private String endTime;
    /**
     * User id from the Intent, or 0 if absent; it is passed to every page request and to the
     * export link.
     */
    private int userId;
    /**
     * Shared by initData, onRefresh and onLoadMore; it starts at page 1 with 10 rows.
     */
    private Pagination pagination;
    private EasyRecyclerView ev_list;
    /**
     * Bound to the activity's thread, so the delayed runnables may update the adapter directly.
     */
    private Handler handler = new Handler();
    private boolean hasNetWork=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the first load, because it reads userId and the dates and
        // creates the pagination and adapter that initData and its callback use.
        initView();
        initData(userId);
    }

    private void initData(int userid) {
        Progress.show(this);
        // Sends the dates, the shop id as a string, the current pagination, the user id passed in,
        // an empty string and the logged-in user's id.
        MyApiWrapper.getInstance().queryServiceCustomerDetail(startTime,endTime,""+ Constant.getShopInfo().getId(),pagination,userid,"",Constant.getUser().getId()).execute(new BeanCallback<ServiceHeadCustomerDetailBean>() {
            @Override
            protected void onSuccess(ServiceHeadCustomerDetailBean response, int id) {
                Progress.dismiss();

                // Page 1 is cleared and then filled, so a refresh replaces old rows, and an empty
                // first page leaves the list empty. A null data list changes nothing here.
                if (response.getData() != null)
                    if (response.getData().size() == 0 && pagination.getPage() == 1) {
                        newServiceHeadPerformanceDetailAdapter.clear();
                        newServiceHeadPerformanceDetailAdapter.notifyDataSetChanged();
                    } else if (pagination.getPage() == 1) {
                        newServiceHeadPerformanceDetailAdapter.clear();
                        newServiceHeadPerformanceDetailAdapter.addAll(response.getData());
                        newServiceHeadPerformanceDetailAdapter.notifyDataSetChanged();
                    }

                // Later pages append rows when they arrive and stop load-more otherwise. Example:
                // page 4 with 0 rows calls stopMore, and the page stays at 4.
                if (pagination.getPage() > 1) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        newServiceHeadPerformanceDetailAdapter.addAll(response.getData());
                        newServiceHeadPerformanceDetailAdapter.notifyDataSetChanged();
                    } else { //加载到末尾了
                        newServiceHeadPerformanceDetailAdapter.stopMore();
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
                // A failed load-more rolls the page back and pauses load-more. For example, a
                // failed page 3 resets to 2, so the next attempt asks for 3 again. A failed page 1
                // only shows the toast.
                if (pagination.getPage() > 1) {
                    pagination.setPage(pagination.getPage() - 1);
                    newServiceHeadPerformanceDetailAdapter.pauseMore();
                }
            }
        });
    }

    private void initView() {
        // These keys must match those written by Open.
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        userId = getIntent().getIntExtra("userId", 0);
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
        newServiceHeadPerformanceDetailAdapter = new NewServiceHeadPerformanceDetailAdapter(this);
        ev_list.setAdapter(newServiceHeadPerformanceDetailAdapter);
        // Registers this activity as the load-more listener, with no custom footer view.
        newServiceHeadPerformanceDetailAdapter.setMore(null, this);

        findViewById(R.id.iv_out_exl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataToExcle();
            }
        });
    }
    /**
     * Both are overwritten on every export.
     */
    private String base_url;
    private String fileName;
    private void initDataToExcle() {
        Progress.show(this);

        StringBuilder data = new StringBuilder();
        // 通过包管理器获得指定包名包含MetaData的ApplicationInfo对象
        try {
            ApplicationInfo appInfo =  BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            // 从ApplicationInfo中获得数据
            base_url = appInfo.metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Removes "/rest" from the base URL and appends the export path. Query values are
            // URL-encoded as UTF-8, and serviceName is sent empty.
            data.append(base_url.replace("/rest","") + "/");
            data.append("reportIncomePerformance/exportServiceCustomerDetail"
            );
            data.append("?backUserId=");
            data.append(URLEncoder.encode("" + Constant.getUser().getId(), "utf-8"));
            data.append("&shopId=");
            data.append(URLEncoder.encode("" + Constant.getShopInfo().getId(), "utf-8"));
            data.append("&startTime=");
            data.append(URLEncoder.encode(startTime, "utf-8"));
            data.append("&endTime=");
            data.append(URLEncoder.encode(endTime, "utf-8"));
            data.append("&userId=");
            data.append(URLEncoder.encode("" +userId, "utf-8"));
            data.append("&serviceName=");
            // Fixed file name, so every export uses the same name in the same directory.
            fileName = "员工业绩统计服务人头详情.xls";
            Logging.e(data.toString());
        } catch (Exception e) {
        }

        // Success closes the progress dialog, shows a toast and shares the returned result;
        // failure only closes the dialog.
        HttpManager.downloadFile(data.toString(), FileManager.getFilePathStr("statisticexcel"), fileName, new HttpManager.OKCallBack() {
            @Override
            public void ok(String result) {
                Progress.dismiss();
                com.galdara.cosmetology.util.ToastUitl.showShort("下载成功");
                new SystemShare().share(NewServiceHeadPerformanceDetailActivity.this,result);
            }

            @Override
            public void fail(String desc) {
                Progress.dismiss();
            }
        });
    }
    /**
     * Launcher for this screen; the dates and userId go into the Intent under the keys initView
     * reads.
     */
    public static void Open(Context context,String startTime,String endTime,int userId) {
        Intent intent = new Intent(context, NewServiceHeadPerformanceDetailActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("userId", userId);

        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.acty_service_head_performance_detail;
    }

    @Override
    public void onRefresh() {
        // After 500 ms, resets to page 1 and reloads, unless hasNetWork is false, in which case
        // load-more is paused.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newServiceHeadPerformanceDetailAdapter.pauseMore();
                } else {
                    pagination.setPage(1);
                    initData(userId);
                }

            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // After 500 ms, moves to the next page and loads it; onFailure undoes the step if the
        // request fails.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newServiceHeadPerformanceDetailAdapter.pauseMore();
                } else {
                    pagination.setPage(pagination.getPage() + 1);
                    initData(userId);
                }
            }
        }, 500);
    }

}
