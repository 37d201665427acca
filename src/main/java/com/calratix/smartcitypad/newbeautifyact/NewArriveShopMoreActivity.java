/*
 * Shows a member's store-visit records for the current shop as a three-column grid, fetched from
 * the server ten records per page and filtered by a date range and a record type. onCreate reads
 * the member id from the Intent, builds the views, and requests page 1 for today's date. The
 * search button, pull-to-refresh and load-more all go through initData, which replaces the list on
 * page 1 and appends on later pages. Type, pageNo and the date view's range are state shared by
 * every request. Picking a type in the popup only changes that state, and tapping a record opens a
 * detail dialog.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.view.DateRangeView;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.view.GridSpacingItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewArriveMoreShopBean;
import com.calratix.smartcitypad.entity.PayTypeBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewArriveMoreAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewRegisterPopAdapter;
import com.calratix.smartcitypad.newbeautifydialog.OrderDetailDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

/**
 * 进店记录查看更多
 */

public class NewArriveShopMoreActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, NewArriveMoreAdapter.toSeeDetail {
    private DateRangeView tv_date;
    private FrameLayout fl_no_data;
    private EasyRecyclerView ev_arrive_shop;
    private RelativeLayout rl_all;
    private TextView iv_to_search, tv_search;
    /**
     * Today's date as "yyyy-MM-dd", set in initView and passed as both begin and end of the first
     * request, so the first page covers only today.
     */
    private String date;
    private LinearLayout ll_arrive_more;
    /**
     * The four type options; a popup row position is used directly as an index into this list.
     */
    private List<PayTypeBean> moreBeanList = new ArrayList<>();
    private ImageView iv_back;
    private NewRegisterPopAdapter newRegisterPopAdapter;
    /**
     * Type code sent with every request; 0 matches the first option, "全部", which is the label
     * shown before any choice.
     */
    private int Type = 0;
    /**
     * pageNo is set to 1 by search and refresh, raised by one on each load-more, and lowered again
     * when a later page fails.
     */
    private int pageNo = 1, pageSize = 10;
    private NewArriveMoreAdapter newArriveMoreAdapter;
    private int memberId;
    private Handler handler = new Handler();
    /**
     * Checked by the delayed refresh and load-more tasks; when false they pause the footer instead
     * of sending a request.
     */
    private boolean hasNetWork = true;


    @Override
    public int getLayoutId() {
        return R.layout.act_arrive_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run first: it sets memberId and date and creates the adapter that the
        // response callback writes into.
        initView();
        initData(memberId, Type, date, date, pageNo, pageSize);
    }

    /**
     * Requests one page for the given member, the current shop id, type and date range. The final
     * pageNo parameter is what the callback tests, so it acts on the page that was requested even
     * if the field has changed since.
     */
    private void initData(int memberId, int type, String begin, String end, final int pageNo, int pageSize) {
        Progress.show(this);
        MyApiWrapper.getInstance().getMemberToStoreRecordPage(memberId, Constant.getShopInfo().getId() + "", type, begin, end, pageNo, pageSize).execute(new BeanCallback<NewArriveMoreShopBean>() {
            @Override
            protected void onSuccess(NewArriveMoreShopBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    // A first page with no records clears the old rows and shows the empty view in
                    // place of the grid.
                    if (response.getData().size() == 0 && pageNo == 1) {
                        newArriveMoreAdapter.clear();
                        newArriveMoreAdapter.notifyDataSetChanged();
                        fl_no_data.setVisibility(View.VISIBLE);
                        ev_arrive_shop.setVisibility(View.GONE);

                    } else if (pageNo == 1) {
                        fl_no_data.setVisibility(View.GONE);
                        ev_arrive_shop.setVisibility(View.VISIBLE);
                        newArriveMoreAdapter.clear();
                        newArriveMoreAdapter.addAll(response.getData());
                        newArriveMoreAdapter.notifyDataSetChanged();
                    }
                }
                // Later pages append their rows; an empty or null page ends loading with stopMore.
                // For example, a 10-row page 2 is appended, while an empty page 3 stops the
                // footer. A null list on page 1 leaves the screen as it was.
                if (pageNo > 1) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        newArriveMoreAdapter.addAll(response.getData());
                        newArriveMoreAdapter.notifyDataSetChanged();
                    } else {
                        newArriveMoreAdapter.stopMore();
                    }
                }
            }

            @Override
            protected void onFailure(String errorMsg) {
                // On failure the progress indicator is hidden and the list keeps its rows. A failed
                // later page rolls pageNo back and pauses the load-more footer for retry.
                Progress.dismiss();
                if (pageNo > 1) {
                    // Writes to the outer field, not the parameter, so the next load-more asks for
                    // the same page again: if page 3 fails, pageNo goes back to 2 and the retry
                    // raises it to 3.
                    NewArriveShopMoreActivity.this.pageNo = pageNo - 1;
                    newArriveMoreAdapter.pauseMore();
                }
            }
        });
    }


    private void initView() {
        Intent intent = getIntent();
        // Falls back to -1 when the caller passes no member id.
        memberId = intent.getIntExtra("memberId", -1);
        // Type codes 0 to 3 are in the same order as the rows, so position and code match.
        moreBeanList.add(new PayTypeBean("全部", 0));
        moreBeanList.add(new PayTypeBean("充值", 1));
        moreBeanList.add(new PayTypeBean("销售", 2));
        moreBeanList.add(new PayTypeBean("服务", 3));

        ll_arrive_more = findViewById(R.id.ll_arrive_more);
        setImmerseLayout(ll_arrive_more);
        iv_back = findViewById(R.id.iv_back);
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        tv_date = (DateRangeView) findViewById(R.id.tv_date);
        date = DateUtils.getTime("yyyy-MM-dd");
        tv_date.setBegin(date);
        tv_date.setEnd(date);
        rl_all = findViewById(R.id.rl_all);
        iv_to_search = findViewById(R.id.iv_to_search);
        ev_arrive_shop = findViewById(R.id.ev_arrive_shop);
        fl_no_data = findViewById(R.id.fl_no_data);


        // Three columns; the z20 spacing below is used both between items and at the edges.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        ev_arrive_shop.setLayoutManager(gridLayoutManager);
        ev_arrive_shop.setVerticalScrollBarEnabled(false);
        ev_arrive_shop.setFocusable(false);
        ev_arrive_shop.setRefreshListener(this);
        int space = getResources().getDimensionPixelSize(R.dimen.z20);
        int edgeSpace = getResources().getDimensionPixelSize(R.dimen.z20);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(ev_arrive_shop.getRecyclerView(), space, edgeSpace, false);
        ev_arrive_shop.addItemDecoration(decoration);

        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShopPop();
            }
        });
        tv_search = findViewById(R.id.tv_search);

        // Resets pageNo to 1 before the request, so a later load-more continues from page 2 with
        // the same filters.
        iv_to_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNo = 1;
                initData(memberId, Type, tv_date.getBegin(), tv_date.getEnd(), 1, pageSize);
            }
        });

        newArriveMoreAdapter = new NewArriveMoreAdapter(this);
        ev_arrive_shop.setAdapter(newArriveMoreAdapter);
        // Registers this activity as the load-more listener, so onLoadMore fires when the end of
        // the list is reached.
        newArriveMoreAdapter.setMore(null, this);
        newArriveMoreAdapter.setSeeDetail(this);
    }

    /**
     * Builds a new popup each time it is opened. It is focusable and dismisses on outside touches,
     * and the transparent background drawable goes with that setting.
     */
    private void showShopPop() {
        PopupWindow pop = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_shop_name, null);
        pop.setContentView(view);
        pop.setWidth(getResources().getDimensionPixelOffset(R.dimen.z300));
        pop.setHeight(getResources().getDimensionPixelOffset(R.dimen.z286));
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(rl_all, 0, 0);
        ListView ls_shop = view.findViewById(R.id.ls_shop);
        newRegisterPopAdapter = new NewRegisterPopAdapter(this, moreBeanList);
        ls_shop.setAdapter(newRegisterPopAdapter);
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only updates the label and Type; the list is not reloaded until the next search,
                // refresh or load-more.
                tv_search.setText(moreBeanList.get(position).getName());
                Type = moreBeanList.get(position).getType();
                pop.dismiss();
            }
        });
    }

    /**
     * After a 500 ms delay, reloads page 1 with the current type and date range, or pauses the
     * footer when hasNetWork is false.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasNetWork) {
                                        newArriveMoreAdapter.pauseMore();
                                    } else {
                                        pageNo = 1;
                                        initData(memberId, Type, tv_date.getBegin(), tv_date.getEnd(), 1, pageSize);
                                    }
                                }
                            }
                , 500
        );
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasNetWork) {
                                        newArriveMoreAdapter.pauseMore();
                                    } else {
                                        pageNo += 1;
                                        initData(memberId, Type, tv_date.getBegin(), tv_date.getEnd(), pageNo, pageSize);
                                    }
                                }
                            }
                , 500
        );

    }

    @Override
    public void goToSeeDeatai(NewArriveMoreShopBean.DataBean dataBean) {
        new OrderDetailDialog(this, dataBean.getId()).show();
    }
}
