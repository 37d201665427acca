/*
 * Lists the expenditures of the current merchant and shop, 10 rows per page, filtered by category
 * name, username and a date range that starts as today. Search, refresh, each delete callback and
 * each changeExpendEvent reload from page 1 with the two text boxes. Load-more raises the counter
 * and reuses the text filters of the most recent request of any page. The dates are read from the
 * date view on every request. A page-1 result replaces the rows, and a later page is appended to
 * them. Adding a record and viewing history open separate activities. The page counter is static,
 * so every instance of this class shares it.
 */
package com.calratix.smartcitypad.newbeautifyfragment.everydaye_expend_fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.view.DateRangeView;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ExpenditureBean;
import com.calratix.smartcitypad.entity.changeExpendEvent;
import com.calratix.smartcitypad.newbeautifyact.ExpendHistoryActivity;
import com.calratix.smartcitypad.newbeautifyact.NewAddExpendActivity;
import com.calratix.smartcitypad.newbeautifyadapter.ExpendDetailAdapter;
import com.calratix.smartcitypad.newbeautifydialog.EveryDayExpendDeleteDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:支出明细
 */
public class NewExpendDetailFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, ExpendDetailAdapter.callBack {

    private DateRangeView tv_date;
    private TextView tv_add;
    private TextView tv_search;
    private TextView tv_history;
    private EasyRecyclerView ev_list;
    private ExpendDetailAdapter expendDetailAdapter;
    private ContainsEmojiEditText et_search;
    private ContainsEmojiEditText et_name;
    private Handler handler = new Handler();
    /**
     * The 1-based number of the last page asked for. It is shared across instances, so initView
     * sets it back to 1.
     */
    private static int page = 1;
    private boolean hasNetWork = true;
    /**
     * These two fields hold the category and user filters of the latest request. onLoadMore sends
     * them again so that later pages match.
     */
    private String lastCategoryName = "";
    private String lastUsername = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_expend_detail, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        //请求列表数据
        initData(1, "", "");

    }


    /**
     * Unlike the text filters, the begin and end dates are read from tv_date when each request
     * starts. A load-more made after the range changes therefore uses the new dates.
     */
    private void initData(final int page, String accountCategoryName, String username) {


        // The filters are saved on every page. Load-more passes them back in, so they stay the
        // same while paging continues.
        lastCategoryName = accountCategoryName;
        lastUsername = username;
        Progress.show(getActivity());
        // The request asks for 10 rows, and the 2 is passed on as it stands. It is also scoped by
        // the merchant id and the shop id.
        MyApiWrapper.getInstance()
                .findExpenditure(page, 10, 2, accountCategoryName,
                        Constant.getUser().getMerchantId(), Constant.getShopInfo().getId(), tv_date.getBegin(), tv_date.getEnd(), username)
                .execute(new BeanCallback<ExpenditureBean>() {
                    @Override
                    protected void onSuccess(ExpenditureBean response, int id) {
                        Progress.dismiss();

                        if (response.getData() != null) {

                            if (response.getData() != null) {
                                // On page 1, an empty result clears the list and a non-empty one
                                // replaces it.
                                if (response.getData().size() == 0 && page == 1) {
                                    //数据空页面
                                    expendDetailAdapter.clear();
                                    expendDetailAdapter.notifyDataSetChanged();
                                } else if (page == 1) {
                                    expendDetailAdapter.clear();
                                    expendDetailAdapter.addAll(response.getData());
                                    expendDetailAdapter.notifyDataSetChanged();
                                }
                            }

                            // A later page is appended, and an empty one ends load-more. For
                            // example, with 23 records, pages 1 to 3 give 10, 10 and 3 rows, and
                            // page 4 returns none, which calls stopMore.
                            if (page > 1) {
                                if (response.getData() != null && response.getData().size() > 0) {
                                    expendDetailAdapter.addAll(response.getData());
                                    expendDetailAdapter.notifyDataSetChanged();
                                } else {
                                    expendDetailAdapter.stopMore();

                                }
                            }

                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the current rows stay. A failed later page moves the
                        // counter back so that page is asked for again.
                        Progress.dismiss();
                        // The counter steps back to one below the failed page without checking its
                        // current value. For example, if page 2 fails, the counter becomes 1 and
                        // the next load-more asks for page 2 again.
                        if (page > 1) {
                            NewExpendDetailFragment.page = page - 1;
                            expendDetailAdapter.pauseMore();
                        }

                    }

                });

    }

    private void initView(View view) {
        page = 1;
        // The fragment registers for changeExpendEvent, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
        et_search = view.findViewById(R.id.et_search);
        tv_date = view.findViewById(R.id.tv_date);
        // Both ends of the range start as today's date in yyyy-MM-dd form, so the first load shows
        // only today's records.
        String today = DateUtils.getTime("yyyy-MM-dd");
        tv_date.setBegin(today);
        tv_date.setEnd(today);
        et_name = view.findViewById(R.id.et_name);
        tv_add = view.findViewById(R.id.tv_add);
        tv_search = view.findViewById(R.id.tv_search);
        tv_history = view.findViewById(R.id.tv_history);
        ev_list = view.findViewById(R.id.ev_list);

        ev_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        ev_list.setRefreshListener(this);


        //点击查询
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                initData(page, et_search.getText().toString().trim(), et_name.getText().toString().trim());
            }
        });


        // The row delete actions come back through toDetele and toDeteleNew. The setMore call
        // makes reaching the end of the list call onLoadMore.
        expendDetailAdapter = new ExpendDetailAdapter(getActivity());
        expendDetailAdapter.setCallBack(this);
        ev_list.setAdapter(expendDetailAdapter);
        expendDetailAdapter.setMore(null, this);

        //添加支出明细
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening this activity does not reload the list here. The list refreshes only
                // through search, refresh or a changeExpendEvent.
                NewAddExpendActivity.open(getActivity(), null);

            }
        });


        //支出历史
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //跳转到支出历史界面
                ExpendHistoryActivity.open(getActivity());

            }
        });

    }

    //刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(changeExpendEvent event) {
        // Any exception thrown while reading the text boxes or starting the request is logged and
        // dropped.
        try {
            page = 1;
            initData(page, et_search.getText().toString().trim(), et_name.getText().toString().trim());
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }

    @Override
    public void onRefresh() {

        // The reload runs 500 ms later on the handler, using the current text of both boxes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNetWork) {
                    page = 1;
                    initData(page, et_search.getText().toString().trim(), et_name.getText().toString().trim());
                } else {
                    expendDetailAdapter.pauseMore();
                }
            }
        }, 500);

    }

    @Override
    public void onLoadMore() {

        // This runs 500 ms after the list reaches its end, on the same handler as the refresh.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNetWork) {
                    // Advances the counter before the request. It uses the filters of the last
                    // request.
                    page++;
                    initData(page, lastCategoryName, lastUsername);
                } else {
                    expendDetailAdapter.pauseMore();
                }
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This clears any refresh or load-more still waiting on the handler, so none of them calls
        // initData after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    //支出删除
    @Override
    public void toDetele(ExpenditureBean.DataBean data) {
        // This dialog gets 0, 1 and the row, and toDeteleNew uses the same dialog with 2 instead
        // of 1. After the deletion succeeds, the list reloads from page 1.
        EveryDayExpendDeleteDialog everyDayExpendDeleteDialog = new EveryDayExpendDeleteDialog(getContext(), 0, 1, data);
        everyDayExpendDeleteDialog.show();
        everyDayExpendDeleteDialog.setCallBack(new EveryDayExpendDeleteDialog.callBack() {
            @Override
            public void toNetData() {
                page = 1;
                initData(page, et_search.getText().toString().trim(), et_name.getText().toString().trim());
            }
        });
    }


    //支出删除
    @Override
    public void toDeteleNew(ExpenditureBean.DataBean data) {

        // This matches toDetele except that the dialog's third argument is 2. The reload after
        // deletion is the same.
        EveryDayExpendDeleteDialog everyDayExpendDeleteDialog = new EveryDayExpendDeleteDialog(getContext(), 0, 2, data);
        everyDayExpendDeleteDialog.show();
        everyDayExpendDeleteDialog.setCallBack(new EveryDayExpendDeleteDialog.callBack() {
            @Override
            public void toNetData() {
                page = 1;
                initData(page, et_search.getText().toString().trim(), et_name.getText().toString().trim());
            }
        });
    }
}
