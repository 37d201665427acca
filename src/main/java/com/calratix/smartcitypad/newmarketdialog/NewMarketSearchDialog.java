/*
 * Shows a goods search dialog that queries a paged backend endpoint and lists the results in a
 * four-column grid with load-more paging. A search starts from the text given to the constructor
 * when the dialog is created, from the keyboard's done or next action, or from the confirm button;
 * each of these resets the shared page field to 1, and load-more advances it. Results go to the
 * adapter through the request callback, which replaces the list on page 1 and appends on later
 * pages. A picked item goes to the lister. A first-page result of exactly one item whose
 * getHasGram() is not 1 is posted on EventBus and closes the dialog without a pick.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.config.XRecyclerViewCompat;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewMarketIntelligenceGoodsEntity;
import com.calratix.smartcitypad.newmarketadapter.NewMarketSearchAdapter;
import com.calratix.smartcitypad.newmarketevent.NewMarketAddGoodsEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewMarketSearchDialog extends Dialog {
    /**
     * One-based page number for the next request. It is reset to 1 by every new search, raised by
     * load-more, and stepped back by onFailure.
     */
    private int page = 1;
    private ImageView iv_close;
    private EditText et_search;
    private TextView tv_search_sure;
    private XRecyclerViewCompat rv_search_list;
    private NewMarketSearchAdapter searchAdapter;
    /**
     * Must not be null, because onCreate calls equals on it. An empty string skips the automatic
     * search on create.
     */
    private String searchText = "";

    private NewMarketSearchLister lister;

    public NewMarketSearchDialog(Context context, String str) {
        super(context, R.style.dialog_send_code);
        searchText = str;
    }

    public void setLister(NewMarketSearchLister lister) {
        this.lister = lister;
    }

    /**
     * Works only after onCreate, because searchAdapter and et_search are created there. It
     * replaces the grid contents and then restores touch focus to the search box after a 300 ms
     * delay.
     */
    public void setList(List<NewMarketIntelligenceGoodsEntity> list) {
        searchAdapter.getDatas().clear();
        searchAdapter.getDatas().addAll(list);
        searchAdapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_search.setFocusableInTouchMode(true);
            }
        }, 300);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_new_market_search_dialog);
        setCanceledOnTouchOutside(true);
        et_search = findViewById(R.id.et_search);
        tv_search_sure = findViewById(R.id.tv_search_sure);
        iv_close = findViewById(R.id.iv_close);
        rv_search_list = findViewById(R.id.rv_search_list);

        // Keeps the search box from taking focus, and with it the soft keyboard, when the dialog
        // opens. onSuccess, onFailure and setList turn touch focus back on.
        et_search.setFocusableInTouchMode(false);
        et_search.clearFocus();

        // The preset query is shown with the cursor at its end and fetched as page 1 at once.
        if (!searchText.equals("")) {
            et_search.setText(searchText);
            et_search.setSelection(searchText.length());
            ViewUtils.hideSoftInput(et_search);
            page = 1;
            getIntelligenceGoodsPage(searchText);
        }

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done and next actions search. Returning true consumes every editor
                // action, including the ones ignored here.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    page = 1;
                    String search = et_search.getText().toString().trim();
                    getIntelligenceGoodsPage(search);
                    ViewUtils.hideSoftInput(et_search);
                }
                return true;
            }
        });

        // Pull-to-refresh is off, so onRefresh is left empty and paging happens only through
        // load-more.
        rv_search_list.setPullRefreshEnabled(false);
        rv_search_list.setLoadingMoreEnabled(true);

        rv_search_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request. If the request fails, onFailure steps
                // it back so the same page is tried again.
                page++;
                getIntelligenceGoodsPage(et_search.getText().toString().trim());
            }
        });
        rv_search_list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        searchAdapter = new NewMarketSearchAdapter(getContext());
        searchAdapter.setListener(new NewMarketSearchAdapter.NewMarketSearchClickListener() {
            @Override
            public void onItemClick(NewMarketIntelligenceGoodsEntity entity) {
                // With no lister set, a tap is ignored and the dialog stays open.
                if (lister != null) {
                    lister.addOneGoods(entity);
                    dismiss();
                }
            }
        });
        rv_search_list.setAdapter(searchAdapter);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_search_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                String search = et_search.getText().toString().trim();
                getIntelligenceGoodsPage(search);
                ViewUtils.hideSoftInput(et_search);
            }
        });
    }

    /**
     * Sends the query with merchant id, shop id, page number and a fixed page size of 10. The same
     * path string is passed as both of the first two arguments of buildPostRequest.
     */
    private void getIntelligenceGoodsPage(String searchName) {
        String path = "shopshow/pad/getIntelligenceGoodsPage";
        Map<String, Object> param = new HashMap<>();
        param.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        param.put("searchName", searchName);
        param.put("shopId", Constant.getShopInfo().getId());
        param.put("pageNo", page);
        param.put("pageSize", 10);
        // a 13-digit input starting with 9 is also sent as a barcode
        param.put("barCode", searchName.length() == 13 && searchName.startsWith("9") ? searchName : "");
        HttpManager.buildPostRequest(path, path, param).execute(new SubscriberNetCallBack<List<NewMarketIntelligenceGoodsEntity>>() {
            @Override
            protected void onSuccess(List<NewMarketIntelligenceGoodsEntity> response, int id) {
                // Touch focus comes back and the lister gets the current trimmed text on every
                // successful response, whichever page it was.
                et_search.setFocusableInTouchMode(true);
                if (lister != null) {
                    lister.onSearchTextChange(et_search.getText().toString().trim());
                }
                rv_search_list.loadMoreComplete();
                // A first-page response starts a new result set: load-more is turned back on and
                // the old items are cleared. In the single-item case the dialog is dismissed, but
                // the item is still added to the adapter below.
                if (page == 1) {
                    if (response.size() == 1 && response.get(0).getHasGram() != 1) {
                        EventBus.getDefault().post(new NewMarketAddGoodsEvent(response.get(0)));
                        NewMarketSearchDialog.this.dismiss();
                    }
                    rv_search_list.setLoadingMoreEnabled(true);
                    searchAdapter.getDatas().clear();
                }
                if (!response.isEmpty()) {
                    searchAdapter.getDatas().addAll(response);
                }
                // A short page ends paging. For example, 7 items disables load-more, while exactly
                // 10 keeps it enabled, so the next request may return 0 items and disable it then.
                if (response.size() < 10) {
                    rv_search_list.setLoadingMoreEnabled(false);
                }
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String errMsg) {
                et_search.setFocusableInTouchMode(true);
                rv_search_list.loadMoreComplete();
                // Rolls back only a failed load-more. For example, moving from page 2 to 3 and
                // failing returns page to 2; a failed page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                ToastUitl.showShort(errMsg);
            }
        });
    }

    @Override
    public void dismiss() {
        ViewUtils.hideSoftInput(et_search);
        super.dismiss();
    }

    /**
     * addOneGoods receives a goods item the user tapped. onSearchTextChange receives the trimmed
     * query after each successful response.
     */
    public interface NewMarketSearchLister {
        void addOneGoods(NewMarketIntelligenceGoodsEntity entity);

        void onSearchTextChange(String str);
    }
}
