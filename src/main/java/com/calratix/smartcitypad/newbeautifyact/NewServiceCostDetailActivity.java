/*
 * Shows the consumption detail of one service over a date range: summary counts and an amount at
 * the top, a paged list below, and an export of the same detail to a spreadsheet file that is then
 * shared. Open packs the date range, service name and id into the Intent. initView reads them back
 * and builds the list, and initData sends one page request whose result either replaces the list
 * (page 1) or is appended to it (later pages). Swipe-to-refresh and load-more both run after a 500
 * ms delay and share the single pagination object: refresh resets it to page 1 and load-more
 * advances it by one. The export button builds a download URL from the manifest's BASE_URL and the
 * same filters, then hands the saved file to the system share sheet.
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
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.common.utils.FileManager;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SpanUtils;
import com.calratix.common.utils.SystemShare;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.entity.UseCountServiceDetailBean;
import com.calratix.smartcitypad.newbeautifyadapter.ServiceCostDetailAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.net.URLEncoder;

public class NewServiceCostDetailActivity  extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Adapter holding the rows; initData clears, fills or appends to it depending on the page
     * being loaded.
     */
    private ServiceCostDetailAdapter serviceCostDetailAdapter;

    /**
     * Date-range bounds taken from the Intent as passed to Open; they are sent unchanged to the
     * detail query and URL-encoded into the export link.
     */
    private String startTime;
    private String endTime;
    /**
     * Falls back to 0 when the Intent has no "serviceId" extra.
     */
    private int serviceId;
    /**
     * Mutable paging state shared by initData, onRefresh and onLoadMore; it starts at page 1 with
     * 10 rows per page.
     */
    private Pagination pagination;
    private TextView tv_service_name;
    private TextView tv_service_count,tv_service_price,tv_zd_count,tv_fzd_count;
    private EasyRecyclerView ev_list;
    /**
     * Created on the activity's thread, so the delayed refresh and load-more runnables run there
     * and can touch the views and adapter.
     */
    private Handler handler = new Handler();
    private String service_name;//服务名
    /**
     * Checked before every delayed reload; when false, the adapter's load-more is paused instead
     * of a request being sent.
     */
    private boolean hasNetWork=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because it reads the Intent extras and creates the pagination
        // and adapter that initData's request and callback use.
        initView();
        initData();
    }
    /**
     * 得到服务消耗详情数据
     */
    private void initData() {
        Progress.show(this);
        // Requests the current pagination page; the user and shop ids from Constant are sent as
        // strings.
        MyApiWrapper.getInstance().getUseCountServiceDetail(serviceId,startTime,endTime,"" + Constant.getUser().getId(),""+ Constant.getShopInfo().getId(),pagination,"").execute(new BeanCallback<UseCountServiceDetailBean>() {
            @Override
            protected void onSuccess(UseCountServiceDetailBean response, int id) {
                Progress.dismiss();

                // The header figures are only touched when the response carries data, so a null
                // data object leaves the previous values on screen.
                if (response.getData() != null){
                    // The count is drawn in the larger z40 size and the unit suffix in the smaller
                    // z20 size; the two order counts below follow the same pattern.
                    tv_service_count.setText(new SpanUtils()
                            .append("" + response.getData().getServiceCount())
                            .setFontSize(getResources().getDimensionPixelSize(R.dimen.z40))
                            .append("/次")
                            .setFontSize(getResources().getDimensionPixelSize(R.dimen.z20))
                            .create());

                    tv_service_price.setText(BusinessActiveUtils.formatPrice(response.getData().getServiceAchievement(),20,10));

                    tv_zd_count.setText(new SpanUtils()
                            .append("" + response.getData().getAppointNum())
                            .setFontSize(getResources().getDimensionPixelSize(R.dimen.z40))
                            .append("/单")
                            .setFontSize(getResources().getDimensionPixelSize(R.dimen.z20))
                            .create());

                    tv_fzd_count.setText(new SpanUtils()
                            .append("" + response.getData().getNoAppointNum())
                            .setFontSize(getResources().getDimensionPixelSize(R.dimen.z40))
                            .append("/单")
                            .setFontSize(getResources().getDimensionPixelSize(R.dimen.z20))
                            .create());
                }

                // Page-1 results replace the list: clearing first means a refresh does not leave
                // old rows behind, and an empty first page simply empties the list.
                if (response.getData() != null)
                    if (response.getData().getData().size() == 0 && pagination.getPage() == 1) {
                        serviceCostDetailAdapter.clear();
                        serviceCostDetailAdapter.notifyDataSetChanged();
                    } else if (pagination.getPage() == 1) {
                        serviceCostDetailAdapter.clear();
                        serviceCostDetailAdapter.addAll(response.getData().getData());
                        serviceCostDetailAdapter.notifyDataSetChanged();
                    }

                // For later pages, rows are appended, and an empty or missing page ends load-more.
                // Example: page 3 returning 0 rows calls stopMore, and the page number stays at 3.
                if (pagination.getPage() > 1) {
                    if (response.getData() != null && response.getData().getData().size() > 0) {
                        serviceCostDetailAdapter.addAll(response.getData().getData());
                        serviceCostDetailAdapter.notifyDataSetChanged();
                    } else { //加载到末尾了，没有数据了
                        serviceCostDetailAdapter.stopMore();
                    }
                }

            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                // Rolls back the increment made by onLoadMore so the next load-more asks for the
                // same page again. For example, a failed page 2 resets to 1 and the retry asks for
                // 2. Page 1 is never decremented.
                if (pagination.getPage() > 1) {
                    pagination.setPage(pagination.getPage() - 1);
                }
                ToastUitl.showShort(message);
            }
        });
    }
    /**
     * 初始化
     */
    private void initView() {
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();

        // These extra keys must match those written by Open.
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        serviceId = getIntent().getIntExtra("serviceId",0);
        service_name = getIntent().getStringExtra("service_name");
        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);

        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_service_name = findViewById(R.id.tv_service_name);
        tv_service_name.setText(service_name);
        tv_service_count = findViewById(R.id.tv_service_count);
        tv_service_price = findViewById(R.id.tv_service_price);
        tv_zd_count = findViewById(R.id.tv_zd_count);
        tv_fzd_count = findViewById(R.id.tv_fzd_count);
        ev_list = findViewById(R.id.ev_list);
        ev_list.setLayoutManager(new LinearLayoutManager(this));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        ev_list.setRefreshListener(this);
        serviceCostDetailAdapter = new ServiceCostDetailAdapter(this);
        ev_list.setAdapter(serviceCostDetailAdapter);
        // Registers this activity as the load-more listener; the null argument passes no custom
        // footer view.
        serviceCostDetailAdapter.setMore(null, this);

        findViewById(R.id.iv_out_exl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataToExcle();
            }
        });
    }

    /**
     * Both are overwritten on each export: base_url from the manifest meta-data and fileName from
     * the current service name.
     */
    private String base_url;
    private String fileName;
    private void initDataToExcle() {
        Progress.show(this);

        StringBuilder data = new StringBuilder();
        // 通过包管理器获得指定包名包含MetaData的ApplicationInfo对象
        try {
            // Reads the BASE_URL meta-data entry of this app's own manifest through the package
            // manager.
            ApplicationInfo appInfo =  BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            // 从ApplicationInfo中获得数据
            base_url = appInfo.metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Drops "/rest" from the base URL so the export path hangs off the server root; for
            // example, "base/rest" becomes "base/" before the report path is added. Every query
            // value is URL-encoded as UTF-8, and userId and teamId are sent with empty values.
            data.append(base_url.replace("/rest","") + "/");
            data.append("reportServiceConsum/getServiceUseDetailExportXls");
            data.append("?backUserId=");
            data.append(URLEncoder.encode("" + Constant.getUser().getId(), "utf-8"));
            data.append("&shopId=");
            data.append(URLEncoder.encode("" + Constant.getShopInfo().getId(), "utf-8"));
            data.append("&startTime=");
            data.append(URLEncoder.encode(startTime, "utf-8"));
            data.append("&endTime=");
            data.append(URLEncoder.encode(endTime, "utf-8"));
            data.append("&serviceId=");
            data.append(URLEncoder.encode(serviceId + "", "utf-8"));
            data.append("&userId=");
            data.append("&teamId=");
            // The saved file name embeds the service name taken from the Intent.
            fileName = "全部店铺-"+service_name+"-服务消耗详情.xls";
            Logging.e(data.toString());
        } catch (Exception e) {
        }

        // Saves into the "statisticexcel" directory from FileManager. On success, the callback's
        // result string is passed to SystemShare; on failure, only the progress dialog is closed.
        HttpManager.downloadFile(data.toString(), FileManager.getFilePathStr("statisticexcel"), fileName, new HttpManager.OKCallBack() {
            @Override
            public void ok(String result) {
                Progress.dismiss();
                com.galdara.cosmetology.util.ToastUitl.showShort("下载成功");
                new SystemShare().share(NewServiceCostDetailActivity.this,result);
            }

            @Override
            public void fail(String desc) {
                Progress.dismiss();
            }
        });
    }
    /**
     * Starting point for this screen; each extra put here is read back in initView under the same
     * key.
     */
    public static void Open(Context context,String startTime,String endTime,String service_name,int serviceId) {
        Intent intent = new Intent(context, NewServiceCostDetailActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("service_name", service_name);
        intent.putExtra("serviceId", serviceId);

        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.acty_new_service_detail;
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms, then resets to page 1 and reloads, so onSuccess takes the replace branch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                    if (!hasNetWork) {
                        serviceCostDetailAdapter.pauseMore();
                    } else {
                        pagination.setPage(1);
                        initData();
                    }

            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // After 500 ms, advances the page by one and loads it; onFailure undoes the step if the
        // request fails.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!hasNetWork) {
                    serviceCostDetailAdapter.pauseMore();
                } else {
                    pagination.setPage(pagination.getPage() + 1);
                    initData();
                }
            }
        }, 500);
    }

}
