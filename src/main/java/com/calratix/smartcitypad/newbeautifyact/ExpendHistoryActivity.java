/*
 * Shows the expense history for the current merchant and shop as a list loaded one page at a time
 * through MyApiWrapper. Pull-to-refresh resets the page counter to 1, and load-more increments it.
 * Both wait 500 ms on a Handler before sending the request. A first-page result replaces the list,
 * later pages are appended, and an empty later page ends load-more. The page counter is a static
 * field that initView resets to 1 whenever the screen is created.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ExpendHistoryBean;
import com.calratix.smartcitypad.newbeautifyadapter.ExpendHistoryAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

public class ExpendHistoryActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    private Handler handler = new Handler();
    private boolean hasNetWork = true;
    private ExpendHistoryAdapter expendHistoryAdapter;
    /**
     * Static, so it is shared by every instance of this activity and outlives each of them;
     * initView sets it back to 1 so a new screen always starts from the first page.
     */
    private static int page = 1;
    private EasyRecyclerView ev_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData(page);
    }

    /**
     * The parameter shadows the static field; the callbacks use this captured value and compare it
     * with the field to tell whether a newer request has already moved the counter.
     */
    private void initData(final int page) {
        Progress.show(this);
        MyApiWrapper.getInstance()
                .backstage_history_list(2, Constant.getUser().getMerchantId(), Constant.getShopInfo().getId(), 15, page)
                .execute(new BeanCallback<ExpendHistoryBean>() {
                    @Override
                    protected void onSuccess(ExpendHistoryBean response, int id) {
                        Progress.dismiss();
                        if (response.getData() != null) {
                            if (response.getData() != null) {
                                // With page 1 the list is replaced whole: an empty result clears
                                // it, and a result of, say, 3 rows leaves exactly those 3, which
                                // is how refresh drops rows that were loaded earlier.
                                if (response.getData().size() == 0 && page == 1) {
                                    expendHistoryAdapter.clear();
                                    expendHistoryAdapter.notifyDataSetChanged();
                                } else if (page == 1) {
                                    expendHistoryAdapter.clear();
                                    expendHistoryAdapter.addAll(response.getData());
                                    expendHistoryAdapter.notifyDataSetChanged();
                                }
                            }
                            // Later pages append. For example, if page 3 returns 15 rows they
                            // follow the earlier ones, and if it returns none stopMore ends the
                            // load-more footer so scrolling no longer asks for more.
                            if (page > 1) {
                                if (response.getData() != null && response.getData().size() > 0) {
                                    expendHistoryAdapter.addAll(response.getData());
                                    expendHistoryAdapter.notifyDataSetChanged();
                                } else {
                                    expendHistoryAdapter.stopMore();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the page counter is stepped back, so the next load asks for
                        // the same page again.
                        Progress.dismiss();
                        // Page 1 is never stepped back, and the field changes only if it still
                        // equals the failed page. So a failed page 4 turns the counter from 4 to
                        // 3, and the next load-more asks for page 4 again.
                        if (page > 1 && ExpendHistoryActivity.page == page) {
                            ExpendHistoryActivity.page = page - 1;
                        }
                        ev_list.setRefreshing(false);
                        // pauseMore is used here, rather than stopMore, so that load-more is held
                        // rather than ended after a failure.
                        expendHistoryAdapter.pauseMore();
                    }
                });
    }

    private void initView() {
        // Reset here because the static counter may still hold a value from an earlier instance;
        // onCreate calls initView before initData reads it.
        page = 1;
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF"))
                .fitsSystemWindows(true)
                .init();
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ev_list = findViewById(R.id.ev_list);
        ev_list.setLayoutManager(new LinearLayoutManager(this));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        ev_list.setRefreshListener(this);
        expendHistoryAdapter = new ExpendHistoryAdapter(this);
        ev_list.setAdapter(expendHistoryAdapter);
        // Registers this activity as the load-more listener, so scrolling to the end calls
        // onLoadMore.
        expendHistoryAdapter.setMore(null, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_expend_history;
    }


    public static void open(Context context) {
        context.startActivity(new Intent(context, ExpendHistoryActivity.class));
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!hasNetWork) {
                    expendHistoryAdapter.pauseMore();
                    return;
                }
                // Refresh always goes back to the first page, whatever was loaded before; that
                // result then replaces the list.
                page = 1;
                initData(page);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!hasNetWork) {
                    expendHistoryAdapter.pauseMore();
                    return;
                }
                // The counter moves forward before the request, and onFailure moves it back if the
                // request fails.
                page++;
                initData(page);
            }
        }, 500);
    }
}
