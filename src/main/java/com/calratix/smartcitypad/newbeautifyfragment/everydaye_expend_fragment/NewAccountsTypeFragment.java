/*
 * Shows the current merchant's account categories as a list that loads 15 rows per page, with a
 * name search, pull-to-refresh, load-more, and dialogs to add, edit or delete a category. Search,
 * refresh, each dialog callback and each changeExpendEvent set the counter back to 1 and call
 * initData with the search box text. Load-more raises the counter and reuses the filter saved by
 * the last page-1 request. A page-1 result replaces the adapter's rows, and a later page is
 * appended to them. The page counter is a public static field, so every instance of this class
 * shares it.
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
import com.calratix.common.base.BaseFragment;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.Logging;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AccountCategoryBean;
import com.calratix.smartcitypad.entity.changeExpendEvent;
import com.calratix.smartcitypad.newbeautifyadapter.AccountsTypeAdapter;
import com.calratix.smartcitypad.newbeautifydialog.EveryDayExpendAddDialog;
import com.calratix.smartcitypad.newbeautifydialog.EveryDayExpendDeleteDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 记账类别
 */
public class NewAccountsTypeFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, AccountsTypeAdapter.callBack {

    private TextView tv_add;
    private TextView tv_search;
    private EasyRecyclerView ev_list;
    private AccountsTypeAdapter accountsTypeAdapter;
    private ContainsEmojiEditText et_search;
    private Handler handler = new Handler();
    /**
     * The 1-based number of the last page asked for. Because it is static, it outlives a single
     * fragment instance, which is why initView sets it back to 1.
     */
    public static int page = 1;
    private boolean hasNetWork = true;
    /**
     * This is the filter of the last page-1 request. Later pages send it again, so they match the
     * rows already shown even if the search box has changed since then.
     */
    private String searchKeyword = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_type, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must run before initData, because the request callbacks use the adapter that
        // initView creates.
        initView(view);

        //请求列表数据
        initData(1, "");

    }

    /**
     * The final parameter shadows the static counter, so each callback keeps the page it asked
     * for. The request asks for 15 rows, and the 2 is passed on as it stands. Each request shows
     * the progress view, and both callbacks dismiss it.
     */
    private void initData(final int page, String accountCategoryName) {


        Progress.show(getActivity());
        // Only a page-1 request records the filter. onLoadMore passes searchKeyword back in, so
        // the saved value does not change while paging.
        if (page == 1) {
            searchKeyword = accountCategoryName;
        }
        MyApiWrapper.getInstance()
                .findAccountCategory(page, 15, 2, accountCategoryName, Constant.getUser().getMerchantId())
                .execute(new BeanCallback<AccountCategoryBean>() {
                    @Override
                    protected void onSuccess(AccountCategoryBean response, int id) {
                        Progress.dismiss();

                        if (response.getData() != null) {

                            if (response.getData() != null) {
                                // On page 1, an empty result clears the list and a non-empty one
                                // replaces it. For example, a search that matches nothing leaves
                                // an empty list.
                                if (response.getData().size() == 0 && page == 1) {
                                    //数据空页面
                                    accountsTypeAdapter.clear();
                                    accountsTypeAdapter.notifyDataSetChanged();
                                } else if (page == 1) {
                                    accountsTypeAdapter.clear();
                                    accountsTypeAdapter.addAll(response.getData());
                                    accountsTypeAdapter.notifyDataSetChanged();
                                }
                            }

                            // A later page is appended, and an empty later page ends load-more.
                            // For example, with 37 categories, pages 1 to 3 give 15, 15 and 7
                            // rows, and page 4 returns none, which calls stopMore.
                            if (page > 1) {
                                if (response.getData() != null && response.getData().size() > 0) {
                                    accountsTypeAdapter.addAll(response.getData());
                                    accountsTypeAdapter.notifyDataSetChanged();
                                } else {
                                    accountsTypeAdapter.stopMore();

                                }
                            }

                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the list keeps its rows. A failed later page steps the
                        // counter back and pauses load-more.
                        Progress.dismiss();
                        if (page > 1) {
                            // The counter steps back only if it still equals this request's page,
                            // so a reset to 1 made in the meantime stays. For example, if page 3
                            // fails while the counter is 3, the counter becomes 2 and the next
                            // load-more asks for page 3 again.
                            if (NewAccountsTypeFragment.page == page) {
                                NewAccountsTypeFragment.page = page - 1;
                            }
                            accountsTypeAdapter.pauseMore();
                        }

                    }

                });

    }

    private void initView(View view) {
        page = 1;
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        et_search = view.findViewById(R.id.et_search);
        tv_add = view.findViewById(R.id.tv_add);
        tv_search = view.findViewById(R.id.tv_search);
        ev_list = view.findViewById(R.id.ev_list);

        ev_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        ev_list.setRefreshListener(this);
        accountsTypeAdapter = new AccountsTypeAdapter(getActivity());
        ev_list.setAdapter(accountsTypeAdapter);
        // This registers the fragment as the load-more listener, so reaching the end of the list
        // calls onLoadMore.
        accountsTypeAdapter.setMore(null, this);
        // The edit and delete actions on a row come back through toCompile and toDetele.
        accountsTypeAdapter.setCallBack(this);

        //点击查询
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                initData(page, et_search.getText().toString().trim());
            }
        });

        //添加记账类别
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The add dialog gets 0 and no row, while toCompile opens the same dialog with 1
                // and the chosen row.
                EveryDayExpendAddDialog everyDayExpendAddDialog = new EveryDayExpendAddDialog(getActivity(), 0, null);
                everyDayExpendAddDialog.show();
                // After a save, the dialog reports back through toNetData, which reloads from page
                // 1 with the current search text.
                everyDayExpendAddDialog.setCallBack(new EveryDayExpendAddDialog.callBack() {
                    @Override
                    public void toNetData() {
                        page = 1;
                        initData(page, et_search.getText().toString().trim());
                    }
                });

            }
        });
    }


    @Override
    public void onRefresh() {

        // The reload runs 500 ms later on the handler. It uses the current box text, which then
        // also becomes the new searchKeyword.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNetWork) {
                    page = 1;
                    initData(page, et_search.getText().toString().trim());
                } else {
                    accountsTypeAdapter.pauseMore();
                }
            }
        }, 500);

    }

    @Override
    public void onLoadMore() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNetWork) {
                    // Advances the shared counter before the request. The filter is the one
                    // used for the last page 1 request.
                    page++;
                    initData(page, searchKeyword);
                } else {
                    accountsTypeAdapter.pauseMore();
                }
            }
        }, 500);

    }

    //刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(changeExpendEvent event) {
        // Any exception thrown while reading the search box or starting the request is logged and
        // dropped.
        try {
            page = 1;
            initData(page, et_search.getText().toString().trim());
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void toCompile(AccountCategoryBean.DataBean data) {
        // The edit mode gets 1 together with the row, so the dialog works on that category.
        EveryDayExpendAddDialog everyDayExpendAddDialog = new EveryDayExpendAddDialog(getActivity(), 1, data);
        everyDayExpendAddDialog.show();
        everyDayExpendAddDialog.setCallBack(new EveryDayExpendAddDialog.callBack() {
            @Override
            public void toNetData() {
                page = 1;
                initData(page, et_search.getText().toString().trim());
            }
        });
    }

    @Override
    public void toDetele(AccountCategoryBean.DataBean data) {
        // The delete dialog gets the row's id with 0 and no row object. After the deletion
        // succeeds, the list reloads from page 1.
        EveryDayExpendDeleteDialog everyDayExpendDeleteDialog = new EveryDayExpendDeleteDialog(getActivity(), data.getId(), 0, null);
        everyDayExpendDeleteDialog.show();
        everyDayExpendDeleteDialog.setCallBack(new EveryDayExpendDeleteDialog.callBack() {
            @Override
            public void toNetData() {
                page = 1;
                initData(page, et_search.getText().toString().trim());
            }
        });
    }
}
