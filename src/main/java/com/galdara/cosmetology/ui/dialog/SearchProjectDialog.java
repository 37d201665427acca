/*
 * Shows a right-side panel that searches the merchant's services by name and returns the tapped
 * entry through Callback. Every show, search action, pull-to-refresh and error retry after a
 * first-page failure loads page 1. Load-more fetches the current page. loadData posts the name,
 * page and rows, and page advances only after a non-empty response, so it names the next page to
 * fetch. Each request is tagged with requestSeq, and only the latest request may update the list.
 */
package com.galdara.cosmetology.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.ConsultProjectAdapter;
import com.galdara.cosmetology.bean.ConsultProjectEntity;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.CosmetologyRecycleView;
import com.galdara.cosmetology.view.SuperEditText;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.UIUtil;

import java.util.List;

public class SearchProjectDialog extends Dialog {

    private SuperEditText text_search;
    private CosmetologyRecycleView recycle_view;
    private Context context;
    /**
     * page is 1-based and names the next page to fetch; rows is the page size sent with each
     * request.
     */
    private int page = 1;
    private int rows = 20;
    /** Tag of the latest request; responses carrying an older tag are ignored. */
    private int requestSeq = 0;
    private PageStatusHelper helper;
    private ConsultProjectAdapter adapter;

    /**
     * Item taps act only when this is set. Without it a tap does nothing and the dialog stays
     * open.
     */
    public Callback mCallback;

    public SearchProjectDialog(Context context) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        getWindow().setWindowAnimations(R.style.order_side_dialog);
        getWindow().setGravity(Gravity.RIGHT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_project);
        initView();
    }

    private void initView() {
        text_search = (SuperEditText) findViewById(R.id.text_search);
        recycle_view = (CosmetologyRecycleView) findViewById(R.id.recycle_view);
        recycle_view.setLayoutManager(new LinearLayoutManager(context));
        helper = new PageStatusHelper(context);
        helper.bindView(recycle_view);
        // Retry reuses the current page. The error state is only shown after a page-1 failure, so
        // this reloads page 1.
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View v) {
                loadData();
            }
        });
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        adapter = new ConsultProjectAdapter(context);
        recycle_view.setAdapter(adapter);
        addListener();
    }

    private void addListener() {
        text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    UIUtil.hideSoftInput(context, v);
                    loadData();
                    return true;
                }
                // Other editor actions return false and are left to default handling.
                return false;
            }
        });

        recycle_view.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });

        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (mCallback != null) {
                    // The dialog is dismissed before the callback runs. The position indexes
                    // adapter data, which on a non-empty first page includes the "全部" entry with
                    // id 0 at index 0.
                    dismiss();
                    mCallback.OnSelectedItem(adapter.getDatas().get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, int position) {
                return false;
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Every show reloads page 1. Because dismiss clears the search box, a reopened
                // dialog searches with an empty name.
                page = 1;
                loadData();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                text_search.setText("");
                // The context is cast to Activity here, so the dialog must be created with an
                // Activity context.
                UIUtil.closekeybood((Activity)context);
            }
        });

    }

    private void loadData() {
        // Example: a search sends request 3 and a refresh then sends request 4. If request 3
        // answers last, its seq no longer matches and the response is dropped.
        final int seq = ++requestSeq;
        HttpManager.buildPostRequest(this, "medical/getServiceInfo",
                new ApiParameter()
                        .add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                        .add("type", 4)
                        .add("serviceName", text_search.getText().toString().trim())
                        .add("page", page)
                        .add("rows", rows))
                .execute(new SubscriberNetCallBack<List<ConsultProjectEntity>>() {
                    @Override
                    protected void onSuccess(List<ConsultProjectEntity> response, int id) {
                        if (seq != requestSeq) {
                            return;
                        }
                        helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                        // Page 1 replaces the list. "全部" with id 0 is prepended only when results
                        // exist, and the no-more flag is reset for the new result set.
                        if (page == 1) {
                            if (response != null && response.size() > 0) {
                                response.add(0, new ConsultProjectEntity(0, "全部"));
                            }
                            recycle_view.setNoMore(false);
                            adapter.clear();
                            recycle_view.refreshComplete();
                        } else {
                            recycle_view.loadMoreComplete();
                        }
                        // Example: page 1 returns 20 items, 21 with "全部"; they are appended and
                        // page becomes 2 for the next load-more.
                        if (response != null && response.size() != 0) {
                            adapter.appendToList(response);
                            page++;
                        } else {
                            // An empty first page shows the empty state. An empty later page only
                            // marks the end of loading.
                            if (page == 1) {
                                helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                            } else {
                                //没有更多数据
                                recycle_view.setNoMore(true);
                            }
                        }

                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // A first-page failure shows the error state with retry. A later-page
                        // failure just stops the load-more spinner and keeps the loaded items.
                        if (page == 1) {
                            recycle_view.refreshComplete();
                            helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        } else {
                            recycle_view.loadMoreComplete();
                        }
                        ToastUitl.showShort(msg);
                    }
                });
    }


    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Same sizing as the other side panels: fixed width from a dimension resource and full
        // height, applied on every start.
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        lp.width = width;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    public interface Callback {
        void OnSelectedItem(ConsultProjectEntity entity);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

}
