/*
 * Shows a right-aligned, full-height dialog that lists box goods page by page, lets the user
 * search them, pick one item per box and add the picks to the local order table. ininProductData
 * fills both the data field and the adapter. OnChildClick records which box group was touched last
 * and keeps at most one checked item in that group. The confirm button writes a new order row for
 * each adapter item that has no row yet and passes it to initSaleMoney. initSaleMoney fetches the
 * member grade price, stores the final price and consumer name on the row, updates it and
 * dismisses the dialog. Dismissing posts "Dbdata" on the default EventBus.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.GetBoxPageBean;
import com.calratix.smartcitypad.entity.GoodsMemberGradePriceBean;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.SetBoxListBean;
import com.calratix.smartcitypad.newbeautifyadapter.XhBoxMoreStockAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with its own adapter as the OnGroupClick listener, so child taps in the expandable
 * list reach OnChildClick.
 */
public class XhBoxListDialog extends Dialog implements XhBoxMoreStockAdapter.OnGroupClick {

    SpringView springView;
    private RelativeLayout rl, rl_search;
    private ContainsEmojiEditText et_search;
    private TextView tv_sure,tv_search;
    private ImageView iv_back;
    private ImageView iv_search;

    /**
     * One-based page index for the unfiltered list; it is reset to 1 on refresh and on leaving
     * search, and raised by one per load-more.
     */
    int pageNo = 1;
    int pageSize = 12;
    /**
     * Set while a search result is shown, because a search fetches one page of up to 1000 rows;
     * load-more then does nothing until refresh or back clears the flag.
     */
    private boolean isSearchResult = false;
    List<GetBoxPageBean.DataBean> beans = new ArrayList<>();
    private ExpandableListView ls;
    private XhBoxMoreStockAdapter xhBoxMoreAdapter;
    private XhRepastOrderInfo dao;
    /**
     * Stays null until the first successful response; confirm and child clicks index into it by
     * group, so they depend on a page having loaded.
     */
    private List<GetBoxPageBean.DataBean> data;
    /**
     * Group of the last child click; confirm uses this box's goods id, type and price for every
     * row it writes.
     */
    private int idGroup = 0;
    List<SetBoxListBean> setBoxListBeans = new ArrayList<>();
    private MemberCardListBean.DataBean accountList;
    /**
     * Discount rate in percent, divided by 100 when a discount price is computed, so 85 means 85%.
     */
    private int diacount;
    Context context;
    int BusinessId;
    int supportPurchaseGoods;//限制折扣
    int supportLimitBalance;//余额扣划
    /**
     * Amount the grade price and the box price are compared against in initSaleMoney to decide
     * which price the row keeps.
     */
    double principal;

    /**
     * Gravity is set here, before the window is shown, while width and height are applied in
     * onStart.
     */
    public XhBoxListDialog(Context context, MemberCardListBean.DataBean accountList, int diacount, int BusinessId, int supportPurchaseGoods, double principal, int supportLimitBalance) {
        super(context, R.style.circle_base_dialog_style);
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
        this.accountList = accountList;
        this.diacount = diacount;
        this.BusinessId = BusinessId;
        this.supportPurchaseGoods = supportPurchaseGoods;
        this.supportLimitBalance=supportLimitBalance;
        this.principal = principal;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Width comes from the z1024 dimension and height fills the screen; together with right
        // gravity this gives a side panel.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goodslist_new);
        initView();
        // Loads the first unfiltered page as soon as the views and adapter exist; initView must
        // run first because the callback uses the adapter.
        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageNo, pageSize, "");
    }

    /**
     * The pageNo parameter shadows the field, so the callback branches on the page that was
     * requested, not on the field's value when the reply arrives.
     */
    public void ininProductData(int ShopId, int MerchantId, final int pageNo, int pageSize, String GoodsName) {

        MyApiWrapper.getInstance().getBoxPage(ShopId, MerchantId, pageNo, pageSize, GoodsName).execute(new BeanCallback<GetBoxPageBean>() {
            @Override
            protected void onSuccess(GetBoxPageBean response, int id) {
                // On page 1 the list and adapter are replaced whether the reply is empty or not; a
                // null reply changes nothing.
                if (response.getData() != null) {
                    // For an empty first page data and the adapter contents are emptied.
                    if (response.getData().size() == 0 && pageNo == 1) {
                        data = response.getData();
                        xhBoxMoreAdapter.Update(response.getData());
                        xhBoxMoreAdapter.notifyDataSetChanged();
                    } else {
                        if (pageNo == 1) {
                            data = response.getData();
                            xhBoxMoreAdapter.Update(response.getData());
                            xhBoxMoreAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Later pages are appended to both data and the adapter so that group positions
                // from the adapter keep matching indexes in data.
                if (pageNo > 1) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        data.addAll(response.getData());
                        xhBoxMoreAdapter.appendToList(response.getData());
                        xhBoxMoreAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or null later page just ends the footer animation; pageNo has
                        // already been raised and is not rolled back.
                        springView.onFinishFreshAndLoad();
                    }
                }
            }

            @Override
            protected void onFailure(String errMsg) {
                Logging.e(errMsg);
            }
        });
    }

    /**
     * Wires the title, the search bar toggle, confirm, search, pull refresh, load-more, the
     * adapter and the dismiss event.
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("套盒");
        rl = findViewById(R.id.rl);
        rl_search = findViewById(R.id.rl_search);
        tv_search = findViewById(R.id.tv_search);
        et_search = findViewById(R.id.et_search);
        tv_sure = findViewById(R.id.tv_sure);
        iv_back = findViewById(R.id.iv_back);
        iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon only swaps the title bar for the search bar; nothing is fetched
                // until the search text is sent.
                rl.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                rl.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                et_search.setText("");
                // Leaving search clears the text and flag and reloads page 1 of the unfiltered
                // list, so paging restarts.
                pageNo = 1;
                isSearchResult = false;
                ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageNo, pageSize, "");
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    for (GetBoxPageBean.DataBean.BoxItemListBean beans : xhBoxMoreAdapter.getData()) {
                        // Looks for an existing row keyed by shop, box goods id, box goods type
                        // and item id; unique() returns one match or null.
                        dao = GreenDaoForXhOrder.getInstance().getDao().queryBuilder()
                                .where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                        XhRepastOrderInfoDao.Properties.GoodsId.eq(data.get(idGroup).getGoodsId()),
                                        XhRepastOrderInfoDao.Properties.GoodsType.eq(data.get(idGroup).getGoodsType()),
                                        XhRepastOrderInfoDao.Properties.ItemId.eq(beans.getItemId()))
                                .build()
                                .unique();


                        // Rows that already exist are skipped, so confirming twice does not
                        // duplicate or re-price an item.
                        if (dao == null) {
                            dao = new XhRepastOrderInfo();
                            dao.setShopId(Constant.getShopInfo().getId());
                            dao.setGoodsId(data.get(idGroup).getGoodsId());
                            dao.setPrice(data.get(idGroup).getPrice() + "");
                            // Every new row starts with count 1 and sale type 1, and the box price
                            // is stored as a string for initSaleMoney.
                            dao.setCount(1);
                            dao.setGoodsType(data.get(idGroup).getGoodsType());
                            dao.setItemId(beans.getItemId());
                            dao.setBoxGoodName(beans.getGoodsName());
                            dao.setCardName(beans.getCardName());
                            dao.setStockName(beans.getStockName());
                            dao.setStockId(beans.getStockId());
                            dao.setPerformanceCalc(beans.getPerformanceCalc() + "");
                            dao.setServicePerformance(beans.getServicePerformance() + "");
                            dao.setSaleType(1);
                            // Items with isDefault 1 get the stock name between goods and card
                            // name; for example goods A, stock B and card C give "AB+C", otherwise
                            // "A+C".
                            if (beans.getIsDefault() == 1) {
                                dao.setGoodName(beans.getGoodsName() + beans.getStockName() + "+" + beans.getCardName());
                            } else {
                                dao.setGoodName(beans.getGoodsName() + "+" + beans.getCardName());
                            }
                            GreenDaoForXhOrder.getInstance().getDao().insert(dao);
                            SetBoxListBean setBoxListBean = new SetBoxListBean();
                            setBoxListBean.setServiceCardId(beans.getServiceCardId());
                            setBoxListBean.setSetboxId(data.get(idGroup).getGoodsId());
                            // setBoxListBeans is a field and grows across items and confirmations,
                            // while each pricing request sends only the entry of its own row.
                            setBoxListBeans.add(setBoxListBean);
                            List<SetBoxListBean> oneBox = new ArrayList<>();
                            oneBox.add(setBoxListBean);
                            // Pricing runs once per new row, each request carrying only that row's
                            // box and card pair.
                            initSaleMoney(oneBox, dao, data.get(idGroup).getPrice() + "");
                        }
                    }
                } catch (Exception e) {
                    Logging.e(e.toString());
                }

            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input only shows a hint; the trimmed text is sent as
                // the goods name filter.
                if (et_search.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入搜索内容");
                } else {
                    isSearchResult = true;
                    // Search always asks for page 1 with up to 1000 rows and does not change the
                    // pageNo field.
                    ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 1, 1000, et_search.getText().toString().trim());
                }
            }
        });

        ls = findViewById(R.id.ls);
        ls.setGroupIndicator(null);
        //获取刷新加载控件
        springView = findViewById(R.id.sp_view);
        //设置刷新风格为跟随模式
        springView.setType(SpringView.Type.FOLLOW);
        //设置刷新加载显示的视图，这里使用默认提供的
        springView.setFooter(new DefaultFooter(context));
        //这里使用默认提供的头部
        springView.setHeader(new DefaultHeader(context));
        //设置监听
        springView.setListener(new SpringView.OnFreshListener() {
            //设置下拉刷新操作
            @Override
            public void onRefresh() {
                // The reload runs after one second; the spring animation is finished right after
                // the request is sent, not when it returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        isSearchResult = false;
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageNo, pageSize, "");
                        springView.onFinishFreshAndLoad();
                    }
                }, 1000);
            }

            //设置上拉加载操作
            @Override
            public void onLoadmore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // In search mode the footer is closed at once so that no unfiltered page
                        // is appended to the search result.
                        if (isSearchResult) {
                            springView.onFinishFreshAndLoad();
                            return;
                        }
                        // pageNo is raised before the request; if it fails, the next load-more
                        // asks for the page after it.
                        pageNo++;
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageNo, pageSize, "");
                        springView.onFinishFreshAndLoad();
                    }
                }, 1000);

            }
        });
        xhBoxMoreAdapter = new XhBoxMoreStockAdapter(context, beans);
        ls.setAdapter(xhBoxMoreAdapter);
        xhBoxMoreAdapter.setOnGroupClick(this);
        // The event fires however the dialog is dismissed, including after a successful price
        // update.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                EventBus.getDefault().post("Dbdata");
            }
        });
    }

    @Override
    public void OnChildClick(int groupPosition, int childPosition) {
        // Remembered before toggling, so confirm afterwards uses the box of this group.
        idGroup = groupPosition;
        // Tapping a checked item only unchecks it; tapping an unchecked one unchecks all items of
        // the same group first, so the group keeps at most one checked item, while other groups
        // are left as they are.
        if (data.get(groupPosition).getBoxItemList().get(childPosition).isCheck()) {
            data.get(groupPosition).getBoxItemList().get(childPosition).setCheck(false);
        } else {
            for (GetBoxPageBean.DataBean.BoxItemListBean beans : data.get(groupPosition).getBoxItemList()) {
                beans.setCheck(false);
            }
            data.get(groupPosition).getBoxItemList().get(childPosition).setCheck(true);
        }
        xhBoxMoreAdapter.notifyDataSetChanged();
    }

    /**
     * The list parameter hides the field of the same name; the row passed in has already been
     * inserted, and this method fills its prices and updates it.
     */
    private void initSaleMoney(List<SetBoxListBean> setBoxListBeans, XhRepastOrderInfo xhRepastOrderInfo, String price) {
        Progress.show(context);
        MyApiWrapper.getInstance().setboxMemberGradePrice(Constant.getUser().getMerchantId() + "", BusinessId + "", setBoxListBeans).execute(new BeanCallback<GoodsMemberGradePriceBean>() {
            @Override
            protected void onSuccess(GoodsMemberGradePriceBean response, int id) {
                try {
                    Progress.dismiss();
                    if (response.getData() != null) {
                        // Only the first entry of the grade price list is read; an empty string
                        // means no grade price is set.
                        String GoodsId = response.getData().getMemberGradePriceList().get(0).getGoodsMemberGradePrice();
                        if (!GoodsId.isEmpty()) {
                            // A grade price below principal is stored as given; otherwise the box
                            // price with two decimals is kept.
                            if (Double.parseDouble(GoodsId) < principal) {
                                xhRepastOrderInfo.setSjMoney(GoodsId);
                                xhRepastOrderInfo.setSjTotalMoney(GoodsId);
                            } else {
                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                            }
                        } else {

                            // With no grade price, the discount applies only when
                            // supportPurchaseGoods is 1; values other than 0 or 1 leave the row's
                            // price fields unset.
                            if (supportPurchaseGoods == 1) { //限制折扣
                                if (supportLimitBalance==1)//余额
                                {
                                    // In balance mode the discount is used only when the price
                                    // exceeds principal; for example price 200, principal 100 and
                                    // diacount 85 give 200 * 0.85 = 170 before twoDecimal formats
                                    // it.
                                    if (Double.parseDouble(price) > principal) {
                                        double dd = (double) diacount / 100;
                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * dd));
                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * dd));
                                    } else {
                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                    }
                                }
                                else if (supportLimitBalance==0)//充值
                                {
                                    // In top-up mode the discount always applies, without
                                    // comparing with principal.
                                    double dd = (double) diacount / 100;
                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * dd));
                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * dd));
                                }

                            } else if (supportPurchaseGoods == 0) {
                                // No discount support: the row keeps the box price formatted to
                                // two decimals.
                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                            }

                        }
                        // The consumer name is written only when the reply has data; the update
                        // then saves the price fields and the name together.
                        xhRepastOrderInfo.setConsumer(accountList.getMemberName());
                        GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                    }
                    // Dismisses after each successful reply, even when data is null, which also
                    // posts the dismiss event.
                    dismiss();
                } catch (Exception e) {
                    Logging.e(e.toString());
                    CommToast.showMessage("价格获取失败");
                }
            }

            @Override
            protected void onFailure(String errMsg) {
                // On failure the progress indicator is closed, but the inserted row keeps no price
                // and the dialog stays open.
                Progress.dismiss();
            }
        });
    }
}
