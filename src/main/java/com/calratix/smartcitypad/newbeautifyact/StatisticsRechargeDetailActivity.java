/*
 * Shows a paged list of one shop's recharge records for the time range passed to Open, with a
 * record count and a price total, and can export the same range as a spreadsheet file. onCreate
 * runs initView first, which reads the two times from the Intent, creates the Pagination and wires
 * the list. It then runs initData, which sends the list request. Pull-to-refresh and load-more
 * each wait 500 ms, change the shared pagination page and call initData again. Its callbacks then
 * use that page to decide whether to replace the rows, append to them or stop loading. The export
 * button builds a download URL from manifest meta-data and shares the downloaded file.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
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
 * @Description: 充值明细
 */
public class StatisticsRechargeDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bound to ev_list in initView; only initData's callbacks change its rows.
     */
    private NewMdRechargeAdapter newMdRechargeAdapter;
    private EasyRecyclerView ev_list;
    private TextView tv_shop_name;
    private TextView tv_cz_count;
    private TextView tv_cz_price;
    /**
     * Shared page state: onRefresh resets it to 1, onLoadMore adds 1, onFailure takes 1 back, and
     * initData reads it both to send the request and to interpret the response.
     */
    private Pagination pagination;
    /**
     * Created with the activity on the main thread, so the delayed refresh and load-more runnables
     * run there and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * When false, refresh and load-more skip the request and only pause the load-more footer.
     */
    private boolean hasNetWork = true;
    private ImageView iv_out_exl;
    private String startTime;
    private String endTime;
    /**
     * Set from application meta-data each time an export starts.
     */
    private String base_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData needs startTime, endTime, pagination and the
        // adapter it creates.
        initView();
        initData();
    }

    private void initData() {
        Progress.show(this);
        // Passes 1 as the first argument, plus the user id, the shop id as strings and the current
        // pagination. The export URL sends the same literal 1 as revenueType.
        MyApiWrapper.getInstance().searchBusinessStatisticsDetail(1, startTime, endTime, Constant.getUser().getId() + "", Constant.getShopInfo().getId() + "", pagination).execute(new BeanCallback<MdDetailBean>() {
            @Override
            protected void onSuccess(MdDetailBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    // Shows the total count followed by the "/个" suffix, which is drawn at the
                    // R.dimen.z20 pixel size.
                    tv_cz_count.setText(new SpanUtils().append(response.getTotal()+ "").append("/个").setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                    tv_cz_price.setText(BusinessActiveUtils.formatPrice(response.getData().getTotalPrice(), 20, 10));

                    if (response.getData() != null) {
                        // On page 1 an empty result clears the list, so a refresh that finds
                        // nothing removes the old rows.
                        if (response.getData().getData().size() == 0 && pagination.getPage() == 1) {
                            newMdRechargeAdapter.clear();
                            newMdRechargeAdapter.notifyDataSetChanged();
                        } else if (pagination.getPage() == 1) {
                            newMdRechargeAdapter.clear();
                            newMdRechargeAdapter.addAll(response.getData().getData());
                            newMdRechargeAdapter.notifyDataSetChanged();
                        }

                    }
                    // Pages after 1 append. For example, if page 3 returns 10 rows they are added
                    // after the first 20, and if it returns none the footer is told there is no
                    // more data.
                    if (pagination.getPage() > 1) {
                        if (response.getData() != null && response.getData().getData().size() > 0) {
                            newMdRechargeAdapter.addAll(response.getData().getData());
                            newMdRechargeAdapter.notifyDataSetChanged();
                        } else {
                            //没有更多数据
                            newMdRechargeAdapter.stopMore();
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                // Undoes the increment made by onLoadMore. If page 3 fails, the page goes back to
                // 2, so the next load-more asks for 3 again. A failed page 1 is left as is.
                if (pagination.getPage() > 1) {
                    pagination.setPage(pagination.getPage() - 1);
                    newMdRechargeAdapter.pauseMore();
                }
                ToastUitl.showShort(message);
            }
        });
    }


    /**
     * Both times are stored as extras, read back in initView, and sent unchanged to the list
     * request and URL-encoded in the export URL.
     */
    public static void Open(Context context,String startTime,String endTime) {
        Intent intent = new Intent(context, StatisticsRechargeDetailActivity.class);
        intent.putExtra("startTime",startTime);
        intent.putExtra("endTime",endTime);
        context.startActivity(intent);
    }

    private void initView() {
        // Gives the status bar a white background and fits the layout to system windows.
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // Starts at page 1 with 10 rows per page. The same object is reused for every later
        // request.
        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);
        //初始化View
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_out_exl = findViewById(R.id.iv_out_exl);
        tv_cz_count = findViewById(R.id.tv_cz_count);
        tv_cz_price = findViewById(R.id.tv_cz_price);
        ev_list = findViewById(R.id.ev_list);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        tv_shop_name.setText("充值明细");

        // These ids belong to two generic summary cards, which are given recharge-specific icons
        // and labels here.
        ImageView iv_one = findViewById(R.id.iv);
        ImageView iv_two = findViewById(R.id.iv_1);
        TextView tv_one = findViewById(R.id.tv);
        TextView tv_two = findViewById(R.id.tv_1);

        iv_one.setImageResource(R.mipmap.cz_count_2x);
        iv_two.setImageResource(R.mipmap.cz_price_2x);
        tv_one.setText("充值单数");
        tv_two.setText("充值总额");


        TextView tv_cz_name = findViewById(R.id.tv_cz_name);
        TextView tv_time = findViewById(R.id.tv_time);
        tv_cz_name.setText("充值金额");
        tv_time.setText("充值时间");


        iv_out_exl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataToExcle();
            }
        });

        ev_list.setLayoutManager(new LinearLayoutManager(this));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        // The activity is both the pull-to-refresh listener and, through setMore on the next
        // lines, the load-more listener.
        ev_list.setRefreshListener(this);
        // 0 is passed to the adapter as given.
        newMdRechargeAdapter = new NewMdRechargeAdapter(this, 0);
        ev_list.setAdapter(newMdRechargeAdapter);
        //上拉事件
        newMdRechargeAdapter.setMore(null, this);
    }

    private void initDataToExcle() {
        Progress.show(this);
        StringBuilder url_sb = new StringBuilder();
        try {
            // Reads the BASE_URL string from the application's manifest meta-data.
            base_url = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Removes every "/rest" from the base URL and adds a slash, so a base ending in
            // ".../app/rest" becomes ".../app/" before the export path is appended.
            url_sb.append(base_url.replace("/rest", "") + "/");
            url_sb.append("reportShopBusiness/exportXlsDetail");
            url_sb.append("?backUserId=");
            // Each query value is URL-encoded as UTF-8, so a space in a time becomes "+" and a
            // colon becomes "%3A".
            url_sb.append(URLEncoder.encode(Constant.getUser().getId() + "", "utf-8"));
            url_sb.append("&shopId=");
            url_sb.append(URLEncoder.encode(Constant.getShopInfo().getId() + "", "utf-8"));
            url_sb.append("&startTime=");
            url_sb.append(URLEncoder.encode(startTime, "utf-8"));
            url_sb.append("&endTime=");
            url_sb.append(URLEncoder.encode(endTime, "utf-8"));
            url_sb.append("&revenueType=");
            url_sb.append(URLEncoder.encode("1", "utf-8"));
            Logging.e(url_sb.toString());
        } catch (Exception e) {
        }
        // Saves the file under the "statisticexcel" folder with a fixed name. On success it
        // dismisses the progress, shows a toast and opens the system share flow for the saved
        // path. On failure it only dismisses the progress.
        HttpManager.downloadFile(url_sb.toString(), FileManager.getFilePathStr("statisticexcel"), "店铺营业统计-充值明细.xls", new HttpManager.OKCallBack() {
            @Override
            public void ok(String filePathStr) {
                Progress.dismiss();
                ToastUitl.showShort("下载成功");
                new SystemShare().share(StatisticsRechargeDetailActivity.this, filePathStr);
            }

            @Override
            public void fail(String error) {
                Progress.dismiss();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.acty_statistica_recharge;
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, resets to page 1 so that initData's callback replaces the list
        // instead of appending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newMdRechargeAdapter.pauseMore();
                    return;
                }
                pagination.setPage(1);
                initData();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newMdRechargeAdapter.pauseMore();
                    return;
                }
                // Moves from page n to n+1 before the request. For example, 1 becomes 2, and
                // onFailure reverts it if the request fails.
                pagination.setPage(pagination.getPage() + 1);
                initData();
            }
        }, 500);
    }
}
