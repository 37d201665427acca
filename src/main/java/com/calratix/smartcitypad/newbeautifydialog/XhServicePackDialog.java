/*
 * Shows a right-side, full-height dialog that lists a shop's service packages from the server,
 * with paging, pull-to-refresh and a keyword search. It also turns the packages the user ticks
 * into rows of the local GreenDAO order table. ininProductData fills the list. Paging, refresh and
 * search all call it, using either the plain page counter pageNo or the search counter pageSearch.
 * Ticking a row toggles its check flag and keeps dataBeans as the selection. The confirm button
 * then fetches each selected package's details in initServiceCombo, which inserts a new row or
 * raises the count of an existing one after a stock check, posts an EventBus string and closes the
 * dialog.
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
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.data.db.XhRepastOrderInfoDao;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.UIUtil;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.ChangePriceNet;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.NewShopInfoBean;
import com.calratix.smartcitypad.entity.PackagePageBean;
import com.calratix.smartcitypad.entity.ServiceDiscountBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewShopPackAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.utils.GsonUtils;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own load-more, refresh and row-select listener, so the list and adapter call back
 * into the methods below.
 */
public class XhServicePackDialog extends Dialog implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, NewShopPackAdapter.OnclickToSelect {
    private ImageView iv_back;
    private EasyRecyclerView ls;
    private RelativeLayout rl;
    private RelativeLayout rl_search;
    private TextView tv_sure;
    private NewShopPackAdapter newShopPackAdapter;
    private ContainsEmojiEditText et_search;
    private TextView tv_search;
    private ImageView iv_search;
    private Handler handler = new Handler();
    /**
     * Read only in the refresh and load-more runnables; while it is false they pause the adapter's
     * load-more footer instead of sending a request.
     */
    private boolean hasNetWork = true;
    /**
     * Next page of the unfiltered list. Load-more increments it before requesting, and the back
     * button and refresh set it back to 1.
     */
    int pageNo = 1;
    /**
     * Page size for the unfiltered list when it is reloaded from the back button, refresh or
     * load-more; the first load in onCreate uses Constant.pageSize instead.
     */
    int pageSize = 12;
    /**
     * Page counter used while the search box holds text; searches request 1000 rows per page.
     */
    int pageSearch = 1;
    /**
     * Packages the user has ticked, in tick order, kept apart from the adapter's rows. Confirm
     * walks this list, and a fresh non-empty first page empties it.
     */
    private List<PackagePageBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Reused one-element list that holds the discount request for the package just inserted.
     */
    private List<ServiceDiscountBean> serviceDiscountBeans = new ArrayList<>();
    Context context;
    /**
     * Working order row shared by every initServiceCombo callback and replaced on each response.
     */
    private XhRepastOrderInfo xhRepastOrderInfo;
    private int changPriceCount;
    MemberCardListBean.DataBean accountList;
    private int diacount;
    private int BusinessId;
    int supportPurchaseService;
    int supportLimitBalance;
    /**
     * Compared with the line total when an existing package row's count goes up, and passed on to
     * the discount calculation.
     */
    double principal;
    /**
     * True for presale: the sale price becomes the paid amount, no member discount is requested,
     * and "IsPresellData" is posted.
     */
    boolean isResell;
    private int isBussidistrictCard;
    int status;

    /**
     * Stores the member card, discount and billing settings unchanged; they are used only when a
     * selected package is written to the local order table. The window is pinned to the right edge
     * here, before onStart sets its size.
     */
    public XhServicePackDialog(Context context, MemberCardListBean.DataBean accountList, int diacount, int BusinessId
            , int supportPurchaseService, double principal, int supportLimitBalance, boolean isResell, int isBussidistrictCard, int status) {

        super(context, R.style.circle_base_dialog_style);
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
        this.status = status;
    }

    @Override
    protected void onStart() {
        super.onStart();
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Width comes from a dimension resource and height fills the screen, so with right gravity
        // the dialog shows as a side panel; doing this in onStart applies it whenever the dialog
        // starts.
        attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xh_goodlist);
        initView();
        // Initial load: first page with no search text. Only shopId, merchantId, page, size and
        // search text reach the request, so the empty category and "3" are not sent.
        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageNo, Constant.pageSize, "", "3");
    }

    /**
     * 套餐列表请求
     *
     * @param shopId
     * @param merchantId
     */
    public void ininProductData(int shopId, int merchantId, String categoryId, final int pageNo, int pageSize, String searchGoodsName, String goodsType) {
        //查询门店的套餐数据
        Progress.show(context);
        // The pageNo parameter shadows the field, so the callback tests the page this call asked
        // for, not whatever the counter holds when the response arrives.
        MyApiWrapper.getInstance().getPackagePage(shopId, merchantId, pageNo, pageSize,searchGoodsName).execute(new BeanCallback<PackagePageBean>() {
            @Override
            protected void onSuccess(PackagePageBean response, int id) {
                Progress.dismiss();
                // A null data list changes nothing on page 1. An empty page 1 clears the list. A
                // non-empty page 1 replaces all rows and also drops the selection in dataBeans.
                if (response.getData() != null) {
                    if (response.getData().size() == 0 && pageNo == 1) {
                        newShopPackAdapter.clear();
                        newShopPackAdapter.notifyDataSetChanged();
                    } else if (pageNo == 1) {
                        //如果是 第一页 则清除所有的数据 ，在重新加入
                        newShopPackAdapter.clear();
                        dataBeans.clear();
                        newShopPackAdapter.addAll(response.getData());
                        newShopPackAdapter.notifyDataSetChanged();
                    }
                }
                // Later pages are appended; an empty or null later page calls stopMore so the
                // adapter stops asking for further pages.
                if (pageNo > 1) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        newShopPackAdapter.addAll(response.getData());
                        newShopPackAdapter.notifyDataSetChanged();
                    } else {
                        newShopPackAdapter.stopMore();
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                // On failure the rows and counters stay as they were; only the progress indicator
                // closes.
                Progress.dismiss();
            }
        });
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("服务套餐");
        rl = (RelativeLayout) findViewById(R.id.rl);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_search = (ContainsEmojiEditText) findViewById(R.id.et_search);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title bar and search bar share the header; the magnifier swaps them without
                // loading anything.
                rl.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                rl.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                // Leaving search clears the text and restarts the unfiltered list at page 1. Later
                // refresh and load-more calls pick their branch from this text, so they go back to
                // pageNo.
                et_search.setText("");
                pageNo = 1;
                ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, pageSize, "", "3");
            }
        });


        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //遍历已选中的服务套餐
                for (PackagePageBean.DataBean dataBean : dataBeans) {
                    if (dataBean.isCheck()) {
                        initServiceCombo(dataBean.getGoodsId(), dataBean);
                    }
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the key even when the query is empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_search.getText().toString().trim().isEmpty()) {
                        CommToast.showMessage("请输入搜索内容");
                    } else {
                        // Search restarts at page 1 with 1000 rows and the trimmed text; pageNo is
                        // left as it was.
                        pageSearch = 1;
                        UIUtil.hideSoftInput(context, et_search);
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, 1000, et_search.getText().toString().trim(), "3");

                    }
                    return true;
                }
                return false;
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same empty-text check and request as the keyboard search action above.
                if (et_search.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入搜索内容");
                } else {
                    pageSearch = 1;
                    UIUtil.hideSoftInput(context, et_search);
                    ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, 1000, et_search.getText().toString().trim(), "3");
                }
            }
        });

        //添加 recycle view
        ls = (EasyRecyclerView) findViewById(R.id.ls);
        ls.setLayoutManager(new LinearLayoutManager(getContext()));
        ls.setVerticalScrollBarEnabled(false);
        ls.addItemDecoration(new SpaceItemDecoration(20));
        ls.setFocusable(false);
        ls.setRefreshListener(this);
        newShopPackAdapter = new NewShopPackAdapter(context);
        ls.setAdapter(newShopPackAdapter);
        // Uses view_more as the load-more footer, with this dialog as listener; no end-of-list
        // view is set.
        newShopPackAdapter.setMore(R.layout.view_more, this);
        newShopPackAdapter.setNoMore(null);
        newShopPackAdapter.setOnclickToSelect(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });

    }

    @Override
    public void onRefresh() {
        // Refresh waits 500 ms, then reloads page 1 of whichever list the search box selects:
        // unfiltered with pageSize rows, or the search with 1000 rows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newShopPackAdapter.pauseMore();
                } else {
                    if (et_search.getText().toString().trim().isEmpty()) {
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, pageSize, "", "3");
                        // Resetting the counter after the call is harmless, because the request
                        // was given page 1 directly.
                        pageNo = 1;
                    } else {
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, 1000, et_search.getText().toString().trim(), "3");
                        pageSearch = 1;
                    }
                }
            }
        }, 500);
    }


    @Override
    public void onLoadMore() {
        //加载下一页数据
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newShopPackAdapter.pauseMore();
                } else {
                    // Example: an unfiltered list with pageNo 2 requests page 3 of 12 rows. With
                    // search text, pageSearch goes from 1 to 2 and page 2 of 1000 rows is
                    // requested.
                    if (et_search.getText().toString().trim().isEmpty()) {
                        pageNo++;
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageNo, pageSize, "", "3");
                    } else {
                        pageSearch++;
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageSearch, 1000, et_search.getText().toString().trim(), "3");
                    }
                }
            }
        }, 500);
    }

    /**
     * Toggles the tapped package's check flag and mirrors it in dataBeans so confirm sees only
     * ticked rows; the parameter hides the field of the same name, hence this.dataBeans.
     */
    @Override
    public void OnClickToS(PackagePageBean.DataBean dataBeans, int position) {
        //数据刷新
        if (dataBeans.isCheck()) {
            //取消选择
            dataBeans.setCheck(false);
            // The contains check guards the removal. Adding needs no guard, because a package is
            // added only while it is unchecked.
            if (this.dataBeans.contains(dataBeans)) {
                this.dataBeans.remove(dataBeans);
            }
        } else {
            //选中
            dataBeans.setCheck(true);
            this.dataBeans.add(dataBeans);
        }
        // Redraws all rows so the new check state shows.
        newShopPackAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the full details of one package, then writes it into the local order table, keyed by
     * shop, goods id and goods type. Any exception in the callback, such as unique() matching more
     * than one row or a null field, is logged and leaves the dialog open.
     */
    private void initServiceCombo(int goodId, final PackagePageBean.DataBean bean) {
        //添加数据到数据库
        MyApiWrapper.getInstance().getshopKitchengetServiceComboInfo(goodId, Constant.getShopInfo().getId() + "")
                .execute(new BeanCallback<NewShopInfoBean>() {
                    @Override
                    protected void onSuccess(NewShopInfoBean response, int id) {
                        try {
                            if (response.getData() != null) {
                                // Looks up an existing row for this shop and package using the
                                // list bean's id and type, not the response's.
                                xhRepastOrderInfo = GreenDaoForXhOrder.getInstance().getDao().queryBuilder().where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()), XhRepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()), XhRepastOrderInfoDao.Properties.GoodsType.eq(bean.getGoodsType())).build().unique();
                                NewShopInfoBean.DataBean data = response.getData();
                                if (xhRepastOrderInfo == null) {
                                    // New row: quantity 1, with the whole response stored as JSON
                                    // so later adds can rerun the stock check without a new
                                    // request.
                                    xhRepastOrderInfo = new XhRepastOrderInfo();
                                    xhRepastOrderInfo.setGoodsId(data.getGoodsId());
                                    xhRepastOrderInfo.setGoodsType(data.getGoodsType());
                                    xhRepastOrderInfo.setGoodName(data.getGoodsName());
                                    xhRepastOrderInfo.setPrice(data.getPrice());
                                    xhRepastOrderInfo.setGoodPackInfo(GsonUtils.objectToJson(data));
                                    xhRepastOrderInfo.setCount(1);
                                    xhRepastOrderInfo.setSaleType(1);
                                    xhRepastOrderInfo.setIsChangeMoney(0);
                                    xhRepastOrderInfo.setShopId(Constant.getShopInfo().getId());
                                    //判断 套餐库存 数量够不够
                                    for (NewShopInfoBean.DataBean.ServiceCardListBean serviceCardListBean : data.getServiceCardList()) {
                                        if (serviceCardListBean.getGoodsType() == 0) {
                                            if (serviceCardListBean.getReduceStock() == 1 && serviceCardListBean.getOpenStock() == 1) {
                                                if (serviceCardListBean.getBalance() < 1) {
                                                    ToastUitl.showShort("购买数量需小于套餐内商品库存");
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    //预售时以售价作为实收金额
                                    if (isResell) {
                                        // Presale rows get the sale price as member price, unit
                                        // paid price and total.
                                        xhRepastOrderInfo.setRemberSjMoeny(data.getPrice());
                                        xhRepastOrderInfo.setSjMoney(data.getPrice());
                                        xhRepastOrderInfo.setSjTotalMoney(data.getPrice());
                                    }
                                    // Inserted before the discount call, which is then handed this
                                    // row.
                                    GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);
                                    if (!isResell) {
                                        // Type 3 discount request for this one package; the shared
                                        // list is cleared first so only this package is priced.
                                        ServiceDiscountBean card = new ServiceDiscountBean();
                                        card.setServiceId(data.getGoodsId());
                                        card.setType(3);
                                        serviceDiscountBeans.clear();
                                        serviceDiscountBeans.add(card);
                                        //会员价钱
                                        if (xhRepastOrderInfo != null) {
                                            // accountList is dereferenced here. A null card throws
                                            // after the row has already been inserted; the catch
                                            // logs it and the dialog stays open.
                                            ChangePriceNet.initOtherDiscount(serviceDiscountBeans, xhRepastOrderInfo, xhRepastOrderInfo.getPrice(), 0, principal, BusinessId, diacount, supportPurchaseService, supportLimitBalance, accountList.getMemberName(), context, 0, "", isBussidistrictCard, status);
                                        }
                                    } else {
                                        EventBus.getDefault().post("IsPresellData");
                                    }
                                } else {
                                    // Existing row: the quantity goes up by one and is checked
                                    // against the stored snapshot's balances, not the fresh
                                    // response.
                                    int count = xhRepastOrderInfo.getCount() + 1;

                                    NewShopInfoBean.DataBean object = com.calratix.common.utils.GsonUtils.jsonToBean(xhRepastOrderInfo.getGoodPackInfo(), NewShopInfoBean.DataBean.class);

                                    //判断 套餐库存 数量够不够
                                    for (NewShopInfoBean.DataBean.ServiceCardListBean serviceCardListBean : object.getServiceCardList()) {
                                        if (serviceCardListBean.getGoodsType() == 0) {
                                            if (serviceCardListBean.getReduceStock() == 1 && serviceCardListBean.getOpenStock() == 1) {
                                                // Example: with a balance of 2 and count already 2,
                                                // the new count is 3, which is greater than 2, so
                                                // the add is refused and the row stays unchanged.
                                                if (count > serviceCardListBean.getBalance()) {
                                                    ToastUitl.showShort("购买数量需小于套餐内商品库存");
                                                    return;
                                                }
                                            }
                                        }
                                    }


                                    // Only goods type 3 rows get the new count and total. For any
                                    // other type nothing is updated, yet Dbdata is still posted
                                    // and the dialog closes.
                                    if (xhRepastOrderInfo.getGoodsType() == 3) {
                                        // remberSjMoeny must be a numeric string; a null or
                                        // non-numeric value throws, and the catch leaves the row
                                        // unchanged.
                                        double remberSjMoeny = Double.parseDouble(xhRepastOrderInfo.getRemberSjMoeny());
                                        if (xhRepastOrderInfo != null) {
                                            xhRepastOrderInfo.setCount(count);
                                            double d = count * remberSjMoeny;
                                            // Example: remberSjMoeny 50 and count 3 give 150. With
                                            // principal 100 and no presale, the total becomes 3
                                            // times the list price instead; otherwise it is 150,
                                            // formatted by twoDecimal.
                                            if (d>principal&&!isResell){
                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(count * Double.parseDouble(xhRepastOrderInfo.getPrice())));
                                            }else {
                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(d));
                                            }
                                            // Saves the new count and total over the existing row.
                                            GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                                            if (!isResell) {

                                                EventBus.getDefault().post("Dbdata");
                                            } else {
                                                EventBus.getDefault().post("IsPresellData");
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached on every path that does not return early, including a null
                            // data response and both presale branches. So Dbdata is posted even
                            // after IsPresellData, and the dialog closes.
                            EventBus.getDefault().post("Dbdata");
                            dismiss();
                        } catch (Exception e) {
                            // Exceptions are only logged: no toast is shown and the dialog stays
                            // open.
                            Logging.e(e.toString());
                        }
                    }

                    // A failed details request shows nothing and leaves the dialog open with its
                    // selection intact.
                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

}
