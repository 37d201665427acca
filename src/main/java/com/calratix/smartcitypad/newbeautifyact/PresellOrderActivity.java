/*
 * Lists presale deposit orders for the current shop in a three-column grid, with pull-to-refresh,
 * paged load-more, a name search, a date range and a status filter dialog. Every query goes
 * through initData, which shows progress and calls advanceSaleOfDepositList. A page-1 result
 * replaces the grid, while later pages append rows or stop load-more when empty. The static page
 * counter is shared by all these paths: new searches, filters and refreshes reset it to 1,
 * load-more increments it, and a failed later page rolls it back. Adapter callbacks open the
 * detail dialog, the delivery screen, the delete dialog or the photo viewer, and a
 * PresellDeliveryOverEvent triggers a refresh.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.view.DateRangeView;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.PhotoActivity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.PresellDeliveryOverEvent;
import com.calratix.smartcitypad.entity.PresellOrderBean;
import com.calratix.smartcitypad.newbeautifyadapter.PresellOrderAdapter;
import com.calratix.smartcitypad.newbeautifydialog.ActyMoneyDeleteDialog;
import com.calratix.smartcitypad.newbeautifydialog.PresellOrderDetailDialog;
import com.calratix.smartcitypad.newbeautifydialog.PresellOrderScreenDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PresellOrderActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, PresellOrderAdapter.CallBack {
    private ContainsEmojiEditText et_input_name;
    private ContainsEmojiEditText et_tell;
    private DateRangeView tv_time;
    private EasyRecyclerView rv_list;
    private PresellOrderAdapter presellOrderAdapter;
    /**
     * Static, so the value outlives this activity and is shared by every instance; onCreate resets
     * it to 1. It is the page number of the last requested page.
     */
    private static int page = 1;
    /**
     * The page size sent with every request, so each page holds up to 10 orders.
     */
    private static int rows = 10;
    /**
     * Delays refresh and load-more by 500 ms. Its pending callbacks are cleared in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * When false, onRefresh and onLoadMore only pause load-more and send no request.
     */
    private boolean hasNetWork = true;
    private TextView iv_to_search;
    /**
     * The selections last made in the filter dialog, passed back in so the dialog reopens with the
     * same choices.
     */
    private int id_jfzt_one = 0;
    private int id_zfzt_one = 0;
    /**
     * Initial filter values. They are sent as selStatus and deliverStatus and replaced by the
     * numbers parsed from the filter dialog.
     */
    private int payStatus = 7;
    private int deliverStatus = 3;
    /**
     * A reused buffer that carries a single image URL to PhotoActivity.
     */
    private List<String> strings = new ArrayList<>();

    public static void open(Context context) {
        Intent intent = new Intent(context, PresellOrderActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        page = 1;
        // The first load uses empty search text and the default date range, which is today to
        // today.
        initData("", "", tv_time.getBegin(), tv_time.getEnd(), Constant.getShopInfo().getMerchantId(),
                Constant.getShopInfo().getId(), 1, rows, payStatus, deliverStatus);

    }

    /**
     * The page parameter is final and shadows the static field. The callbacks therefore judge the
     * result by the page this request asked for, not by the counter's current value.
     */
    private void initData(String searchInfo, String salesman, String beginTime, String endTime, int merchantId, int shopId, final int page, int rows, int selStatus, final int deliverStatus) {
        Progress.show(this);
        MyApiWrapper.getInstance().advanceSaleOfDepositList(searchInfo, salesman, beginTime, endTime, merchantId, shopId, page, rows, selStatus, deliverStatus)
                .execute(new BeanCallback<PresellOrderBean>() {
                    @Override
                    protected void onSuccess(PresellOrderBean response, int id) {
                        Progress.dismiss();
                        try {
                            if (response.getData() != null) {
                                // Traces: page 1 with 0 rows clears the grid; page 1 with rows
                                // replaces the contents; page 2 with 10 rows appends them; page 2
                                // with 0 rows calls stopMore to end paging.
                                if (response.getData().size() == 0 && page == 1) {
                                    presellOrderAdapter.clear();
                                    presellOrderAdapter.notifyDataSetChanged();
                                } else if (page == 1) {
                                    presellOrderAdapter.clear();
                                    presellOrderAdapter.addAll(response.getData());
                                    presellOrderAdapter.notifyDataSetChanged();
                                }
                                if (page > 1) {
                                    if (response.getData() != null && response.getData().size() > 0) {
                                        presellOrderAdapter.addAll(response.getData());
                                        presellOrderAdapter.notifyDataSetChanged();
                                    } else {
                                        presellOrderAdapter.stopMore();
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // Any exception while filling the adapter is only logged, and the grid
                            // stays as it was.
                            Logging.e(e.toString());
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        // A failed later page undoes the increment. For example, if page 3 fails
                        // the counter returns to 2, so the next load-more asks for page 3 again.
                        // pauseMore lets the user retry.
                        if (page > 1) {
                            PresellOrderActivity.page = page - 1;
                            presellOrderAdapter.pauseMore();
                        } else {
                            // A failed first page only stops the refresh indicator.
                            rv_list.setRefreshing(false);
                        }
                    }
                });
    }

    private void initView() {
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF"))
                .fitsSystemWindows(true)
                .init();
        EventBus.getDefault().register(this);
        et_input_name = (ContainsEmojiEditText) findViewById(R.id.et_input_name);
        tv_time = (DateRangeView) findViewById(R.id.tv_time);
        // Both ends of the range start as today's date in yyyy-MM-dd format.
        String nowDataTime = DateUtils.getTime("yyyy-MM-dd");
        tv_time.setBegin(nowDataTime);
        tv_time.setEnd(nowDataTime);
        rv_list = (EasyRecyclerView) findViewById(R.id.rv_list);
        iv_to_search = (TextView) findViewById(R.id.iv_to_search);
        presellOrderAdapter = new PresellOrderAdapter(this);
        rv_list.addItemDecoration(new SpaceItemDecoration(40));
        rv_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_list.setVerticalScrollBarEnabled(false);
        rv_list.setFocusable(false);
        rv_list.setRefreshListener(this);
        // Registers this activity as the load-more listener, so reaching the end of the list calls
        // onLoadMore.
        presellOrderAdapter.setMore(null, this);
        rv_list.setAdapter(presellOrderAdapter);
        presellOrderAdapter.setCallBack(this);
        iv_to_search.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A new search always starts from the first page, both in the static counter and
                // in the literal 1 passed to initData.
                page = 1;
                initData(et_input_name.getText().toString().trim(), "", tv_time.getBegin(), tv_time.getEnd(),
                        Constant.getShopInfo().getMerchantId(), Constant.getShopInfo().getId(), 1, rows, payStatus, deliverStatus);
            }
        });
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_change).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                PresellOrderScreenDialog dialog = new PresellOrderScreenDialog(PresellOrderActivity.this, id_jfzt_one, id_zfzt_one);
                dialog.show();
                dialog.setCallBack(new PresellOrderScreenDialog.CallBack() {
                    @Override
                    public void toChangeCallBack(String string_jfzt, int id_jfzt, String string_zfzt, int id_zftt) {
                        id_jfzt_one = id_jfzt;
                        id_zfzt_one = id_zftt;
                        payStatus = Integer.parseInt(string_zfzt);
                        deliverStatus = Integer.parseInt(string_jfzt);
                        page = 1;
                        initData(et_input_name.getText().toString().trim(), "", tv_time.getBegin(), tv_time.getEnd(),
                                Constant.getShopInfo().getMerchantId(), Constant.getShopInfo().getId(), 1, rows, payStatus, deliverStatus);
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // The query runs 500 ms later on the main thread, using the search text and filters as
        // they are at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    presellOrderAdapter.pauseMore();
                    return;
                }
                page = 1;
                initData(et_input_name.getText().toString().trim(), "", tv_time.getBegin(), tv_time.getEnd(),
                        Constant.getShopInfo().getMerchantId(), Constant.getShopInfo().getId(), page, rows, payStatus, deliverStatus);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    presellOrderAdapter.pauseMore();
                    return;
                }
                // The counter is advanced before the request, and initData's failure path takes it
                // back.
                page++;
                initData(et_input_name.getText().toString().trim(), "", tv_time.getBegin(), tv_time.getEnd(),
                        Constant.getShopInfo().getMerchantId(), Constant.getShopInfo().getId(), page, rows, payStatus, deliverStatus);
            }
        }, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_presell_order;
    }

    @Override
    protected void onDestroy() {
        // Pending delayed refresh or load-more runnables are removed, so they cannot query or
        // touch the adapter after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void toSee(int position, int id, int dStatus) {
        PresellOrderDetailDialog dialog = new PresellOrderDetailDialog(this, id, dStatus);
        dialog.show();
    }

    @Override
    public void toPay(int position, PresellOrderBean.DataBean data) {
        PresellToOrderDeliveryActivity.open(this, data.getId(), data.getMemberId());
    }

    @Override
    public void toOut(int position, int id) {
        // Opens the delete dialog for this order id with 2 and an empty string as its other
        // arguments.
        ActyMoneyDeleteDialog money = new ActyMoneyDeleteDialog(this, id, 2, "");
        money.show();
    }

    @Override
    public void toSeePad(int position, String string) {
        strings.clear();
        strings.add(string);
        if (strings.size() > 0) {
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("position", 0);
            // The cast holds because strings was created as an ArrayList. The viewer opens at
            // position 0, which is the only image.
            intent.putStringArrayListExtra("list", (ArrayList<String>) strings);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(PresellDeliveryOverEvent presellDeliveryOverEvent) {
        try {
            // A finished delivery reloads the list from page 1 after the usual 500 ms delay, and
            // any exception is only logged.
            onRefresh();
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }
}
