/*
 * Shows one restaurant customer's detail screen. The constructor starts five independent requests
 * through the data loader: profile and accounts, consume records, active packages,
 * not-yet-activated packages and coupons. Each success callback fills its own section's adapter.
 * Consume records page through XRecyclerView load-more, and the page and totalNum fields are
 * shared between that request and its callbacks. Deleting a pending package goes through a dialog,
 * then a delete request, then a reload of that list. The back button hands control to the callback
 * from setCallBack, and onDestroy releases the loader.
 */
package com.calratix.smartcitypad.cashier.customer;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.cosmetology.http.Result;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.Config;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.RestaurantCustomerAccountEntity;
import com.calratix.smartcitypad.entity.RestaurantCustomerConsumeEntity;
import com.calratix.smartcitypad.entity.RestaurantCustomerDetailEntity;
import com.calratix.smartcitypad.entity.RestaurantCustomerListAndDetailEntity;
import com.calratix.smartcitypad.entity.RestaurantCustomerListEntity;
import com.calratix.smartcitypad.entity.RestaurantCustomerMemberCardListCouponEntity;
import com.calratix.smartcitypad.entity.RestaurantCustomerMemberCardListEntity;
import com.calratix.smartcitypad.entity.RestaurantCustomerNoPackageEntity;
import com.calratix.smartcitypad.newmarket.NewMarketAddCustomerFragment;

import java.util.List;

/**
 * Acts as both the view container and the lifecycle receiver; bindData, refreshPage, stopAll and
 * onCreate do nothing, so all loading starts in the constructor.
 */
public class NewFoodCustomerDetailContainerView extends BaseViewContainer<Object> implements LifeCycleProvider {
    private TextView tv_back;
    private Function<Object> callBack;
    private NewFoodCustomerDataLoader dataLoader;
    private TextView tv_customer_name, tv_customer_phone, tv_customer_card_number, tv_customer_birthday;
    private TextView tv_account_name, tv_account_price, tv_account_discount, tv_business_name;
    private TextView tv_active_package, tv_not_active_package;
    private TextView tv_coupon;
    private TextView tv_tip;
    private TextView tv_remark_list_no_more;
    private RecyclerView rv_business_list, rv_coupon_list, rv_active_package_list, rv_not_active_package_list, rv_service_card_list, rv_consume_remark_less_list;
    private NewFoodCustomerActivePackageAdapter customerActivePackageAdapter;
    private NewFoodCustomerNoActivePackageAdapter customerNoActivePackageAdapter;
    private NewFoodCustomerBusinessNameAdapter businessNameAdapter;
    private NewFoodCustomerServiceAdapter customerServiceAdapter;
    private NewFoodCustomerCouponAdapter customerCouponAdapter;
    private XRecyclerView rv_consume_remark_list;
    private NewFoodCustomerRemarkAdapter customerRemarkAdapter;
    private NewFoodCustomerRemarkAdapter customerLessRemarkAdapter;
    /**
     * The customer chosen on the list screen; its memberId and merchantId key the requests made
     * here.
     */
    private RestaurantCustomerListEntity entity;
    /**
     * Current 1-based page of consume records; it is raised before each load-more request and
     * stepped back when that request fails or returns no rows.
     */
    private int page = 1;
    private final int rows = 15;//消费记录每页的数据数量
    private int totalNum = 0;//数据的总数
    private String host = Config.getHtmlUrl();
    private NewMarketAddCustomerFragment addCustomerFragment;

    public NewFoodCustomerDetailContainerView(Context context, RestaurantCustomerListEntity entity) {
        super(context);
        this.entity = entity;
        // initAdapter and the requests below use the views and dataLoader assigned in createView,
        // so those must already exist when the constructor gets here; the five requests do not
        // depend on one another and may complete in any order.
        initAdapter();
        //获取客户详情
        getCustomerDetailV2();
        //消费记录
        getConsumeList();
        //套餐列表
        pageListAndDetail();
        //待激活套餐列表
        scFoodMemberStayPackage();
        //客户优惠券
        memberCardList();
    }

    /**
     * Must be set before the back button is tapped, since its click handler calls it without a
     * null check.
     */
    public void setCallBack(Function<Object> callBack) {
        this.callBack = callBack;
    }

    @Override
    protected View createView() {
        // Only finds views and wires clicks here; layout managers and adapters are attached
        // afterwards in initAdapter.
        View view = View.inflate(mContext, R.layout.view_new_food_customer_detail, null);
        dataLoader = new NewFoodCustomerDataLoader();
        tv_remark_list_no_more = view.findViewById(R.id.tv_remark_list_no_more);
        tv_tip = view.findViewById(R.id.tv_tip);
        tv_coupon = view.findViewById(R.id.tv_coupon);
        tv_account_name = view.findViewById(R.id.tv_account_name);
        tv_account_price = view.findViewById(R.id.tv_account_price);
        tv_account_discount = view.findViewById(R.id.tv_account_discount);
        tv_business_name = view.findViewById(R.id.tv_business_name);
        tv_back = view.findViewById(R.id.tv_back);
        tv_customer_name = view.findViewById(R.id.tv_customer_name);
        tv_customer_phone = view.findViewById(R.id.tv_customer_phone);
        tv_customer_card_number = view.findViewById(R.id.tv_customer_card_number);
        tv_customer_birthday = view.findViewById(R.id.tv_customer_birthday);
        tv_active_package = view.findViewById(R.id.tv_active_package);
        tv_not_active_package = view.findViewById(R.id.tv_not_active_package);
        rv_business_list = view.findViewById(R.id.rv_business_list);
        rv_coupon_list = view.findViewById(R.id.rv_coupon_list);
        rv_active_package_list = view.findViewById(R.id.rv_active_package_list);
        rv_not_active_package_list = view.findViewById(R.id.rv_not_active_package_list);
        rv_service_card_list = view.findViewById(R.id.rv_service_card_list);
        rv_consume_remark_list = view.findViewById(R.id.rv_consume_remark_list);
        rv_consume_remark_less_list = view.findViewById(R.id.rv_consume_remark_less_list);
        tv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The back action carries no data, so the callback receives null.
                callBack.run(null);
            }
        });

        // The two package tabs keep exactly one list visible and put the highlight background on
        // that list's tab; nothing here sets a starting tab, so the initial state comes from the
        // layout.
        tv_active_package.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                rv_active_package_list.setVisibility(View.VISIBLE);
                rv_not_active_package_list.setVisibility(View.GONE);
                tv_active_package.setBackgroundResource(R.drawable.bg_food_customer_detail_textview);
                tv_not_active_package.setBackground(null);
            }
        });
        tv_not_active_package.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                rv_active_package_list.setVisibility(View.GONE);
                rv_not_active_package_list.setVisibility(View.VISIBLE);
                tv_active_package.setBackground(null);
                tv_not_active_package.setBackgroundResource(R.drawable.bg_food_customer_detail_textview);
            }
        });
        return view;
    }

    private void initAdapter() {
        //商户名字
        rv_business_list.setLayoutManager(new FlexboxLayoutManager(mContext));
        businessNameAdapter = new NewFoodCustomerBusinessNameAdapter(mContext);
        businessNameAdapter.setLister(new NewFoodCustomerBusinessNameAdapter.NewFoodCustomerBusinessNameItemLister() {
            @Override
            public void onDetailClick(RestaurantCustomerAccountEntity entity, int pos) {
                updateBusinessDetailView(entity);
            }
        });
        rv_business_list.setAdapter(businessNameAdapter);
        //服务储值列表
        rv_service_card_list.setLayoutManager(new LinearLayoutManager(mContext));
        customerServiceAdapter = new NewFoodCustomerServiceAdapter(mContext);
        rv_service_card_list.setAdapter(customerServiceAdapter);
        //优惠券
        LinearLayoutManager ms = new LinearLayoutManager(mContext);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_coupon_list.setLayoutManager(ms);
        customerCouponAdapter = new NewFoodCustomerCouponAdapter(mContext);
        rv_coupon_list.setAdapter(customerCouponAdapter);
        rv_active_package_list.setLayoutManager(new LinearLayoutManager(mContext));
        customerActivePackageAdapter = new NewFoodCustomerActivePackageAdapter(mContext);
        rv_active_package_list.setAdapter(customerActivePackageAdapter);
        rv_not_active_package_list.setLayoutManager(new LinearLayoutManager(mContext));
        customerNoActivePackageAdapter = new NewFoodCustomerNoActivePackageAdapter(mContext);
        // A delete tap opens a confirmation dialog; the text the dialog returns is sent as the
        // removal remark, and the dialog is dismissed before the request starts.
        customerNoActivePackageAdapter.setCallBack(new FunctionCompat2<RestaurantCustomerNoPackageEntity, Integer>() {
            @Override
            public void run(RestaurantCustomerNoPackageEntity restaurantCustomerNoPackageEntity, Integer id) {
                NewFoodDeletePackageDialog deletePackageDialog = new NewFoodDeletePackageDialog(mContext);
                deletePackageDialog.setCallBack(new Function<String>() {
                    @Override
                    public void run(String data) {
                        deletePackageDialog.dismiss();
                        delFoodPackageById(restaurantCustomerNoPackageEntity, id, data);
                    }
                });
                deletePackageDialog.show();
            }
        });
        rv_not_active_package_list.setAdapter(customerNoActivePackageAdapter);
        //消费记录
        rv_consume_remark_list.setPullRefreshEnabled(false);
        rv_consume_remark_list.setLoadingMoreEnabled(true);
        rv_consume_remark_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Advances first so getConsumeList asks for the next page; its failure path steps
                // page back, so the next pull retries the same page.
                page++;
                getConsumeList();
            }
        });
        rv_consume_remark_list.setLayoutManager(new LinearLayoutManager(mContext));
        customerRemarkAdapter = new NewFoodCustomerRemarkAdapter(mContext);
        rv_consume_remark_list.setAdapter(customerRemarkAdapter);
        //消费记录不足一页
        rv_consume_remark_less_list.setLayoutManager(new LinearLayoutManager(mContext));
        customerLessRemarkAdapter = new NewFoodCustomerRemarkAdapter(mContext);
        rv_consume_remark_less_list.setAdapter(customerLessRemarkAdapter);
    }

    /**
     * Fills the account block for one account. A discount of 100 means none, and the line then
     * lists in red, via Html.fromHtml, each of service use, goods purchase and card purchase whose
     * support flag is 0. Any other value is divided by 10 and shown with 折; for example, 80
     * becomes 8 before 折.
     */
    private void updateBusinessDetailView(RestaurantCustomerAccountEntity response) {
        tv_account_name.setText("账户类型：" + response.businessInfo.depositName);
        tv_account_price.setText("剩余商品价值：" + response.principal);
        String allDiscount = "";
        String noDiscount = "顾客折扣:  无折扣  <font color='red'>(不支持：";
        String notDiscount = "顾客折扣:  " + response.businessInfo.discount / 10 + "折";
        if (response.businessInfo.discount != 100) {
            allDiscount = notDiscount;
        } else {
            allDiscount = noDiscount;
            if (response.businessInfo.supportConsumeService == 0) {
                allDiscount = allDiscount + "服务消费 ";
            }
            if (response.businessInfo.supportPurchaseGoods == 0) {
                allDiscount = allDiscount + "商品消费 ";
            }
            if (response.businessInfo.supportPurchaseService == 0) {
                allDiscount = allDiscount + "消费办卡";
            }
            // The closing part is appended even when no flag is 0, so with every flag set the red
            // text is just the opening phrase and an empty parenthesis.
            allDiscount = allDiscount + ")</font>";
        }
        tv_account_discount.setText(Html.fromHtml(allDiscount));
        tv_business_name.setText("业务说明：" + response.businessInfo.businessName + ",消费折扣：" + (response.businessInfo.discount == 100 ? "无折扣" : (response.businessInfo.discount / 10 + "折")));
    }

    /**
     * Personal fields come from the first member card only, and a null identity card prints as
     * empty. The account adapter appends the whole list and the first account is shown by default.
     * Null or empty lists leave their sections untouched.
     */
    private void initCustomerDetailView(RestaurantCustomerDetailEntity response) {
        if (response.memberCardList != null && response.memberCardList.size() > 0) {
            //个人信息
            tv_customer_name.setText("姓名：" + response.memberCardList.get(0).memberName);
            tv_customer_phone.setText("手机号：" + response.memberCardList.get(0).mobile);
            tv_customer_card_number.setText("身份证号：" + (response.memberCardList.get(0).identityCard == null ? "" : response.memberCardList.get(0).identityCard));
            tv_customer_birthday.setText("生日：" + response.memberCardList.get(0).birthday);
        }
        if (response.accountList != null && response.accountList.size() > 0) {
            //会员卡信息
            businessNameAdapter.addNewData(response.accountList);

            //默认第一条数据
            updateBusinessDetailView(response.accountList.get(0));
        }
        if (response.serviceList != null && response.serviceList.size() > 0) {
            //服务/储值列表
            customerServiceAdapter.addNewData(response.serviceList);
        }
    }

    /**
     * Makes the coupon title and list visible; it is reached only when at least one coupon
     * arrived.
     */
    private void initCustomerCouponView(List<RestaurantCustomerMemberCardListCouponEntity> response) {
        //优惠券列表
        rv_coupon_list.setVisibility(View.VISIBLE);
        tv_coupon.setVisibility(View.VISIBLE);
        customerCouponAdapter.addNewData(response);
    }

    private void initCustomerActivePackageView(List<RestaurantCustomerListAndDetailEntity> response) {
        customerActivePackageAdapter.addNewData(response);
    }


    private void initCustomerNoActivePackageView(List<RestaurantCustomerNoPackageEntity> response) {
        customerNoActivePackageAdapter.addNewData(response);
    }

    private void initCustomerConsumeListView(List<RestaurantCustomerConsumeEntity> response) {
        customerRemarkAdapter.addNewData(response);
        rv_consume_remark_list.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the first page is short, so the no-more label appears beside a list that is
     * already complete.
     */
    private void initCustomerConsumeLessListView(List<RestaurantCustomerConsumeEntity> response) {
        rv_consume_remark_less_list.setVisibility(View.VISIBLE);
        tv_remark_list_no_more.setVisibility(View.VISIBLE);
        customerLessRemarkAdapter.addNewData(response);
    }

    @Override
    public void bindData(Object model) {

    }

    @Override
    public void refreshPage(Object model) {
    }

    @Override
    public void stopAll() {

    }

    @Override
    public void onCreate(Object model) {

    }

    private void getCustomerDetailV2() {
        ApiParameter<String, Object> map = new ApiParameter<>();
        map.add("merchantId", entity.merchantId);//merchantId 商户Id
        map.add("memberId", entity.memberId);//memberId 会员Id
        dataLoader.getCustomerDetailV2(map, new SubscriberNetCallBack<RestaurantCustomerDetailEntity>() {
            @Override
            protected void onSuccess(RestaurantCustomerDetailEntity response, int id) {
                if (response != null) {
                    initCustomerDetailView(response);
                }
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }

        });
    }

    /**
     * Requests one page of consume records for the current page value, with empty shop and
     * subaccount filters.
     */
    private void getConsumeList() {
        ApiParameter<String, Object> map = new ApiParameter<>();
        map.add("page", page);//page页码
        map.add("rows", rows);//rows记录数
        map.add("memberId", entity.memberId);//memberId 会员Id
        map.add("merchantId", entity.merchantId);//merchantId 商户id
        map.add("shopId", "");//shopId 门店id
        map.add("subaccountId", "");//subaccountId 子账户id
        dataLoader.getConsumeList(map, new SubscriberNetCallBack<List<RestaurantCustomerConsumeEntity>>() {
            @Override
            public void onResponse(Result<List<RestaurantCustomerConsumeEntity>> response, int id) {
                super.onResponse(response, id);
                totalNum = response.total;
                // Rounds up so a partial page counts; 37 records at 15 rows gives 37 / 15 = 2.47,
                // so 3 pages.
                int totalPage = (int) Math.round(Math.ceil(totalNum / (double) rows));
                // An empty page means page went past the end, so it steps back before the tip is
                // written; asking for page 4 of 3 returns page to 3.
                if (response.data.size() == 0) page--;
                tv_tip.setText("共" + totalNum + "条记录，已展示" + page + "-" + totalPage + "页");
            }

            @Override
            protected void onSuccess(List<RestaurantCustomerConsumeEntity> response, int id) {
                // The first page picks the display: no rows shows only the no-more label, fewer
                // than 15 go to the short list, and a full 15 go to the paging list so more can
                // load.
                if (page == 1) {
                    if (response.size() == 0) {
                        tv_remark_list_no_more.setVisibility(View.VISIBLE);
                    } else if (response.size() < rows) {
                        initCustomerConsumeLessListView(response);
                    } else {
                        initCustomerConsumeListView(response);
                    }
                } else {
                    // Later pages end the loading indicator and append; a short page, such as 7 of
                    // 15, marks the end so load-more stops.
                    rv_consume_remark_list.loadMoreComplete();
                    customerRemarkAdapter.addNewData(response);
                    if (response.size() < rows) {
                        rv_consume_remark_list.setNoMore(true);
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                // Only load-more failures undo the increment; a failed first page leaves page at 1
                // and shows nothing.
                if (page > 1) {
                    page--;
                    rv_consume_remark_list.loadMoreComplete();
                }
            }

        });
    }

    private void pageListAndDetail() {
        ApiParameter<String, Object> map = new ApiParameter<>();
        map.add("memberId", entity.memberId);//memberId 会员Id
        map.add("merchantId", entity.merchantId);//merchantId 商户Id
        // A single page of up to 1000 rows fetches the active packages in one call, with no
        // paging.
        map.add("page", 1);//page页码
        map.add("rows", 1000);//rows记录数
        map.add("stayPackageStatus", 0);
        dataLoader.pageListAndDetail(map, new SubscriberNetCallBack<List<RestaurantCustomerListAndDetailEntity>>() {

            @Override
            protected void onSuccess(List<RestaurantCustomerListAndDetailEntity> response, int id) {
                if (response != null && response.size() > 0) {
                    initCustomerActivePackageView(response);
                }
            }

            @Override
            protected void onFailure(String message) {
            }
        });
    }

    private void scFoodMemberStayPackage() {
        ApiParameter<String, Object> map = new ApiParameter<>();
        map.add("memberId", entity.memberId);//memberId 会员Id
        map.add("goodsStatus", 0);
        dataLoader.scFoodMemberStayPackage(map, new SubscriberNetCallBack<List<RestaurantCustomerNoPackageEntity>>() {
            @Override
            protected void onSuccess(List<RestaurantCustomerNoPackageEntity> response, int id) {
                // addNewData appends, so the list is emptied first; this method also reloads after
                // a delete, and without the clear the rows would repeat.
                if (customerNoActivePackageAdapter != null) {
                    customerNoActivePackageAdapter.getDatas().clear();
                }
                if (response != null && response.size() > 0) {
                    initCustomerNoActivePackageView(response);
                } else {
                    // With nothing returned, the emptied list still needs a refresh so that a
                    // just-deleted last package disappears.
                    customerNoActivePackageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(String message) {
            }
        });
    }

    private void delFoodPackageById(RestaurantCustomerNoPackageEntity restaurantCustomerNoPackageEntity, Integer position, String content) {
        ApiParameter<String, Object> map = new ApiParameter<>();
        map.add("merchantId", entity.merchantId);//merchantId 商户ID
        map.add("id", restaurantCustomerNoPackageEntity.id);//id 数据Id
        map.add("operatorId", restaurantCustomerNoPackageEntity.orderId);//operatorId 操作人
        map.add("content", content);//content 备注内容
        map.add("memberId", entity.memberId);//memberId 会员ID
        // On success it shows a toast and reloads the whole pending list instead of removing the
        // row locally; on failure it shows the failure message.
        dataLoader.delFoodPackageById(map, new SubscriberNetCallBack<String>() {
            @Override
            protected void onSuccess(String response, int id) {
                ToastUitl.showShort("删除成功");
                scFoodMemberStayPackage();
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    private void memberCardList() {
        ApiParameter<String, Object> map = new ApiParameter<>();
        map.add("memberId", entity.memberId);//memberId 会员ID
        map.add("mobile", entity.mobile);
        // The shop id comes from the globally stored shop info, not from the customer entity.
        map.add("shopId", Constant.getShopInfo().getId());//shopId 门店ID
        map.add("merchantId", entity.merchantId);//merchantId 商户ID
        dataLoader.memberCardList(map, new SubscriberNetCallBack<RestaurantCustomerMemberCardListEntity>() {
            @Override
            protected void onSuccess(RestaurantCustomerMemberCardListEntity response, int id) {
                // The coupon section stays as the layout set it unless at least one coupon
                // arrives.
                if (response != null && response.couponList != null && response.couponList.size() > 0) {
                    initCustomerCouponView(response.couponList);
                }
            }

            @Override
            protected void onFailure(String message) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard for this view tree, then destroys the data loader shared by all the
        // requests above.
        ViewUtils.hideSoftInput(getRootView());
        dataLoader.destroy();
    }
}
