/*
 * Collects goods and service rows that other screens write to a GreenDao table, lists them with a
 * running total, and submits them as one batch order. On create the table is wiped, the activity
 * registers with EventBus, the views are wired, and the goods count, service count and price-edit
 * permission are fetched. Each "SKDbdata" EventBus string rebuilds the list and total from the
 * table. The submit button turns every row into a MenuListBean, classifies the order, checks staff
 * and consumer input, and calls individualshipOrder. On success it opens the payment screen and
 * clears the table; the table is also cleared on destroy.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.MenuListBean;
import com.calratix.smartcitypad.entity.NewGoToOpenEntity;
import com.calratix.smartcitypad.entity.PermissonBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.XhOrderCountBean;
import com.calratix.smartcitypad.newbeautifyadapter.SkToOrderAdapter;
import com.calratix.smartcitypad.newbeautifydialog.SkToSelectServiceDialog;
import com.calratix.smartcitypad.newbeautifydialog.SkToSelectShopDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's CallBack, so row deletions in the list come back through GoToDelete.
 */
public class IndividualToOrderActivity extends BaseActivity implements SkToOrderAdapter.CallBack {

    private LinearLayout ll;

    private LinearLayout ll_no_data;
    private ImageView iv_back;
    private TextView tv_all_money;
    private TextView tv_xh_to_order;
    private TextView tv_shop;
    private TextView tv_service;
    private RelativeLayout ll_service;
    private EasyRecyclerView ev_shop;
    private List<XhRepastOrderInfo> list;
    private SkToOrderAdapter skToOrderAdapter;
    /*购买的商品*/
    List<XhRepastOrderInfo> allShop = new ArrayList<>();
    /*购买的服务*/
    List<XhRepastOrderInfo> allService = new ArrayList<>();
    /**
     * Stays -1 until the first submit. It then becomes 1 when every row is a goods row, 2 when
     * every row is a service row, and 12 when the rows are mixed.
     */
    int orderSaleType = -1;
    /**
     * Rebuilt from scratch on each submit. This same list is passed to initOrder, whose callbacks
     * clear it.
     */
    List<MenuListBean> menuListBeans = new ArrayList<>();
    /**
     * Reset to true at the start of each submit and set false when a commission-sharing row has a
     * staff entry with no name.
     */
    private Boolean canToOrder = true;

    @Override
    public int getLayoutId() {
        return R.layout.act_individual_toorder;
    }


    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();

    }

    /**
     * Sends two independent count requests that share one progress dialog; whichever callback
     * finishes first dismisses it. A label is updated only when the response carries data, so on
     * failure it keeps its layout text.
     */
    private void initData() {
        Progress.show(this);
        MyApiWrapper.getInstance().getSaleGoodsCount(Constant.getUser().getMerchantId() + "", Constant.getShopInfo().getId(), 0).execute(new BeanCallback<XhOrderCountBean>() {
            @Override
            protected void onSuccess(XhOrderCountBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    tv_shop.setText("商品(" + response.getData().getGoodsCount() + ")");
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });

        MyApiWrapper.getInstance().getServiceCount(Constant.getUser().getMerchantId() + "").execute(new BeanCallback<XhOrderCountBean>() {
            @Override
            protected void onSuccess(XhOrderCountBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    tv_service.setText("服务(" + response.getData().getServiceCount() + ")");

                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                Logging.e(message);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //清除数据库
        GreenDaoForXhOrder.getInstance().getDao().deleteAll();
        // Registration lets getString receive "SKDbdata" strings, and onDestroy unregisters it.
        // Any row that was in the table has already been deleted by the line above, so the screen
        // starts empty.
        EventBus.getDefault().register(this);
        ll = (LinearLayout) findViewById(R.id.ll);
        setImmerseLayout(ll);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // OnNoDoubleClickListener filters repeated taps, so a quick double tap does not pop two
        // screens.
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_service = (TextView) findViewById(R.id.tv_service);
        ll_service = (RelativeLayout) findViewById(R.id.ll_service);
        // The answer to this request sets whether the adapter allows manual price changes.
        getPremissonStatus();
        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SkToSelectShopDialog(IndividualToOrderActivity.this).show();
            }
        });
        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SkToSelectServiceDialog(IndividualToOrderActivity.this).show();
            }
        });

        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        tv_xh_to_order = (TextView) findViewById(R.id.tv_xh_to_order);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ev_shop = (EasyRecyclerView) findViewById(R.id.ev_shop);
        ev_shop.setLayoutManager(new LinearLayoutManager(this));//设置列表
        ev_shop.setVerticalScrollBarEnabled(false);
        /*设置间隔*/
        ev_shop.addItemDecoration(new SpaceItemDecoration(20));
        ev_shop.setFocusable(false);
        skToOrderAdapter = new SkToOrderAdapter(this);
        ev_shop.setAdapter(skToOrderAdapter);
        // The adapter reports deletions back to this activity through GoToDelete.
        skToOrderAdapter.setCallBack(this);
        // Submit. A single pass over the table rows builds both totals and the request items.
        // Example: a row with price "12.5", count 2 and sjTotalMoney "20" adds 25 to orgTotalMoney
        // and 20 to all_user_money. Any parse or conversion error falls through to the outer
        // catch, which logs it and shows a failure toast.
        tv_xh_to_order.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                try {
                    // Clears state left by an earlier submit that returned early, so neither items
                    // nor the flag carry over.
                    canToOrder = true;
                    menuListBeans.clear();
                    allService.clear();
                    allShop.clear();
                    double all_user_money = 0;//用户最后支付的总价
                    double orgTotalMoney = 0;//计算原价
                    // Rows are read fresh from the table, so any edits made in the list are
                    // included.
                    List<XhRepastOrderInfo> xhRepastOrderInfos = GreenDaoForXhOrder.getInstance().getList();

                    for (XhRepastOrderInfo xhRepastOrderInfo : xhRepastOrderInfos) {
                        //订单总原价
                        orgTotalMoney += Double.parseDouble(xhRepastOrderInfo.getPrice()) * xhRepastOrderInfo.getCount();
                        //订单总实价
                        all_user_money += Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney());

                        MenuListBean menuListBean = new MenuListBean();
                        menuListBean.setSaleType(xhRepastOrderInfo.getSaleType());
                        // goodsType 0 becomes serviceType 2 with goods and stock ids. goodsType 1
                        // becomes serviceType 5 with a service id, consumer and staff list. Other
                        // types get neither branch, only the fields set after it.
                        if (xhRepastOrderInfo.getGoodsType() == 0) {
                            menuListBean.setServiceType(2);//用品
                            menuListBean.setGoodsId(xhRepastOrderInfo.getGoodsId());
                            menuListBean.setStockId(xhRepastOrderInfo.getStockId());
                        } else if (xhRepastOrderInfo.getGoodsType() == 1) {
                            menuListBean.setServiceType(5);//服务
                            menuListBean.setServiceId(xhRepastOrderInfo.getGoodsId());
                            /*购买者信息*/
                            menuListBean.setConsumer(xhRepastOrderInfo.getConsumer());

                            // saleManList holds the row's staff as JSON text and is parsed here
                            // into objects.
                            List<SaleListBean.DataBean> allSaleList = GsonUtils.jsonToBeanList(xhRepastOrderInfo.getSaleManList(), SaleListBean.DataBean.class);

                            List<MenuListBean.SaleList> saleLists = new ArrayList<>();
                            MenuListBean.SaleList sList;
                            // Each staff entry keeps flag 1 when isAdapter is true, else 0. An id
                            // that is not an integer throws, and the outer catch ends the submit
                            // with a log line and a failure toast.
                            for (SaleListBean.DataBean saleListBean : allSaleList) {
                                if (saleListBean.isAdapter()) {
                                    //有适配器
                                    sList = new MenuListBean.SaleList(saleListBean.getBackUserName(), Integer.parseInt(saleListBean.getId()), saleListBean.getServicePerformance(), 1);
                                    saleLists.add(sList);
                                } else {
                                    //无适配器
                                    sList = new MenuListBean.SaleList(saleListBean.getBackUserName(), Integer.parseInt(saleListBean.getId()), saleListBean.getServicePerformance(), 0);
                                    saleLists.add(sList);
                                }

                            }
                            menuListBean.setSalesList(saleLists);


                        }
                        // Any exception from setting the quantity is swallowed so the row is still
                        // added.
                        try {
                            menuListBean.setPurchaseNum(xhRepastOrderInfo.getCount());
                        } catch (Exception e) {

                        }
                        menuListBean.setIsModify(xhRepastOrderInfo.getIsChangeMoney());
                        if (xhRepastOrderInfo.getGoodsType() == 0) {
                            // Goods rows join product and stock names with a hyphen, for example
                            // "Cream" and "50ml" give "Cream-50ml".
                            menuListBean.setServiceName(xhRepastOrderInfo.getGoodName() + "-" + xhRepastOrderInfo.getStockName());
                        } else {
                            menuListBean.setServiceName(xhRepastOrderInfo.getGoodName());
                        }
                        // Each row's original price follows the same price × count formula used
                        // for orgTotalMoney, and its actual price is its sjTotalMoney.
                        menuListBean.setOrgPrice(Double.parseDouble(xhRepastOrderInfo.getPrice()) * xhRepastOrderInfo.getCount());
                        menuListBean.setActPrice(Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney()));

                        //添加购买的商品
                        if (xhRepastOrderInfo.getGoodsType() == 0 || xhRepastOrderInfo.getGoodsType() == 2 || xhRepastOrderInfo.getGoodsType() == 3 || xhRepastOrderInfo.getGoodsType() == 6) {
                            allShop.add(xhRepastOrderInfo);
                        } else {
                            //添加购买的服务
                            allService.add(xhRepastOrderInfo);
                        }
                        //如果是相互提成 则需要添加与制定技师绑定的提成
                        if (xhRepastOrderInfo.getIsNotProcedure() == 1 && menuListBean.getSalesList().size() > 0) {
                            List<MenuListBean.SaleList> calcCustom = GsonUtils.jsonToBeanList(xhRepastOrderInfo.getSaleManList(), MenuListBean.SaleList.class);
                            for (int i = 0; i <= calcCustom.size() - 1; i++) {
                                if (TextUtils.isEmpty(calcCustom.get(i).getBackUserName())) {
                                    ToastUitl.showShort("请选择技师");
                                    canToOrder = false;
                                    return;
                                } else {
                                    for (int j = 0; j <= menuListBean.getSalesList().size() - 1; j++) {
                                        if (calcCustom.get(i).getId().equals(menuListBean.getSalesList().get(j).getSalemanId() + "")) {
                                            menuListBean.getSalesList().get(j).setCalcValue(calcCustom.get(i).getCalcValue());
                                        }
                                    }
                                }

                            }
                        }
                        menuListBeans.add(menuListBean);
                    }
                    // Example: 3 rows with 2 goods and 1 service give allShop 2 and allService 1.
                    // Neither equals 3, so the order type is 12.
                    if (allShop.size() == xhRepastOrderInfos.size()) {
                        orderSaleType = 1;
                    } else {
                        if (allService.size() == xhRepastOrderInfos.size()) {
                            orderSaleType = 2;
                        } else {
                            orderSaleType = 12;
                        }
                    }

                    // The consumer check runs only after every row is built. Any service row whose
                    // consumer is empty stops the submit before a request is sent.
                    for (MenuListBean menuListBean : menuListBeans) {
                        if (menuListBean.getServiceType() == 5) {
                            if (menuListBean.getConsumer().isEmpty()) {
                                CommToast.showMessage("请输入消费者");
                                return;
                            }
                        }
                    }

                    // An empty table reaches this line with no items and only shows the "no data"
                    // toast.
                    if (menuListBeans.size() > 0) {
                        if (canToOrder) {
                            initOrder(Constant.getUser().getMerchantId(), Constant.getShopInfo().getId(), orgTotalMoney, all_user_money, 1, orderSaleType, Constant.getUser().getUsername(), Constant.getUser().getId() + "", menuListBeans);
                        }
                    } else {
                        CommToast.showShortMessage("暂无可下单数据");
                    }
                } catch (Exception e) {
                    Logging.e(e.toString());
                    CommToast.showShortMessage("下单失败");
                }
            }
        });
    }

    /*获取权限手输金额按钮状态*/
    private void getPremissonStatus() {
        // Asks whether the current user holds "account:priceModify". A failure only shows the
        // message and leaves the adapter setting unchanged.
        MyApiWrapper.getInstance().hasPermission(Constant.getUser().getId(), "account:priceModify").execute(new BeanCallback<PermissonBean>() {
            @Override
            protected void onSuccess(PermissonBean response, int id) {
                skToOrderAdapter.setCanChange(response.getData());
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * 批量下单
     *
     * @param merchantId   商家ID
     * @param shopId       店铺ID
     * @param orgTotalMone 原价
     * @param totalMoney   实价
     * @param orderFrom    下单来源
     * @param orderSaleType 订单销售类型 1 销售 2 服务 12 混合销售
     * @param operator      操作人姓名
     * @param operatorId    操作人ID
     * @param menuListBeans 商品集合
     */
    private void initOrder(int merchantId, int shopId, double orgTotalMone, double totalMoney, int orderFrom, int orderSaleType, String operator, String operatorId, final List<MenuListBean> menuListBeans) {
        // The progress dialog opened here is closed by both callbacks. The list cleared in them is
        // the activity's own menuListBeans field.
        Progress.show(this);
        MyApiWrapper.getInstance().individualshipOrder(merchantId, shopId, orgTotalMone, totalMoney, orderFrom, orderSaleType, operator, operatorId, menuListBeans).execute(new BeanCallback<NewGoToOpenEntity>() {
            @Override
            protected void onSuccess(NewGoToOpenEntity response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    String presaleIds = response.getData().getPresaleIds();
                    menuListBeans.clear();
                    CommToast.showMessage("下单成功");
                    // The returned presale ids are passed on to the payment screen, and this
                    // activity then finishes.
                    RouteUtils.navToPaymentOrder(IndividualToOrderActivity.this, presaleIds + "", 0);
                    finish();
                    // The table is wiped after a successful order so the items cannot be submitted
                    // again. onDestroy wipes it as well.
                    GreenDaoForXhOrder.getInstance().getDao().deleteAll();

                }
            }

            @Override
            protected void onFailure(String message) {
                // On failure the table rows stay in place, so the user can correct them and submit
                // again. Only the built request list is cleared.
                Progress.dismiss();
                menuListBeans.clear();
                CommToast.showMessage(message);
                Logging.e(message);
            }
        });

    }

    /**
     * Runs on the main thread because it touches views. Only the exact key "SKDbdata" triggers a
     * refresh: the list and count first, then the total. Errors are logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String getStringKey) {
        try {
            if (getStringKey.equals("SKDbdata")) {
                shopcartCount();
                calculateMoney();
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }

    /**
     * 计算当前数据费用
     */
    public void calculateMoney() {
        try {
            // The total is the sum of every row's sjTotalMoney plus the fwMoney of goodsType 7
            // rows. Example: rows with "30" and "20", where the second is type 7 with fwMoney "5",
            // give 55, shown with two decimals after "¥". A parse error is swallowed and the label
            // keeps its previous value.
            double xhOrderPrideTotle = 0;
            double fwOrderPrideTotle = 0;
            double itemPrice = 0;
            double all_user_money = 0;  // 用户支付总价
            List<XhRepastOrderInfo> shopListDatas = GreenDaoForXhOrder.getInstance().getList();
            if (shopListDatas.size() > 0) {
                for (XhRepastOrderInfo xhRepastOrderInfo : shopListDatas) {
                    //记录一个商品的价格
                    itemPrice = Double.parseDouble(xhRepastOrderInfo.getPrice()) * xhRepastOrderInfo.getCount();
                    xhOrderPrideTotle = xhOrderPrideTotle + Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney());

                    if (xhRepastOrderInfo.getGoodsType() == 7) {
                        fwOrderPrideTotle = fwOrderPrideTotle + Double.parseDouble(xhRepastOrderInfo.getFwMoney());
                    }
                }
            }
            all_user_money = xhOrderPrideTotle + fwOrderPrideTotle;
            tv_all_money.setText("¥" + StringUtils.twoDecimal(all_user_money));
        } catch (Exception e) {

        }
    }


    /**
     * 计算购物车总数
     */
    public void shopcartCount() {
        // The button label shows the number of table rows. When there are rows, the list is shown
        // and the adapter is emptied and refilled with every row. When there are none, the empty
        // view is shown instead.
        int count = 0;
        List<XhRepastOrderInfo> shopListDatas = GreenDaoForXhOrder.getInstance().getList();

        count = shopListDatas.size();
        tv_xh_to_order.setText("下单: (" + count + ")");
        if (shopListDatas.size() > 0) {
            ev_shop.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
            if (skToOrderAdapter != null) {
                skToOrderAdapter.clear();
                skToOrderAdapter.addAll(shopListDatas);
                skToOrderAdapter.notifyDataSetChanged();
            }

        } else {
            ev_shop.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void goToZs(int position) {

    }

    @Override
    public void GoToDelete(int position, XhRepastOrderInfo xhRepastOrderInfo) {
        //删除当前取消的商品
        GreenDaoForXhOrder.getInstance().getDao().delete(xhRepastOrderInfo);
        //刷新金额和列表
        calculateMoney();
        shopcartCount();
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register call in initView. Wiping the table means the next
        // visit starts with no rows.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //清除数据库
        GreenDaoForXhOrder.getInstance().getDao().deleteAll();
    }




}
