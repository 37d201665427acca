/*
 * Lets staff build a new presale order for a member, or edit a saved one, using a local GreenDao
 * table (through GreenDaoForXhOrder) as the working cart. onCreate calls initView, which empties
 * the table, reads the Intent extras and the member's first subaccount. Then either initData loads
 * the category counts, or initChange loads the saved order from the server and refills the table.
 * Adapter callbacks and an "IsPresellData" String event trigger shopcartCount and calculateMoney,
 * which re-read the table to redraw the list and the total. The order button turns each row into a
 * MenuListBean and submits it through purchasePresales or presale_modifyshipOrder; the table is
 * emptied on success, on back and on destroy.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AccountDetailEvent;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.MenuListBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.NewShopInfoBean;
import com.calratix.smartcitypad.entity.PresellOrderChangeBean;
import com.calratix.smartcitypad.entity.PresellOverToPay;
import com.calratix.smartcitypad.entity.ServiceDiscountBean;
import com.calratix.smartcitypad.entity.XhOrderCountBean;
import com.calratix.smartcitypad.newbeautifyadapter.XhToOrderAdapter;
import com.calratix.smartcitypad.newbeautifydialog.ChangeAccountDialog;
import com.calratix.smartcitypad.newbeautifydialog.XhGoodsListDialog;
import com.calratix.smartcitypad.newbeautifydialog.XhServiceCardsListDialog;
import com.calratix.smartcitypad.newbeautifydialog.XhServiceDialog;
import com.calratix.smartcitypad.newbeautifydialog.XhServicePackDialog;
import com.calratix.smartcitypad.newbeautifydialog.XhStoreDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.utils.GsonUtils;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PresellToNewOrderActivity extends BaseActivity implements XhToOrderAdapter.CallBack {
    /**
     * Read from the "position" extra; open never puts that extra, so a screen started through open
     * gets -1.
     */
    int position;
    private XhStoreDialog xhStoreDialog;
    private XhServiceDialog xhServiceDialog;

    private ArrayList<Integer> idList;
    /**
     * Balance of the chosen subaccount; passed to the adapter and to the three picker dialogs, and
     * replaced when another account is picked.
     */
    double principal;
    private TextView tv_title;
    private RelativeLayout rl_shop;
    private TextView tv_name;
    private TextView tv_zh;
    private TextView tv_dis_money;
    private TextView tv_balance;
    private TextView tv_djq;
    private LinearLayout ll_child;
    private TextView tv_shop_count;
    private TextView tv_service_count;
    private TextView tv_service_pack_count;
    /**
     * Rows sent to the server; rebuilt from the cart table on each press of the order button and
     * cleared after a successful submit.
     */
    List<MenuListBean> menuListBeans = new ArrayList<>();
    private EasyRecyclerView ev_shop;
    private LinearLayout ll_no_data;
    private TextView tv_all_count;
    private TextView tv_all_price;
    private TextView tv_xh_to_order;
    private RelativeLayout rl_shop_sp;
    private RelativeLayout rl_service_card;
    private RelativeLayout ls_service_pack;
    private XhGoodsListDialog xhGoodsListDialog;
    private XhServiceCardsListDialog xhServiceCardsListDialog;
    private XhServicePackDialog xhServicePackDialog;
    private XhToOrderAdapter xhToOrderAdapter;
    private int businessId;
    private int memberId;
    /**
     * Member id taken from the edit-order response; used instead of memberId when isChange is
     * true, for both the counts request and the submit.
     */
    private int memberIdChange;
    private String memberName;
    private int orderId;
    /**
     * True when opened to edit the saved presale order orderId; it selects the load path in
     * onCreate, the title, how goods rows are named and which submit endpoint is called.
     */
    private boolean isChange;
    private int serviceId;
    private int subaccountId;
    int BusinessId = 0;
    /**
     * Discount of the chosen subaccount, where 100 means none; it is shown as discount / 10.0
     * followed by 折, so 85 shows as 8.5折.
     */
    int discount;
    private MemberCardListBean.DataBean accountList;
    private MemberCardListBean.DataBean subaccountListBean;
    private MemberCardListBean.DataBean.SubaccountListBean beanData;
    private TextView tv_dia_explain;

    /**
     * Permission flags of the chosen subaccount. They are copied from the first subaccount in
     * initView, from the matching subaccount in getMemberCardList, or from the account picked in
     * ChangeAccountDialog, and are handed to the picker dialogs.
     */
    int supportPurchaseGoods;
    int supportPurchaseService;
    int supportConsumeService;
    int supportLimitBalance;
    private int isBussidistrictCard;
    private int status;
    private List<ServiceDiscountBean> serviceDiscountBeans = new ArrayList<>();
    /**
     * Member phone number, sent inside AccountDetailEvent after a successful submit.
     */
    private String tellPhone = "";
    private List<XhRepastOrderInfo> addXh = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.acty_presell_to_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because it reads isChange, orderId and memberId and clears the
        // cart table; only one of the two load paths runs after it.
        super.onCreate(savedInstanceState);

        initView();
        if (!isChange) {
            initData(memberId);
        }
        if (isChange) {
            initChange();
        }
    }

    /**
     * Loads the saved presale order and rebuilds the cart table from it. Each presale line becomes
     * one XhRepastOrderInfo chosen by purchaseType: 0 is a stock goods row, 2 a service card row
     * and 3 a package row; other types are skipped. It also sets the member, subaccount, discount
     * and balance fields, then starts initData for the order's member and getMemberCardList to
     * fetch the permission flags.
     */
    private void initChange() {
        Progress.show(this);
        MyApiWrapper.getInstance().modifyPresaleInfoInit(orderId).execute(new BeanCallback<PresellOrderChangeBean>() {
            @Override
            protected void onSuccess(PresellOrderChangeBean response, int id) {
                Progress.dismiss();
                // Emptied again in the reply, because rows may have been written between
                // initView's clear and this asynchronous result.
                GreenDaoForXhOrder.getInstance().getDao().deleteAll();
                if (response.getData() != null) {
                    businessId = response.getData().getBusinessId();
                    subaccountId = response.getData().getSubaccountId();
                    memberName = response.getData().getMemberName();
                    tv_name.setText(response.getData().getMemberName());
                    tellPhone = response.getData().getMobile();
                    discount = response.getData().getDiscount();
                    memberIdChange = response.getData().getMemberId();
                    initData(memberIdChange);
                    // Fetches the member's subaccounts so that beanData and the permission flags
                    // match subaccountId.
                    getMemberCardList(memberIdChange, subaccountId, response.getData().getMobile());
                    principal = response.getData().getPrincipal();

                    tv_dis_money.setText(response.getData().getDiscount() == 100 ? "无折扣" : response.getData().getDiscount() / 10.0 + "折");
                    tv_zh.setText(response.getData().getBusinessName());
                    tv_balance.setText(response.getData().getPrincipal() + "");
                    principal = response.getData().getPrincipal();
                    tv_djq.setText(response.getData().getUsableInterest() + "");
                    // An exception anywhere in this loop, such as a price string
                    // Double.parseDouble cannot read, ends it silently. Rows already inserted stay
                    // in the table, and shopcartCount and calculateMoney are not called.
                    try {
                        if (response.getData().getPresaleInfos() != null && response.getData().getPresaleInfos().size() > 0) {
                            for (PresellOrderChangeBean.DataBean.PresaleInfosBean bean : response.getData().getPresaleInfos()) {
                                XhRepastOrderInfo info = new XhRepastOrderInfo();
                                // Goods rows keep stockId and storeRetention, and store the unit
                                // price as stockPrice, price, remberSjMoeny and sjMoney.
                                if (bean.getPurchaseType() == 0) {
                                    info.setShopId(Constant.getShopInfo().getId());
                                    info.setGoodsId(bean.getGoodsId());
                                    info.setGoodName(bean.getPurchaseName());
                                    info.setCount(bean.getPurchaseNum());
                                    info.setGoodsType(0);
                                    info.setStockId(bean.getStockId());
                                    // A row counts as unchanged (isChangeMoney 0) only when the
                                    // paid amount exactly equals unit price times quantity. For
                                    // unitPrice "20" and purchaseNum 3, actualPayment "60" gives 0
                                    // and "55" gives 1. With 1, calculateMoney and the submit use
                                    // sjTotalMoney instead of the unit price.
                                    if (Double.parseDouble(bean.getActualPayment()) == Double.parseDouble(bean.getUnitPrice()) * bean.getPurchaseNum()) {
                                        info.setIsChangeMoney(0);
                                    } else {
                                        info.setIsChangeMoney(1);
                                    }
                                    info.setStoreRetention(bean.getStoreRetention());
                                    info.setStockPrice(bean.getUnitPrice());
                                    info.setPrice(bean.getUnitPrice());
                                    info.setSaleType(1);
                                    info.setSjTotalMoney(bean.getActualPayment());
                                    info.setRemberSjMoeny(bean.getUnitPrice());
                                    info.setSjMoney(bean.getUnitPrice());
                                    info.setConsumer(memberName);
                                    GreenDaoForXhOrder.getInstance().getDao().insert(info);
                                } else if (bean.getPurchaseType() == 2) {
                                    info.setGoodsId(bean.getGoodsId());
                                    info.setCount(bean.getPurchaseNum());
                                    info.setGoodsType(2);
                                    if (Double.parseDouble(bean.getActualPayment()) == Double.parseDouble(bean.getUnitPrice()) * bean.getPurchaseNum()) {
                                        info.setIsChangeMoney(0);
                                    } else {
                                        info.setIsChangeMoney(1);
                                    }
                                    info.setShopId(Constant.getShopInfo().getId());
                                    info.setPrice(bean.getUnitPrice());
                                    info.setCardName(bean.getPurchaseName());
                                    info.setGoodName(bean.getPurchaseName());
                                    info.setPerformanceCalc(bean.getPerformanceCalc());
                                    info.setServicePerformance(bean.getServicePerformance() + "");
                                    info.setSaleType(1);
                                    // The per-use service price is kept as text in
                                    // singleUesToCard, and the submit handler parses it back into
                                    // servicePrice.
                                    info.setSingleUesToCard(bean.getServicePrice() + "");
                                    info.setCount(bean.getPurchaseNum());
                                    info.setSjTotalMoney(bean.getActualPayment());
                                    info.setRemberSjMoeny(bean.getUnitPrice());
                                    info.setSjMoney(bean.getUnitPrice());
                                    info.setConsumer(memberName);
                                    GreenDaoForXhOrder.getInstance().getDao().insert(info);
                                } else if (bean.getPurchaseType() == 3) {
                                    info.setGoodsId(bean.getGoodsId());
                                    info.setGoodsType(3);
                                    if (Double.parseDouble(bean.getActualPayment()) == Double.parseDouble(bean.getUnitPrice()) * bean.getPurchaseNum()) {
                                        info.setIsChangeMoney(0);
                                    } else {
                                        info.setIsChangeMoney(1);
                                    }
                                    info.setGoodName(bean.getPurchaseName());
                                    info.setPrice(bean.getUnitPrice());

                                    // Package contents are rebuilt as a NewShopInfoBean.DataBean
                                    // whose serviceCardList holds one entry per detail, then
                                    // stored as JSON in goodPackInfo. A detail of type 0 becomes
                                    // goodsType 2, and any other type becomes goodsType 0.
                                    NewShopInfoBean.DataBean bean2 = new NewShopInfoBean.DataBean();
                                    List<NewShopInfoBean.DataBean.ServiceCardListBean> list = new ArrayList<>();
                                    if (bean.getPackageDetailList() != null && bean.getPackageDetailList().size() > 0) {
                                        for (PresellOrderChangeBean.DataBean.PresaleInfosBean.PackageDetailListBean detailListBean : bean.getPackageDetailList()) {
                                            NewShopInfoBean.DataBean.ServiceCardListBean serviceCardListBean = new NewShopInfoBean.DataBean.ServiceCardListBean();
                                            serviceCardListBean.setGoodsName(detailListBean.getPackNumber());
                                            if (detailListBean.getType() == 0) {
                                                serviceCardListBean.setGoodsType(2);
                                            } else {
                                                serviceCardListBean.setGoodsType(0);
                                            }
                                            serviceCardListBean.setServiceCardNumber(detailListBean.getServiceCardNumber());
                                            list.add(serviceCardListBean);
                                        }
                                    }
                                    bean2.setServiceCardList(list);
                                    info.setGoodPackInfo(GsonUtils.objectToJson(bean2));
                                    info.setCount(bean.getPurchaseNum());
                                    info.setSaleType(1);
                                    info.setShopId(Constant.getShopInfo().getId());
                                    info.setSjTotalMoney(bean.getActualPayment());
                                    info.setRemberSjMoeny(bean.getUnitPrice());
                                    info.setSjMoney(bean.getUnitPrice());
                                    info.setConsumer(memberName);
                                    GreenDaoForXhOrder.getInstance().getDao().insert(info);
                                }
                            }
                            // Only reached when the order has at least one line; otherwise the
                            // list and total keep the empty state drawn by initView.
                            shopcartCount();
                            calculateMoney();
                        }
                    } catch (Exception e) {

                    }
                }

            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();

            }
        });
    }

    /**
     * Fetches how many goods, service cards and packages are on offer for this shop and member,
     * and writes them into the three category labels. The parameter shadows the field, so the edit
     * path can pass memberIdChange.
     */
    private void initData(int memberId) {
        Progress.show(this);
        MyApiWrapper.getInstance().getSaleGoodsCount(Constant.getUser().getMerchantId() + "", Constant.getShopInfo().getId(), memberId).execute(
                new BeanCallback<XhOrderCountBean>() {
                    @Override
                    protected void onSuccess(XhOrderCountBean response, int id) {
                        Progress.dismiss();
                        if (response.getData() != null) {
                            tv_shop_count.setText("商品(" + response.getData().getGoodsCount() + ")");
                            tv_service_count.setText("服务卡(" + response.getData().getCardCount() + ")");
                            tv_service_pack_count.setText("服务套餐(" + response.getData().getPackageCount() + ")");
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();

                    }
                });
    }

    private void initView() {
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();
        // Clears any rows left in the shared cart table before this screen reads it, so each visit
        // starts with an empty cart.
        GreenDaoForXhOrder.getInstance().getDao().deleteAll();
        // Registered here and unregistered in onDestroy; getString receives the String events
        // posted on the default bus.
        EventBus.getDefault().register(this);
        accountList = (MemberCardListBean.DataBean) getIntent().getSerializableExtra("accountList");
        position = getIntent().getIntExtra("position", -1);
        isChange = getIntent().getBooleanExtra("isChange", false);
        orderId = getIntent().getIntExtra("orderId", 0);

        tv_title = findViewById(R.id.tv_title);
        if (isChange) {
            tv_title.setText("预售修改页面");
        } else {
            tv_title.setText("预售下单");
        }

        rl_shop = findViewById(R.id.rl_shop);
        // Tapping the shop header shows or hides the category row ll_child.
        rl_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_child.getVisibility() == View.GONE) {
                    ll_child.setVisibility(View.VISIBLE);
                } else if (ll_child.getVisibility() == View.VISIBLE) {
                    ll_child.setVisibility(View.GONE);
                }
            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_zh = findViewById(R.id.tv_zh);
        tv_dis_money = findViewById(R.id.tv_dis_money);
        tv_balance = findViewById(R.id.tv_balance);
        tv_djq = findViewById(R.id.tv_djq);

        ll_child = findViewById(R.id.ll_child);
        tv_shop_count = findViewById(R.id.tv_shop_count);
        tv_service_count = findViewById(R.id.tv_service_count);
        tv_service_pack_count = findViewById(R.id.tv_service_pack_count);

        tv_all_price = findViewById(R.id.tv_all_price);
        tv_xh_to_order = findViewById(R.id.tv_xh_to_order);


        rl_shop_sp = findViewById(R.id.rl_shop_sp);
        rl_service_card = findViewById(R.id.rl_service_card);
        ls_service_pack = findViewById(R.id.ls_service_pack);


        ev_shop = findViewById(R.id.ev_shop);
        ll_no_data = findViewById(R.id.ll_no_data);
        ev_shop.setLayoutManager(new LinearLayoutManager(this));
        ev_shop.setVerticalScrollBarEnabled(false);
        ev_shop.addItemDecoration(new SpaceItemDecoration(20));
        ev_shop.setFocusable(false);
        xhToOrderAdapter = new XhToOrderAdapter(this, accountList, 2, principal, businessId);
        ev_shop.setAdapter(xhToOrderAdapter);

        // Draws the empty list and ¥0.00 right away, because the table was cleared at the start of
        // initView.
        calculateMoney();
        shopcartCount();

        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });


        xhToOrderAdapter.setCallBack(this);

        try {
            // Only the first subaccount is used as the starting account. An empty subaccount list
            // makes get(0) throw; the catch only logs it, and the account fields keep their
            // current values.
            if (accountList != null && accountList.getSubaccountList() != null) {
                memberId = accountList.getId();
                beanData = accountList.getSubaccountList().get(0);
                tv_name.setText(accountList.getMemberName());
                tellPhone = accountList.getTell();
                discount = accountList.getSubaccountList().get(0).getDiscount();
                tv_dis_money.setText(accountList.getSubaccountList().get(0).getDiscount() == 100 ? "无折扣" : accountList.getSubaccountList().get(0).getDiscount() / 10.0 + "折");
                businessId = accountList.getSubaccountList().get(0).getBusinessId();
                tv_zh.setText(accountList.getSubaccountList().get(0).getBusinessName());
                tv_balance.setText(accountList.getSubaccountList().get(0).getPrincipal() + "");
                principal = accountList.getSubaccountList().get(0).getPrincipal();
                tv_djq.setText(accountList.getUsableInterest() + "");
                subaccountId = accountList.getSubaccountList().get(0).getId();
                supportPurchaseGoods = accountList.getSubaccountList().get(0).getSupportPurchaseGoods();
                supportPurchaseService = accountList.getSubaccountList().get(0).getSupportPurchaseService();
                supportConsumeService = accountList.getSubaccountList().get(0).getSupportConsumeService();
                supportLimitBalance = accountList.getSubaccountList().get(0).getSupportLimitBalance();
                isBussidistrictCard = accountList.getSubaccountList().get(0).getIsBussidistrictCard();
                status = accountList.getSubaccountList().get(0).getStatus();
            }
        } catch (Exception e) {
            Logging.d(e.toString());
        }


        // Each category row opens a new picker dialog with the current account, discount, balance
        // and flags. Primitive arguments are copied at the call, so a later account change only
        // reaches dialogs opened after it.
        rl_shop_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XhGoodsListDialog(PresellToNewOrderActivity.this, accountList, discount, BusinessId, supportPurchaseGoods, principal, supportLimitBalance, true, isBussidistrictCard, status).show();
            }
        });

        rl_service_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xhServiceCardsListDialog = new XhServiceCardsListDialog(PresellToNewOrderActivity.this, accountList, discount, BusinessId, supportPurchaseService, principal, supportLimitBalance, true, isBussidistrictCard, status);
                xhServiceCardsListDialog.show();
            }
        });

        ls_service_pack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package dialog receives supportPurchaseService, the same flag as the service
                // card dialog.
                xhServicePackDialog = new XhServicePackDialog(PresellToNewOrderActivity.this, accountList, discount, BusinessId, supportPurchaseService, principal, supportLimitBalance, true, isBussidistrictCard, status);
                xhServicePackDialog.show();
            }
        });

        tv_zh.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The dialog receives the member and the selected subaccount. Its callback copies
                // the picked subaccount into the labels, beanData, balance, discount and the four
                // purchase flags; subaccountId is not changed.
                ChangeAccountDialog changeAccountDialog = new ChangeAccountDialog(PresellToNewOrderActivity.this, accountList, beanData);
                changeAccountDialog.show();
                changeAccountDialog.setCallback(new ChangeAccountDialog.Callback() {
                    @Override
                    public void getZHname(MemberCardListBean.DataBean.SubaccountListBean beans) {
                        tv_zh.setText(beans.getBusinessName());
                        tv_dis_money.setText(beans.getDiscount() == 100 ? "无折扣" : beans.getDiscount() / 10.0 + "折");
                        tv_balance.setText(beans.getPrincipal() + "");
                        beanData = beans;
                        // Here businessId takes the picked subaccount's id, while initView and
                        // initChange take it from getBusinessId.
                        businessId = beans.getId();
                        principal = beans.getPrincipal();
                        discount = beans.getDiscount();

                        supportPurchaseGoods = beans.getSupportPurchaseGoods();
                        supportPurchaseService = beans.getSupportPurchaseService();
                        supportConsumeService = beans.getSupportConsumeService();
                        supportLimitBalance = beans.getSupportLimitBalance();

                    }
                });
            }
        });


        // Builds the request from the cart table. shouldPayAll sums price × count over all rows.
        // The paid total is read back from tv_all_price, which calculateMoney writes as ¥ plus two
        // decimals: splitting "¥50.00" on ¥ gives ["", "50.00"], so strAll[1] parses to 50.0.
        tv_xh_to_order.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                List<XhRepastOrderInfo> list = GreenDaoForXhOrder.getInstance().getList();
                double shouldPayAll = 0;
                String str = tv_all_price.getText().toString().trim();
                String[] strAll = str.split("¥");
                menuListBeans.clear();
                for (XhRepastOrderInfo info : list) {
                    shouldPayAll += Double.parseDouble(info.getPrice()) * info.getCount();
                    double allMoney = 0;
                    //是否修改了金额
                    if (info.getIsChangeMoney() == 1) {
                        allMoney = Double.parseDouble(info.getSjTotalMoney());
                    } else if (info.getIsChangeMoney() == 0) {
                        allMoney = Double.parseDouble(info.getRemberSjMoeny()) * info.getCount();
                    }

                    MenuListBean menuListBean = new MenuListBean();
                    menuListBean.setSaleType(info.getSaleType());
                    // goodsType decides which id fields are filled, and serviceType copies it.
                    // Type 0 sets goodsId, stockId and storeRetention; 2 sets the service card id
                    // and per-use price; 3 sets the package id.
                    if (info.getGoodsType() == 0) {
                        menuListBean.setServiceType(0);
                        menuListBean.setGoodsId(info.getGoodsId());
                        menuListBean.setStockId(info.getStockId());
                        menuListBean.setStoreRetention(info.getStoreRetention());
                    } else if (info.getGoodsType() == 2) {
                        menuListBean.setServiceType(2);
                        menuListBean.setServicePrice(Double.parseDouble(info.getSingleUesToCard()));
                        menuListBean.setServiceCardId(info.getGoodsId());
                    } else if (info.getGoodsType() == 3) {
                        menuListBean.setServiceType(3);
                        menuListBean.setPackageId(info.getGoodsId());
                    }
                    try {
                        menuListBean.setPurchaseNum(info.getCount());
                    } catch (Exception e) {

                    }

                    menuListBean.setIsModify(info.getIsChangeMoney());
                    if (info.getGoodsType() == 0) {
                        // In edit mode, goods rows carry the name alone, since initChange never
                        // sets stockName; new goods rows are named name-stockName.
                        if (isChange) {
                            menuListBean.setServiceName(info.getGoodName());
                        } else {
                            menuListBean.setServiceName(info.getGoodName() + "-" + info.getStockName());
                        }
                    } else {
                        menuListBean.setServiceName(info.getGoodName());
                    }
                    // orgPrice is the list value price × count. actPrice follows the same rule as
                    // calculateMoney: the stored total for an edited row, otherwise remberSjMoeny
                    // × count. For price "10", remberSjMoeny "9" and count 2, orgPrice is 20 and
                    // actPrice is 18.
                    menuListBean.setOrgPrice(Double.parseDouble(info.getPrice()) * info.getCount());
                    if (info.getIsChangeMoney() == 1) {
                        menuListBean.setActPrice(Double.parseDouble(info.getSjTotalMoney()));
                    } else {
                        menuListBean.setActPrice(Double.parseDouble(info.getRemberSjMoeny()) * info.getCount());
                    }
                    menuListBean.setConsumer(info.getConsumer());
                    menuListBeans.add(menuListBean);
                }


                // Nothing is sent for an empty cart. Edit mode submits with memberIdChange, and a
                // new order submits with memberId.
                if (menuListBeans.size() > 0) {
                    if (isChange) {
                        initChangePresell(memberIdChange, subaccountId, shouldPayAll, Double.parseDouble(strAll[1]), menuListBeans);
                    } else {
                        initToPresell(memberId, subaccountId, shouldPayAll, Double.parseDouble(strAll[1]), menuListBeans);
                    }
                } else {
                    CommToast.showShortMessage("暂无可下单数据");
                }


            }
        });


    }

    /**
     * Sends the modified rows for orderId with the same fields as initToPresell. On success it
     * posts AccountDetailEvent with the phone number, empties the cart table and closes the
     * screen. On failure it shows the message and keeps the cart, so the user can press the button
     * again.
     */
    private void initChangePresell(int memberId, int subaccountId, double shouldPayAll, double actual, List<MenuListBean> menuListBeans) {
        Progress.show(this);
        MyApiWrapper.getInstance().presale_modifyshipOrder(Constant.getShopInfo().getMerchantId(), Constant.getShopInfo().getId(), memberId, subaccountId, 2, shouldPayAll, actual, 1, Constant.getUser().getUsername(), Constant.getUser().getId() + "", menuListBeans, orderId).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean response, int id) {
                Progress.dismiss();
                menuListBeans.clear();
                CommToast.showMessage("修改成功");
                EventBus.getDefault().post(new AccountDetailEvent(1, tellPhone));
                GreenDaoForXhOrder.getInstance().getDao().deleteAll();
                finish();
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
                Progress.dismiss();
            }
        });
    }

    /**
     * Creates the presale order. On success it posts AccountDetailEvent, empties the cart table
     * and sends the user on. If the reply's orderNum is above 1, it opens the consumer bill page
     * for the member; otherwise it opens PresellPayActivity for the returned order id.
     */
    private void initToPresell(int memberId, int subaccountId, double shouldPayAll, double actual, List<MenuListBean> menuListBeans) {
        Progress.show(this);
        MyApiWrapper.getInstance().purchasePresales(Constant.getShopInfo().getMerchantId(), Constant.getShopInfo().getId(), memberId, subaccountId, 2, shouldPayAll, actual, 1, Constant.getUser().getUsername(), Constant.getUser().getId() + "", menuListBeans).execute(new BeanCallback<PresellOverToPay>() {
            @Override
            protected void onSuccess(PresellOverToPay response, int id) {
                Progress.dismiss();
                menuListBeans.clear();
                EventBus.getDefault().post(new AccountDetailEvent(1, tellPhone));
                CommToast.showMessage("下单成功");
                GreenDaoForXhOrder.getInstance().getDao().deleteAll();
                if (response.getData().getOrderNum() > 1) {
                    RouteUtils.navToConsumerBillPage(PresellToNewOrderActivity.this, memberId);
                } else {
                    PresellPayActivity.open(PresellToNewOrderActivity.this, response.getData().getId(), memberId);
                }
                finish();
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
                Progress.dismiss();
            }
        });
    }


    /**
     * Starts the screen. Passing isChange true with an orderId opens edit mode; false starts a new
     * order using accountList's first subaccount.
     */
    public static void open(Context context, MemberCardListBean.DataBean accountList, boolean isChange, int orderId) {
        Intent intent = new Intent(context, PresellToNewOrderActivity.class);
        intent.putExtra("accountList", accountList);
        intent.putExtra("isChange", isChange);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    public void GoToDelete(int position, XhRepastOrderInfo list) {
        Logging.d(GreenDaoForXhOrder.getInstance().getList() + "");
        GreenDaoForXhOrder.getInstance().getDao().delete(list);
        if (addXh.contains(list)) {
            addXh.remove(list);
        }
        calculateMoney();
        shopcartCount();

    }

    @Override
    public void goToZs(int position) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (GreenDaoForXhOrder.getInstance().getDao() != null) {
                GreenDaoForXhOrder.getInstance().getDao().deleteAll();
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }

    /**
     * Re-reads the table and shows the row count on the order button as 预售: (n). Then it either
     * clears and refills the adapter with every row, or hides the list and shows the empty view.
     */
    public void shopcartCount() {
        List<XhRepastOrderInfo> list = GreenDaoForXhOrder.getInstance().getList();
        int size = list.size();
        tv_xh_to_order.setText("预售: (" + size + ")");
        if (list.size() > 0) {
            ev_shop.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
            if (xhToOrderAdapter != null) {
                xhToOrderAdapter.clear();
                xhToOrderAdapter.addAll(list);
                xhToOrderAdapter.notifyDataSetChanged();
            }
        } else {
            ev_shop.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sums the cart into tv_all_price: an edited row adds its stored sjTotalMoney, an unedited row
     * adds remberSjMoeny × count, and a goodsType 7 row also adds fwMoney. One edited row with
     * "30" plus one unedited row with "10" and count 2 gives ¥50.00. The submit handler parses
     * this label back, so it needs the ¥ prefix.
     */
    public void calculateMoney() {
        double allMoney = 0;
        double orgPrice = 0;
        double zsPrice = 0;
        List<XhRepastOrderInfo> list = GreenDaoForXhOrder.getInstance().getList();
        if (list.size() > 0) {
            for (XhRepastOrderInfo model : list) {
                double price = Double.parseDouble(model.getPrice());
                int count = model.getCount();
                //是否修改了金额
                if (model.getIsChangeMoney() == 1) {
                    allMoney += Double.parseDouble(model.getSjTotalMoney());
                } else if (model.getIsChangeMoney() == 0) {
                    orgPrice += Double.parseDouble(model.getRemberSjMoeny()) * model.getCount();
                }
                if (model.getGoodsType() == 7) {
                    zsPrice += Double.parseDouble(model.getFwMoney());
                }

            }
            tv_all_price.setText("¥" + StringUtils.twoDecimal(orgPrice + zsPrice + allMoney));
        } else {
            tv_all_price.setText("¥" + StringUtils.twoDecimal(0.00));
        }
    }

    /**
     * Runs on the main thread for every String posted on the default bus; only "IsPresellData"
     * redraws the list and total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String event) {
        try {
            if (event.equals("IsPresellData")) {
                shopcartCount();
                calculateMoney();
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }

    @Override
    public void goToLd(int position, XhRepastOrderInfo xhRepastOrderInfo) {
        if (xhRepastOrderInfo.getStoreRetention() == 0) {
            xhRepastOrderInfo.setStoreRetention(1);
        } else {
            xhRepastOrderInfo.setStoreRetention(0);
        }
        GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
        xhToOrderAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (GreenDaoForXhOrder.getInstance().getDao() != null) {
            GreenDaoForXhOrder.getInstance().getDao().deleteAll();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Fetches the member's accounts and replaces accountList with the reply. It copies beanData
     * and the permission flags from the subaccount whose id equals accountId; if none matches, the
     * previous values stay.
     */
    private void getMemberCardList(int memberId, int accountId, String phone) {
        Progress.show(this);
        MyApiWrapper.getInstance().memberCardList(memberId, Constant.getShopInfo().getMerchantId(), Constant.getShopInfo().getId(), phone).execute(new BeanCallback<MemberCardListBean>() {
            @Override
            protected void onSuccess(MemberCardListBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null && response.getData().getSubaccountList().size() > 0) {
                    accountList = response.getData();
                    for (MemberCardListBean.DataBean.SubaccountListBean beans : response.getData().getSubaccountList()) {
                        if (accountId == beans.getId()) {
                            beanData = beans;
                            supportPurchaseGoods = beans.getSupportPurchaseGoods();
                            supportPurchaseService = beans.getSupportPurchaseService();
                            supportConsumeService = beans.getSupportConsumeService();
                            supportLimitBalance = beans.getSupportLimitBalance();
                            isBussidistrictCard = beans.getIsBussidistrictCard();
                            status = beans.getStatus();
                        }
                    }


                }

            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }
}
