/*
 * Shows a paged list of poster revenue details with summary figures (count, revenue, conversion
 * rate), filtered by sales channel, poster type and a search keyword, and can export the report as
 * an .xls file. Every load goes through initData, which reads the shared pagination page to decide
 * whether the response replaces the list (page 1) or is appended to it (later pages). The filter
 * popups, the search button and pull-to-refresh reset the page to 1 before loading, while
 * load-more raises it by one. The two filter fields hold the current selections, so every reload
 * reuses both and the export reuses the channel filter.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.calratix.smartcitypad.entity.NewYdYsPosterPayDetailBean;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.entity.PayTypeBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewRegisterPopAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewYdYsPosterAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class NewPayPosterActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView tv_hb_count, tv_hb_price, tv_hb_zhl;//张数 营收 转化率
    private ContainsEmojiEditText et_search;// 搜索
    private ImageView iv_search;//搜索按钮
    private LinearLayout ll_choose_one, ll_choose_two;// 全部在线,全部状态
    private TextView tv_choose_one, tv_choose_two;//全部在线,全部状态
    /**
     * Used only to delay refresh and load-more requests by 500 ms.
     */
    private Handler handler = new Handler();
    /**
     * When false, refresh and load-more pause the adapter's load-more instead of sending a
     * request.
     */
    private boolean hasNetWork = true;
    private NewYdYsPosterAdapter newYdYsPosterAdapter;
    private EasyRecyclerView ev_list;//列表
    /**
     * Shared by every load path; its page number decides in initData whether results replace or
     * extend the list.
     */
    private Pagination pagination;
    /**
     * Date range taken from the launching intent and sent with every list request and with the
     * export.
     */
    private String startTime;
    private String endTime;
    private int cloudStoreType;
    private List<PayTypeBean> onLineStatusBean = new ArrayList<PayTypeBean>();//在线状态
    private List<PayTypeBean> posterTypeBean = new ArrayList<PayTypeBean>();//海报状态
    /**
     * Starts at "1", the same value the first request in onCreate uses; an empty string means no
     * channel filter.
     */
    private String onLineStatusType = "1";//在线状态
    /**
     * Empty means no poster-type filter; otherwise it holds the selected type number as text, e.g.
     * "12".
     */
    private String posterType = "";//海报状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The first load uses channel "1" with no poster type or keyword, the same values the
        // filter fields start with; pagination is already at page 1 from initView.
        initData("1", "", "");
    }

    /**
     * Requests one page with the given filters; the type argument is fixed at 4, and the user and
     * shop ids come from Constant. The progress dialog shown here is dismissed in both callbacks.
     */
    private void initData(String onLineStatus, String posterType, String keyword) {
        Progress.show(this);
        MyApiWrapper.getInstance().cloudStoreRevenuesDetail(keyword, onLineStatus, 4, posterType, startTime, endTime, "" + Constant.getUser().getId(), "" + Constant.getShopInfo().getId(), pagination)
                .execute(new BeanCallback<NewYdYsPosterPayDetailBean>() {
                    @Override
                    protected void onSuccess(NewYdYsPosterPayDetailBean response, int id) {
                        Progress.dismiss();
                        if (response.getData() != null) {
                            // Builds text such as "25/张", with the number in the larger z40 size
                            // and the unit in z20.
                            tv_hb_count.setText(new SpanUtils().append("" + response.getData().getTotleNum()).setFontSize(getResources().getDimensionPixelSize(R.dimen.z40)).append("/张").setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                            tv_hb_price.setText(BusinessActiveUtils.formatPrice(response.getData().getTotlePrice(), 20, 10));
                            tv_hb_zhl.setText(response.getData().getExchangeRate());
                        }
                        if (response.getData() != null) {
                            // On page 1 the adapter is cleared so that a new filter or a refresh
                            // never mixes with old rows; an empty first page just leaves the list
                            // empty.
                            if (response.getData().getDetailDatas().size() == 0 && pagination.getPage() == 1) {
                                newYdYsPosterAdapter.clear();
                                newYdYsPosterAdapter.notifyDataSetChanged();
                            } else if (pagination.getPage() == 1) {
                                newYdYsPosterAdapter.clear();
                                newYdYsPosterAdapter.addAll(response.getData().getDetailDatas());
                                newYdYsPosterAdapter.notifyDataSetChanged();
                            }
                        }

                        // Later pages are appended; an empty or missing page calls stopMore so
                        // load-more stops asking for more.
                        if (pagination.getPage() > 1) {
                            if (response.getData() != null && response.getData().getDetailDatas().size() > 0) {
                                newYdYsPosterAdapter.addAll(response.getData().getDetailDatas());
                                newYdYsPosterAdapter.notifyDataSetChanged();
                            } else {
                                newYdYsPosterAdapter.stopMore();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // Dismisses the progress dialog and shows the message; the adapter
                        // contents and the pagination page stay as they were before the call.
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }


    private void initView() {
        // Each list starts with a type-0 "all" entry, which the popups map to an empty filter.
        onLineStatusBean.add(0, new PayTypeBean("全部", 0));
        onLineStatusBean.add(new PayTypeBean("线上销售", 1));
        onLineStatusBean.add(new PayTypeBean("线下销售", 2));

        posterTypeBean.add(new PayTypeBean("销售海报", 11));
        posterTypeBean.add(new PayTypeBean("拓客", 12));
        posterTypeBean.add(new PayTypeBean("留客", 13));
        posterTypeBean.add(new PayTypeBean("锁客", 14));
        // Inserting at index 0 after the four types puts "全部海报" first, so the final order is 0,
        // 11, 12, 13, 14, matching the popup positions.
        posterTypeBean.add(0, new PayTypeBean("全部海报", 0));


        // Starts at page 1 with rows set to 10; every load path then mutates this object.
        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();

        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        cloudStoreType = getIntent().getIntExtra("cloudStoreType", 0);
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ll_choose_one = findViewById(R.id.ll_choose_one);
        ll_choose_two = findViewById(R.id.ll_choose_two);
        tv_choose_one = findViewById(R.id.tv_choose_one);
        tv_choose_two = findViewById(R.id.tv_choose_two);

        et_search = findViewById(R.id.et_search);
        iv_search = findViewById(R.id.iv_search);

        tv_hb_count = findViewById(R.id.tv_hb_count);
        tv_hb_price = findViewById(R.id.tv_hb_price);
        tv_hb_zhl = findViewById(R.id.tv_hb_zhl);

        ev_list = findViewById(R.id.ev_list);
        ev_list.setLayoutManager(new LinearLayoutManager(this));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        // Pull-to-refresh calls onRefresh.
        ev_list.setRefreshListener(this);
        newYdYsPosterAdapter = new NewYdYsPosterAdapter(this);
        ev_list.setAdapter(newYdYsPosterAdapter);
        // Registers this activity as the load-more listener with no custom footer view, so
        // reaching the end of the list calls onLoadMore.
        newYdYsPosterAdapter.setMore((View) null, this);
        initListener();
    }

    private void initListener() {
        findViewById(R.id.iv_out_exl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataToExcle();
            }
        });
        ll_choose_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShopPoponLineStatus();
            }
        });
        ll_choose_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShopPopPosterType();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search restarts at page 1 so its result replaces the list; the keyword is
                // trimmed.
                pagination.setPage(1);
                initData(onLineStatusType, posterType, et_search.getText().toString().trim());
            }
        });
    }

    /**
     * Both are set by initDataToExcle before each download.
     */
    private String base_url;
    private String fileName;

    /**
     * 导出excel表格
     */

    private void initDataToExcle() {
        Progress.show(this);
        StringBuilder sb = new StringBuilder();

        try {
            // The server base comes from the BASE_URL manifest meta-data; a value ending in
            // "/rest" loses that segment before the export path is appended.
            ApplicationInfo appInfo = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            base_url = appInfo.metaData.getString("BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sb.append(base_url.replace("/rest", "") + "/");
            sb.append("reportShopBusiness/getCloudStoreRevenuesDetailExportXls");
            // Each parameter is URL-encoded as UTF-8, so dates containing spaces or colons stay
            // valid in the query; of the filters, only the channel is sent, along with the fixed
            // type 4.
            sb.append("?backUserId=").append(URLEncoder.encode(Constant.getUser().getId() + "", "utf-8"));
            sb.append("&shopId=").append(URLEncoder.encode(Constant.getShopInfo().getId() + "", "utf-8"));
            sb.append("&startTime=").append(URLEncoder.encode(startTime, "utf-8"));
            sb.append("&endTime=").append(URLEncoder.encode(endTime, "utf-8"));
            sb.append("&cloudStoreType=").append(URLEncoder.encode(4 + "", "utf-8"));
            sb.append("&onLineStatus=").append(URLEncoder.encode(onLineStatusType + "", "utf-8"));
            fileName = "店铺营业统计-云店营收-海报详情.xls";
            Logging.e(sb.toString());
        } catch (Exception e) {
        }

        // Saves into the statisticexcel folder under fileName; on success the callback message is
        // handed to SystemShare for sharing, and on failure only the progress dialog is closed.
        HttpManager.downloadFile(sb.toString(), FileManager.getFilePathStr("statisticexcel"), fileName, new HttpManager.OKCallBack() {
            @Override
            public void ok(String message) {
                Progress.dismiss();
                com.galdara.cosmetology.util.ToastUitl.showShort("下载成功");
                new SystemShare().share(NewPayPosterActivity.this, message);
            }

            @Override
            public void fail(String message) {
                Progress.dismiss();
            }
        });
    }

    /**
     * Drops a focusable popup below the channel selector listing onLineStatusBean; with focus,
     * outside touch and a background set, a tap outside dismisses it.
     */
    private void showShopPoponLineStatus() {
        final PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.z400));
        popupWindow.setHeight(getResources().getDimensionPixelOffset(R.dimen.z300));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(ll_choose_one, 0, 0);

        ListView ls_shop = view.findViewById(R.id.ls_shop);
        ls_shop.setAdapter(new NewRegisterPopAdapter(this, onLineStatusBean));
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_choose_one.setText(onLineStatusBean.get(position).getName());
                // Type 0 ("全部") clears the filter; e.g. "线下销售" sets it to "2".
                if (onLineStatusBean.get(position).getType() == 0) {
                    onLineStatusType = "";
                } else {
                    onLineStatusType = onLineStatusBean.get(position).getType() + "";
                }
                popupWindow.dismiss();
                // The page resets to 1 so the filtered result replaces the current list.
                pagination.setPage(1);
                initData(onLineStatusType, posterType, et_search.getText().toString().trim());
            }
        });
    }

    /**
     * Uses the same popup as the channel picker, but lists posterTypeBean under the second
     * selector and sets posterType.
     */
    private void showShopPopPosterType() {
        final PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.z400));
        popupWindow.setHeight(getResources().getDimensionPixelOffset(R.dimen.z300));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(ll_choose_two, 0, 0);

        ListView ls_shop = view.findViewById(R.id.ls_shop);
        ls_shop.setAdapter(new NewRegisterPopAdapter(this, posterTypeBean));
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_choose_two.setText(posterTypeBean.get(position).getName());
                // For example, "拓客" sets posterType to "12", and "全部海报" clears it.
                if (posterTypeBean.get(position).getType() == 0) {
                    posterType = "";
                } else {
                    posterType = posterTypeBean.get(position).getType() + "";
                }
                popupWindow.dismiss();
                pagination.setPage(1);
                initData(onLineStatusType, posterType, et_search.getText().toString().trim());
            }
        });
    }


    /**
     * Starts this screen with the date range and type as intent extras, which initView reads back.
     */
    public static void Open(Context context, String startTime, String endTime, int cloudStoreType) {
        Intent intent = new Intent(context, NewPayPosterActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("cloudStoreType", cloudStoreType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_pay_poster_detail;
    }
    @Override
    public void onRefresh() {
        // Waits 500 ms, then reloads page 1 with the current filters and the trimmed keyword.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNetWork) {
                    pagination.setPage(1);
                    initData(onLineStatusType, posterType, et_search.getText().toString().trim());
                } else {
                    newYdYsPosterAdapter.pauseMore();
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // After 500 ms, advances the page (e.g. from 1 to 2) and requests it; initData then
        // appends the rows or calls stopMore.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNetWork) {
                    pagination.setPage(pagination.getPage() + 1);
                    initData(onLineStatusType, posterType, et_search.getText().toString().trim());
                } else {
                    newYdYsPosterAdapter.pauseMore();
                }
            }
        }, 500);
    }
}
