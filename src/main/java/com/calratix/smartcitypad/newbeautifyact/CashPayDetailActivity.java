/*
 * Shows a paged list of shop consumption records for one payment type between two time bounds
 * passed in the launching Intent, with count and total headers, and can export the same query as a
 * spreadsheet. onCreate reads the extras and builds the views in initView, then initData fetches
 * page 1. Pull-to-refresh resets the page to 1 and load-more increments it, each after a 500 ms
 * delay on the shared Handler, and both go through initData, which replaces rows on page 1 and
 * appends them on later pages. The shared Pagination object holds the paging state, and a failed
 * later page decrements it so the next load-more asks for that page again. The export button
 * builds a query URL from the manifest's BASE_URL metadata, downloads the file with
 * HttpManager.downloadFile, then opens a share sheet for it.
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
import com.calratix.common.utils.SpanUtils;
import com.calratix.common.utils.SystemShare;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.MdXfPayDetailBean;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.newbeautifyadapter.PayDetailAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Implements both listeners so that the list's pull-to-refresh (registered in initView via
 * setRefreshListener) and the adapter's load-more footer (registered via setMore) call back into
 * this activity.
 */
public class CashPayDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView ev_list;
    private PayDetailAdapter payDetailAdapter;
    /**
     * Starts at page 1 with 10 rows per page. onRefresh, onLoadMore and the failure callback in
     * initData all change it, so it must always name the page last requested.
     */
    private Pagination pagination;
    /**
     * Created on the thread that builds the activity, so the delayed refresh and load-more
     * runnables run on that thread and can touch the adapter directly.
     */
    private Handler handler = new Handler();
    /**
     * Read by onRefresh and onLoadMore: when false they pause the load-more footer instead of
     * sending a request.
     */
    private boolean hasNetWork = true;
    private String startTime;
    private String endTime;
    private TextView tv_count;
    private TextView tv_pay_price;
    private TextView tv_price;
    private TextView tv_pay_time;
    /**
     * Read from the "payType" extra, with 0 when absent. Values 1 to 7 each pick their own title,
     * header labels, export file name and consumeType; 0 or any other value matches no branch.
     */
    private int payType;
    private String fileName;
    /**
     * Filled from the application's manifest metadata each time an export starts.
     */
    private String base_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run first because it sets payType, the time bounds, pagination and the
        // adapter that the request callback writes into.
        initView();
        initData(payType);
    }

    /**
     * Sends one request for the current page, using the user id and shop id from Constant, and
     * updates the headers and the list in the callback. The parameter shadows the field; the only
     * callers pass the field.
     */
    private void initData(int payType) {
        Progress.show(this);
        MyApiWrapper.getInstance().searchShopConsumeDetail(payType, startTime, endTime, Constant.getUser().getId() + "", Constant.getShopInfo().getId() + "", pagination).execute(new BeanCallback<MdXfPayDetailBean>() {
            @Override
            protected void onSuccess(MdXfPayDetailBean response, int id) {
                Progress.dismiss();
                // Headers are only rewritten when the response carries data. The count comes from
                // response.getTotal() and the amount from the data's total price, formatted by
                // BusinessActiveUtils.formatPrice.
                if (response.getData() != null) {
                    if (payType == 1) {
                        // SpanUtils setters style the span appended just before them, so the label
                        // stays plain, the count (for example "   12") is red at the z40 size, and
                        // the "/单" suffix is red at the z20 size.
                        tv_count.setText(new SpanUtils().append("现金支付单数").append("   " + response.getTotal()).setFontSize(getResources().getDimensionPixelSize(R.dimen.z40)).setForegroundColor(Color.parseColor("#FE4849")).append("/单").setForegroundColor(Color.parseColor("#FE4849")).setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                        tv_price.setText(new SpanUtils().append("现金支付总额  ").append(BusinessActiveUtils.formatPrice(response.getData().getTotalPrice(), 15, 10)).setForegroundColor(Color.parseColor("#FE4849")).create());
                    } else if (payType == 6) {
                        tv_count.setText(new SpanUtils().append("卡金支付单数").append("   " + response.getTotal()).setFontSize(getResources().getDimensionPixelSize(R.dimen.z40)).setForegroundColor(Color.parseColor("#FE4849")).append("/单").setForegroundColor(Color.parseColor("#FE4849")).setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                        tv_price.setText(new SpanUtils().append("卡金支付总额  ").append(BusinessActiveUtils.formatPrice(response.getData().getTotalPrice(), 15, 10)).setForegroundColor(Color.parseColor("#FE4849")).create());
                    } else if (payType == 7) {
                        tv_count.setText(new SpanUtils().append("代金券支付单数").append("   " + response.getTotal()).setFontSize(getResources().getDimensionPixelSize(R.dimen.z40)).setForegroundColor(Color.parseColor("#FE4849")).append("/单").setForegroundColor(Color.parseColor("#FE4849")).setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                        tv_price.setText(new SpanUtils().append("代金券支付总额  ").append(BusinessActiveUtils.formatPrice(response.getData().getTotalPrice(), 15, 10)).setForegroundColor(Color.parseColor("#FE4849")).create());
                    } else if (payType == 2) {
                        tv_count.setText(new SpanUtils().append("微信支付单数").append("   " + response.getTotal()).setFontSize(getResources().getDimensionPixelSize(R.dimen.z40)).setForegroundColor(Color.parseColor("#FE4849")).append("/单").setForegroundColor(Color.parseColor("#FE4849")).setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                        tv_price.setText(new SpanUtils().append("微信支付总额  ").append(BusinessActiveUtils.formatPrice(response.getData().getTotalPrice(), 15, 10)).setForegroundColor(Color.parseColor("#FE4849")).create());
                    } else if (payType == 3) {
                        tv_count.setText(new SpanUtils().append("支付宝支付单数").append("   " + response.getTotal()).setFontSize(getResources().getDimensionPixelSize(R.dimen.z40)).setForegroundColor(Color.parseColor("#FE4849")).append("/单").setForegroundColor(Color.parseColor("#FE4849")).setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                        tv_price.setText(new SpanUtils().append("支付宝支付总额  ").append(BusinessActiveUtils.formatPrice(response.getData().getTotalPrice(), 15, 10)).setForegroundColor(Color.parseColor("#FE4849")).create());
                    } else if (payType == 4) {
                        tv_count.setText(new SpanUtils().append("信用卡支付单数").append("   " + response.getTotal()).setFontSize(getResources().getDimensionPixelSize(R.dimen.z40)).setForegroundColor(Color.parseColor("#FE4849")).append("/单").setForegroundColor(Color.parseColor("#FE4849")).setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                        tv_price.setText(new SpanUtils().append("信用卡支付总额  ").append(BusinessActiveUtils.formatPrice(response.getData().getTotalPrice(), 15, 10)).setForegroundColor(Color.parseColor("#FE4849")).create());
                    } else if (payType == 5) {
                        tv_count.setText(new SpanUtils().append("储蓄卡支付单数").append("   " + response.getTotal()).setFontSize(getResources().getDimensionPixelSize(R.dimen.z40)).setForegroundColor(Color.parseColor("#FE4849")).append("/单").setForegroundColor(Color.parseColor("#FE4849")).setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                        tv_price.setText(new SpanUtils().append("储蓄卡支付总额  ").append(BusinessActiveUtils.formatPrice(response.getData().getTotalPrice(), 15, 10)).setForegroundColor(Color.parseColor("#FE4849")).create());
                    }
                }


                if (response.getData() != null) {
                    // On page 1 the list is replaced: an empty result clears it so no old rows
                    // remain, and a non-empty result clears it and then adds the new rows. If the
                    // data is null, page 1 leaves the list as it was.
                    if (response.getData().getData().size() == 0 && pagination.getPage() == 1) {
                        payDetailAdapter.clear();
                        payDetailAdapter.notifyDataSetChanged();
                    } else if (pagination.getPage() == 1) {
                        payDetailAdapter.clear();
                        payDetailAdapter.addAll(response.getData().getData());
                        payDetailAdapter.notifyDataSetChanged();
                    }
                }
                // On later pages, rows are appended. An empty or missing page calls stopMore,
                // which ends load-more until a refresh.
                if (pagination.getPage() > 1) {
                    if (response.getData() != null && response.getData().getData().size() > 0) {
                        payDetailAdapter.addAll(response.getData().getData());
                        payDetailAdapter.notifyDataSetChanged();
                    } else {
                        payDetailAdapter.stopMore();
                    }
                }
            }

            @Override
            protected void onFailure(String ex) {
                // On failure the progress dialog is dismissed and the list keeps its rows. A failed
                // load-more steps the page counter back and pauses the footer so it can retry.
                Progress.dismiss();
                if (pagination.getPage() > 1) {
                    pagination.setPage(pagination.getPage() - 1);
                    payDetailAdapter.pauseMore();
                }
            }
        });
    }

    private void initView() {

        // Gives the status bar a white background and keeps the layout clear of the system bars.
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        payType = getIntent().getIntExtra("payType", 0);

        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);

        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title is chosen by the same payType values as the headers and the export, so a new
        // type must be added in all three places.
        TextView tv_pay_name = findViewById(R.id.tv_pay_name);
        if (payType == 1) {
            tv_pay_name.setText("现金支付明细");
        } else if (payType == 6) {
            tv_pay_name.setText("卡金支付明细");
        } else if (payType == 7) {
            tv_pay_name.setText("代金券支付明细");
        } else if (payType == 2) {
            tv_pay_name.setText("微信支付明细");
        } else if (payType == 3) {
            tv_pay_name.setText("支付宝支付明细");
        } else if (payType == 4) {
            tv_pay_name.setText("信用卡支付明细");
        } else if (payType == 5) {
            tv_pay_name.setText("储蓄卡支付明细");
        }

        tv_count = findViewById(R.id.tv_count);
        tv_price = findViewById(R.id.tv_price);
        tv_pay_price = findViewById(R.id.tv_pay_price);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        // The list uses a plain vertical LinearLayoutManager with no scroll bar and without focus.
        ev_list = findViewById(R.id.ev_list);
        ev_list.setLayoutManager(new LinearLayoutManager(this));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        ev_list.setRefreshListener(this);
        payDetailAdapter = new PayDetailAdapter(this);
        ev_list.setAdapter(payDetailAdapter);
        // Registers this activity as the load-more listener and passes null as the footer view
        // argument.
        payDetailAdapter.setMore(null, this);
        findViewById(R.id.iv_out_exl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataToExcle();
            }
        });
    }

    /**
     * Builds the export URL from the manifest base URL, the ids, the time bounds and the payment
     * type, then downloads the spreadsheet and shares it. The progress dialog shown here is
     * dismissed only by the download callbacks.
     */
    private void initDataToExcle() {
        Progress.show(this);
        StringBuilder builder = new StringBuilder();

        try {
            PackageManager manager = BaseApplication.getInstance().getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            // BASE_URL is read from the <meta-data> entries of the application element, which is
            // why GET_META_DATA is requested.
            base_url = info.metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Drops "/rest" from the base URL, so a base ending in ".../rest" becomes ".../"
            // before the export path is appended.
            builder.append(base_url.replace("/rest", "")).append("/");
            builder.append("reportShopBusiness/exportXlsConsumeDetail");
            // The numeric ids pass through URLDecoder unchanged. The time strings are URL-encoded,
            // so a "+" or space in them reaches the server intact.
            builder.append("?backUserId=").append(URLDecoder.decode(Constant.getUser().getId() + "", "utf-8"));
            builder.append("&shopId=").append(URLDecoder.decode(Constant.getShopInfo().getId() + "", "utf-8"));
            builder.append("&startTime=").append(URLEncoder.encode(startTime, "utf-8"));
            builder.append("&endTime=").append(URLEncoder.encode(endTime, "utf-8"));
            // consumeType carries the same number as payType, and the saved file name is picked in
            // the same branch.
            builder.append("&consumeType=");
            if (payType == 1) {
                fileName = "店铺营业统计-现金支付明细.xls";
                builder.append(URLDecoder.decode("1", "utf-8"));
            } else if (payType == 6) {
                fileName = "店铺营业统计-卡金支付明细.xls";
                builder.append(URLDecoder.decode("6", "utf-8"));
            } else if (payType == 7) {
                fileName = "店铺营业统计-代金券支付明细.xls";
                builder.append(URLDecoder.decode("7", "utf-8"));
            } else if (payType == 2) {
                fileName = "店铺营业统计-微信支付明细.xls";
                builder.append(URLDecoder.decode("2", "utf-8"));
            } else if (payType == 3) {
                fileName = "店铺营业统计-支付宝支付明细.xls";
                builder.append(URLDecoder.decode("3", "utf-8"));
            } else if (payType == 4) {
                fileName = "店铺营业统计-信用卡支付明细.xls";
                builder.append(URLDecoder.decode("4", "utf-8"));
            } else if (payType == 5) {
                fileName = "店铺营业统计-储蓄卡支付明细.xls";
                builder.append(URLDecoder.decode("5", "utf-8"));
            }
            // Logs the finished URL before the request is sent.
            Logging.e(builder.toString());
        } catch (Exception e) {

        }

        // Saves the file under the "statisticexcel" folder from FileManager with the chosen name.
        // On success the path passed to ok() goes to the system share sheet. A failure only hides
        // the progress dialog.
        HttpManager.downloadFile(builder.toString(), FileManager.getFilePathStr("statisticexcel"), fileName, new HttpManager.OKCallBack() {
            @Override
            public void ok(String s) {
                Progress.dismiss();
                ToastUitl.showShort("下载成功");
                SystemShare systemShare = new SystemShare();
                systemShare.share(CashPayDetailActivity.this, s);
            }

            @Override
            public void fail(String s) {
                Progress.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_cash_pay_detail;
    }


    /**
     * Starts this screen. The extra keys must match the ones initView reads: "startTime",
     * "endTime" and "payType".
     */
    public static void Open(Context context, String startTime, String endTime, int payType) {
        Intent intent = new Intent(context, CashPayDetailActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("payType", payType);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, resets the page to 1 and reloads. The success callback then
        // replaces the list instead of appending to it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    payDetailAdapter.pauseMore();
                } else {
                    pagination.setPage(1);
                    initData(payType);
                }

            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // After a 500 ms delay, moves to the next page before the request. If that request fails,
        // the failure callback moves the page back, so repeated failures never skip a page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    payDetailAdapter.pauseMore();
                } else {
                    pagination.setPage(pagination.getPage() + 1);
                    initData(payType);

                }
            }
        }, 500);
    }
}
