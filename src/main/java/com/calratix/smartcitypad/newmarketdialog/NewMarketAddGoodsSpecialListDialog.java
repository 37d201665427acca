/*
 * A left-side dialog that searches the server for bargain goods by name, within the shop set
 * through setSelectShopId, and lists them 20 per page with load-more paging. onCreate wires the
 * search field, the search button and the list's load-more to queryBargain, then runs a first
 * query with an empty name. All of these triggers share the page field, and the response callback
 * clears or appends rows according to it. Tapping a row passes the item to the listener and closes
 * the dialog. selectShopId is read each time a request is built, so set it before the dialog is
 * first shown if the first query should use it.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.config.XRecyclerViewCompat;
import com.calratix.smartcitypad.entity.NewMarketAddGoodsSpecialEntity;
import com.calratix.smartcitypad.entity.NewMarketAddGoodsSpecialItemEntity;
import com.calratix.smartcitypad.entity.NewMarketPaginationEntity;
import com.calratix.smartcitypad.entity.NewMarketSelectShopEntity;
import com.calratix.smartcitypad.newmarketadapter.NewMarketAddGoodsSpecialAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.utils.ScreenUtils;

/**
 * 搜索特价商品
 */
public class NewMarketAddGoodsSpecialListDialog extends Dialog {

    private EditText et_search;
    private TextView tv_search_sure;
    private XRecyclerViewCompat rv_search_list;
    private NewMarketAddGoodsSpecialAdapter adapter;
    /**
     * 1-based page number shared by every search trigger and the response callback: a new search
     * resets it to 1, load-more raises it, and a failed load-more lowers it again.
     */
    private int page = 1;
    private ArrayList<NewMarketSelectShopEntity> shopList = new ArrayList<>();
    private ArrayList<String> shopNameList = new ArrayList<>();
    private NewMarketSelectShopEntity selectShopEntity = null;
    /**
     * Sent as shopId with every query; it stays 0 if setSelectShopId is never called.
     */
    private int selectShopId;

    private NewMarketAddGoodsSpecialListener listener;

    public NewMarketAddGoodsSpecialListDialog(@NonNull Context context) {
        super(context, R.style.dialog_customer_style);
    }

    public void setListener(NewMarketAddGoodsSpecialListener listener) {
        this.listener = listener;
    }

    public void setSelectShopId(int selectShopId) {
        this.selectShopId = selectShopId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_new_market_add_goods_special_list);
        setCanceledOnTouchOutside(true);
        et_search = findViewById(R.id.et_search);
        tv_search_sure = findViewById(R.id.tv_search_sure);
        rv_search_list = findViewById(R.id.rv_search_list);

        // The field can't take focus from a touch until the first successful response turns this
        // back on in onSuccess.
        et_search.setFocusableInTouchMode(false);
        et_search.clearFocus();

        // With pull-to-refresh off, the list only pages forward through onLoadMore; a fresh search
        // is what returns page to 1.
        rv_search_list.setPullRefreshEnabled(false);
        rv_search_list.setLoadingMoreEnabled(true);
        rv_search_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                queryBargain(et_search.getText().toString().trim());
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; if it fails, onFailure lowers it, so the
                // next scroll asks for the same page again (page 3 fails, page goes back to 2, the
                // next load-more requests 3).
                page += 1;
                queryBargain(et_search.getText().toString().trim());
            }
        });
        rv_search_list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewMarketAddGoodsSpecialAdapter(getContext());
        adapter.setListener(new NewMarketAddGoodsSpecialAdapter.NewMarketAddGoodsSpecialClickListener() {
            @Override
            public void onItemClick(NewMarketAddGoodsSpecialItemEntity entityDTO) {
                // The listener is optional, but the dialog closes on every tap either way.
                if (listener != null) {
                    listener.itemClick(entityDTO);
                }
                dismiss();
            }
        });
        rv_search_list.setAdapter(adapter);

        //开始搜索事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed by returning true, but only DONE and NEXT
                // search; unlike the button, this path also searches with empty text.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    page = 1;
                    queryBargain(et_search.getText().toString().trim());
                }
                return true;
            }
        });

        //搜索
        tv_search_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strSearch = et_search.getText().toString().trim();
                // After trimming, text of only spaces counts as empty, so it shows the hint toast
                // and sends no request.
                if (TextUtils.isEmpty(strSearch)) {
                    ToastUitl.showShort("请输入商品名称");
                    return;
                }
                page = 1;
                queryBargain(strSearch);
            }
        });

        // The first load lists bargains with no name filter, starting at page 1.
        queryBargain("");
    }

    @Override
    public void dismiss() {
        // Every close that goes through dismiss() hides the soft keyboard before the window goes
        // away.
        ViewUtils.hideSoftInput(et_search);
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sizes the window as a full-height panel pinned to the left edge, as wide as its content.
        Window win = this.getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            Point p = ScreenUtils.getScreenSize(getContext());
            int width = p.x;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.LEFT;
            win.setAttributes(lp);
        }
    }

    /**
     * 搜索
     */
    private void queryBargain(String goodsName) {
        // The request carries the user id, the name filter, the shop id and a pagination object
        // holding the current page and a page size of 20.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("backUserId", BaseCommonConstant.getUser().getId());
        paramMap.put("goodsName", goodsName);
        paramMap.put("shopId", selectShopId);
        NewMarketPaginationEntity paginationEntity = new NewMarketPaginationEntity(page, 20);
        paramMap.put("pagination", paginationEntity);
        HttpManager.buildPostRequest("item_goodsInfo/queryBargain",
                "item_goodsInfo/queryBargain", paramMap).execute(new SubscriberNetCallBack<NewMarketAddGoodsSpecialEntity>() {
            @Override
            protected void onSuccess(NewMarketAddGoodsSpecialEntity result, int id) {
                et_search.setFocusableInTouchMode(true);
                // A page-1 response replaces the list: old rows are cleared before the new ones
                // are added, the refresh state ends and the keyboard is hidden.
                if (page == 1) {
                    adapter.getDatas().clear();
                    rv_search_list.refreshComplete();
                    ViewUtils.hideSoftInput(et_search);
                }
                // A non-empty batch is appended; a null result or an empty bargain list marks the
                // list as having no more pages, which stops load-more.
                if (result != null && !result.bargain.isEmpty()) {
                    rv_search_list.loadMoreComplete();
                    adapter.getDatas().addAll(result.bargain);
                } else {
                    rv_search_list.loadMoreComplete();
                    rv_search_list.setNoMore(true);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String info) {
                // Only a failed load-more is rolled back; a failed page-1 search leaves the
                // current rows and page unchanged.
                if (page > 1) {
                    page -= 1;
                    rv_search_list.loadMoreComplete();
                }
                ToastUitl.showShort(info);
            }
        });
    }

    /**
     * Receives the tapped bargain item; it is called just before the dialog dismisses itself.
     */
    public interface NewMarketAddGoodsSpecialListener {

        void itemClick(NewMarketAddGoodsSpecialItemEntity entityDTO);
    }
}
