/*
 * Shows a paged, filterable list of restaurant customers and hosts the overlays opened from it.
 * The constructor builds the registration fragment, wires the list and the shop spinner, then
 * starts two requests through NewFoodCustomerDataLoader: one fills the spinner and one loads the
 * first page. The search button and spinner picks reset page to 1 and reload, and load-more asks
 * for the next page with the same filters. The fields page, selectShopItem, searchName and
 * searchPhone are shared by every request through getParams. Every network callback checks
 * dispose, so replies that arrive after onDestroy leave the views alone.
 */
package com.calratix.smartcitypad.cashier.customer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaiselrahman.hintspinner.HintSpinnerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.calratix.common.base.OnItemSelectedAdapterListener;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.NewFoodViewHost;
import com.calratix.smartcitypad.cashier.order.ItemEntity;
import com.calratix.smartcitypad.config.Config;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewMarketSelectShopEntity;
import com.calratix.smartcitypad.entity.RestaurantCustomerListEntity;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.newmarket.NewMarketAddCustomerFragment;
import com.calratix.smartcitypad.view.ClickHintSpinner;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Its generic data argument is unused: bindData, onCreate, refreshPage and stopAll are empty, and
 * all state comes from the constructor and its own requests.
 */
public class NewFoodCustomerContainerView extends BaseViewContainer<Object> implements LifeCycleProvider {
    private final NewFoodViewHost viewHost;
    private FrameLayout fl_fragment;
    private NewMarketAddCustomerFragment addCustomerFragment;
    private XRecyclerView xRecyclerView;
    private NewFoodCustomerBillAdapter adapter;
    private NewFoodCustomerDataLoader dataLoader;
    private TextView tipView;
    /**
     * The 1-based page sent with the next list request; it goes up by one after each successful
     * load and is set back to 1 whenever the filters change.
     */
    private int page = 1;
    /**
     * The page size, also used as the load-more threshold and as the divisor for the total page
     * count.
     */
    private final int rows = 15;
    private ClickHintSpinner chs_select_shop;
    private ContainsEmojiEditText et_customer_name;
    private EditText et_customer_phone;
    private ItemEntityAdapter operatorShopAdapter;
    /**
     * Stays null until the user picks a spinner entry, and getParams then sends an empty shopId.
     */
    private ItemEntity selectShopItem;
    private String searchName;
    private String searchPhone;
    private String host = Config.getHtmlUrl();
    /**
     * Set only in onDestroy; each callback returns early while it is true.
     */
    private boolean dispose;

    /**
     * initRecyclerview, setSpinner and getPageList use views and the loader assigned in
     * createView, so those fields must already be set when these calls run. setSpinner must come
     * before selectShopListByBackUserId, whose reply fills the adapter it creates.
     */
    public NewFoodCustomerContainerView(Context context, NewFoodViewHost host) {
        super(context);
        this.viewHost = host;
        initFragment();
        initRecyclerview();
        setSpinner();
        selectShopListByBackUserId();
        getPageList();
    }

    /**
     * The fragment is built once and reused by each press of the register button, so its arguments
     * hold the shop and user that were current when this view was created.
     */
    private void initFragment() {
        Bundle arg = new Bundle();
        arg.putString("shopId", String.valueOf(Constant.getShopInfo().getId()));
        arg.putString("shopName", Constant.getShopInfo().getShopName());
        arg.putString("merchantId", String.valueOf(BaseCommonConstant.getUser().getMerchantId()));
        addCustomerFragment = new NewMarketAddCustomerFragment();
        addCustomerFragment.setLister(new NewMarketAddCustomerFragment.NewMarketAddCustomerLister() {
            @Override
            public void onBack() {
                fl_fragment.setVisibility(View.GONE);
            }

            // Hides the container before handing the URL to the host, so the registration overlay
            // does not stay over the page the host loads.
            @Override
            public void onGoActivity(String url) {
                fl_fragment.setVisibility(View.GONE);
                viewHost.loadCustomerActivityManager(url);
            }
        });
        addCustomerFragment.setArguments(arg);
    }

    @Override
    protected View createView() {
        View root = View.inflate(mContext, R.layout.view_new_food_customer, null);
        // Created here and not in a field initializer, because the constructor's calls read it
        // right after this view is built.
        dataLoader = new NewFoodCustomerDataLoader();
        fl_fragment = root.findViewById(R.id.fl_fragment);
        xRecyclerView = root.findViewById(R.id.xrv_list);
        tipView = root.findViewById(R.id.tv_tip);
        chs_select_shop = root.findViewById(R.id.chs_select_shop);
        et_customer_name = root.findViewById(R.id.et_customer_name);
        et_customer_phone = root.findViewById(R.id.et_customer_phone);
        // These watchers only store the trimmed text; typing never starts a request, and the
        // stored values are used at the next search, spinner pick or load-more.
        et_customer_name.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchName = s.toString().trim();
            }
        });
        et_customer_phone.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchPhone = s.toString().trim();
            }
        });
        root.findViewById(R.id.tv_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A new search starts at the first page; onSuccess clears the list because page is
                // 1.
                page = 1;
                getPageList();
            }
        });
        root.findViewById(R.id.tv_customer_register).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The cast requires mContext to be an OrderHomeActivity; any other context throws
                // here. Replacing the fragment each time keeps a single registration fragment in
                // fl_fragment.
                fl_fragment.setVisibility(View.VISIBLE);
                ((OrderHomeActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, addCustomerFragment).commit();
            }
        });
        return root;
    }

    private void setSpinner() {
        // Starts empty with only the hint; selectShopListByBackUserId fills it when its reply
        // arrives.
        operatorShopAdapter = new ItemEntityAdapter(mContext, new ArrayList<ItemEntity>(), "请选择所属门店");
        chs_select_shop.setAdapter(operatorShopAdapter);
        chs_select_shop.setOnItemSelectedListener(new OnItemSelectedAdapterListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new shop changes the filter, so paging starts over from page 1.
                selectShopItem = operatorShopAdapter.getItem(position);
                page = 1;
                getPageList();

            }
        });
    }

    private void initRecyclerview() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Only load-more is used; onRefresh below is empty.
        xRecyclerView.setPullRefreshEnabled(false);
        adapter = new NewFoodCustomerBillAdapter(mContext);
        adapter.setLister(new NewFoodCustomerBillAdapter.NewFoodCustomerBillItemLister() {
            // The detail view is added to fl_fragment. Its callback hides the container and
            // removes that detail view, so only one detail sits there at a time.
            @Override
            public void onDetailClick(RestaurantCustomerListEntity item, int pos) {
                final NewFoodCustomerDetailContainerView detail = new NewFoodCustomerDetailContainerView(mContext, item);
                detail.setCallBack(new Function<Object>() {
                    @Override
                    public void run(Object obj) {
                        fl_fragment.setVisibility(View.GONE);
                        fl_fragment.removeView(detail.getRootView());
                    }
                });
                fl_fragment.setVisibility(View.VISIBLE);
                fl_fragment.addView(detail.getRootView());
            }

            @Override
            public void onActivityClick(RestaurantCustomerListEntity item, int pos, int type) {
                // The two URLs differ only in the path after the hash, chosen by type 1 versus any
                // other value. The user name is URL-encoded because it can contain characters that
                // are not allowed in a query.
                String url = type == 1 ?
                        host + "newdynastySettlement/index.html?backUserName=" + Uri.encode(BaseCommonConstant.getUser().getUsername()) + "&merchantId=" + item.merchantId + "&backUserId=" + BaseCommonConstant.getUser().getId() + "&shopId=" + Constant.getShopInfo().getId() + "&platform=pad&backWebRoot=http://apptest.portal.example#home/membersPackage/" + item.memberId :
                        host + "newdynastySettlement/index.html?backUserName=" + Uri.encode(BaseCommonConstant.getUser().getUsername()) + "&merchantId=" + item.merchantId + "&backUserId=" + BaseCommonConstant.getUser().getId() + "&shopId=" + Constant.getShopInfo().getId() + "&platform=pad&backWebRoot=http://apptest.portal.example#fullPlatform/" + item.memberId;
                viewHost.loadCustomerActivityManager(url);
            }

            @Override
            public void onLocalGoods(RestaurantCustomerListEntity item, int pos) {
                if (viewHost != null) {
                    // accountIds may hold several ids separated by commas, and only the first one
                    // is used: "12,7" gives 12, and "5" gives 5.
                    if (TextUtils.isEmpty(item.accountIds)) {
                        ToastUitl.showShort("该会员暂无数据");
                        return;
                    }
                    int accountId = item.accountIds.contains(",") ? SafeObject.parseInt(item.accountIds.split(",")[0]) : SafeObject.parseInt(item.accountIds);
                    // A parsed id of zero or less is treated as bad data and shows a toast instead
                    // of opening products.
                    if (accountId > 0) {
                        viewHost.jumpStoreProducts(accountId, item.memberId);
                    } else {
                        ToastUitl.showShort("数据异常");
                    }
                }
            }
        });
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // page was already raised by the last onSuccess, so this asks for the next page
                // with the current filters.
                getPageList();
            }
        });
    }

    /**
     * Built fresh for each request, so it sends the current page and filter text. A selected value
     * of "0" is sent as an empty shopId, the same as no selection.
     */
    private ApiParameter<String, Object> getParams() {
        return new ApiParameter<String, Object>()
                .add("merchantId", Constant.getUser().getMerchantId())
                .add("userId", Constant.getUser().getId())
                .add("shopId", selectShopItem != null && !selectShopItem.getValue().equals("0") ? selectShopItem.getValue() : "")
                .add("page", page)
                .add("rows", rows)
                .add("customerName", SafeObject.getString(searchName))
                .add("customerPhone", SafeObject.getString(searchPhone));
    }

    private void getPageList() {
        // The progress dialog is closed in onSuccess and onFailure; onTotal leaves it open.
        Progress.show(mContext);
        dataLoader.loadList(getParams(), new SubscriberNetCallBack<List<RestaurantCustomerListEntity>>() {
            @Override
            protected void onTotal(int total) {
                if (dispose) return;
                // For total 31 and rows 15, ceil(31 / 15.0) = ceil(2.07) gives 3 pages. The shown
                // page is page - 1, capped at that count, and it is 0 when total is 0 or less.
                int totalPage = (int) Math.round(Math.ceil(total / (double) rows));
                int now = total <= 0 ? 0 : page - 1;
                if (now > totalPage)
                    now = totalPage;
                tipView.setText("共" + total + "条记录，已展示" + now + "-" + totalPage + "页");
            }

            @Override
            protected void onSuccess(List<RestaurantCustomerListEntity> response, int id) {
                if (dispose) return;
                Progress.dismiss();
                // Load-more stays on only while a full page of 15 came back; a shorter page means
                // the end was reached.
                xRecyclerView.setLoadingMoreEnabled(response.size() >= rows);
                // The first page replaces the list, and later pages are appended.
                if (page == 1) {
                    adapter.clearData();
                }
                adapter.addNewData(response);
                // Raised only after success, so a failed load-more retries the same page.
                page++;
                xRecyclerView.loadMoreComplete();
            }

            @Override
            protected void onFailure(String error) {
                if (dispose) return;
                Progress.dismiss();
                ToastUitl.showShort(error);
                xRecyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * No paging or filters; it lists the shops the current user may choose from.
     */
    private void selectShopListByBackUserId() {
        dataLoader.selectShopListByBackUserId(new SubscriberNetCallBack<List<NewMarketSelectShopEntity>>() {
            @Override
            protected void onSuccess(List<NewMarketSelectShopEntity> response, int id) {
                if (dispose) return;
                List<ItemEntity> list = CollectionCompat.map(response, new MapExpressionAdapter<ItemEntity, NewMarketSelectShopEntity>() {
                    @Override
                    public ItemEntity map(NewMarketSelectShopEntity t) {
                        return new ItemEntity(t.shopId, t.shopName);
                    }
                });
                operatorShopAdapter.clear();
                // The spinner list is rebuilt on each reply, so repeated calls add no duplicates,
                // and the entry built with 0 is always first.
                operatorShopAdapter.add(new ItemEntity(0, "全部"));
                operatorShopAdapter.addAll(list);
                operatorShopAdapter.notifyDataSetChanged();
            }

            // A failure is ignored, so the spinner keeps only its hint and the list stays
            // unfiltered by shop.
            @Override
            protected void onFailure(String error) {

            }
        });
    }

    @Override
    public void bindData(Object data) {

    }

    @Override
    public void onCreate(Object data) {

    }

    @Override
    public void onDestroy() {
        ViewUtils.hideSoftInput(getRootView());
        // Set before destroying the loader so that a callback still in flight returns without
        // touching views.
        dispose = true;
        dataLoader.destroy();
        Progress.dismiss();
    }

    @Override
    public void refreshPage(Object data) {

    }

    @Override
    public void stopAll() {

    }

    /**
     * Shows each ItemEntity by its name, with the hint text shown before any pick.
     */
    public static class ItemEntityAdapter extends HintSpinnerAdapter<ItemEntity> {
        public ItemEntityAdapter(Context context, List<ItemEntity> objects, String hint) {
            super(context, objects, hint);
        }

        @Override
        public String getLabelFor(ItemEntity object) {
            return object.name;
        }

    }


}
