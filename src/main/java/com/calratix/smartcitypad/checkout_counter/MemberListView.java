/*
 * Shows a searchable, paged list of members in a view container, fetched from the
 * memberCard/memberSearchInitNew endpoint. Pull-to-refresh, load-more, the search button, the
 * keyboard search action, the shop filter popup and the page status retry views all lead into
 * loadData or loadWithKey. Those two share the page counter, the search text and the selected shop
 * id through createParams. Each successful response advances the page and lets canLoadMore decide
 * whether another page can be requested. Tapping a row either registers the member at the current
 * shop and opens its detail screen, or hands it to the caller's OnMemberSelectListener, depending
 * on the row's isShop value.
 */
package com.calratix.smartcitypad.checkout_counter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.OnEmptyClickListener;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.CheckNull;
import com.galdara.cosmetology.util.ToastUitl;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppConfigDelegation;
import com.calratix.smartcitypad.config.EditEmojiProxy;
import com.calratix.smartcitypad.config.XRecyclerViewCompat;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.GeneralMembersBean;
import com.calratix.smartcitypad.newbeautifyact.NewMemberDetailActivity;
import com.calratix.smartcitypad.payment_order.MemberInfo;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;

public class MemberListView extends BaseViewContainer<Void> {

    /**
     * Page size sent as rows, and the threshold canLoadMore uses to decide whether the last
     * response was the final page.
     */
    private static final int ROWS = 12;

    private static final String CMD = "memberCard/memberSearchInitNew";
    private RelativeLayout rl_select;
    private ImageView iv_shop;
    private TextView tv_shopName;
    private PopupWindow popupWindow;
    /**
     * Shop filter sent as searchInfoShopId. It starts empty, which is the same value the popup's
     * 全部 choice sends, and is replaced by the id picked in showPop.
     */
    private String searchInfoShopId = "";


    /**
     * Receives a tapped member whose isShop is non-zero; members with isShop of 0 are registered
     * instead of being passed here.
     */
    public interface OnMemberSelectListener {
        void selectMember(MemberInfo memberInfo);
    }

    private PageStatusHelper pageStatusHelper;
    private AppConfigDelegation delegation;
    private CommonAdapter<MemberInfo> adapter;
    private XRecyclerViewCompat listContainer;
    private EditText searchEdt;
    /**
     * Next page to request, counted from 1. It is reset to 1 before a refresh or keyword search
     * and incremented after each successful response, so after pages 1 and 2 have loaded it holds
     * 3.
     */
    private int page = 1;
    private Activity mActivity;
    public  MemberListView(Context context, AppConfigDelegation delegation, final OnMemberSelectListener listener) {
        super(context);
        // The context must be an Activity, because the detail screen opened after registration is
        // started from it; any other Context fails this cast.
        mActivity = (Activity) context;
        this.delegation = delegation;
        pageStatusHelper = new PageStatusHelper(mContext);
        listContainer = rootView.findViewById(R.id.member_list_container);
        rl_select = rootView.findViewById(R.id.rl_select);
        iv_shop = rootView.findViewById(R.id.iv_shop);
        tv_shopName = rootView.findViewById(R.id.tv_shopName);
        listContainer.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<MemberInfo>(mContext, R.layout.item_member_info, new ArrayList<MemberInfo>()) {
            @Override
            protected void convert(ViewHolder holder, final MemberInfo member, int position) {
                holder.setText(R.id.member_info_txt_name, member.memberName);
                holder.setText(R.id.member_info_txt_phone, member.mobile);
                holder.setText(R.id.member_info_txt_shop, member.shopName);
                // iv_tk is visible only when isDistrictId equals exactly 1. The else branch is
                // needed so that a recycled row does not keep the icon from an earlier member.
                if(member.isDistrictId==1){
                    holder.setVisible(R.id.iv_tk,true);
                }else {
                    holder.setVisible(R.id.iv_tk,false);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An isShop of 0 triggers registration at the current shop instead of
                        // selection; with a null listener, taps on other rows do nothing.
                        if(member.isShop == 0){
                            registeredGeneralMembers(member);
                        }else{
                            if (listener != null) {
                                listener.selectMember(member);
                            }
                        }
                    }
                });
            }
        };
        listContainer.setAdapter(adapter);
        listContainer.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // canLoadMore may have turned load-more off after a short last page, so a
                // pull-to-refresh re-enables it before fetching page 1 again.
                listContainer.setLoadingMoreEnabled(true);
                loadData(false, true);
            }

            @Override
            public void onLoadMore() {
                // Requests the page currently held in page and appends the result, without
                // touching the page status view.
                loadData(false, false);
            }
        });
        pageStatusHelper.bindView(listContainer);
        searchEdt = rootView.findViewById(R.id.member_edt_search);
        new EditEmojiProxy(searchEdt);
        rootView.findViewById(R.id.bg_txt_member_txt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWithKey();
            }
        });
        rootView.findViewById(R.id.iv_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdt.setText("");
            }
        });
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the soft search action or a hardware Enter key press. Returning false
                // leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    loadWithKey();
                }
                return false;
            }
        });
        // Retrying from the error or empty view reloads page 1 with the loading status shown.
        pageStatusHelper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View v) {
                loadData(true, true);
            }
        });
        pageStatusHelper.setOnEmptyClickListener(new OnEmptyClickListener() {
            @Override
            public void onEmptyClick(View v) {
                loadData(true, true);
            }
        });
        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
    }

    private void showPop() {
        // The popup is built only when the shop list is non-null and non-empty; otherwise the tap
        // does nothing.
        if(Constant.getScShopInfoBeans()!=null && Constant.getScShopInfoBeans().size()>0){
            SelectShopPop mPop=new SelectShopPop(mContext);
            mPop.setListener(new SelectShopPop.itemClickListener() {
                @Override
                public void shopItemClick(String shopId,String shopName) {
                    //加载数据
                    tv_shopName.setText(shopName);
                    // The new filter reaches the server through createParams, so it must be stored
                    // before the reload of page 1.
                    searchInfoShopId=shopId;
                    loadData(true,true);
                    mPop.dismiss();

                }
            });
            mPop.showPopupWindow();
        }
    }


    /**
     * Fetches one page with the current search text and shop filter. init drives the page status
     * view through loading and then empty or content. refresh restarts from page 1 and replaces
     * the list, while false appends the next page. The matching refreshComplete or
     * loadMoreComplete call stops the list's own spinner on both success and failure.
     */
    public void loadData(final boolean init, final boolean refresh) {
        if (init) {
            pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        }
        if (refresh) {
            // This reset must come before createParams reads page below.
            page = 1;
        }
        delegation.getRequest(CMD, createParams()).execute(new SubscriberNetCallBack<ArrayList<MemberInfo>>() {
            @Override
            protected void onSuccess(ArrayList<MemberInfo> memberInfos, int ety_code) {
                if (init) {
                    // Status is updated here only on init loads, and CheckNull.empty chooses
                    // between the empty and content states.
                    pageStatusHelper.refreshPageStatus(CheckNull.empty(memberInfos) ? PageStatusHelper.STATUS_EMPTY : PageStatusHelper.STATUS_CONTENT);
                }
                ++page;
                canLoadMore(memberInfos);
                if (refresh) {
                    listContainer.refreshComplete();
                    // Clearing happens only after the response arrives, so the old rows stay
                    // visible while a refresh is in flight.
                    adapter.getDatas().clear();
                } else {
                    listContainer.loadMoreComplete();
                }
                adapter.getDatas().addAll(memberInfos);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String message) {
                if (refresh) {
                    listContainer.refreshComplete();
                } else {
                    listContainer.loadMoreComplete();
                }
                // Any failure, including a failed load-more, switches the page to the error status
                // and shows the server message in a toast.
                pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Load-more stays enabled only when a full page of ROWS came back. For example, 12 results
     * keep it on and 11 turn it off.
     */
    private void canLoadMore(ArrayList<MemberInfo> memberInfos) {
        if (memberInfos.size() < ROWS) {
            listContainer.setLoadingMoreEnabled(false);
        } else {
            listContainer.setLoadingMoreEnabled(true);
        }
    }

    /**
     * Builds the request from shared state at call time: the merchant and shop of the logged-in
     * user, the current page, ROWS, the shop filter and the trimmed search text. Callers must set
     * page and searchInfoShopId before calling it.
     */
    private ApiParameter<String, Object> createParams() {
        ApiParameter<String, Object> param = new ApiParameter<>();
        param.add("merchantId", Constant.getUser().getMerchantId());
        param.add("page", page);
        param.add("rows", ROWS);
        param.add("searchInfoShopId", searchInfoShopId);
        param.add("searchInfo", searchEdt.getText().toString().trim());
        param.add("shopId", Constant.getShopInfo().getId());
        return param;
    }

    /**
     * Keyword search. It restarts at page 1 behind a blocking progress dialog, always replaces the
     * list and always updates the page status. Unlike loadData, it does not finish the list's
     * refresh or load-more spinners.
     */
    private void loadWithKey() {
        page = 1;
        Progress.show(mContext);
        delegation.getRequest(CMD, createParams()).execute(new SubscriberNetCallBack<ArrayList<MemberInfo>>() {
            @Override
            protected void onSuccess(ArrayList<MemberInfo> memberInfos, int ety_code) {
                // The dialog is dismissed on both outcomes so that it cannot stay on screen.
                Progress.dismiss();
                pageStatusHelper.refreshPageStatus(CheckNull.empty(memberInfos) ? PageStatusHelper.STATUS_EMPTY : PageStatusHelper.STATUS_CONTENT);
                ++page;
                canLoadMore(memberInfos);
                adapter.getDatas().clear();
                adapter.getDatas().addAll(memberInfos);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                ToastUitl.showShort(message);
            }
        });
    }

    @Override
    protected View createView() {
        return View.inflate(mContext, R.layout.view_member_list, null);
    }

    @Override
    public void bindData(Void aVoid) {

    }

    @Override
    public void refreshPage(Void aVoid) {

    }

    /**
     * Makes the search box focusable, including in touch mode, before requesting focus, so the
     * request works even if the layout left the box non-focusable.
     */
    public void focusEdit() {
        searchEdt.setFocusable(true);
        searchEdt.setFocusableInTouchMode(true);
        searchEdt.requestFocus();
    }

    /**
     * Registers the tapped member at the current shop for the logged-in user, then opens their
     * detail screen by the returned mobile. A failure shows its message.
     */
    public void registeredGeneralMembers(final MemberInfo memberInfo) {

        MyApiWrapper.getInstance()
                .registeredGeneralMembers(memberInfo.memberName, Constant.getUser().getMerchantId(), Constant.getShopInfo().getId(),
                        memberInfo.getBirthday(), memberInfo.mobile, "", Constant.getUser().getId(), Constant.getUser().getUsername())
                .execute(new BeanCallback<GeneralMembersBean>() {

                    @Override
                    protected void onSuccess(GeneralMembersBean response, int id) {
                        // The detail screen is opened with the mobile number from the server's
                        // response, not the one that was sent.
                        NewMemberDetailActivity.start(mActivity,response.getData().getMobile());
                    }
                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });

    }
}
