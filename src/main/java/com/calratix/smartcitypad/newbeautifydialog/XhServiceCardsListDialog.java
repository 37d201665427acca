/*
 * Shows a right-aligned dialog that pages a shop's service cards from the API into a selectable
 * list and, on confirm, writes each checked card into the local GreenDao order table as a
 * goods-type 2 line. onCreate builds the views and loads page 1; refresh, load-more and search all
 * go back through initData, and the pageNo/pageSearch counters choose which page is asked for.
 * OnClickToS keeps dataBeans in step with each card's check flag, and the confirm button works
 * only from that list. A card with no stored line is inserted, then priced through ChangePriceNet
 * or announced with an EventBus "IsPresellData" post; a card already stored has its count raised
 * and its totals recomputed.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.data.db.XhRepastOrderInfoDao;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.UIUtil;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.ChangePriceNet;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.ServiceDiscountBean;
import com.calratix.smartcitypad.entity.XhServiceCardsBean;
import com.calratix.smartcitypad.newbeautifyadapter.XhServiceCardListAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own load-more, pull-to-refresh and card-selection listener, so all list events come
 * back to the methods below.
 */
public class XhServiceCardsListDialog extends Dialog implements RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, XhServiceCardListAdapter.OnclickToSelect {
    private ContainsEmojiEditText et_search;
    private ImageView iv_search;
    private EasyRecyclerView ls;
    private int changPriceCount;
    private RelativeLayout rl_search;
    private RelativeLayout rl;
    private TextView tv_search;
    private TextView tv_sure;
    private ImageView iv_back;
    /**
     * Posts the refresh and load-more work with a 500 ms delay on the thread that created the
     * dialog.
     */
    private Handler handler = new Handler();
    private boolean hasNetWork = true;
    /**
     * pageNo tracks the plain listing (12 per page) and pageSearch tracks search results (1000 per
     * page); each is stepped back when a later page fails.
     */
    int pageNo = 1;
    int pageSize = 12;
    int pageSearch = 1;
    private XhServiceCardListAdapter xhServiceCardListAdapter;
    /**
     * Holds the order line found or built for the card being handled in the confirm loop; it is
     * reassigned for each checked card.
     */
    private XhRepastOrderInfo xhRepastOrderInfo;
    Context context;
    MemberCardListBean.DataBean accountList;
    /**
     * Checked cards in the order they were ticked; the confirm button reads this list, not the
     * adapter.
     */
    private List<XhServiceCardsBean.DataBean> dataBeans = new ArrayList<>();
    private int serviceId = 0;
    private int diacount;
    private int BusinessId;
    int supportPurchaseService;
    int supportLimitBalance;
    double principal;
    boolean isResell;
    int isBussidistrictCard;
    private int status;
    /**
     * Reused for each newly inserted non-presale card and always holds a single entry when passed
     * to ChangePriceNet.
     */
    private List<ServiceDiscountBean> serviceDiscountBeans = new ArrayList<>();

    /**
     * The pricing and member arguments are only stored here and are used later, when confirmed
     * cards are priced or totalled.
     */
    public XhServiceCardsListDialog(Context context, MemberCardListBean.DataBean accountList, int diacount
            , int BusinessId, int supportPurchaseService, double principal, int supportLimitBalance, boolean isResell, int isBussidistrictCard, int status) {
        super(context, R.style.circle_base_dialog_style);
        // Gravity must be set before the window is shown so the dialog slides in at the right
        // edge.
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
        this.accountList = accountList;
        this.diacount = diacount;
        this.BusinessId = BusinessId;
        this.supportPurchaseService = supportPurchaseService;
        this.supportLimitBalance = supportLimitBalance;
        this.principal = principal;
        this.isResell = isResell;
        this.isBussidistrictCard = isBussidistrictCard;
        this.status=status;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Width and height are set in onStart, after the content view exists, which fixes the
        // panel at the z1024 dimension and full screen height.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xh_goodlist);
        initView();
        // initView must run first because the callback in initData writes into the adapter that
        // initView creates.
        initData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 1, pageSize, "");
    }

    /**
     * Inside the callback, pageNo is this parameter, not the field, so page 1 always replaces the
     * list and any higher page appends to it.
     */
    private void initData(int shopId, int merchantId, int pageNo, int pageSize, String goodsName) {
        Progress.show(context);
        MyApiWrapper.getInstance().getCardsPage(shopId, merchantId, pageNo, pageSize, goodsName)
                .execute(new BeanCallback<XhServiceCardsBean>() {
                    @Override
                    protected void onSuccess(XhServiceCardsBean response, int id) {
                        Progress.dismiss();
                        // A null data field leaves the first page as it is; only an empty list
                        // clears it.
                        if (response.getData() != null) {
                            if (response.getData().size() == 0 && pageNo == 1) {
                                xhServiceCardListAdapter.clear();
                                xhServiceCardListAdapter.notifyDataSetChanged();
                            } else if (pageNo == 1) {
                                xhServiceCardListAdapter.clear();
                                xhServiceCardListAdapter.addAll(response.getData());
                                xhServiceCardListAdapter.notifyDataSetChanged();
                            }
                        }
                        // For a later page, new items are appended, and an empty or null reply
                        // stops the load-more footer so no further pages are asked for.
                        if (pageNo > 1) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                xhServiceCardListAdapter.addAll(response.getData());
                                xhServiceCardListAdapter.notifyDataSetChanged();
                            } else {
                                xhServiceCardListAdapter.stopMore();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the progress indicator is closed and a later page's counter is
                        // stepped back so it is asked for again; the list keeps its current content.
                        Progress.dismiss();
                        if (pageNo > 1) {
                            if (goodsName.isEmpty()) {
                                XhServiceCardsListDialog.this.pageNo--;
                            } else {
                                pageSearch--;
                            }
                        }
                    }
                });
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("服务卡");
        rl = findViewById(R.id.rl);
        rl_search = findViewById(R.id.rl_search);
        tv_search = findViewById(R.id.tv_search);
        et_search = findViewById(R.id.et_search);
        tv_sure = findViewById(R.id.tv_sure);
        iv_back = findViewById(R.id.iv_back);
        iv_search = findViewById(R.id.iv_search);
        // The search icon only swaps the title bar for the search bar; nothing is loaded until a
        // search is submitted.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
            }
        });
        // Leaving search clears the query and reloads page 1 of the full list, because the empty
        // text is what sends refresh and load-more back to plain paging.
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                rl.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                et_search.setText("");
                pageNo = 1;
                initData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 1, pageSize, "");
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (XhServiceCardsBean.DataBean bean : dataBeans) {
                    if (bean.isCheck()) {
                        // Looks up an existing line for this shop and goods id with goods type 2;
                        // unique() returns null when there is none, which decides between
                        // inserting and incrementing.
                        xhRepastOrderInfo = GreenDaoForXhOrder.getInstance().getDao().queryBuilder().where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                XhRepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()), XhRepastOrderInfoDao.Properties.GoodsType.eq(2)).build().unique();
                        if (xhRepastOrderInfo == null && bean.isCheck()) {
                            xhRepastOrderInfo = new XhRepastOrderInfo();
                            xhRepastOrderInfo.setGoodsId(bean.getGoodsId());
                            xhRepastOrderInfo.setCount(1);
                            xhRepastOrderInfo.setGoodsType(2);
                            xhRepastOrderInfo.setShopId(Constant.getShopInfo().getId());
                            xhRepastOrderInfo.setPrice(bean.getPrice());
                            xhRepastOrderInfo.setCardName(bean.getGoodsName());
                            xhRepastOrderInfo.setGoodName(bean.getGoodsName());
                            xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(dataBeans));
                            xhRepastOrderInfo.setPerformanceCalc(bean.getPerformanceCalc());
                            xhRepastOrderInfo.setServicePerformance(bean.getServicePerformance());
                            xhRepastOrderInfo.setSaleType(1);
                            xhRepastOrderInfo.setIsChangeMoney(0);
                            // Presale cards take their list price as the paid total, paid amount
                            // and remembered paid amount at once; other cards leave these for the
                            // discount call to fill in.
                            if (isResell) {
                                xhRepastOrderInfo.setSjTotalMoney(bean.getPrice());
                                xhRepastOrderInfo.setSjMoney(bean.getPrice());
                                xhRepastOrderInfo.setRemberSjMoeny(bean.getPrice());
                            }
                            GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);
                            // A non-presale card gets one discount entry of type 2 for its goods
                            // id, and ChangePriceNet then prices the stored line with the member's
                            // balance and limits.
                            if (!isResell) {
                                serviceDiscountBeans.clear();
                                ServiceDiscountBean discountBean = new ServiceDiscountBean();
                                discountBean.setServiceId(bean.getGoodsId());
                                discountBean.setType(2);
                                serviceDiscountBeans.clear();
                                serviceDiscountBeans.add(discountBean);
                                Logging.e("" + GreenDaoForXhOrder.getInstance().getList().size());
                                if (xhRepastOrderInfo != null) {
                                    ChangePriceNet.initOtherDiscount(serviceDiscountBeans, xhRepastOrderInfo, xhRepastOrderInfo.getPrice(), 0, principal, BusinessId, diacount, supportPurchaseService, supportLimitBalance, accountList.getMemberName(), context, 0, "", isBussidistrictCard,status);
                                }
                            }else {
                                // Presale lines skip the discount request and only tell listeners
                                // that presale data changed.
                                EventBus.getDefault().post("IsPresellData");
                            }
                        } else {
                            // An existing line is raised by one; the new total uses the remembered
                            // paid price per unit.
                            int count = xhRepastOrderInfo.getCount()+1;
                            if (xhRepastOrderInfo.getGoodsType() == 2) {
                                double sjMoney = 0;
                                double goodsSjMoney = 0;
                                sjMoney = Double.parseDouble(xhRepastOrderInfo.getRemberSjMoeny());
                                goodsSjMoney = sjMoney * count;

                                if (xhRepastOrderInfo != null) {
                                    xhRepastOrderInfo.setCount(count);
                                    // For example, a remembered price of 80 and a new count of 3
                                    // gives 240; with a principal of 200 and a non-presale card,
                                    // the total becomes 3 × list price instead of 240.
                                    if (goodsSjMoney>principal&&!isResell){
                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(count*Double.parseDouble(xhRepastOrderInfo.getPrice())));
                                    }else {
                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(goodsSjMoney));
                                    }
                                    // The per-card performance share is recomputed after the total
                                    // changes, because countSingleMoney divides by price × count.
                                    xhRepastOrderInfo.setSingleUesToCard(countSingleMoney(xhRepastOrderInfo));
                                    GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                                    if (!isResell) {
                                        // Non-presale updates post "Dbdata" and presale updates
                                        // post "IsPresellData", matching the two insert paths
                                        // above.
                                        EventBus.getDefault().post("Dbdata");
                                    }else {
                                        EventBus.getDefault().post("IsPresellData");
                                    }
                                }
                            }
                        }

                    }
                }
                // The dialog closes after the loop even when no card was checked, so confirming
                // with nothing selected simply dismisses it.
                dismiss();

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other editor action returns
                // false so normal handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_search.getText().toString().trim().isEmpty()) {
                        // The toast asks the user to enter search text; a blank or whitespace-only
                        // query sends no request.
                        CommToast.showMessage("请输入搜索内容");
                    } else {
                        pageSearch = 1;
                        UIUtil.hideSoftInput(context, et_search);
                        // Search asks for one page of up to 1000 results, filtered by the trimmed
                        // text.
                        initData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 1, 1000, et_search.getText().toString().trim());
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_search.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入搜索内容");
                } else {
                    pageSearch = 1;
                    UIUtil.hideSoftInput(context, et_search);
                    initData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 1, 1000, et_search.getText().toString().trim());
                }

            }
        });
        ls = findViewById(R.id.ls);
        ls.setLayoutManager(new LinearLayoutManager(getContext()));
        ls.setVerticalScrollBarEnabled(false);
        ls.addItemDecoration(new SpaceItemDecoration(20));
        ls.setFocusable(false);
        // The refresh listener is set on the recycler, and load-more is set on the adapter below,
        // which calls onLoadMore when the view_more footer appears.
        ls.setRefreshListener(this);
        xhServiceCardListAdapter = new XhServiceCardListAdapter(context);
        ls.setAdapter(xhServiceCardListAdapter);
        xhServiceCardListAdapter.setOnclickToSelect(this);
        xhServiceCardListAdapter.setMore(R.layout.view_more, this);
        // No no-more view is set, so after stopMore the footer just disappears.
        xhServiceCardListAdapter.setNoMore(null);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reads the search box only when the delayed task runs, so text typed within the 500 ms
        // decides which list is reloaded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNetWork == false) return;
                // The untrimmed text is tested here, so a query of only spaces still counts as a
                // search and is sent trimmed, which is an empty filter.
                if (et_search.getText().toString().isEmpty()) {
                    initData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 1, pageSize, "");
                    // Resetting after the call is enough, because the request already uses the
                    // literal 1 and the counter only matters for the next load-more.
                    pageNo = 1;
                } else {
                    initData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 1, 1000, et_search.getText().toString().trim());
                    pageSearch = 1;
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request; if it fails, the callback lowers it again so
        // the same page is asked for next time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNetWork == false) return;
                if (et_search.getText().toString().isEmpty()) {
                    pageNo++;
                    initData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageNo, pageSize, "");
                } else {
                    pageSearch++;
                    initData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageSearch, 1000, et_search.getText().toString().trim());
                }
            }
        }, 500);
    }

    @Override
    public void OnClickToS(XhServiceCardsBean.DataBean data, int position) {
        try {
            // Toggling keeps the card's check flag and its place in dataBeans in step, and the
            // contains check avoids removing a card that is not in the list.
            if (data.isCheck()) {
                data.setCheck(false);
                if (dataBeans.contains(data))
                    dataBeans.remove(data);
            } else {
                data.setCheck(true);
                dataBeans.add(data);
            }
            // A full refresh redraws every row so the check marks match the new state.
            xhServiceCardListAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }


    /**
     * With performanceCalc "1", the service performance is scaled by paid total ÷ (price × count);
     * for example, price 100, count 2, total 160 and performance 50 give 50 × 160 / 200 = 40.
     */
    public String countSingleMoney(XhRepastOrderInfo data) {
        if (data.getPerformanceCalc().equals("1")) {
            double allMoney = Double.parseDouble(data.getSjTotalMoney());
            double goodSjTotalMoney = Double.parseDouble(data.getPrice()) * data.getCount();
            // A zero list total (price 0) would make the ratio divide by zero, so the zero amount
            // itself is formatted and returned.
            if (goodSjTotalMoney == 0) {
                return StringUtils.twoDecimal(goodSjTotalMoney);
            } else {
                return StringUtils.twoDecimal(Double.parseDouble(data.getServicePerformance()) * (allMoney/goodSjTotalMoney));
            }
        } else {
            // Any other performanceCalc value returns the fixed performance figure unchanged,
            // whatever the count or total.
            return data.getServicePerformance();
        }
    }


}
