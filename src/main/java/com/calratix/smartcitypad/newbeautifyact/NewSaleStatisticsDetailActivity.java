/*
 * Lists one employee's sales details for a goods type and time range taken from the launching
 * Intent, as a paged list, and can export the same report as a spreadsheet. Open packs the start
 * and end time, goodsType and userId into the Intent. onCreate has initView read them, choose
 * column titles and the export file name by goodsType, and then load page 1 through initData.
 * Refresh and load-more both set the shared pagination page in a 500 ms delayed runnable before
 * calling initData. initData's callback replaces the list on page 1 and appends on later pages,
 * and a failed later page moves the page number back.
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
import com.calratix.common.base.BaseActivity;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.FileManager;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SystemShare;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.EmployeeSaleDetailBean;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.newbeautifyadapter.NewSaleStatisticsDetailAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.net.URLEncoder;

public class NewSaleStatisticsDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    private EasyRecyclerView ev_list;
    private NewSaleStatisticsDetailAdapter newSaleStatisticsDetailAdapter;
    /**
     * Shared paging state, created in initView with page 1 and 10 rows. It is moved by onRefresh
     * and onLoadMore, moved back by a failed later page, and read in the callback.
     */
    private Pagination pagination;
    private Handler handler = new Handler();
    private boolean hasNetWork = true;
    private String startTime;
    private String endTime;
    /**
     * Goods type from the Intent, 0 when the extra is absent. Values 1 to 4 choose the titles and
     * export file name, and the value is sent with both the list request and the export URL.
     */
    private int goodsType;
    /**
     * Employee whose sales are listed, passed as the last argument of the list request and as
     * userId in the export URL. The logged-in user's id travels separately as backUserId.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView has to run first, because it sets pagination, the time range, goodsType and
        // userId.
        initData(goodsType, userId);
    }

    private void initData(int goodsType, int userId) {
        Progress.show(this);
        MyApiWrapper.getInstance().searchEmployeeSaleDetail("", goodsType, startTime, endTime, "" + Constant.getUser().getId(), "" + Constant.getShopInfo().getId(), pagination, userId)
                .execute(new BeanCallback<EmployeeSaleDetailBean>() {
                    @Override
                    protected void onSuccess(EmployeeSaleDetailBean response, int id) {
                        Progress.dismiss();
                        if (response.getData() != null) {
                            // Page 1 always replaces the list, and an empty first page leaves the
                            // list empty.
                            if (response.getData().getRows().size() == 0 && pagination.getPage() == 1) {
                                newSaleStatisticsDetailAdapter.clear();
                                newSaleStatisticsDetailAdapter.notifyDataSetChanged();
                            } else if (pagination.getPage() == 1) {
                                newSaleStatisticsDetailAdapter.clear();
                                newSaleStatisticsDetailAdapter.addAll(response.getData().getRows());
                                newSaleStatisticsDetailAdapter.notifyDataSetChanged();
                            }
                        }
                        // Later pages are appended. A null data object or zero rows calls
                        // stopMore; for example, with 10 rows per page and 15 records, page 2 adds
                        // 5 rows and an empty page 3 stops load-more.
                        if (pagination.getPage() > 1) {
                            if (response.getData() != null && response.getData().getRows().size() > 0) {
                                newSaleStatisticsDetailAdapter.addAll(response.getData().getRows());
                                newSaleStatisticsDetailAdapter.notifyDataSetChanged();
                            } else {
                                newSaleStatisticsDetailAdapter.stopMore();
                            }
                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        // A failed later page undoes the increment made by onLoadMore and pauses
                        // load-more rather than stopping it. For example, a failure on page 3 sets
                        // the page back to 2, so the next load-more asks for page 3 again. A
                        // failed page 1 keeps page 1.
                        if (pagination.getPage() > 1) {
                            pagination.setPage(pagination.getPage() - 1);
                            newSaleStatisticsDetailAdapter.pauseMore();
                        }
                        // Like the export failure path, a failed list load shows the message it
                        // receives.
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Reads the extras and sets up pagination before wiring the views, so every later initData
     * call sees them.
     */
    private void initView() {
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();

        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        goodsType = getIntent().getIntExtra("goodsType", 0);
        userId = getIntent().getIntExtra("userId", 0);
        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tv_tab_name = findViewById(R.id.tv_tab_name);
        TextView tv_pay_name = findViewById(R.id.tv_pay_name);
        TextView tv_tab_one = findViewById(R.id.tv_tab_one);

        // The header titles and the export file name are chosen by goodsType. A value outside 1 to
        // 4 keeps the titles from the layout and does not set fileName.
        if (goodsType == 1) {
            tv_pay_name.setText("商品销售详情");
            tv_tab_name.setText("商品销售金额");
            tv_tab_one.setText("商品名称");
            fileName = "员工销售详情统计-按品项类型-商品.xls";
        } else if (goodsType == 2) {
            tv_tab_name.setText("服务销售金额");
            tv_pay_name.setText("服务销售详情");
            tv_tab_one.setText("服务名称");
            fileName = "员工销售详情统计-按品项类型-服务.xls";
        } else if (goodsType == 3) {
            tv_tab_name.setText("服务卡销售金额");
            tv_pay_name.setText("服务卡销售详情");
            tv_tab_one.setText("服务卡名称");

            fileName = "员工销售详情统计-按品项类型-服务卡.xls";
        } else if (goodsType == 4) {
            tv_tab_name.setText("套餐销售金额");
            tv_pay_name.setText("套餐销售详情");
            tv_tab_one.setText("套餐名称");

            fileName = "员工销售详情统计-按品项类型-套餐.xls";
        }

        ev_list = findViewById(R.id.ev_list);
        ev_list.setLayoutManager(new LinearLayoutManager(this));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        ev_list.setRefreshListener(this);
        newSaleStatisticsDetailAdapter = new NewSaleStatisticsDetailAdapter(this);
        ev_list.setAdapter(newSaleStatisticsDetailAdapter);
        // Registers this activity as the load-more listener with no footer layout; the adapter
        // calls onLoadMore when the list is scrolled to its end.
        newSaleStatisticsDetailAdapter.setMore(null, this);

        findViewById(R.id.iv_out_exl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDataToExcle();
            }
        });
    }


    /**
     * Export state. fileName is chosen once in initView from goodsType, while base_url is read
     * again from metadata on each export.
     */
    private String fileName;
    private String base_url;

    private void initDataToExcle() {
        Progress.show(this);
        StringBuilder filePath = new StringBuilder();

        //baseurl
        try {

            // BASE_URL comes from the application's manifest meta-data at export time.
            ApplicationInfo info = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            base_url = info.metaData.getString("BASE_URL");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //导出地址使用去掉 /rest 的基础路径
        try {
            // Each query value is URL-encoded as UTF-8, and goodsName is sent with an empty value.
            filePath.append(base_url.replace("/rest", "") + "/");
            filePath.append("reportEmployeeSales/getSaleRecordListDetailExportXls");
            filePath.append("?backUserId=");
            filePath.append(URLEncoder.encode(Constant.getUser().getId() + "", "utf-8"));
            filePath.append("&shopId=");
            filePath.append(URLEncoder.encode(Constant.getShopInfo().getId() + "", "utf-8"));
            filePath.append("&startTime=");
            filePath.append(URLEncoder.encode(startTime, "utf-8"));
            filePath.append("&endTime=");
            filePath.append(URLEncoder.encode(endTime, "utf-8"));
            filePath.append("&goodsType=");
            filePath.append(URLEncoder.encode(goodsType + "", "utf-8"));
            filePath.append("&userId=");
            filePath.append(URLEncoder.encode(userId + "", "utf-8"));
            filePath.append("&goodsName=");

            Logging.e(filePath.toString());
        } catch (Exception e) {
        }

        // The spreadsheet is saved into the statisticexcel folder under fileName. On success the
        // path is passed to SystemShare, and on failure the received message is shown with the
        // common-utils ToastUitl.
        HttpManager.downloadFile(filePath.toString(), FileManager.getFilePathStr("statisticexcel"), fileName, new HttpManager.OKCallBack() {
            @Override
            public void ok(String path) {
                Progress.dismiss();
                // The class is fully qualified because the imported ToastUitl comes from
                // com.calratix.common.utils.
                com.galdara.cosmetology.util.ToastUitl.showShort("下载成功");
                new SystemShare().share(NewSaleStatisticsDetailActivity.this, path);
            }

            @Override
            public void fail(String msg) {
                Progress.dismiss();
                ToastUitl.showShort(msg);
            }
        });
    }

    /**
     * Entry point for other screens. It stores the four values under the keys that initView reads
     * back.
     */
    public static void Open(Context context, String startTime, String endTime, int goodsType, int userId) {
        Intent intent = new Intent(context, NewSaleStatisticsDetailActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("goodsType", goodsType);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The reload runs 500 ms later. Resetting to page 1 makes the callback replace the list
        // instead of appending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newSaleStatisticsDetailAdapter.pauseMore();
                    return;
                }
                pagination.setPage(1);
                initData(goodsType, userId);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before requesting, for example from 1 to 2. If that request fails,
        // onFailure moves it back.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newSaleStatisticsDetailAdapter.pauseMore();
                    return;
                }
                pagination.setPage(pagination.getPage() + 1);
                initData(goodsType, userId);
            }
        }, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_new_sales_statistics_detail;
    }

}
