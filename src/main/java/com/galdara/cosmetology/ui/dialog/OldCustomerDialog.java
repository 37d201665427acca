/*
 * Presents a full-height panel on the right for choosing a registered customer. Rows come from
 * medical/getRegCustomersForPad, 20 per page, filtered by member name from the search box. The
 * page counter is shared: opening the dialog, searching, pulling to refresh and tapping the error
 * view reset it to 1; load-more keeps it; each non-empty answer adds one. A first-page answer
 * clears the adapter and appends the rows, later pages only append, and an empty later page turns
 * off load-more. Picking a row dismisses the dialog and passes that CustomerBean to the Callback.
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
import com.galdara.cosmetology.adapter.CustomerAdapter;
import com.galdara.cosmetology.bean.CustomerBean;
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
 * 老客户
 */

public class OldCustomerDialog extends Dialog {

    private PageStatusHelper helper;
    /**
     * The page the next request asks for. It goes up only when rows come back, so after a failed
     * or empty load-more the same page is requested again.
     */
    private int page = 1;
    private CustomerAdapter adapter;
    private SuperEditText text_search;
    private Context context;
    private CosmetologyRecycleView recycle_view;

    public OldCustomerDialog(@NonNull Context context) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        getWindow().setWindowAnimations(R.style.order_side_dialog);
        getWindow().setGravity(Gravity.RIGHT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cosmetology_old_customer_dialog);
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
        // The loading state stays until the load that onShow starts answers.
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        adapter = new CustomerAdapter(context);
        recycle_view.setAdapter(adapter);
        addListener();

    }


    private void addListener() {
        text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action resets page, hides the keyboard and reloads, returning
                // true to consume the event. Other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    UIUtil.hideSoftInput(context, textView);
                    loadData();
                    return true;
                }
                return false;
            }
        });
        // Pull-to-refresh starts again at page 1, while load-more asks for the page already
        // advanced past the current rows.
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
                // A tap is ignored unless a callback is set; otherwise the dialog is dismissed
                // before the selected customer is passed on.
                if (null != mCallback) {
                    dismiss();
                    mCallback.OnSelectedItem(adapter.getDatas().get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, int position) {
                return false;
            }
        });

        // Each time the dialog is shown it reloads from page 1 with the current search text.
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
        // The request uses page and the trimmed search text at call time, so every caller sets
        // page before calling.
        HttpManager
                .buildPostRequest(this, "medical/getRegCustomersForPad", new ApiParameter()
                        .add("page", page)
                        .add("rows", 20)
                        .add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                        .add("memberName", text_search.getText().toString().trim())
                )
                .execute(new SubscriberNetCallBack<List<CustomerBean>>() {

                    @Override
                    protected void onSuccess(List<CustomerBean> sourceTemplates, int id) {
                        // Content is shown first and replaced by the empty state if the first page
                        // has no rows.
                        helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                        // Page 1 re-enables load-more and clears the old rows only once the answer
                        // has arrived.
                        if (page == 1) {
                            recycle_view.setNoMore(false);
                            adapter.clear();
                            recycle_view.refreshComplete();
                        } else {
                            recycle_view.loadMoreComplete();
                        }
                        // Example: an empty answer for page 1 shows the empty state; an empty
                        // answer for page 3 keeps the rows from pages 1 and 2 and turns off
                        // load-more.
                        if (sourceTemplates == null || sourceTemplates.size() == 0) {
                            if (page == 1) {
                                helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                            } else {
                                recycle_view.setNoMore(true);
                            }
                        } else {
                            adapter.appendToList(sourceTemplates);
                            // After 20 rows for page 1, page becomes 2, which is what the next
                            // load-more requests.
                            page++;
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // A failure on page 1 ends the refresh and shows the error state, whose
                        // tap reloads page 1. A failure on a later page only ends the load-more,
                        // and the server's message is shown in either case.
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


    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The width comes from a dimension resource and the height fills the screen, and both are
        // applied again on each start.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
    }


    /**
     * Receives the selected customer; while it is null, row taps do nothing.
     */
    public Callback mCallback;

    public interface Callback {
        /**
         * 选择的哪一个客户
         *
         * @param customerBean
         */
        void OnSelectedItem(CustomerBean customerBean);
    }


    public void setCallback(Callback callback) {
        mCallback = callback;
    }


}
