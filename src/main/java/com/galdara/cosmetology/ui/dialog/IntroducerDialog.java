/*
 * Presents a full-height panel on the right for picking a customer. Rows come from
 * medical/searchMedicalInfo, 20 per page, filtered by the search box. The page field is shared by
 * every load: showing the dialog, the search key, pull-to-refresh and the error view reset it to
 * 1; load-more leaves it as is; each non-empty answer moves it forward. An answer for page 1
 * clears the adapter before appending, later pages only append, and an empty later page marks the
 * list as having no more. Tapping a row closes the dialog and hands that IntroducerEntity to the
 * registered ItemCallback.
 */
package com.galdara.cosmetology.ui.dialog;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.IntroducerAdapter;
import com.galdara.cosmetology.bean.IntroducerEntity;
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

/**
 * 老客户转介绍
 */

public class IntroducerDialog extends Dialog {

    private PageStatusHelper helper;
    /**
     * The next page to request, starting at 1. It only grows after a page returns rows, so a
     * failed or empty load-more asks for the same page again next time.
     */
    private int page = 1;
    private IntroducerAdapter adapter;
    private SuperEditText text_search;
    private Context context;
    private CosmetologyRecycleView recycle_view;

    public IntroducerDialog(@NonNull Context context) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        getWindow().setWindowAnimations(R.style.order_side_dialog);
        getWindow().setGravity(Gravity.RIGHT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cosmetology_introducer_dialog);
        initView();
    }

    private void initView() {
        text_search = findViewById(R.id.text_search);
        recycle_view = findViewById(R.id.recycle_view);
        recycle_view.setLayoutManager(new LinearLayoutManager(context));
        helper = new PageStatusHelper(context);
        helper.bindView(recycle_view);
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                page = 1;
                loadData();
            }
        });
        // The loading state stays until the load started in onShow answers.
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        adapter = new IntroducerAdapter(context);
        recycle_view.setAdapter(adapter);
        addListener();

    }


    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The width comes from a dimension resource and the height fills the screen; both are set
        // again on every start.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
    }

    private void addListener() {
        text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key resets page to 1 before loading, so a new search starts from the
                // first page and clears the old rows when it answers.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    UIUtil.hideSoftInput(context, textView);
                    loadData();
                    return true;
                }
                return false;
            }
        });
        // Refresh restarts from page 1. Load-more reuses the current page, which the last
        // successful load has already moved past the rows on screen.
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
                // Without a callback a tap does nothing and the dialog stays open. With one, the
                // dialog is dismissed first and then the row at that position is handed over.
                if (null != mCallback) {
                    dismiss();
                    mCallback.onIntroducerItem(adapter.getDatas().get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, int position) {
                return false;
            }
        });

        // Every show resets to page 1 and reloads, so reopening the dialog starts from fresh data
        // and the current search text.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                page = 1;
                loadData();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Each request takes page and the trimmed search text at the moment of the call, so
        // callers set page before calling.
        ApiParameter<String, Object> parameter = new ApiParameter<String, Object>();
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("page", page)
                .add("rows", 20)
                .add("searchParam", text_search.getText().toString().trim());

        HttpManager
                .buildPostRequest(this, "medical/searchMedicalInfo", parameter)
                .execute(new SubscriberNetCallBack<List<IntroducerEntity>>() {

                    @Override
                    protected void onSuccess(List<IntroducerEntity> datas, int id) {
                        // Content is shown first; an empty first page switches it to the empty
                        // state a few lines below.
                        helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                        if (page == 1) {
                            // Clearing the no-more flag lets load-more work again after a new
                            // search or refresh.
                            recycle_view.setNoMore(false);
                            // The adapter is cleared only when the answer arrives, not when the
                            // request starts.
                            adapter.clear();
                            recycle_view.refreshComplete();
                        } else {
                            recycle_view.loadMoreComplete();
                        }
                        if (datas == null || datas.size() == 0) {
                            if (page == 1) {
                                helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                            } else {
                                recycle_view.setNoMore(true);
                            }
                        } else {
                            adapter.appendToList(datas);
                            // Example: the first answer holds 20 rows, so page becomes 2 and the
                            // next load-more asks for page 2. If that answer is empty, the list is
                            // marked as having no more and page stays 2.
                            page++;
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // A failed first page shows the error state, and tapping it reloads page
                        // 1. A failed later page only completes the load-more and keeps the rows
                        // already shown.
                        if (page == 1) {
                            recycle_view.refreshComplete();
                            helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        } else {
                            recycle_view.loadMoreComplete();
                        }
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Receives the chosen entity; while it is null, row taps are ignored.
     */
    public ItemCallback mCallback;

    public interface ItemCallback {
        /**
         * 选择的哪一个客户
         *
         * @param model
         */
        void onIntroducerItem(IntroducerEntity model);
    }


    public void setItemCallback(ItemCallback callback) {
        mCallback = callback;
    }


}
