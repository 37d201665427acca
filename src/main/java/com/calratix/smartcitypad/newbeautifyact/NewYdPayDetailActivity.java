/*
 * Shows a paged list of cloud-store sales detail rows and their totals for one time range and one
 * sale kind, picked by cloudStoreType (1 product sales, 2 flash sale, 3 group buy), and can
 * download the same report as a spreadsheet and pass it to the system share sheet. initView reads
 * startTime, endTime and cloudStoreType from the launching Intent and builds the pagination and
 * adapter, so it must run before initData, whose request and callbacks use them. Pull-to-refresh
 * and load-more both change the shared pagination page and then call initData again after a 500 ms
 * delay. initData's callbacks replace or append rows depending on the page, and step the page back
 * when a later page fails.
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
import com.calratix.smartcitypad.entity.NewYdDetailBean;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.newbeautifyadapter.NewYdPayDetailAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class NewYdPayDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView ev_list;
    private NewYdPayDetailAdapter newYdPayDetailAdapter;
    private TextView tv_cz_count;
    private TextView tv_cz_price;
    /**
     * Shared page state: set to page 1 with 10 rows in initView, moved by onRefresh and onLoadMore
     * before each request, and stepped back by onFailure.
     */
    private Pagination pagination;
    private int cloudStoreType;
    private String startTime;
    private String endTime;
    private String fileName;
    /**
     * Created while the activity is built on the main thread, so the posted refresh and load-more
     * runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Gates both delayed runnables: when false, they pause load-more and send no request.
     */
    private boolean hasNetWork = true;
    /**
     * Filled from the manifest meta-data key BASE_URL each time an export starts.
     */
    private String base_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView fills the fields and creates the adapter that initData and
        // its callbacks read.
        initView();
        initData(cloudStoreType);
    }


    /**
     * Requests the page held in pagination; the callbacks read pagination again on reply and use
     * its page number to decide whether to replace or append rows.
     */
    private void initData(int cloudStoreType) {
        Progress.show(this);
        MyApiWrapper.getInstance().cloudStoreRevenuesDetail("", "", cloudStoreType, "", startTime, endTime,
                Constant.getUser().getId()+"", Constant.getShopInfo().getId()+"", pagination).execute(new BeanCallback<NewYdDetailBean>() {
            @Override
            protected void onSuccess(NewYdDetailBean response, int id) {
                Progress.dismiss();
                // The totals header is refreshed on every successful reply, load-more pages
                // included.
                if (response.getData()!=null) {
                    tv_cz_count.setText(new SpanUtils().append("" + response.getData().getTotleNum()).
                            setFontSize(getResources().getDimensionPixelSize(R.dimen.z40)).
                            append("/个").
                            setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                    tv_cz_price.setText(BusinessActiveUtils.formatPrice(response.getData().getTotlePrice(), 20, 10));
                }

                if (response.getData()!=null) {
                    // Page 1 with no rows still clears the adapter, so rows left from an earlier
                    // range or refresh do not stay on screen; page 1 with rows replaces the list.
                    if (response.getData().getDetailDatas().size() == 0 && pagination.getPage() == 1) {
                        newYdPayDetailAdapter.clear();
                        newYdPayDetailAdapter.notifyDataSetChanged();
                    } else {
                        if (pagination.getPage()==1) {
                            newYdPayDetailAdapter.clear();
                            newYdPayDetailAdapter.addAll(response.getData().getDetailDatas());
                            newYdPayDetailAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Later pages append. An empty or missing page ends paging with stopMore. With 25
                // rows and 10 per page, page 3 adds 5 rows and page 4 returns none, which stops
                // load-more.
                if (pagination.getPage() > 1) {
                    if (response.getData() != null && response.getData().getDetailDatas().size() > 0) {
                        newYdPayDetailAdapter.addAll(response.getData().getDetailDatas());
                        newYdPayDetailAdapter.notifyDataSetChanged();
                    } else {
                        newYdPayDetailAdapter.stopMore();
                    }
                }

            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
                // A failed later page moves the page number back, so the next load-more asks for
                // the same page again. A failed page 1 leaves the list as it was.
                if (pagination.getPage() > 1) {
                    pagination.setPage(pagination.getPage() - 1);
                    newYdPayDetailAdapter.pauseMore();
                }
            }
        });
    }

    private void initView() {
        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);
        immersionBar
                .statusBarColorInt(Color.parseColor("#FFFFFF"))
                .fitsSystemWindows(true)
                .init();
        startTime = this.getIntent().getStringExtra("startTime");
        endTime = this.getIntent().getStringExtra("endTime");
        // A missing extra gives 0, which matches none of the branches below, so the labels keep
        // their layout text and the export sets no file name.
        cloudStoreType = this.getIntent().getIntExtra("cloudStoreType", 0);
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tv_pay_name = ((TextView) findViewById(R.id.tv_pay_name));
        ImageView iv = (ImageView) findViewById(R.id.iv);
        ImageView iv1 = (ImageView) findViewById(R.id.iv_1);
        TextView tv = (TextView) findViewById(R.id.tv);
        TextView tv1 = (TextView) findViewById(R.id.tv_1);
        TextView tv_table_name = (TextView) findViewById(R.id.tv_table_name);
        TextView tv_tab_client = (TextView) findViewById(R.id.tv_tab_client);
        TextView tv_tab_count = (TextView) findViewById(R.id.tv_tab_count);
        TextView tv_tab_price = (TextView) findViewById(R.id.tv_tab_price);
        TextView tv_tab_time = (TextView) findViewById(R.id.tv_tab_time);
        // Each supported type sets its own title, icons, summary captions and column headers; the
        // same three values choose the export file name in initDataToExcle.
        if (cloudStoreType == 1) {
            tv_pay_name.setText("商品销售情况");
            iv.setImageResource(R.mipmap.sp_count_2x);
            iv1.setImageResource(R.mipmap.sp_price_2x);
            tv.setText("商品销量");
            tv1.setText("商品销售总额");
            tv_table_name.setText("商品名称");
            tv_tab_client.setText("顾客信息");
            tv_tab_count.setText("销售数量");
            tv_tab_price.setText("销售金额");
            tv_tab_time.setText("时间");
        } else if (cloudStoreType == 3) {
            tv_pay_name.setText("拼团详情");
            iv.setImageResource(R.mipmap.pt_count_2x);
            iv1.setImageResource(R.mipmap.pt_price_2x);
            tv.setText("拼团销量");
            tv1.setText("拼团销售总额");
            tv_table_name.setText("拼团商品");
            tv_tab_client.setText("参与者信息");
            tv_tab_count.setText("数量");
            tv_tab_price.setText("拼团金额");
            tv_tab_time.setText("拼团时间");
        } else if (cloudStoreType == 2) {
            tv_pay_name.setText("秒杀详情");
            iv.setImageResource(R.mipmap.ms_count_2x);
            iv1.setImageResource(R.mipmap.ms_price_2x);
            tv.setText("秒杀销量");
            tv1.setText("秒杀销售总额");
            tv_table_name.setText("秒杀商品");
            tv_tab_client.setText("顾客信息");
            tv_tab_count.setText("数量");
            tv_tab_price.setText("秒杀金额");
            tv_tab_time.setText("秒杀时间");
        }
        tv_cz_count = ((TextView) findViewById(R.id.tv_cz_count));
        tv_cz_price = ((TextView) findViewById(R.id.tv_cz_price));
        ev_list = ((EasyRecyclerView) findViewById(R.id.ev_list));
        ev_list.setLayoutManager(new LinearLayoutManager(this));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        ev_list.setRefreshListener(this);
        newYdPayDetailAdapter = new NewYdPayDetailAdapter(this);
        ev_list.setAdapter(newYdPayDetailAdapter);
        // Registers this activity as the adapter's load-more listener, so reaching the end of the
        // list calls onLoadMore.
        newYdPayDetailAdapter.setMore(null, this);
        findViewById(R.id.iv_out_exl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataToExcle();
            }
        });
    }

    /**
     * Builds the export URL: the server root is BASE_URL with "/rest" removed, then the export
     * path, then the query. The same user, shop, time range and type as the list request go into
     * the query.
     */
    private void initDataToExcle() {
        Progress.show(this);
        StringBuilder stringBuilder = new StringBuilder();

        try {
            // The package meta-data is read on every export, not cached at startup.
            ApplicationInfo pi = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = pi.metaData;
            base_url = bundle.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // String.replace removes every "/rest" in the base URL, not only a trailing one. A
            // value like X/rest becomes X/ before the path is appended.
            stringBuilder.append(base_url.replace("/rest", "") + "/");
            stringBuilder.append("reportShopBusiness/getCloudStoreRevenuesDetailExportXls");
            stringBuilder.append("?backUserId=");
            // The ids are decimal numbers, and decoding digit-only text returns it unchanged, so
            // they go into the query as plain digits.
            stringBuilder.append(URLDecoder.decode(Constant.getUser().getId()+"", "utf-8"));
            stringBuilder.append("&shopId=");
            stringBuilder.append(URLDecoder.decode(Constant.getShopInfo().getId()+"", "utf-8"));
            stringBuilder.append("&startTime=");
            // The times are encoded, so a space becomes "+" and a colon becomes %3A in the query.
            stringBuilder.append(URLEncoder.encode(startTime, "utf-8"));
            stringBuilder.append("&endTime=");
            stringBuilder.append(URLEncoder.encode(endTime, "utf-8"));
            stringBuilder.append("&cloudStoreType=");
            // The type picks the query value and the saved file's name together.
            if (cloudStoreType == 1) {
                fileName = "店铺营业统计-云店营收-商品销售详情.xls";
                stringBuilder.append(URLDecoder.decode("1", "utf-8"));
            } else if (cloudStoreType == 3) {
                fileName = "店铺营业统计-云店营收-拼团详情.xls";
                stringBuilder.append(URLDecoder.decode("3", "utf-8"));
            } else if (cloudStoreType == 2) {
                fileName = "店铺营业统计-云店营收-秒杀详情.xls";
                stringBuilder.append(URLDecoder.decode("2", "utf-8"));
            }
            // If anything in the block throws, the catch is empty, so the download below still
            // starts with whatever the builder holds so far.
            Logging.e(stringBuilder.toString());
        } catch (Exception e) {

        }
        // Saves the file under FileManager's "statisticexcel" folder using fileName. On success,
        // the string handed to ok is passed to SystemShare so the user can send it on.
        HttpManager.downloadFile(stringBuilder.toString(), FileManager.getFilePathStr("statisticexcel"),
                fileName, new HttpManager.OKCallBack() {
                    @Override
                    public void ok(String str) {
                        Progress.dismiss();
                        ToastUitl.showShort("下载成功");
                        SystemShare systemShare = new SystemShare();
                        systemShare.share(NewYdPayDetailActivity.this,str);
                    }

                    @Override
                    public void fail(String desc) {
                        // A failed download only hides the progress dialog and shows no message.
                        Progress.dismiss();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_yd_pay_detail;
    }

    /**
     * Launches this screen. The extra keys must match the ones initView reads, and cloudStoreType
     * should be 1, 2 or 3 for the labels and export name to be set.
     */
    public static void Open(Context context, String startTime, String endTime, int cloudStoreType) {
        Intent intent = new Intent(context, NewYdPayDetailActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("cloudStoreType", cloudStoreType);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // After 500 ms, resets to page 1 and reloads, which replaces the list in onSuccess.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newYdPayDetailAdapter.pauseMore();
                    return;
                }
                pagination.setPage(1);
                initData(cloudStoreType);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // After 500 ms, moves to the next page and requests it. If that request fails, onFailure
        // moves the page back.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newYdPayDetailAdapter.pauseMore();
                    return;
                }
                pagination.setPage(pagination.getPage() + 1);
                initData(cloudStoreType);
            }
        }, 500);
    }
}
