/*
 * A right-side dialog, 35% of the screen wide, that searches the merchant's members by the entered
 * text, 15 per page, optionally narrowed to one shop picked from a dropdown. onCreate wires the
 * search field, the search button and load-more to getMemberSearchInit, runs a first empty search
 * and fetches the shop list. When shops arrive, loadCategory prepends an "all" entry and calls
 * initShopSpinner. Picking a shop in the dropdown sets selectShopEntity and searches again from
 * page 1. Tapping a member builds a settlement page URL, choosing the page by the type given to
 * the constructor, and hands it to the listener before the dialog closes.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.Config;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.config.XRecyclerViewCompat;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewMarketCustomerInfoEntity;
import com.calratix.smartcitypad.entity.NewMarketSelectShopEntity;
import com.calratix.smartcitypad.newmarketadapter.NewMarketCustomerOrderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.utils.ScreenUtils;

/**
 * 顾客开单dialog
 */
public class NewMarketCustomerOrderDialog extends Dialog {

    private EditText et_search;
    private TextView tv_search_sure;
    private XRecyclerViewCompat rv_search_list;
    private NewMarketCustomerOrderAdapter customerOrderAdapter;
    /**
     * 1-based page number shared by the search triggers, the shop picker and the response
     * callback; it is reset to 1 for a new search, raised on load-more and lowered again if that
     * load fails.
     */
    private int page = 1;
    /**
     * Only compared with 1 when a member is tapped, to pick the page the URL points to.
     */
    private int type = 0;
    private RelativeLayout rl_shop;
    private TextView tv_shop;
    private ImageView iv_shop;
    /**
     * shopList and shopNameList run in parallel: index i names the same shop in both, and index 0
     * is the "全部" entry with shopId 0. Dropdown positions index into both.
     */
    private ArrayList<NewMarketSelectShopEntity> shopList = new ArrayList<>();
    private ArrayList<String> shopNameList = new ArrayList<>();
    /**
     * Null until the user picks a shop; null or shopId 0 both mean no shop filter.
     */
    private NewMarketSelectShopEntity selectShopEntity = null;
    /**
     * Built on the first tap of the shop row and reused for every later tap.
     */
    private NewMarketSelectListPopupWindow popupWindowShop;
    private NewMarketCustomerOrderListener listener;
    /**
     * Read once when the dialog is constructed. URLs append page paths to it, and backWebRoot is
     * host without its last character, so a host ending in a slash loses that slash; an empty host
     * makes substring throw.
     */
    private String host = Config.getHtmlUrl();

    public NewMarketCustomerOrderDialog(@NonNull Context context, int type) {
        super(context, R.style.dialog_customer_style);
        this.type = type;
    }

    public void setListener(NewMarketCustomerOrderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_new_market_customer_order);
        rl_shop = findViewById(R.id.rl_shop);
        tv_shop = findViewById(R.id.tv_shop);
        iv_shop = findViewById(R.id.iv_shop);
        et_search = findViewById(R.id.et_search);
        tv_search_sure = findViewById(R.id.tv_search_sure);
        rv_search_list = findViewById(R.id.rv_search_list);

        et_search.setFocusableInTouchMode(false);
        et_search.clearFocus();

        rv_search_list.setPullRefreshEnabled(false);
        rv_search_list.setLoadingMoreEnabled(true);
        rv_search_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getMemberSearchInit(et_search.getText().toString().trim());
            }

            @Override
            public void onLoadMore() {
                page += 1;
                getMemberSearchInit(et_search.getText().toString().trim());
            }
        });
        rv_search_list.setLayoutManager(new LinearLayoutManager(getContext()));
        customerOrderAdapter = new NewMarketCustomerOrderAdapter(getContext());
        customerOrderAdapter.setListener(new NewMarketCustomerOrderAdapter.NewMarketCustomerOrderClickListener() {
            @Override
            public void onItemClick(NewMarketCustomerInfoEntity customerInfoEntity) {
                // A URL is built only when a listener is set; the dialog dismisses on every tap
                // either way.
                if (listener != null) {
                    String url;
                    // Only type 1 opens the membersPackage page; every other type value opens
                    // fullPlatform. The user name is encoded; the other values go in as they are.
                    if (type == 1) {
                        url = host + "newdynastySettlement/index.html?backUserName=" + Uri.encode(BaseCommonConstant.getUser().getUsername()) + "&merchantId="
                                + customerInfoEntity.merchantId + "&backUserId=" + BaseCommonConstant.getUser().getId() + "&shopId="
                                + Constant.getShopInfo().getId() + "&platform=pad"+"&backWebRoot="+host.substring(0,host.length()-1)+"#home/membersPackage/" + customerInfoEntity.id;
                    } else {
                        url = host + "newdynastySettlement/index.html?backUserName=" + Uri.encode(BaseCommonConstant.getUser().getUsername()) + "&merchantId="
                                + customerInfoEntity.merchantId + "&backUserId=" + BaseCommonConstant.getUser().getId() + "&shopId="
                                + Constant.getShopInfo().getId() + "&platform=pad"+"&backWebRoot="+host.substring(0,host.length()-1)+"#fullPlatform/" + customerInfoEntity.id;
                    }
                    // The URL passes the encoded user name, the member's merchant id, the user id,
                    // the current shop id and platform=pad as query parameters, with the member id
                    // after the hash path.
                    listener.onLoadUrl(url);
                }
                dismiss();
            }
        });
        rv_search_list.setAdapter(customerOrderAdapter);

        //开始搜索事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    page = 1;
                    getMemberSearchInit(et_search.getText().toString().trim());
                }
                return true;
            }
        });

        //搜索
        tv_search_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strSearch = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(strSearch)) {
                    ToastUitl.showShort("输入顾客姓名或手机号");
                    return;
                }
                page = 1;
                getMemberSearchInit(strSearch);
            }
        });

        // The first search runs with no text and no shop filter; the shop list is fetched only
        // while it is still empty.
        getMemberSearchInit("");
        if (shopList.size() == 0) {
            loadCategory();
        }
    }

    @Override
    public void dismiss() {
        ViewUtils.hideSoftInput(et_search);
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window win = this.getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            Point p = ScreenUtils.getScreenSize(getContext());
            int width = p.x;
            // Full height, pinned to the right, 35% of the screen width, e.g. a 1920 px wide
            // screen gives 672 px.
            lp.width = (int) (width * 0.35);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.RIGHT;
            win.setAttributes(lp);
        }
    }

    /**
     * Called after each successful shop load, replacing the row's click listener. Until then,
     * tapping the shop row does nothing.
     */
    private void initShopSpinner() {
        rl_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowShop == null) {
                    popupWindowShop = new NewMarketSelectListPopupWindow(getContext(), shopNameList);
                    popupWindowShop.setListener(new NewMarketSelectListPopupWindow.NewMarketSelectListListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Position 0 selects the "全部" entry, whose shopId 0 makes
                            // getMemberSearchInit send an empty filter, which lists members from
                            // every shop.
                            tv_shop.setText(shopNameList.get(position));
                            selectShopEntity = shopList.get(position);
                            page = 1;
                            getMemberSearchInit(et_search.getText().toString().trim());
                        }
                    });
                    popupWindowShop.setWidth(rl_shop.getWidth());
                    popupWindowShop.init();
                }
                // The arrow shows the collapsed icon while the dropdown is open. The dismiss
                // listener, set again on each show, restores the expand icon.
                iv_shop.setImageResource(R.mipmap.shouqi_dialog_2x);
                popupWindowShop.showAsDropDown(rl_shop, 0, 10);
                popupWindowShop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        iv_shop.setImageResource(R.mipmap.zhankai_shop_2x);
                    }
                });
            }
        });
    }

    /**
     * 搜索会员
     */
    private void getMemberSearchInit(String searchInfo) {
        // Sends the search text, the merchant id, the page, 15 rows per page, the current shop id
        // and an optional filter shop.
        Map paramMap = new HashMap();
        paramMap.put("searchInfo", searchInfo);
        paramMap.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        paramMap.put("page", page);
        paramMap.put("rows", 15);
        paramMap.put("shopId", Constant.getShopInfo().getId());
        // An empty string when no real shop is picked, otherwise the chosen shop's id.
        paramMap.put("searchInfoShopId", selectShopEntity == null || selectShopEntity.shopId == 0 ? "" : selectShopEntity.shopId);
        HttpManager.buildPostRequest("memberCard/memberSearchInit",
                "memberCard/memberSearchInit", paramMap).execute(new SubscriberNetCallBack<List<NewMarketCustomerInfoEntity>>() {
            @Override
            protected void onSuccess(List<NewMarketCustomerInfoEntity> result, int id) {
                et_search.setFocusableInTouchMode(true);
                // A page-1 response replaces the list: refresh ends and old rows are cleared
                // before new ones are added.
                if (page == 1) {
                    rv_search_list.refreshComplete();
                    customerOrderAdapter.getDatas().clear();
                    ViewUtils.hideSoftInput(et_search);
                }
                // A null or empty result marks the list as having no more pages, which stops
                // further load-more.
                if (result != null && !result.isEmpty()) {
                    rv_search_list.loadMoreComplete();
                    customerOrderAdapter.getDatas().addAll(result);
                } else {
                    rv_search_list.loadMoreComplete();
                    rv_search_list.setNoMore(true);
                }
                customerOrderAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String info) {
                // Only a failed load-more is rolled back; a failed page-1 search keeps the current
                // rows.
                if (page > 1) {
                    page -= 1;
                    rv_search_list.loadMoreComplete();
                }
                ToastUitl.showShort(info);
            }
        });
    }

    /**
     * 获取店铺
     */
    private void loadCategory() {
        // Lists the shops tied to the logged-in back user, for the filter dropdown.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("backUserId", Constant.getUser().getId());
        HttpManager.buildPostRequest("report/selectShopListByBackUserId",
                "report/selectShopListByBackUserId", paramMap).execute(
                new SubscriberNetCallBack<List<NewMarketSelectShopEntity>>() {
                    @Override
                    protected void onSuccess(List<NewMarketSelectShopEntity> categoryModel, int id) {
                        // A null or empty reply leaves the lists and the shop row as they were.
                        if (categoryModel != null && !categoryModel.isEmpty()) {
                            shopList.clear();
                            shopNameList.clear();
                            // Prepends the "全部" entry with id 0 so that position 0 in the dropdown
                            // means no filter.
                            shopList.add(new NewMarketSelectShopEntity(0, "全部"));
                            shopList.addAll(categoryModel);
                            for (int i = 0; i < shopList.size(); i++) {
                                shopNameList.add(shopList.get(i).shopName);
                            }
                            tv_shop.setText("全部");
                            initShopSpinner();
                        }
                    }

                    @Override
                    protected void onFailure(String info) {
                        ToastUitl.showShort("数据加载失败,请重试!");
                    }
                });
    }

    /**
     * Receives the settlement page URL built for the tapped member.
     */
    public interface NewMarketCustomerOrderListener {

        void onLoadUrl(String url);
    }
}
