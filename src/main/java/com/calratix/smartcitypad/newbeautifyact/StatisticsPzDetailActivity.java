/*
 * Lists detail records of type 5 for a date range given to Open, shows the record total and total
 * price, and exports the same range to a spreadsheet. onCreate calls initView to read the range,
 * set up the list with a 10-row pagination and hook up the buttons, then calls initData for the
 * first page. Refresh resets the shared page number and load-more advances it, each after a 500 ms
 * delay. The success and failure callbacks of initData use that page number to choose between
 * replacing the list, appending to it, stopping, or rolling back. The export builds its URL from
 * manifest meta-data and shares the downloaded file.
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
import android.widget.ImageView;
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
import com.calratix.common.utils.SpanUtils;
import com.calratix.common.utils.SystemShare;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.MdDetailBean;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.newbeautifyadapter.NewMdRefundAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Serves as both refresh and load-more listener, so each gesture ends in initData with the page
 * number already changed.
 */
public class StatisticsPzDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private String startTime;
    private String endTime;
    private ImageView iv_out_exl;
    private TextView tv_cz_count;
    private TextView tv_cz_price;
    private NewMdRefundAdapter newMdRefundAdapter;
    private EasyRecyclerView ev_list;
    /**
     * Page cursor read and written by initData's callbacks, onRefresh and onLoadMore; it starts at
     * page 1 with 10 rows.
     */
    private Pagination pagination;
    private Handler handler = new Handler();
    /**
     * When false, both delayed callbacks pause the load-more footer instead of requesting.
     */
    private boolean hasNetWork = true;
    /**
     * Read from manifest meta-data at the start of each export.
     */
    private String base_url;


    @Override
    public int getLayoutId() {
        return R.layout.acty_statistica_pz;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initData, which needs the extras, pagination and views that initView
        // sets.
        initView();
        initData();
    }


    private void initData() {
        Progress.show(StatisticsPzDetailActivity.this);
        // Type 5 also appears as revenueType in initDataToExcle, so both places need the same
        // value for the list and the file to agree.
        MyApiWrapper.getInstance().searchBusinessStatisticsDetail(5, startTime, endTime,
                Constant.getUser().getId() + "", Constant.getShopInfo().getId() + "", pagination)
                .execute(new BeanCallback<MdDetailBean>() {
                    @Override
                    protected void onSuccess(MdDetailBean response, int id) {
                        Progress.dismiss();
                        // A response without a data object changes nothing on screen.
                        if (response.getData() != null) {
                            // Total count with a /次 suffix, sized from R.dimen.z20 through
                            // SpanUtils.
                            tv_cz_count.setText(new SpanUtils().append(response.getTotal() + "").append("/次")
                                    .setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                            tv_cz_price.setText(BusinessActiveUtils.formatPrice(response.getData().getTotalPrice(), 20, 10));


                            if (response.getData() != null) {
                                // On page 1 the list is always rebuilt: cleared when the page is
                                // empty, otherwise cleared and refilled. Pages above 1 are handled
                                // below.
                                if (response.getData().getData().size() == 0 && pagination.getPage() == 1) {
                                    newMdRefundAdapter.clear();
                                    newMdRefundAdapter.notifyDataSetChanged();
                                } else if (pagination.getPage() == 1) {
                                    newMdRefundAdapter.clear();
                                    newMdRefundAdapter.addAll(response.getData().getData());
                                    newMdRefundAdapter.notifyDataSetChanged();
                                }
                            }
                            // Later pages append non-empty results. An empty page calls stopMore;
                            // with 15 rows at 10 per page, page 2 brings 5 rows and page 3 brings
                            // none and stops loading.
                            if (pagination.getPage() > 1) {
                                if (response.getData() != null && response.getData().getData().size() > 0) {
                                    newMdRefundAdapter.addAll(response.getData().getData());
                                    newMdRefundAdapter.notifyDataSetChanged();
                                } else {
                                    newMdRefundAdapter.stopMore();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        // Undoing the increment lets the next load-more retry the same page: a
                        // failure on page 2 sets the page back to 1, so the next onLoadMore asks
                        // for 2 again.
                        if (pagination.getPage() > 1) {
                            pagination.setPage(pagination.getPage() - 1);
                            newMdRefundAdapter.pauseMore();
                        }
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Puts the range under the keys that initView reads.
     */
    public static void Open(Context context, String startTime, String endTime) {
        Intent intent = new Intent(context, StatisticsPzDetailActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        context.startActivity(intent);
    }


    private void initView() {
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");

        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_out_exl = findViewById(R.id.iv_out_exl);
        tv_cz_count = findViewById(R.id.tv_cz_count);
        tv_cz_price = findViewById(R.id.tv_cz_price);


        // Rows are laid out vertically; swipe-to-refresh is routed to onRefresh.
        ev_list = findViewById(R.id.ev_list);
        ev_list.setLayoutManager(new LinearLayoutManager(this));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        ev_list.setRefreshListener(this);
        newMdRefundAdapter = new NewMdRefundAdapter(this);
        ev_list.setAdapter(newMdRefundAdapter);
        // Hooks this activity into the adapter's load-more callback.
        newMdRefundAdapter.setMore(null, this);
        iv_out_exl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataToExcle();
            }
        });
    }


    private void initDataToExcle() {
        Progress.show(StatisticsPzDetailActivity.this);
        StringBuilder builder = new StringBuilder();
        try {
            // BASE_URL is a meta-data entry on the application. A failed lookup leaves base_url as
            // it was before.
            ApplicationInfo applicationInfo = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            base_url = applicationInfo.metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // All /rest segments are stripped from the base before the export path is added. The
            // times are URL-encoded as UTF-8, so a space becomes + and a colon becomes %3A.
            builder.append(base_url.replace("/rest", "") + "/");
            builder.append("reportShopBusiness/exportXlsDetail");
            builder.append("?backUserId=");
            builder.append(URLDecoder.decode(Constant.getUser().getId() + "", "utf-8"));
            builder.append("&shopId=");
            builder.append(URLDecoder.decode(Constant.getShopInfo().getId() + "", "utf-8"));
            builder.append("&startTime=");
            builder.append(URLEncoder.encode(startTime, "utf-8"));
            builder.append("&endTime=");
            builder.append(URLEncoder.encode(endTime, "utf-8"));
            builder.append("&revenueType=");
            builder.append(URLDecoder.decode("5", "utf-8"));
            Logging.e(builder.toString());
        } catch (Exception e) {
        }
        // Exceptions from building the URL are swallowed, so the download runs with whatever text
        // was appended. The file is written to the statisticexcel directory under a fixed name.
        HttpManager.downloadFile(builder.toString(), FileManager.getFilePathStr("statisticexcel")
                , "店铺营业统计-退款明细.xls", new HttpManager.OKCallBack() {
                    @Override
                    public void ok(String filePath) {
                        // A successful download dismisses the progress, shows a toast and hands
                        // the file path to SystemShare.
                        Progress.dismiss();
                        ToastUitl.showShort("下载成功");
                        SystemShare systemShare = new SystemShare();
                        systemShare.share(StatisticsPzDetailActivity.this, filePath);
                    }

                    @Override
                    public void fail(String desc) {
                        // Failure only hides the progress, without showing desc.
                        Progress.dismiss();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Runs after 500 ms on the activity's handler. Page 1 makes the success handler replace
        // the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newMdRefundAdapter.pauseMore();
                    return;
                }
                pagination.setPage(1);
                initData();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Increments the page, which onFailure reverses if the request fails.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newMdRefundAdapter.pauseMore();
                    return;
                }
                pagination.setPage(pagination.getPage() + 1);
                initData();
            }
        }, 500);
    }

}
