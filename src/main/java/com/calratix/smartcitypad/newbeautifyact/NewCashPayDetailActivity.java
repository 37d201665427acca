/*
 * Shows a paged list of service spending details for a start and end time and a report type (1, 2
 * or 3) from the launching Intent, and can export the same report as an .xls file that is then
 * shared. Open builds the Intent, and onCreate runs initView, which reads the extras and wires the
 * views, before the first initData request. Pull-to-refresh and load-more each post a 500 ms
 * delayed task that changes the shared pagination page and calls initData again. The initData
 * callback replaces the list on page 1 and appends on later pages, while the export button builds
 * a download URL from the manifest's BASE_URL meta-data.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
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
import com.calratix.common.base.BaseActivity;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.common.utils.FileManager;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SystemShare;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewServicePayDetailBean;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.newbeautifyadapter.NewCashPayDetailAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Acts as its own refresh and load-more listener, so both gestures send requests through the same
 * initData path and the same pagination object.
 */
public class NewCashPayDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView ev_list;

    /**
     * Shared by initData, onRefresh, onLoadMore and the failure rollback; it starts at page 1 with
     * 10 rows per request.
     */
    private Pagination pagination;

    private NewCashPayDetailAdapter newCashPayDetailAdapter;
    private TextView tv_fw_count;
    private TextView tv_fw_price;
    private TextView tv_tab_name;
    private TextView tv_pay_service_name;
    private String startTime;
    private String endTime;
    /**
     * Read from the "Type" extra, defaulting to 0; values 1, 2 and 3 pick the labels, the export
     * file name, the export endpoint and what the adapter is built with.
     */
    private int type;
    /**
     * Set only in initView for types 1 to 3, and used as the saved export file's name.
     */
    private String fileName;
    private String base_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because it fills startTime, endTime, type and pagination from
        // the Intent, and initData reads all of them.
        initView();
        initData(type);
    }

    private void initData(int type) {
        Progress.show(this);
        // Sends the report type, time range, logged-in user id, shop id and current page; the same
        // call serves refresh, load-more and the first load.
        MyApiWrapper.getInstance().getServicePayDetail(type,startTime, endTime, Constant.getUser().getId() + "", Constant.getShopInfo().getId() + "", pagination,"").execute(new BeanCallback<NewServicePayDetailBean>() {
            @Override
            protected void onSuccess(NewServicePayDetailBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    // The summary totals are rewritten on every successful response, including
                    // later pages, not only on page 1.
                    tv_fw_count.setText(response.getData().getUseCountTotal());
                    tv_fw_price.setText(BusinessActiveUtils.formatPrice(response.getData().getAchPayTotal(), 15, 10));
                }

                if (response.getData() != null) {
                    // On page 1 the adapter contents are always replaced: an empty first page
                    // clears the list, and a non-empty one swaps the old rows for the new ones, so
                    // a refresh keeps no stale rows.
                    if (response.getData().getData().size() == 0 && pagination.getPage() == 1) {
                        newCashPayDetailAdapter.clear();
                        newCashPayDetailAdapter.notifyDataSetChanged();
                    } else if (pagination.getPage() == 1) {
                        newCashPayDetailAdapter.clear();
                        newCashPayDetailAdapter.addAll(response.getData().getData());
                        newCashPayDetailAdapter.notifyDataSetChanged();
                    }
                }
                // Later pages append their rows, and an empty or missing page calls stopMore. With
                // 23 rows and 10 per page, page 3 appends 3 rows, and the next scroll asks for
                // page 4, gets 0 rows and stops load-more.
                if (pagination.getPage() > 1) {
                    if (response.getData() != null && response.getData().getData().size() > 0) {
                        newCashPayDetailAdapter.addAll(response.getData().getData());
                        newCashPayDetailAdapter.notifyDataSetChanged();
                    } else {
                        newCashPayDetailAdapter.stopMore();
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                // A failed later page steps the page number back and pauses load-more.
                Progress.dismiss();
                ToastUitl.showShort(message);
                if (pagination.getPage() > 1) {
                    pagination.setPage(pagination.getPage() - 1);
                    newCashPayDetailAdapter.pauseMore();
                }
            }
        });
    }

    private void initView() {
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // The key "Type" must match the one Open writes, or type falls back to 0.
        type = getIntent().getIntExtra("Type",0);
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


         tv_fw_count = findViewById(R.id.tv_fw_count);
         tv_fw_price = findViewById(R.id.tv_fw_price);
         tv_tab_name = findViewById(R.id.tv_tab_name);
         tv_pay_service_name = findViewById(R.id.tv_pay_service_name);

        // For any other type, the two titles keep their layout text and fileName stays null.
        if (type == 1){
            tv_tab_name.setText("疗程卡名称");
            tv_pay_service_name.setText("疗程卡消耗明细");
            fileName = "疗程卡消耗-详情.xls";
        }else if (type == 2){
            tv_tab_name.setText("会员卡名称");
            tv_pay_service_name.setText("本金消费明细");
            fileName = "本金消费-详情.xls";

        }else if (type == 3){
            tv_tab_name.setText("支付方式");
            tv_pay_service_name.setText("现金消费明细");
            fileName = "现金消费-详情.xls";

        }


        ev_list = findViewById(R.id.ev_list);
        ev_list.setLayoutManager(new LinearLayoutManager(this));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        ev_list.setRefreshListener(this);

        newCashPayDetailAdapter = new NewCashPayDetailAdapter(this,type);
        ev_list.setAdapter(newCashPayDetailAdapter);
        // Registers this activity's onLoadMore to be called when the list scrolls to its end.
        newCashPayDetailAdapter.setMore(null, this);


        findViewById(R.id.iv_out_exl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export is independent of the list and its pagination; it always asks the server
                // for the whole time range.
                initDataToExcle();
            }
        });
    }

    /**
     * Builds a GET URL for the export, downloads it into the "statisticexcel" folder under
     * fileName, and opens a share sheet for the saved file.
     */
    private void initDataToExcle() {
        Progress.show(this);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // BASE_URL comes from the application's manifest meta-data and is read again on every
            // export.
            base_url = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Removing "/rest" makes the export paths hang off the server root instead of the REST
            // base, with a slash added before the endpoint.
            stringBuilder.append(base_url.replace("/rest", "") + "/");
            // Types 2 and 3 share one endpoint and are told apart by the type parameter added
            // below.
            if (type == 2) {
                stringBuilder.append("reportServiceConsum/getServicePayUseDetailExportXls");
            }else if (type == 1){
                stringBuilder.append("reportServiceConsum/getServiceCardUseDetailExportXls");
            }else if (type == 3){
                stringBuilder.append("reportServiceConsum/getServicePayUseDetailExportXls");
            }


            stringBuilder.append("?backUserId=");
            // Numeric ids pass through URLDecoder unchanged. The time values are URL-encoded, so
            // a '+', space or '%' in them reaches the server intact.
            stringBuilder.append(URLDecoder.decode(Constant.getUser().getId() + "", "utf-8"));
            stringBuilder.append("&shopId=");
            stringBuilder.append(URLDecoder.decode(Constant.getShopInfo().getId() + "", "utf-8"));
            stringBuilder.append("&startTime=");
            stringBuilder.append(URLEncoder.encode(startTime, "utf-8"));
            stringBuilder.append("&endTime=");
            stringBuilder.append(URLEncoder.encode(endTime, "utf-8"));
            // Only the shared endpoint gets a type parameter; the type 1 endpoint is already
            // specific to it.
            if (type == 2 || type == 3) {
                stringBuilder.append("&type=");
                stringBuilder.append(URLDecoder.decode(type + "", "utf-8"));
            }
            // userId is sent as a key with an empty value.
            stringBuilder.append("&userId=");
            Logging.e(stringBuilder.toString());
        } catch (Exception e) {

        }

        // The download reuses the progress dialog shown at the start of this method, and both
        // callbacks dismiss it.
        HttpManager.downloadFile(stringBuilder.toString(), FileManager.getFilePathStr("statisticexcel"), fileName, new HttpManager.OKCallBack() {
            @Override
            public void ok(String result) {
                Progress.dismiss();
                com.galdara.cosmetology.util.ToastUitl.showShort("下载成功");
                SystemShare systemShare = new SystemShare();
                systemShare.share(NewCashPayDetailActivity.this, result);
            }

            @Override
            public void fail(String desc) {
                Progress.dismiss();
            }
        });
    }


    /**
     * Starts this screen; the extra keys here must match those read in initView.
     */
    public static void Open(Context context, String startTime, String endTime,int Type) {
        Intent intent = new Intent(context, NewCashPayDetailActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("Type",Type);

        context.startActivity(intent);
    }

    /**
     * Created when the activity is constructed, so its delayed tasks run on the main thread, where
     * the adapter can be changed.
     */
    private Handler handler = new Handler();
    private boolean hasNetWork = true;
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newCashPayDetailAdapter.pauseMore();
                    return;
                }
                pagination.setPage(1);
                 initData(type);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newCashPayDetailAdapter.pauseMore();
                    return;
                }
                pagination.setPage(pagination.getPage() + 1);
                 initData(type);
            }
        }, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_new_cash_pay_detail;
    }
}
