/*
 * Shows a paged list of a shop's cash-consumption records between the start and end times from the
 * launching Intent, with a count and total-amount header, and exports the same range to a
 * shareable .xls file. initView reads the extras, relabels the shared statistics layout and sets
 * up a 10-row Pagination at page 1, and initData then fetches a page with revenue type 2. Refresh
 * and load-more post runnables 500 ms later on the shared Handler that set or advance the page and
 * call initData again. The response replaces the list on page 1 and appends on later pages. When a
 * later page fails, its page number is stepped back so the footer can retry it.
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
import com.calratix.smartcitypad.newbeautifyadapter.NewMdRechargeAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 现金消费明细
 */
public class StatisticsCashDetailActivity extends BaseActivity implements
        RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Carries the delayed refresh and load-more runnables posted from the list callbacks.
     */
    private Handler handler = new Handler();
    /**
     * When false, refresh and load-more only pause the footer instead of requesting data.
     */
    private boolean hasNetWork = true;
    /**
     * Page and row count shared by every request; initData also reads the page to choose between
     * replacing, appending and rolling back.
     */
    private Pagination pagination;
    private EasyRecyclerView ev_list;
    private String startTime, endTime;
    private String base_url;
    private ImageView iv_out_exl;
    private TextView tv_cz_count, tv_cz_price, tv_shop_name;
    private NewMdRechargeAdapter newMdRechargeAdapter;
    @Override
    public int getLayoutId() {
        // The same generic layout as the other statistics screens; initView sets the cash-specific
        // texts and icons.
        return R.layout.acty_statistica_recharge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The time range and pagination must exist before initData reads them, hence this order.
        initView();
        initData();
    }

    private void initData() {
        Progress.show(this);
        // Type 2 picks cash-consumption records and must match the revenueType in the export URL.
        MyApiWrapper.getInstance().searchBusinessStatisticsDetail(2,startTime,endTime,Constant.getUser().getId() + "",Constant.getShopInfo().getId() + "",pagination).execute(new BeanCallback<MdDetailBean>() {
            @Override
            protected void onSuccess(MdDetailBean response, int id) {
                Progress.dismiss();
                // A null data object skips every update, leaving the header and list unchanged.
                if(response.getData() != null){
                    // The count uses the response's total for the whole range; 47 records show
                    // "47" with "/次" in the smaller z20 size.
                    tv_cz_count.setText(new SpanUtils().append(response.getTotal() + "").append("/次").setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                    tv_cz_price.setText(BusinessActiveUtils.formatPrice(response.getData().getTotalPrice() , 20 , 10));

                    if(response.getData() != null){
                        // A first page always starts from a cleared adapter, so refreshing never
                        // keeps stale rows; an empty first page simply empties the list.
                        if(response.getData().getData().size() == 0 && pagination.getPage()==1){
                            newMdRechargeAdapter.clear();
                            newMdRechargeAdapter.notifyDataSetChanged();
                        }else if(pagination.getPage()==1){
                            newMdRechargeAdapter.clear();
                            newMdRechargeAdapter.addAll(response.getData().getData());
                            newMdRechargeAdapter.notifyDataSetChanged();
                        }
                    }

                    // Pages after the first add their rows to the end; the first empty page, e.g.
                    // page 5 when 47 records give 10, 10, 10, 10 and 7, makes stopMore end the
                    // loading.
                    if(pagination.getPage() > 1){
                        if(response.getData() != null && response.getData().getData().size() > 0){
                            newMdRechargeAdapter.addAll(response.getData().getData());
                            newMdRechargeAdapter.notifyDataSetChanged();
                        }else{
                            newMdRechargeAdapter.stopMore();
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
                // After a failed load-more the page is stepped back, so failing page 3 returns it
                // to 2 and the next load-more asks for 3 again; pauseMore pauses the footer in the
                // meantime.
                if(pagination.getPage() > 1){
                    pagination.setPage(pagination.getPage() - 1);
                    newMdRechargeAdapter.pauseMore();
                }
            }
        });
    }

    public static void Open(Context context, String startTime, String endTime){
        Intent intent=new Intent(context, StatisticsCashDetailActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        context.startActivity(intent);
    }

    private void initView() {
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();

        // Missing extras come back as null and are sent unchanged in the list request.
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");

        // Page 1 of 10 rows, so the first fetch replaces the list.
        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);

        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_out_exl = (ImageView) findViewById(R.id.iv_out_exl);
        tv_cz_count = (TextView) findViewById(R.id.tv_cz_count);
        tv_cz_price = (TextView) findViewById(R.id.tv_cz_price);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        // Title, header icons, captions and column headings are set here because the layout is
        // shared.
        tv_shop_name.setText("现金消费明细");
        ImageView view1 = (ImageView) findViewById(R.id.iv);
        ImageView view2 = (ImageView) findViewById(R.id.iv_1);
        TextView textView1 = (TextView) findViewById(R.id.tv);
        TextView textView2 = (TextView) findViewById(R.id.tv_1);
        view1.setImageResource(R.mipmap.xj_count_2x);
        view2.setImageResource(R.mipmap.xj_price_2x);
        textView1.setText("现金消费单数");
        textView2.setText("现金消费总额");
        TextView textView3 = (TextView) findViewById(R.id.tv_cz_name);
        TextView textView4 = (TextView) findViewById(R.id.tv_time);
        textView3.setText("现金消费金额");
        textView4.setText("消费时间");

        ev_list = (EasyRecyclerView) findViewById(R.id.ev_list);
        ev_list.setLayoutManager(new LinearLayoutManager(this));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);

        ev_list.setRefreshListener(this);
        // Adapter mode 1 is what this screen passes, where the write-off screen passes 3.
        newMdRechargeAdapter=new NewMdRechargeAdapter(this , 1);
        ev_list.setAdapter(newMdRechargeAdapter);
        // Makes this activity the adapter's load-more listener so onLoadMore is called.
        newMdRechargeAdapter.setMore(null,this);

        iv_out_exl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDataToExcle();
            }
        });
    }

    private void initDataToExcle() {
        // Closed only by the ok or fail download callback.
        Progress.show(this);
        StringBuilder sb = new StringBuilder();
        ApplicationInfo appInfo = null;
        try {
            // The base address comes from the manifest meta-data key BASE_URL; if the lookup
            // throws, the previous base_url value stays.
            appInfo = BaseApplication.getInstance().getPackageManager()
                    .getApplicationInfo(BaseApplication.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            base_url = appInfo.metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try{
            // Dropping "/rest" gives the server root, so "api/rest" becomes "api/" before the
            // export endpoint is appended.
            sb.append(base_url.replace("/rest" , "") + "/");
            sb.append("reportShopBusiness/exportXlsDetail");
            sb.append("?backUserId=");
            // Numeric ids turned into strings pass through URLDecoder unchanged.
            sb.append(URLDecoder.decode(Constant.getUser().getId() + "", "utf-8"));
            sb.append("&shopId=");
            sb.append(URLDecoder.decode(Constant.getShopInfo().getId() + "" , "utf-8"));
            sb.append("&startTime=");
            // Both times are URL-encoded so that spaces or colons in them cannot break the query
            // string.
            sb.append(URLEncoder.encode(startTime , "utf-8"));
            sb.append("&endTime=");
            sb.append(URLEncoder.encode(endTime , "utf-8"));
            sb.append("&revenueType=");
            sb.append(URLDecoder.decode("2" , "utf-8"));
            Logging.e(sb.toString());
        }catch (Exception e){

        }
        // The fixed file name in the statisticexcel folder marks the cash-consumption export; the
        // saved path goes to SystemShare on success.
        HttpManager.downloadFile(sb.toString(), FileManager.getFilePathStr("statisticexcel"), "店铺营业统计-现金消费明细.xls", new HttpManager.OKCallBack() {
            @Override
            public void ok(String filePath) {
                Progress.dismiss();
                ToastUitl.showShort("下载成功");
                new SystemShare().share(StatisticsCashDetailActivity.this, filePath);
            }

            @Override
            public void fail(String error) {
                // On failure the dialog closes and a "下载失败" toast is shown.
                Progress.dismiss();
                ToastUitl.showShort("下载失败");
            }
        });
    }

    @Override
    public void onRefresh() {
        // A 500 ms delay, then page 1 is requested again and initData's page-1 branch replaces the
        // list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newMdRechargeAdapter.pauseMore();
                    return;
                }else{
                    pagination.setPage(1);
                    initData();
                }
            }
        },500);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so initData appends what comes back; if that
        // request fails, onFailure steps it back.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newMdRechargeAdapter.pauseMore();
                    return;
                }else{
                    pagination.setPage(pagination.getPage() + 1);
                    initData();
                }
            }
        },500);
    }
}
