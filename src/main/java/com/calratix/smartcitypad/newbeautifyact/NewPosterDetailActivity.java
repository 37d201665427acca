/*
 * Shows one poster campaign's statistics for the current shop and user over a time range taken
 * from the launching Intent: a summary header of totals plus a paged detail list. The same report
 * can also be downloaded as a spreadsheet and handed to SystemShare. Open packs the extras, and
 * onCreate has initView read them and create the pagination before initData fetches page 1.
 * Refresh resets the shared pagination page to 1, while load-more increments it, each before
 * calling initData. The page number held when the response arrives decides whether the list is
 * replaced or extended.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.common.utils.FileManager;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SystemShare;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.entity.ShopActivePosterDetailListBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewPosterDetailAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.net.URLEncoder;

public class NewPosterDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    private EasyRecyclerView ev_list;
    private NewPosterDetailAdapter newPosterDetailAdapter;
    /**
     * Shared paging state, created in initView with page 1 and 10 rows. onRefresh and onLoadMore
     * set the page before each request, and initData's callback reads it back to choose between
     * replacing and appending.
     */
    private Pagination pagination;
    /**
     * Handler bound to the thread that constructs the activity, which is the main thread. It
     * delays refresh and load-more requests by 500 ms.
     */
    private Handler handler = new Handler();
    /**
     * Checked inside each delayed reload. When false, the adapter's load-more is paused and no
     * request is sent.
     */
    private boolean hasNetWork = true;
    private String startTime;
    private String endTime;
    private TextView tv_service_name;
    private TextView tv_poster_count;
    private TextView tv_poster_price;
    private TextView tv_poster_ydh;
    private TextView tv_poster_wdh;
    private TextView tv_poster_zhl;
    private String posterName;
    /**
     * Campaign id from the Intent, 0 when the extra is absent. It is sent both with the list
     * request and in the export URL.
     */
    private int activeposterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView has to run first, because it creates pagination and reads the time range and
        // campaign id that this request uses.
        initData(activeposterId);
    }

    /**
     * Fetches the page currently named by pagination and fills both the header and the list from
     * one response, so header and rows always come from the same request.
     */
    private void initData(int activeposterId) {
        Progress.show(this);
        MyApiWrapper.getInstance().getShopActivePosterDetailList("", activeposterId, "" + Constant.getShopInfo().getId(), pagination, Constant.getUser().getId(), startTime, endTime)
                .execute(new BeanCallback<ShopActivePosterDetailListBean>() {
                    @Override
                    protected void onSuccess(ShopActivePosterDetailListBean response, int id) {
                        Progress.dismiss();
                        // The header is rewritten on every successful response, whether it is the
                        // first page or a later one, using the totals the server returns with that
                        // page.
                        if (response.getData() != null) {
                            tv_service_name.setText(posterName);
                            tv_poster_count.setText(response.getData().getTotleNum() + "");
                            tv_poster_price.setText(BusinessActiveUtils.formatPrice(response.getData().getTotlePrice(), 20, 10));
                            tv_poster_wdh.setText(response.getData().getNoExchange() + "");
                            tv_poster_ydh.setText(response.getData().getHasExchange() + "");
                            tv_poster_zhl.setText(response.getData().getExchangeRate());
                        }

                        if (response.getData() != null) {
                            // Page 1 always replaces what the list shows. An empty first page
                            // leaves the list empty, and any other first page swaps the old rows
                            // for the new ones.
                            if (response.getData().getDetailDatas().size() == 0 && pagination.getPage() == 1) {
                                newPosterDetailAdapter.clear();
                                newPosterDetailAdapter.notifyDataSetChanged();
                            } else if (pagination.getPage() == 1) {
                                newPosterDetailAdapter.clear();
                                newPosterDetailAdapter.addAll(response.getData().getDetailDatas());
                                newPosterDetailAdapter.notifyDataSetChanged();
                            }
                        }
                        // Later pages are appended. A null data object or an empty page calls
                        // stopMore, so the adapter stops asking for more; for example, with 10
                        // rows per page and 23 records, page 3 adds 3 rows and an empty page 4
                        // ends load-more.
                        if (pagination.getPage() > 1) {
                            if (response.getData() != null && response.getData().getDetailDatas().size() > 0) {
                                newPosterDetailAdapter.addAll(response.getData().getDetailDatas());
                                newPosterDetailAdapter.notifyDataSetChanged();
                            } else {
                                newPosterDetailAdapter.stopMore();
                            }
                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }

    /**
     * Reads the Intent extras, sets up pagination and wires the views, so it must run before any
     * initData call.
     */
    private void initView() {
        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        activeposterId = getIntent().getIntExtra("activeposterId", 0);
        posterName = getIntent().getStringExtra("posterName");
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_service_name = findViewById(R.id.tv_service_name);
        tv_poster_count = findViewById(R.id.tv_poster_count);
        tv_poster_price = findViewById(R.id.tv_poster_price);
        tv_poster_ydh = findViewById(R.id.tv_poster_ydh);
        tv_poster_wdh = findViewById(R.id.tv_poster_wdh);
        tv_poster_zhl = findViewById(R.id.tv_poster_zhl);
        ev_list = findViewById(R.id.ev_list);
        ev_list.setLayoutManager(new LinearLayoutManager(this));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        // Pull-to-refresh on the list calls back into this activity's onRefresh.
        ev_list.setRefreshListener(this);
        newPosterDetailAdapter = new NewPosterDetailAdapter(this);
        ev_list.setAdapter(newPosterDetailAdapter);
        // Registers this activity as the load-more listener with no footer layout; the adapter
        // calls onLoadMore when the list is scrolled to its end.
        newPosterDetailAdapter.setMore(null, this);

        findViewById(R.id.iv_out_exl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDataToExcle();
            }
        });
    }


    /**
     * Filled in by initDataToExcle on each export: the download name and the base URL read from
     * app metadata.
     */
    private String fileName;
    private String base_url;

    private void initDataToExcle() {
        Progress.show(this);
        StringBuilder filePath = new StringBuilder();

        //baseurl
        try {

            // BASE_URL is read again from the application's manifest meta-data on every export,
            // not cached from an earlier one.
            ApplicationInfo info = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            base_url = info.metaData.getString("BASE_URL");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //导出地址使用去掉 /rest 的基础路径
        try {
            filePath.append(base_url.replace("/rest", "") + "/");
            filePath.append("activePoster/exportgetShopActivePosterDetailList");
            filePath.append("?backUserId=");
            // Every query value is URL-encoded as UTF-8, while onLineStatus and refereeName are
            // sent with empty values.
            filePath.append(URLEncoder.encode(Constant.getUser().getId() + "", "utf-8"));
            filePath.append("&shopId=");
            filePath.append(URLEncoder.encode(Constant.getShopInfo().getId() + "", "utf-8"));
            filePath.append("&startTime=");
            filePath.append(URLEncoder.encode(startTime, "utf-8"));
            filePath.append("&endTime=");
            filePath.append(URLEncoder.encode(endTime, "utf-8"));
            filePath.append("&activeposterId=");
            filePath.append(URLEncoder.encode(activeposterId + "", "utf-8"));
            filePath.append("&onLineStatus=");
            filePath.append("&refereeName=");



            // Fixed name under which the downloaded spreadsheet is saved in the statisticexcel
            // folder.
            fileName = "活动销售统计.xls";
            Logging.e(filePath.toString());
        } catch (Exception e) {
        }

        // On success the progress indicator is closed, a toast is shown and the saved path is
        // passed to SystemShare. On failure only the progress indicator is closed.
        HttpManager.downloadFile(filePath.toString(), FileManager.getFilePathStr("statisticexcel"), fileName, new HttpManager.OKCallBack() {
            @Override
            public void ok(String path) {
                Progress.dismiss();
                ToastUitl.showShort("下载成功");
                new SystemShare().share(NewPosterDetailActivity.this, path);
            }

            @Override
            public void fail(String msg) {
                Progress.dismiss();
            }
        });
    }

    /**
     * Entry point for other screens. It stores the four values under the same keys that initView
     * reads back.
     */
    public static void Open(Context context, String startTime, String endTime, int activeposterId, String posterName) {
        Intent intent = new Intent(context, NewPosterDetailActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("activeposterId", activeposterId);
        intent.putExtra("posterName", posterName);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The reload runs 500 ms later on the handler. Resetting to page 1 makes the callback
        // replace the list rather than append to it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newPosterDetailAdapter.pauseMore();
                    return;
                }
                pagination.setPage(1);
                initData(activeposterId);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before requesting, for example from 2 to 3, so that the callback takes
        // the append branch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newPosterDetailAdapter.pauseMore();
                    return;
                }
                pagination.setPage(pagination.getPage() + 1);
                initData(activeposterId);
            }
        }, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_new_poster_detail;
    }

}
