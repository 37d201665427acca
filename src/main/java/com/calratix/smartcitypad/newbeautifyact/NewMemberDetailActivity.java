/*
 * Shows a member lookup screen: a paged member search list on the left and, for the selected
 * member, four panels that separate requests fill in (pending presale bill, card subaccounts,
 * effective purchases and last store visit). initData fetches search results and, on a first page,
 * selects the first member; OnclickToRight does the same for a tapped row. Both store memberId,
 * memberName, mobile and related beans in fields that the click handlers later read to open other
 * screens. Pull-to-refresh and load-more re-run initData after 500 ms, choosing 10-row paging or
 * 1000-row mode by comparing the search box with the launch input. EventBus events from other
 * screens reload the first page in 1000-row mode, and onDestroy calls AppLifeCycleAspect and
 * clears a local order table.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SpanUtils;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppLifeCycleAspect;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.consumer_bill.BatchCancelOrderEvent;
import com.calratix.smartcitypad.entity.AccountDetailEvent;
import com.calratix.smartcitypad.entity.CancleAccountEvent;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.MemberEffPurchaseListBean;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.entity.SearchMemberBean;
import com.calratix.smartcitypad.entity.StoreRecordBean;
import com.calratix.smartcitypad.entity.WaitToOrderBean;
import com.calratix.smartcitypad.newbeautifyadapter.MemberEffPurchaseListAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewMemberDetailAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewViewPagerReAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.ViewpagerReAdapter;
import com.calratix.smartcitypad.newbeautifydialog.FriendDetailDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewChangePriceDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewPzDialog;
import com.calratix.smartcitypad.payment_order.PaySuccessEvent;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.NoScrollListView;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员详情
 */
public class NewMemberDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, NewMemberDetailAdapter.OnClickToRight, MemberEffPurchaseListAdapter.goToSaleAct, View.OnClickListener, NewViewPagerReAdapter.OnclickViewPager {
    private EasyRecyclerView ev_member,rv_item;
    private ContainsEmojiEditText et_member;
    /**
     * Holds the left-hand search results. setChildId is given the selected row index: 0 for the
     * member picked automatically, or the tapped position.
     */
    private NewMemberDetailAdapter newMemberDetailAdapter;
    /**
     * Holds the selected member's card subaccounts for the horizontal rv_item list. initViewpager
     * refills it, and taps come back through toShowDialog.
     */
    private NewViewPagerReAdapter newViewPagerReAdapter;
    /**
     * Handler
     */
    private Handler handler = new Handler();
    /**
     * 是否有网络
     */
    private boolean hasNetWork = true;

    /**
     * 分页
     */
    int page = 1;
    private Pagination pagination;

    private ViewpagerReAdapter viewpagerReAdapter;
    private List<View> views = new ArrayList<>();

    private TextView tv_num,tv_id,tv_name,tv_money,tv_order_time,tv_pay_wait,tv_now_pay,tv_gz,tv_gzje,tv_sale, tv_hd_money, tv_dis_money;
    private ImageView iv_add, iv_ping, iv_change;
    /**
     * Search text passed in at launch. Refresh and load-more compare the box with it to choose
     * 10-row paging or 1000-row mode.
     */
    private String input;

    private EasyRecyclerView xr_left;
    private List<SearchMemberBean> memberData;
    private List<SearchMemberBean.DataBean> memberDataTo;

    private NoScrollListView no_ls;
    private TextView tv_arr_no, tv_arr_name, tv_arr_time, tv_arr_money, tv_cost_account;
    private RelativeLayout rl_has_data, rl_has_data_shop, rl_add_friend,rl_add_ft, rl_bc, rl_hd, rl_zjs, rl_hand, rl_dis, rl_tk;
    private TextView tv_no_data, tv_no_data_shop, tv_arrive_more, tv_no_data_list;

    private LinearLayout ll_content;
    /**
     * Page size in paging mode only. The search button, 1000-row refreshes and every event reload
     * request 1000 rows instead.
     */
    int rows  = 10;

    private SearchMemberBean.DataBean dataBeanToInterview;

    /**
     * Card-list response for the selected member, with name and phone added. It is null until that
     * response arrives and is reset to null by an empty first-page search, so several click
     * handlers return early on null.
     */
    private MemberCardListBean.DataBean memBean;

    private MemberEffPurchaseListAdapter memberEffPurchaseListAdapter;
    /**
     * Backing list first handed to the purchase adapter. getMemberEffPurchaseList replaces it with
     * each non-empty response list.
     */
    private List<MemberEffPurchaseListBean.DataBean> data = new ArrayList<>();

    /**
     * Last store-visit record shown in the visit panel. It is set only when a response has a
     * non-zero id.
     */
    private StoreRecordBean.DataBean dataBean;


    /**
     * 会员详情数据
     */
    private String memberName;
    private String mobile;
    /**
     * Member whose hang-up amount is shown. onClick reads it when tv_gzje is tapped.
     */
    private SearchMemberBean.DataBean mBean;
    private String s;
    private String substring;
    /**
     * Holds the current presale id as text. The pay button passes it on, parsed to an int when
     * orderType is 0.
     */
    private StringBuilder stringBuilder;

    /**
     * Payment-type labels. getMemberToStoreRecord uses a record's payType as a 0-based index into
     * this list, so the order of adds in initView fixes the mapping.
     */
    private List<String> strings = new ArrayList<>();

    /**
     * 0 means no member is selected, either before the first load or after an empty first-page
     * search. It is passed unchanged to several screens, dialogs and query strings.
     */
    private int memberId = 0;
    /**
     * Order type of the pending presale. The pay button sends type 0 to PresellPayActivity and
     * other types down the district or normal payment route.
     */
    private int orderType;
    /**
     * Read by the pay button for non-presale orders: 1 routes to PayTicarActivity together with
     * districtMemberId.
     */
    private int isBusidistrictMember;
    private int districtMemberId;


    private String searchInfoShopId;
    /**
     * Page counter for 1000-row mode. The search button resets it to 1, and load-more raises it
     * when the box text differs from input.
     */
    int searchpage = 1;

    private List<MemberCardListBean.DataBean.SubaccountListBean> memberAccountList;

    /**
     * Stores the search text as the "input" extra. initView puts it into the box, and the first
     * initData searches with it.
     */
    public static void start(Context context, String string){
        Intent intent = new Intent(context, NewMemberDetailActivity.class);
        intent.putExtra("input",string);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_new_member_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first: initData reads et_member and fills adapters that initView
        // creates.
        super.onCreate(savedInstanceState);
        initView();
        initData(page,rows);
    }

    /**
     * 会员列表search数据
     * @param page
     * @param rows
     */
    private void initData(int page,int rows) {
        Progress.show(this);
        MyApiWrapper.getInstance()
                .memberSearchInit(Constant.getUser().getMerchantId(), et_member.getText().toString().trim(), page, rows, Constant.getShopInfo().getId())
                .execute(new BeanCallback<SearchMemberBean>() {
                    @Override
                    protected void onSuccess(SearchMemberBean response, int id) {
                        Progress.dismiss();
                        if(response.getData() != null){
                            // An empty first page clears the list and resets every selection
                            // field. memberId drops to 0 and the null-guarded handlers stop
                            // acting.
                            if(response.getData().size()==0 && page==1){
                                newMemberDetailAdapter.clear();
                                newMemberDetailAdapter.notifyDataSetChanged();
                                memberId = 0;
                                memberName = null;
                                mobile = null;
                                memBean = null;
                                mBean = null;
                                dataBeanToInterview = null;
                            }else if(page==1){
                                newMemberDetailAdapter.clear();
                                memberDataTo = response.getData();
                                dataBeanToInterview = memberDataTo.get(0);
                                newMemberDetailAdapter.addAll(response.getData());
                                newMemberDetailAdapter.notifyDataSetChanged();
                                newMemberDetailAdapter.setChildId(0);
                                memberName = response.getData().get(0).getMemberName();
                                mobile = response.getData().get(0).getMobile();
                                memberId = response.getData().get(0).getId();
                                // mBean is set here only when the amount is non-zero, the same
                                // case in which tv_gzje is shown and can be tapped.
                                if(response.getData().get(0).getHangUpAmount()!=0){
                                    mBean = response.getData().get(0);
                                    tv_gz.setVisibility(View.VISIBLE);
                                    tv_gzje.setVisibility(View.VISIBLE);
                                    tv_gzje.setText(mBean.getHangUpAmount()+"元");
                                }else{
                                    tv_gz.setVisibility(View.GONE);
                                    tv_gzje.setVisibility(View.GONE);
                                }
                                // The four panel requests are independent. Each shows and
                                // dismisses Progress on its own, and they may complete in any
                                // order.
                                getMemberToBeSolvedPresaleStatistics(response.getData().get(0).getId(),Constant.getShopInfo().getId());
                                getMemberCardList(response.getData().get(0));
                                getMemberEffPurchaseList(response.getData().get(0).getId(),memberName);
                                getMemberToStoreRecord(response.getData().get(0).getId()+"",Constant.getShopInfo().getId()+"");
                            }
                        }
                        // Later pages append their rows. An empty or null page calls stopMore to
                        // end load-more. A first page with null data changes nothing.
                        if (page > 1) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                newMemberDetailAdapter.addAll(response.getData());
                                newMemberDetailAdapter.notifyDataSetChanged();
                            } else {
                                newMemberDetailAdapter.stopMore();
                            }
                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        // A failed search only hides the progress view. The list and the selected
                        // member keep their previous state.
                        Progress.dismiss();

                    }
                });
    }

    /**
     * Fills the last-visit panel. A record with id 0 counts as no record and shows the no-data
     * text.
     */
    private void getMemberToStoreRecord(String memberId, String shopId) {
        Progress.show(this);
        MyApiWrapper.getInstance().getMemberToStoreRecord(memberId,shopId).execute(new BeanCallback<StoreRecordBean>() {
            @Override
            protected void onSuccess(StoreRecordBean response, int id) {
                // Any exception thrown while filling the panel, for example from a missing nested
                // info object, is logged. Whatever was already set on the views stays.
                try {
                    Progress.dismiss();
                    if(response.getData()!=null && response.getData().getId()!=0){
                        rl_has_data_shop.setVisibility(View.VISIBLE);
                        tv_no_data_shop.setVisibility(View.GONE);
                        dataBean = response.getData();
                        tv_arr_no.setText("No:"+dataBean.getId());
                        tv_arr_money.setText(dataBean.getActualPay()+"元");
                        tv_arr_time.setText("到店时间："+dataBean.getConsumeTime());
                        // payType picks a label by index: 0 gives 本金支付, 4 gives 微信支付, 11 gives 挂账.
                        tv_cost_account.setText("("+strings.get(dataBean.getPayType())+")");
                        // Type 1 is a recharge: the line reads business name plus amount from the
                        // change info, and the staff line appears only with a non-empty name.
                        if(dataBean.getOrderType()==1){
                            tv_arr_name.setText("充值："+dataBean.getChangeInfo().getBusinessName()+"充值"+dataBean.getChangeInfo().getRecharge()+"元");
                            if(dataBean.getChangeInfo().getBackUserName()!=null && !dataBean.getChangeInfo().getBackUserName().isEmpty()){
                                tv_sale.setVisibility(View.VISIBLE);
                                tv_sale.setText("销售员工："+dataBean.getChangeInfo().getBackUserName());
                            }else{
                                tv_sale.setVisibility(View.GONE);
                            }

                        }else if(dataBean.getOrderType()==2){
                            if(dataBean.getGoodsInfo().getGoodsName()!=null && !dataBean.getGoodsInfo().getGoodsName().isEmpty()){
                                tv_arr_name.setVisibility(View.VISIBLE);
                                tv_arr_name.setText("购买："+dataBean.getGoodsInfo().getGoodsName());
                            }else{
                                tv_arr_name.setVisibility(View.GONE);
                            }
                            if(dataBean.getGoodsInfo().getBackUserName()!=null && !dataBean.getGoodsInfo().getBackUserName().isEmpty()){
                                tv_sale.setVisibility(View.VISIBLE);
                                tv_sale.setText("销售员工："+dataBean.getGoodsInfo().getBackUserName());
                            }else{
                                tv_sale.setVisibility(View.GONE);
                            }
                        }else if(dataBean.getOrderType()==3){
                            // Type 3 is a service. When getIsNotUseConsumeCard is 1, it shows the
                            // associated service and the card used for deduction; otherwise it
                            // shows the plain service name. Null names print as empty.
                            if(dataBean.getServiceInfo().getIsNotUseConsumeCard()==1){
                                tv_arr_name.setText("服务："+(dataBean.getServiceInfo().getAssociatedServiceName()==null?"":dataBean.getServiceInfo().getAssociatedServiceName())+"（使用："+(dataBean.getServiceInfo().getCardName()==null?"":dataBean.getServiceInfo().getCardName())+"抵扣）");
                            }else {
                                tv_arr_name.setText("服务：" +(dataBean.getServiceInfo().getServiceName()==null?"":dataBean.getServiceInfo().getServiceName()));
                            }
                            if(dataBean.getServiceInfo().getBackUserName()!=null && !dataBean.getServiceInfo().getBackUserName().isEmpty()){
                                tv_sale.setVisibility(View.VISIBLE);
                                tv_sale.setText("服务员工："+dataBean.getServiceInfo().getBackUserName());
                            }else{
                                tv_sale.setVisibility(View.GONE);
                            }

                        }else{
                            if(dataBean.getServiceInfo() != null && dataBean.getServiceInfo().getServiceName()!=null){
                                if(!dataBean.getServiceInfo().getServiceName().isEmpty()){
                                    tv_arr_name.setText("服务："+dataBean.getServiceInfo().getServiceName());
                                }else{
                                    tv_arr_name.setText("服务：");
                                }

                                if(dataBean.getServiceInfo().getBackUserName()!=null && !dataBean.getServiceInfo().getBackUserName().isEmpty()){
                                    tv_sale.setText("服务员工："+dataBean.getServiceInfo().getBackUserName());
                                }else{
                                    tv_sale.setText("服务员工：");
                                }

                            }else if(dataBean.getGoodsInfo() != null && dataBean.getGoodsInfo().getGoodsName()!=null){
                                if(!dataBean.getGoodsInfo().getGoodsName().isEmpty()){
                                    tv_arr_name.setText("购买："+dataBean.getGoodsInfo().getGoodsName());
                                }else{
                                    tv_arr_name.setText("购买：");
                                }

                                if(dataBean.getGoodsInfo().getBackUserName()!=null && !dataBean.getGoodsInfo().getBackUserName().isEmpty()){
                                    tv_sale.setText("销售员工："+dataBean.getGoodsInfo().getBackUserName());
                                }else {
                                    tv_sale.setText("销售员工：");
                                }

                            }
                        }

                    }else{
                        rl_has_data_shop.setVisibility(View.GONE);
                        tv_no_data_shop.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    Logging.e(e.toString());
                }

            }

            @Override
            protected void onFailure(String message) {
                Logging.e(message);
                Progress.dismiss();
                // On failure the visit panel falls back to the no-data text.
                rl_has_data_shop.setVisibility(View.GONE);
                tv_no_data_shop.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Loads the member's effective purchases. The second request argument is an empty string, and
     * the memberName argument is copied onto every row.
     */
    private void getMemberEffPurchaseList(int id, String memberName) {
        Progress.show(this);
        MyApiWrapper.getInstance().getMemberEffPurchaseList(id,"").execute(new BeanCallback<MemberEffPurchaseListBean>() {
            @Override
            protected void onSuccess(MemberEffPurchaseListBean response, int id) {
                Progress.dismiss();
                if(response.getData()!=null && response.getData().size()>0){
                    no_ls.setVisibility(View.VISIBLE);
                    tv_no_data_list.setVisibility(View.GONE);
                    data = response.getData();
                    // Each row gets the member name before the adapter sees the list, so row views
                    // and taps have it without another lookup.
                    for (MemberEffPurchaseListBean.DataBean dataBean : data) {
                        dataBean.setMemberName(memberName);
                    }
                    memberEffPurchaseListAdapter.Update(data);
                    // The change icon is shown only when purchases exist. INVISIBLE keeps its
                    // layout space, while the list itself uses GONE.
                    iv_change.setVisibility(View.VISIBLE);
                }else{
                    no_ls.setVisibility(View.GONE);
                    tv_no_data_list.setVisibility(View.VISIBLE);
                    iv_change.setVisibility(View.INVISIBLE);

                }

            }

            @Override
            protected void onFailure(String message) {
                // A failed request shows the no-data text but leaves iv_change as the last
                // response set it.
                Progress.dismiss();
                no_ls.setVisibility(View.GONE);
                tv_no_data_list.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Loads card data for a member. Only a response whose member id still equals memberId is
     * applied. Example: tap member 5 and then member 9; a late response for 5 fails 5 == 9 and is
     * dropped.
     */
    private void getMemberCardList(SearchMemberBean.DataBean dataNew) {
        Progress.show(this);
        MyApiWrapper.getInstance().memberCardList(dataNew.getId(),Constant.getShopInfo().getMerchantId(),Constant.getShopInfo().getId(),dataNew.getMobile()).execute(new BeanCallback<MemberCardListBean>() {
            @Override
            protected void onSuccess(MemberCardListBean response, int id) {
                Progress.dismiss();
                if(response.getData()!=null && dataNew.getId()==memberId){
                    memBean = response.getData();
                    // Name and phone are put into the bean because iv_add, iv_pay, iv_order,
                    // iv_change and GoToSaleAct pass it whole to other screens.
                    memBean.setName(memberName);
                    memBean.setTell(mobile);
                    initViewpager(memBean);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();

            }
        });
    }

    /**
     * Refills the subaccount list from the card data. The 活动 row shows only when getIsFans is
     * non-zero, and the discount row only when getUsableInterest is non-zero.
     */
    private void initViewpager(MemberCardListBean.DataBean data) {
        newViewPagerReAdapter.clear();
        newViewPagerReAdapter.addAll(data.getSubaccountList());
        newViewPagerReAdapter.notifyDataSetChanged();
        if(data.getIsFans() != 0){
            rl_hd.setVisibility(View.VISIBLE);
            // Example: finance 30.5 shows "剩余 30.5".
            tv_hd_money.setText("剩余 " + data.getFinance());
        }else{
            rl_hd.setVisibility(View.GONE);
        }

        if(data.getUsableInterest() != 0){
            rl_dis.setVisibility(View.VISIBLE);
            tv_dis_money.setText(data.getUsableInterest()+"");

        }else{
            rl_dis.setVisibility(View.GONE);

        }

    }

    /**
     * Builds the label list, binds views and handlers, and registers for events last. onCreate
     * calls initData only after this completes.
     */
    private void initView() {
        strings.add("本金支付");
        strings.add("代金券支付");
        strings.add("现金支付");
        strings.add("组合支付");
        strings.add("微信支付");
        strings.add("支付宝支付");
        strings.add("信用卡支付");
        strings.add("储蓄卡支付");
        strings.add("收钱吧");
        strings.add("云店线上支付");
        strings.add("优惠券");
        strings.add("挂账");
        strings.add("商圈铁卡支付");
        // Reads the launch extras. "input" seeds the search box and is later compared against it
        // by refresh and load-more.
        input = getIntent().getStringExtra("input");
        searchInfoShopId = getIntent().getStringExtra("searchInfoShopId");
        ll_content = findViewById(R.id.ll_content);
        setImmerseLayout(ll_content);
        // Back goes to the checkout counter through RouteUtils rather than just closing this
        // screen.
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtils.navToCheckoutCounter(NewMemberDetailActivity.this);
            }
        });
        ImageView iv_order = (ImageView) findViewById(R.id.iv_order);
        ImageView iv_consumption_order = (ImageView) findViewById(R.id.iv_consumption_order);
        ImageView tv_new_add = (ImageView) findViewById(R.id.tv_new_add);
        ImageView iv_pay = (ImageView) findViewById(R.id.iv_pay);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_money = (TextView) findViewById(R.id.tv_money);

        et_member = (ContainsEmojiEditText) findViewById(R.id.et_member);
        // With the box equal to input, refreshes and load-more start in 10-row paging mode until
        // the text is changed.
        et_member.setText(input);
        rv_item = (EasyRecyclerView) findViewById(R.id.rv_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Subaccount cards scroll horizontally.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_item.setLayoutManager(linearLayoutManager);
        newViewPagerReAdapter = new NewViewPagerReAdapter(this);
        rv_item.setAdapter(newViewPagerReAdapter);
        /**
         * 点击viewpager回调
         */
        newViewPagerReAdapter.setOnclickViewPager(this);
        tv_gz = (TextView) findViewById(R.id.tv_gz);
        tv_gzje = (TextView) findViewById(R.id.tv_gzje);
        rl_hd = (RelativeLayout) findViewById(R.id.rl_hd);
        rl_dis = (RelativeLayout) findViewById(R.id.rl_dis);
        iv_add = findViewById(R.id.iv_add);
        rl_add_ft = findViewById(R.id.rl_add_ft);
        rl_add_ft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去访谈
                if (dataBeanToInterview == null) return;
                Intent intent = new Intent(NewMemberDetailActivity.this,NewInterviewInformationActivity.class);
                // dataBeanToInterview is the auto-selected first member or the last tapped row. It
                // is null before any member is loaded or after a search finds none; then nothing opens.
                intent.putExtra("accountMember",dataBeanToInterview);
                startActivity(intent);
            }
        });
        tv_hd_money = (TextView) findViewById(R.id.tv_hd_money);
        tv_dis_money = (TextView) findViewById(R.id.tv_dis_money);

        // Ignored until card data is loaded, since the add-member screen gets memBean as its
        // "accountList" extra.
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memBean == null) return;
                Intent intent = new Intent(NewMemberDetailActivity.this, NewAddMemberActivity.class);
                intent.putExtra("accountList",memBean);
                startActivity(intent);
            }
        });
        xr_left = (EasyRecyclerView) findViewById(R.id.xr_left);
        no_ls = (NoScrollListView) findViewById(R.id.no_ls);
        tv_arr_no = (TextView) findViewById(R.id.tv_arr_no);
        tv_arr_name = (TextView) findViewById(R.id.tv_arr_name);
        tv_sale = (TextView) findViewById(R.id.tv_sale);
        tv_arr_time = (TextView) findViewById(R.id.tv_arr_time);
        tv_arr_money = (TextView) findViewById(R.id.tv_arr_money);
        tv_cost_account = (TextView) findViewById(R.id.tv_cost_account);
        rl_has_data = (RelativeLayout) findViewById(R.id.rl_has_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        rl_has_data_shop = (RelativeLayout) findViewById(R.id.rl_has_data_shop);
        tv_no_data_shop = (TextView) findViewById(R.id.tv_no_data_shop);
        tv_arrive_more = (TextView) findViewById(R.id.tv_arrive_more);
        rl_zjs = (RelativeLayout) findViewById(R.id.rl_zjs);
        tv_no_data_list = (TextView) findViewById(R.id.tv_no_data_list);
        rl_hand = (RelativeLayout) findViewById(R.id.rl_hand);
        rl_tk = (RelativeLayout) findViewById(R.id.rl_tk);
        // tv_gzje is routed to the activity's onClick, which opens the hang-up settlement.
        tv_gzje.setOnClickListener(this);
        // Opens the photo screen for memberId, which is 0 when no member is selected.
        rl_hand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewMemberDetailActivity.this, HandworkPhotographActivity.class);
                intent.putExtra("memberId",memberId);
                startActivity(intent);
            }
        });
        rl_zjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewMemberDetailActivity.this, NewMemberZJSActivity.class);
                intent.putExtra("memberId",memberId);
                startActivity(intent);
            }
        });
        // Builds a query string and route fragment for ConsumpionOrderActivity. Example: user 7,
        // merchant 3, member 5, shop 2 give
        // "?backUserId=7&merchantId=3&backUserName=<user>&memberId=5&shopId=2&shopName=<shop>#/toStoreRecord".
        tv_arrive_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = Constant.getUser().getId() + "";
                String merchantId = Constant.getUser().getMerchantId() + "";
                String name = Constant.getUser().getUsername() + "";
                StringBuffer sb = new StringBuffer();
                sb.append("?backUserId=").append(id).append("&merchantId=").append(merchantId).append("&backUserName=").append(name)
                        .append("&memberId=").append(memberId + "").append("&shopId=").append(Constant.getShopInfo().getId() + "").append("&shopName=").append(Constant.getShopInfo().getShopName())
                        .append("#/toStoreRecord");
                ConsumpionOrderActivity.start(NewMemberDetailActivity.this, sb.toString());
            }
        });
        // Same parameters as the visit-record link, but the fragment is #/goodsReceiving.
        rl_tk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String id = Constant.getUser().getId() + "";
                String merchantId = Constant.getUser().getMerchantId() + "";
                String name = Constant.getUser().getUsername() + "";
                StringBuffer sb = new StringBuffer();
                sb.append("?backUserId=").append(id).append("&merchantId=").append(merchantId).append("&backUserName=").append(name)
                        .append("&memberId=").append(memberId + "").append("&shopId=").append(Constant.getShopInfo().getId() + "").append("&shopName=").append(Constant.getShopInfo().getShopName())
                        .append("#/goodsReceiving");

                ConsumpionOrderActivity.start(NewMemberDetailActivity.this, sb.toString());
            }
        });

        // The adapter starts on the empty data list, and getMemberEffPurchaseList later hands it
        // new lists through Update.
        memberEffPurchaseListAdapter = new MemberEffPurchaseListAdapter(this, data);
        no_ls.setAdapter(memberEffPurchaseListAdapter);
        memberEffPurchaseListAdapter.setGoToSaleAct(this);
        /**
         * 会员详情左侧recyclerview设置
         */
        xr_left.setLayoutManager(new LinearLayoutManager(this));
        xr_left.setVerticalScrollBarEnabled(false);
        xr_left.addItemDecoration(new SpaceItemDecoration(20));
        xr_left.setFocusable(false);
        // Pull-to-refresh calls onRefresh. setMore installs the view_more footer with this as the
        // load-more listener, and setNoMore(null) sets no end-of-list view.
        xr_left.setRefreshListener(this);
        newMemberDetailAdapter = new NewMemberDetailAdapter(this);
        newMemberDetailAdapter.setMore(R.layout.view_more, this);
        newMemberDetailAdapter.setNoMore(null);
        newMemberDetailAdapter.setOnClickToRight(this);
        xr_left.setAdapter(newMemberDetailAdapter);
        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        tv_pay_wait = (TextView) findViewById(R.id.tv_pay_wait);
        tv_now_pay = (TextView) findViewById(R.id.tv_now_pay);
        tv_now_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderType 0 为预售单，商圈会员走商圈支付
                if(orderType==0){
                    // The presale id text is parsed back to an int. Example: id 1024 is stored as
                    // "1024" and passed as 1024.
                    PresellPayActivity.open(NewMemberDetailActivity.this,Integer.parseInt(stringBuilder.toString()),memberId);

                }else {
                    if(isBusidistrictMember==1){
                        // District members also pass districtMemberId, both taken from the latest
                        // presale statistics response.
                        PayTicarActivity.Open(NewMemberDetailActivity.this,stringBuilder.toString(),memberId,districtMemberId);

                    }else {
                        RouteUtils.navToPaymentOrder(NewMemberDetailActivity.this, stringBuilder.toString(),memberId);

                    }

                }

            }
        });
        tv_pay_wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the consumer bill page for memberId.
                RouteUtils.navToConsumerBillPage(NewMemberDetailActivity.this, memberId);

            }
        });
        rl_add_friend = (RelativeLayout) findViewById(R.id.rl_add_friend);

        iv_ping = (ImageView) findViewById(R.id.iv_ping);
        iv_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current memberId, name and phone as they are, with no check
                // for a selected member.
                NewPzDialog newPzDialog = new NewPzDialog(NewMemberDetailActivity.this,memberId,memberName,mobile);
                newPzDialog.show();
            }
        });

        rl_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义Dialog
                FriendDetailDialog friendDetailDialog = new FriendDetailDialog(NewMemberDetailActivity.this,memberId,memberName,mobile,0);
                friendDetailDialog.show();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit search restarts 1000-row mode at page 1 and queries whatever is in
                // the box.
                searchpage=1;
                initData(searchpage,1000);
            }
        });

        iv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until card data exists, because the recharge screen receives memBean.
                if (memBean == null) return;
                Intent intent = new Intent(NewMemberDetailActivity.this,NewRechargeAccountActivity.class);
                intent.putExtra("accountList",memBean);
                startActivity(intent);

            }
        });

        tv_new_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewMemberDetailActivity.this,NewMemberRegisterActivity.class));

            }
        });

        iv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (memBean == null) return;
                Intent intent = new Intent(NewMemberDetailActivity.this, NewAccountConsumeToOrderActivity.class);
                intent.putExtra("accountList",memBean);
                startActivity(intent);

            }
        });

        findViewById(R.id.iv_up).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // memBean is passed as it stands, and may still be null here.
                PresellToNewOrderActivity.open(NewMemberDetailActivity.this,memBean,false,0);

            }
        });

        iv_change = findViewById(R.id.iv_change);
        iv_change.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                if (memBean == null) return;
                NewCardChangeActivity.Open(NewMemberDetailActivity.this,memBean);
            }
        });

        iv_consumption_order.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String id = Constant.getUser().getId() + "";
                String merchantId = Constant.getUser().getMerchantId() + "";
                String name = Constant.getUser().getUsername() + "";
                StringBuffer sb = new StringBuffer();
                sb.append("?backUserId=").append(id).append("&merchantId=").append(merchantId).append("&backUserName=").append(name)
                        .append("&memberId=").append(memberId + "").append("&shopId=").append(Constant.getShopInfo().getId() + "").append("&shopName=").append(Constant.getShopInfo().getShopName())
                        .append("#/consumeOrder");

                // Same parameters again, with fragment #/consumeOrder.
                ConsumpionOrderActivity.start(NewMemberDetailActivity.this, sb.toString());
            }
        });
        // Registered at the end of setup, so event handlers only run once the views and adapters
        // they touch exist.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newMemberDetailAdapter.pauseMore();
                } else {
                    if(et_member.getText().toString().equals(input)){
                        page = 1;
                        initData(page, rows);
                    }else{
                        initData(1, 1000);
                    }

                }

            }
        }, 500);

    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newMemberDetailAdapter.pauseMore();
                } else {
                    if(et_member.getText().toString().trim().equals(input)){
                        page++;
                        initData(page, rows);
                    }else{
                        searchpage++;
                        initData(searchpage, 1000);
                    }

                }

            }
        }, 500);
    }

    /**
     * Fills the pending-bill panel for a member and records the presale values the pay button
     * reads.
     */
    public void getMemberToBeSolvedPresaleStatistics(int memberId,int shopId){
        Progress.show(this);
        MyApiWrapper.getInstance().getMemberToBeSolvedPresaleStatistics(memberId,shopId).execute(new BeanCallback<WaitToOrderBean>() {
            @Override
            protected void onSuccess(WaitToOrderBean response, int id) {
                try {
                    Progress.dismiss();
                    // These two values are stored before the presale list is checked, so they come
                    // from the latest response whenever it carries a presale. The pay button
                    // uses them to pick its route.
                    if(response.getData()!=null && response.getData().getPresale()!=null){
                        isBusidistrictMember = response.getData().getPresale().getIsBusidistrictMember();
                        districtMemberId = response.getData().getPresale().getDistrictMemberId();
                    }
                    // Builds the item summary shown in tv_name.
                    StringBuilder stringBuilder1 = new StringBuilder();
                    if(response.getData()!=null && response.getData().getPresale()!=null && response.getData().getPresale().getPresaleInfoList()!=null && response.getData().getPresale().getPresaleInfoList().size()>0){
                        // stringBuilder is replaced only when the presale has items, and then
                        // holds just the presale id.
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(response.getData().getPresale().getId());
                        rl_has_data.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.GONE);
                        // Shows the count from the response, for example 待结算(3).
                        tv_num.setText("待结算("+response.getData().getNum()+")");
                        orderType = response.getData().getPresale().getOrderType();
                        // Presale orders, type 0, get a red (预售) suffix after the id; other types
                        // show only the id.
                        if(orderType==0){
                            tv_id.setText(new SpanUtils().append("No"+response.getData().getPresale().getId()).append("(预售)").setForegroundColor(Color.parseColor("#FE4849")).create());
                        }else{
                            tv_id.setText("No"+response.getData().getPresale().getId());
                        }
                        List<WaitToOrderBean.DataBean.PresaleBean.PresaleInfoListBean> presaleInfoList = response.getData().getPresale().getPresaleInfoList();
                        // Items are numbered from 1 with each name followed by a space. Example:
                        // [Facial, Massage] gives "1.Facial 2.Massage ".
                        for (WaitToOrderBean.DataBean.PresaleBean.PresaleInfoListBean infoListBean : presaleInfoList) {
                            stringBuilder1.append(response.getData().getPresale().getPresaleInfoList().indexOf(infoListBean)+1+".");
                            stringBuilder1.append(infoListBean.getPurchaseName()+" ");
                        }
                        tv_money.setText(response.getData().getActualPay()+"元");
                        tv_name.setText(stringBuilder1);
                        tv_order_time.setText("出单时间  "+response.getData().getPresale().getConsumeTime());

                    }else{
                        // No presale or no items: the count shows 0 and the panel switches to the
                        // no-data text.
                        tv_num.setText("待结算(0)");
                        rl_has_data.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);

                    }
                }catch (Exception e){
                    Logging.e(e.toString());
                }

            }

            @Override
            protected void onFailure(String message) {
                // On failure the panel shows no data, and the stored presale values stay
                // unchanged.
                Progress.dismiss();
                Logging.e(message.toString());
                rl_has_data.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void OnclickToRight(SearchMemberBean.DataBean bean, int i) {
        // Unlike the first-page path, mBean is set here whether or not the member has a hang-up
        // amount.
        mBean = bean;
        newMemberDetailAdapter.setChildId(i);
        dataBeanToInterview = bean;
        memberName = bean.getMemberName();
        mobile = bean.getMobile();
        memberId = bean.getId();
        if(bean.getHangUpAmount()!=0){
            tv_gz.setVisibility(View.VISIBLE);
            tv_gzje.setVisibility(View.VISIBLE);
            tv_gzje.setText(bean.getHangUpAmount()+"元");
        }else{
            tv_gz.setVisibility(View.GONE);
            tv_gzje.setVisibility(View.GONE);
        }
        getMemberToBeSolvedPresaleStatistics(bean.getId(),Constant.getShopInfo().getId());
        getMemberCardList(bean);
        getMemberEffPurchaseList(bean.getId(),memberName);
        getMemberToStoreRecord(bean.getId()+"",Constant.getShopInfo().getId()+"");



    }

    /**
     * 账户变动时按手机号重新搜索会员
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(AccountDetailEvent event) {
        // For event types 0 and 1, it puts the event's phone into the box and reloads 1000 rows.
        // The box usually then differs from input, so later refreshes also use 1000-row mode.
        try {
            if (event != null && event.getType() == 0 || event.getType() == 1) {
                et_member.setText(event.getTellPhone());
                initData(1,1000);
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }

    }

    /**
     * 批量取消订单后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(BatchCancelOrderEvent event) {
        // A null event is ignored. Otherwise the list reloads from page 1 in 1000-row mode with
        // the current box text.
        try {
            if (event == null) {
                return;
            } else {
                initData(1,1000);
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }

    }

    /**
     * 新增会员注册回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String string) {
        // Only the exact string "Register" reloads. Every other String posted on the bus is
        // ignored.
        try {
            if (string.equals("Register")) {
                initData(1,1000);
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }

    }



    /**
     * 支付成功时回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccessEvent(PaySuccessEvent paySuccessEvent) {
        // Reloads the first page after a payment so the pending bill and the hang-up amounts
        // reflect it.
        try {
            initData(1,1000);
        } catch (Exception e) {
            Logging.e(e.toString());
        }

    }

    /**
     * 挂账处理后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(CancleAccountEvent event) {
        // Reloads the first page with 1000 rows using the current box text.
        initData(1,1000);
    }

    /**
     * Static description of onDestroy's method execution, created once in the static initializer
     * and reused on every destroy.
     */
    private static JoinPoint.StaticPart onDestroyJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewMemberDetailActivity.java", NewMemberDetailActivity.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.calratix.smartcitypad.newbeautifyact.NewMemberDetailActivity",
                        "", "", "", "void"), 845);
    }

    @Override
    protected void onDestroy() {
        // Builds a join point with this activity as both this and target, and hands it to the
        // aspect's beforeDestroy before the normal teardown runs.
        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
        AppLifeCycleAspect.aspectOf().beforeDestroy(joinPoint);
        super.onDestroy();
        // After teardown, every row is deleted from the DAO that GreenDaoForXhOrder returns.
        GreenDaoForXhOrder.getInstance().getDao().deleteAll();
    }

    @Override
    public void GoToSaleAct(int pos, String iteamMemberServiceId) {

        if (memBean == null) return;
        Intent intent = new Intent(NewMemberDetailActivity.this, NewAccountConsumeToOrderActivity.class);
        intent.putExtra("accountList",memBean);
        intent.putExtra("position",pos);
        intent.putExtra("serviceId",Integer.parseInt(iteamMemberServiceId));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_gzje) {
            if (mBean != null) {
                if (mBean.getHangUpAmount() != 0) {
                    CancleAccountActivity.open(NewMemberDetailActivity.this, mBean.getId(), mBean.getHangUpId(), mBean.getHangUpAmount(), mBean.getMobile());
                }
            }
        }
    }

    @Override
    public void toShowDialog(MemberCardListBean.DataBean.SubaccountListBean bean) {
        if (memBean == null) return;
        NewChangePriceDialog newChangePriceDialog = new NewChangePriceDialog(NewMemberDetailActivity.this,bean,memBean);
        newChangePriceDialog.show();
    }
}
