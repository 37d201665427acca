/*
 * Right-docked, full-height dialog that pages goods from the server into an expandable list, lets
 * the user check one stock entry per goods group and saves the picks into the local order table on
 * submit. ininProductData fills the shared data list and the adapter: page 1 replaces the list,
 * later pages append, and a search fetches up to 1000 rows in one page and blocks load-more.
 * OnChildClick stores each tapped entry's group index, which the submit handler uses to reach the
 * parent goods in data. On submit, each entry the adapter's getData returns becomes a new order
 * row or increments an existing one, and an EventBus string is posted for listeners. initView must
 * run before the first request, because the response callback uses the adapter it creates.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.calratix.common.data.db.XhRepastOrderInfoDao;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.UIUtil;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.ChangePriceNet;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.XhGoodsListBean;
import com.calratix.smartcitypad.entity.XhMoreStockBean;
import com.calratix.smartcitypad.newbeautifyadapter.XhMoreStockAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XhGoodsListDialog extends Dialog implements XhMoreStockAdapter.OnGroupClick {

    /**
     * Expandable list of goods groups with their stock entries as children; the adapter is set on
     * it in initView.
     */
    private ExpandableListView ls; //listview
    private RelativeLayout rl_search; //搜索页面
    private RelativeLayout rl; //首页
    private ImageView iv_search;  //搜索图标
    private ImageView iv_back; //返回图标
    private TextView tv_search; //搜索文字
    private ContainsEmojiEditText et_search; //输入框
    private TextView tv_sure; //提交
    /**
     * Goods groups currently listed; OnChildClick and the submit loop both index it by group
     * position, so its order matches the adapter's groups.
     */
    private List<XhMoreStockBean.DataBean> data;
    /**
     * Order row for the stock entry being handled in the submit loop; it is reused from one entry
     * to the next.
     */
    private XhRepastOrderInfo dao;
    SpringView springView;
    private XhMoreStockAdapter xhMoreStockAdapter;
    /**
     * Last page requested by load-more; refresh and leaving search reset it to 1.
     */
    int pageNo = 1;
    int pageSize = 12;
    /**
     * Set by every request from whether a search name was passed; while true, load-more does
     * nothing.
     */
    private boolean isSearchResult = false;

    private List<XhMoreStockBean.DataBean.GoodsStockListBean> dataBeans = new ArrayList<>();
    /**
     * Empty list given to the adapter before the first response arrives.
     */
    List<XhMoreStockBean.DataBean> beans = new ArrayList<>();
    /**
     * Single-item list handed to ChangePriceNet.initSaleMoney; cleared before each call so it
     * holds only the current entry.
     */
    private List<XhGoodsListBean> xhGoodsListBeans = new ArrayList<>();
    private int idGroup = 0;
    Context context;
    private MemberCardListBean.DataBean accountList;
    private int diacount;
    private int BusinessId;
    private int supportPurchaseGoods;
    /**
     * *本金
     */
    double principal;
    /**
     * The member-card, discount and business values below are only read in the submit handler and
     * forwarded to ChangePriceNet; principal also sets the total-price rule for repeat picks.
     */
    int supportLimitBalance;
    /**
     * 是否是预售
     */
    boolean isPresell;
    /**
     * 是否商圈卡
     */
    private int isBussidistrictCard;
    private int changePrice;
    private int status;

    /**
     * Only stores its arguments; the window gravity is set here, while the size is applied in
     * onStart.
     */
    public XhGoodsListDialog(Context context, MemberCardListBean.DataBean AccountList, int diacount
            , int BusinessId, int supportPurchaseGoods, double principal, int supportLimitBalance,
                             boolean isPresell, int isBussidistrictCard, int status) {
        super(context, R.style.circle_base_dialog_style);
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
        this.accountList = AccountList;
        this.diacount = diacount;
        this.BusinessId = BusinessId;
        this.supportPurchaseGoods = supportPurchaseGoods;
        this.supportLimitBalance = supportLimitBalance;
        this.principal = principal;
        this.isPresell = isPresell;
        this.isBussidistrictCard = isBussidistrictCard;
        this.status = status;
    }

    @Override
    protected void onStart() {
        super.onStart();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // onStart runs each time the dialog is shown, so the fixed width and full height are set
        // again on every show.
        params.width = getContext().getResources()
                .getDimensionPixelSize(R.dimen.z1024);
        //窗口高度占满屏幕高度
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goodslist_new);
        // Views and the adapter must exist before the request, because the success callback calls
        // Update on the adapter.
        initView();
        // The empty search name makes this an unfiltered page-1 load and leaves isSearchResult
        // false.
        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageNo, pageSize, "");
    }


    /**
     * 商品接口请求
     */
    public void ininProductData(int shopId, int merchantId, final int pageNo, int pageSize, String searchGoodsName) {
        // The progress indicator is dismissed in both onSuccess and onFailure.
        Progress.show(context);
        // The flag follows the latest request sent, not the latest response received.
        isSearchResult = searchGoodsName != null && !searchGoodsName.isEmpty();
        MyApiWrapper
                .getInstance().getCommodityPage(shopId, merchantId, pageNo, pageSize, searchGoodsName)
                .execute(new BeanCallback<XhMoreStockBean>() {

                    @Override
                    protected void onSuccess(XhMoreStockBean response, int id) {
                        Progress.dismiss();
                        // For page 1 both branches below do the same thing: data is replaced by
                        // the response list, which may be empty, and the adapter receives it.
                        if (response.getData() != null) {
                            // An empty first page clears data and the adapter list.
                            if (response.getData().size() == 0 && pageNo == 1) {
                                data = response.getData();
                                xhMoreStockAdapter.Update(response.getData());
                                xhMoreStockAdapter.notifyDataSetChanged();
                            } else if (pageNo == 1) {
                                data = response.getData();
                                xhMoreStockAdapter.Update(response.getData());
                                xhMoreStockAdapter.notifyDataSetChanged();
                            }
                        }
                        // Later pages append; for example, after pages 1 and 2 with 12 rows each,
                        // data holds 24 groups and the adapter gets the whole list.
                        if (pageNo > 1) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                // data can still be null here when the page-1 response carried no
                                // data.
                                if (data == null) {
                                    data = new ArrayList<>();
                                }
                                data.addAll(response.getData());
                                xhMoreStockAdapter.Update(data);
                                xhMoreStockAdapter.notifyDataSetChanged();
                            } else {
                                springView.onFinishFreshAndLoad();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Logging.e(message);
                        // Rolls back only when the field still equals the failed page: if
                        // load-more set it to 3 and page 3 fails, it returns to 2, but if a
                        // refresh has already reset it to 1, it stays 1.
                        if (pageNo > 1 && XhGoodsListDialog.this.pageNo == pageNo) {
                            XhGoodsListDialog.this.pageNo = pageNo - 1;
                        }
                        Progress.dismiss();
                    }
                });
    }


    private void initView() {
        rl = findViewById(R.id.rl);
        rl_search = findViewById(R.id.rl_search);
        tv_search = findViewById(R.id.tv_search);
        et_search = findViewById(R.id.et_search);
        tv_sure = findViewById(R.id.tv_sure);
        iv_back = findViewById(R.id.iv_back);
        iv_search = findViewById(R.id.iv_search);

        // Only swaps the header for the search bar; nothing is requested until a search is
        // submitted.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
            }
        });
        /**
         * 返回键
         */

        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener(){
            // Leaving search restores the header, clears the text and reloads page 1 unfiltered,
            // so load-more works again.
            @Override
            protected void onNoDoubleClick(View view) {

                rl.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                et_search.setText("");
                pageNo = 1;
                ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 1, pageSize, "");
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception is logged and the dialog stays open; rows saved for earlier
                // entries in the loop remain in the table.
                try {
                    // Each entry's group id, set in OnChildClick, indexes data to reach the goods
                    // that own it.
                    for (XhMoreStockBean.DataBean.GoodsStockListBean stockBean : xhMoreStockAdapter.getData()) {
                        // Looks up this shop's existing order row for the same goods id, goods
                        // type and stock id; unique() yields null when there is none.
                        dao = GreenDaoForXhOrder.getInstance().getDao().queryBuilder().where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                XhRepastOrderInfoDao.Properties.GoodsId.eq(data.get(stockBean.getGounpId()).getGoodsId()),
                                XhRepastOrderInfoDao.Properties.GoodsType.eq(data.get(stockBean.getGounpId()).getGoodsType()),
                                XhRepastOrderInfoDao.Properties.StockId.eq(stockBean.getStockId())).build().unique();
                        // The stock check applies only to non-presale goods with stock tracking
                        // on: a zero balance unchecks the entry, refreshes the list and ends the
                        // handler without dismissing.
                        if (!isPresell && data.get(stockBean.getGounpId()).getOpenStock() == 1) {
                            if (stockBean.getBalance() == 0) {
                                CommToast.showMessage("商品库存不足");
                                stockBean.setCheck(false);
                                xhMoreStockAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                        if (dao == null) {
                            dao = new XhRepastOrderInfo();
                            dao.setShopId(Constant.getShopInfo().getId());
                            dao.setGoodsId(data.get(stockBean.getGounpId()).getGoodsId());
                            dao.setGoodName(data.get(stockBean.getGounpId()).getGoodsName());
                            dao.setPrice(stockBean.getStockPrice());//原
                            // A new row starts at count 1, sale type 1, with no price change, and
                            // its stock number is the balance seen now.
                            dao.setCount(1);
                            dao.setGoodsType(data.get(stockBean.getGounpId()).getGoodsType());
                            dao.setStockId(stockBean.getStockId());
                            dao.setStockPrice(stockBean.getStockPrice());
                            dao.setStockName(stockBean.getStockName());
                            dao.setStockNum(stockBean.getBalance());//原
                            dao.setOpenStock(data.get(stockBean.getGounpId()).getOpenStock());
                            dao.setSaleType(1);
                            dao.setIsChangeMoney(0);

                            // Only presale rows get these three amounts here, each equal to the
                            // stock price.
                            if (isPresell) {
                                dao.setSjTotalMoney(stockBean.getStockPrice());
                                /**
                                 * 本金折后金额
                                 */
                                dao.setSjMoney(stockBean.getStockPrice());
                                /**
                                 * 表记住原折后金额
                                 */
                                dao.setRemberSjMoeny(stockBean.getStockPrice());
                            }
                            // The row is inserted first, and the pricing call that follows
                            // receives this same dao object.
                            GreenDaoForXhOrder.getInstance().getDao().insert(dao);
                            if (!isPresell) {
                                XhGoodsListBean bean = new XhGoodsListBean();
                                bean.setStockId(stockBean.getStockId());
                                bean.setGoodsId(data.get(stockBean.getGounpId()).getGoodsId());
                                xhGoodsListBeans.clear();
                                xhGoodsListBeans.add(bean);
                                // Non-presale rows go through the shared sale-price routine with
                                // the card, discount and balance settings captured by the
                                // constructor.
                                ChangePriceNet.initSaleMoney(xhGoodsListBeans, dao, dao.getStockPrice(), 0, principal, BusinessId, diacount, supportPurchaseGoods
                                        , supportLimitBalance, accountList.getMemberName(), context, 0,"",isBussidistrictCard,status);
                            }else {
                                // Presale picks notify listeners with the IsPresellData event
                                // instead.
                                EventBus.getDefault().post("IsPresellData");
                            }
                        } else {
                            // An existing row is incremented by one instead of being duplicated.
                            int i = dao.getCount() + 1;
                            // The limit applies only to goods type 0 with stock tracking; both
                            // stock-id branches compare against the stored stock number, so with 3
                            // stored and count 3, i becomes 4 and the handler stops.
                            if (dao.getGoodsType() == 0) {
                                if (dao.getOpenStock() == 1) {
                                    if (dao.getStockId() != 0) {
                                        if (i > dao.getStockNum()) {
                                            CommToast.showShortMessage("购买数量超过库存");
                                            return;
                                        }
                                    } else if (dao.getStockId() == 0) {
                                        if (i > dao.getStockNum()) {
                                            CommToast.showShortMessage("购买数量超过库存");
                                            return;
                                        }
                                    }
                                }
                            }
                            // Parsing the remembered discounted unit price throws if it is null or
                            // not numeric, and the catch below then keeps the dialog open.
                            double p = Double.parseDouble(dao.getRemberSjMoeny());
                            dao.setCount(i);
                            // Example: unit 8.5 and i 3 give d 25.5; with principal 20 and no
                            // presale, the total becomes 3 times the stored price (price 10 gives
                            // 30), otherwise it is d formatted by StringUtils.twoDecimal.
                            double d = p * i;
                            if (d > principal && !isPresell) {
                                dao.setSjTotalMoney(StringUtils.twoDecimal(i * Double.parseDouble(dao.getPrice())));
                            } else {
                                dao.setSjTotalMoney(StringUtils.twoDecimal(d));
                            }
                            // The updated row is saved before the event is posted, so listeners
                            // read the new count.
                            GreenDaoForXhOrder.getInstance().getDao().update(dao);
                            if (!isPresell) {
                                EventBus.getDefault().post("Dbdata");
                            }else {
                                EventBus.getDefault().post("IsPresellData");
                            }
                        }
                    }
                    // Reached only when every entry passed its checks with no early return or
                    // exception.
                    dismiss();
                } catch (Exception e) {
                    Logging.e(e.toString());
                }
            }
        });

        // The IME search action runs the same search as the search text button: blank input shows
        // a toast; otherwise the keyboard is hidden and page 1 is requested with size 1000 and the
        // trimmed text.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_search.getText().toString().trim().isEmpty()) {
                        CommToast.showMessage("请输入搜索内容");
                    } else {
                        UIUtil.hideSoftInput(context, et_search);
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 1, 1000, et_search.getText().toString().trim());
                    }
                    // Only the search action is consumed; other editor actions fall through to
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        tv_search.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_search.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入搜索内容");
                } else {
                    UIUtil.hideSoftInput(context, et_search);
                    ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 1, 1000, et_search.getText().toString().trim());
                }
            }
        }));

        ls = findViewById(R.id.ls);
        // A null indicator removes the default expand arrow from the groups.
        ls.setGroupIndicator(null);
        springView = findViewById(R.id.sp_view);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setFooter(new DefaultFooter(context));
        springView.setHeader(new DefaultHeader(context));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay, refresh resets paging and reloads page 1 unfiltered;
                // the spring view is finished as soon as the request starts, not when it returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 1, pageSize, "");
                        springView.onFinishFreshAndLoad();
                    }
                }, 1000);
            }

            @Override
            public void onLoadmore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A search result already holds up to 1000 rows in a single page, so
                        // load-more just stops the animation.
                        if (isSearchResult) {
                            springView.onFinishFreshAndLoad();
                            return;
                        }
                        // The field advances before the request. A failed page rolls it back; an
                        // empty page does not.
                        pageNo = pageNo + 1;
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageNo, pageSize, "");
                        springView.onFinishFreshAndLoad();
                    }
                }, 1000);
            }
        });
        // The adapter starts with the empty beans list; responses replace its contents through
        // Update.
        xhMoreStockAdapter = new XhMoreStockAdapter(context, beans);
        ls.setAdapter(xhMoreStockAdapter);
        // Child taps in the adapter come back to OnChildClick below.
        xhMoreStockAdapter.setOnGroupClick(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }


    /**
     * Toggles a stock entry and records its group index on it; checking one entry unchecks the
     * rest in the same group, so each group has at most one checked entry, for example with A
     * checked, tapping B leaves only B checked, and tapping B again clears it.
     */
    @Override
    public void OnChildClick(int groupPosition, int childPosition) {
        data.get(groupPosition).getGoodsStockList().get(childPosition).setGounpId(groupPosition);
        if (data.get(groupPosition).getGoodsStockList().get(childPosition).isCheck()) {
            data.get(groupPosition).getGoodsStockList().get(childPosition).setCheck(false);
        } else {
            for (XhMoreStockBean.DataBean.GoodsStockListBean bean : data.get(groupPosition).getGoodsStockList()) {
                bean.setCheck(false);
            }
            data.get(groupPosition).getGoodsStockList().get(childPosition).setCheck(true);
        }
        xhMoreStockAdapter.notifyDataSetChanged();
    }
}
