/*
 * Edits an existing presale order: it loads the order, rebuilds its lines as rows of a local
 * GreenDao cart table, lets staff change those rows through dialogs and the row adapter, and sends
 * the result back as a modification request. Loading is a chain of callbacks. initChangeOreder
 * fetches the order and its account, then getMemberCardList fetches the member's accounts, copies
 * the matching account's settings into fields and inserts one cart row per order line. Code that
 * changes the cart posts the "Dbdata" event, and the list and total then redraw from the table.
 * The table is emptied on entry, on back press and after a save.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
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
import com.calratix.smartcitypad.commonactivity.ChangePriceNet;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AccountDetailEvent;
import com.calratix.smartcitypad.entity.AllShopManBean;
import com.calratix.smartcitypad.entity.ChangeOrderBean;
import com.calratix.smartcitypad.entity.DiacountEvent;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.MemberEffPurchaseListBean;
import com.calratix.smartcitypad.entity.MenuListBean;
import com.calratix.smartcitypad.entity.NewGoToOpenEntity;
import com.calratix.smartcitypad.entity.NewShopInfoBean;
import com.calratix.smartcitypad.entity.PermissonBean;
import com.calratix.smartcitypad.entity.PromotionCountBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.ServiceDiscountBean;
import com.calratix.smartcitypad.entity.ServiceProcedureListBean;
import com.calratix.smartcitypad.entity.XhGoodsListBean;
import com.calratix.smartcitypad.entity.XhOrderCountBean;
import com.calratix.smartcitypad.newbeautifyadapter.BuyServiceCardAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.XhToOrderAdapter;
import com.calratix.smartcitypad.newbeautifydialog.AssignServiceDialog;
import com.calratix.smartcitypad.newbeautifydialog.ChangeAccountDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewOmnipotentServiceDialog;
import com.calratix.smartcitypad.newbeautifydialog.ServiceManDialog;
import com.calratix.smartcitypad.newbeautifydialog.XhGoodsListDialog;
import com.calratix.smartcitypad.newbeautifydialog.XhPromotionDialog;
import com.calratix.smartcitypad.newbeautifydialog.XhServiceCardsListDialog;
import com.calratix.smartcitypad.newbeautifydialog.XhServiceDialog;
import com.calratix.smartcitypad.newbeautifydialog.XhServicePackDialog;
import com.calratix.smartcitypad.newbeautifydialog.XhStoreDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改页面
 */
public class NewToChangeOrderActivity extends BaseActivity implements BuyServiceCardAdapter.OnClickToOrder, XhToOrderAdapter.CallBack {

    private TextView tv_name, tv_zh, tv_dis_money, tv_balance, tv_djq;
    private ImageView iv_back;
    private LinearLayout ll_child, ll_service_child, ll_no_data;

    private TextView tv_shop_count, tv_service_count, tv_service_pack_count, tv_ld_count;
    private RelativeLayout rl_shop, rl_service, rl_shop_sp, rl_service_card, ls_service_pack, rl_ld, rl_cx, rl_service_use;

    private TextView tv_all_price;
    private TextView tv_xh_to_order;
    private EasyRecyclerView ev_shop;
    /**
     * Member being served. initView creates it empty so that listeners can call getId() before
     * loading finishes. initChangeOreder then fills in the name, the mobile and, as its id, the
     * member id, which every member-scoped request and dialog here reads.
     */
    private MemberCardListBean.DataBean accountList;
    /**
     * Purchased service cards from the last initUsedCard reply that had data; an empty or failed
     * reply leaves the previous list in place.
     */
    private List<MemberEffPurchaseListBean.DataBean> data = new ArrayList<>();
    /**
     * Presale line ids from the loaded order, one per order line in reply order. Submission gives
     * cart row i the id at mList[i], or 0 past the end. GoToDelete removes the entry at the
     * deleted row's position, so the later ids shift along with the rows.
     */
    private List<Integer> mList = new ArrayList<>();
    private List<AllShopManBean.DataBean> dataBeanList = new ArrayList<>();
    private EasyRecyclerView ev_sercivecard;
    private BuyServiceCardAdapter buyServiceCardAdapter;
    private ContainsEmojiEditText et_search;
    private TextView tv_search, tv_cx_count, tv_all_count, tv_buy_count, tv_dia_explain;
    /**
     * Cart rows split during submission: rows with goodsType 0, 2, 3, 6, 8 or 10 go to allShop and
     * all others to allService. Both lists are cleared at the start of each submission.
     */
    List<XhRepastOrderInfo> allShop = new ArrayList<>();
    List<XhRepastOrderInfo> allService = new ArrayList<>();
    /**
     * Sale type sent with the order: 1 when every row landed in allShop, 2 when every row landed
     * in allService, and 12 for a mix. With an empty cart both sizes equal the list size of 0, so
     * the first test gives 1, although nothing is sent then.
     */
    int orderSaleType = -1;
    /**
     * Request lines built at submission from the cart rows. A goodsType 10 row contributes one
     * line per card it contains, and every other row contributes exactly one.
     */
    List<MenuListBean> menuListBeans = new ArrayList<>();
    /**
     * Id of the selected account, taken from the subaccount's own id rather than its business id.
     * It is sent as subaccountId and passed to the dialogs and to ChangePriceNet.
     */
    int BusinessId = 0;
    int id;
    /**
     * Service id parsed from the last tapped purchased card; a non-numeric id leaves the previous
     * value in place.
     */
    private int serviceId;
    /**
     * Scratch lists reused for every ChangePriceNet call. Each is cleared and refilled with the
     * current row's single entry right before the call.
     */
    private List<XhGoodsListBean> xhGoodsListBeans = new ArrayList<>();
    private List<ServiceDiscountBean> serviceDiscountBeans = new ArrayList<>();
    private ChangeAccountDialog changeAccountDialog;
    /**
     * Whole member-card reply, handed to ChangeAccountDialog. It stays null until
     * getMemberCardList succeeds with at least one account.
     */
    private MemberCardListBean.DataBean subaccountListBean;
    private ImageView iv_search_card;
    /**
     * Member mobile, sent with AccountDetailEvent after a successful save.
     */
    private String tellPhone = "";
    /**
     * Reset to true at each submission and set to false by the technician check; while it is
     * false, no request is sent.
     */
    private Boolean canToOrder = true;
    /**
     * Cart rows for the tapped purchased card that were added in this session (isChangeData
     * false). onclickToOrder compares its size with the card's remaining uses.
     */
    private List<XhRepastOrderInfo> addXh = new ArrayList<>();
    private TextView tv_djq_title;

    @Override
    public int getLayoutId() {
        return R.layout.act_xf_toorder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first: it reads presaleId from the intent, creates accountList and
        // binds the views that the network callbacks below write into.
        initView();
        initXHPromotion();
        // Starts the loading chain that fills the cart; presaleId is -1 when the intent carries no
        // extra.
        initChangeOreder(presaleId);
    }

    /**
     * Fetches the shop's promotion count for the promotions label; a failure leaves the label
     * unchanged.
     */
    private void initXHPromotion() {
        MyApiWrapper.getInstance().getSalesPromotionCount(Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId())
                .execute(new BeanCallback<PromotionCountBean>() {
                    @Override
                    protected void onSuccess(PromotionCountBean response, int id) {
                        tv_cx_count.setText("促销商品" + "(" + response.getData() + ")");
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

    /**
     * District member id sent with the order. It is set from the account when isBussidistrictCard
     * is 1 and is an empty string otherwise.
     */
    private String districtMemberId;
    /**
     * 1 when the selected account is a district card. In that case the voucher row is hidden,
     * districtMemberId is filled, and submission prices unmodified rows at the member price
     * whatever the balance.
     */
    private int isBussidistrictCard;
    /**
     * Account discount as a whole number. A value of 100 shows the no-discount text, and any other
     * value v shows v / 10.0, so 85 becomes 8.5.
     */
    int discount;
    /**
     * Status of the selected account, forwarded unchanged to the dialogs and ChangePriceNet.
     */
    private int status;
    /**
     * Selected entry from the member-card list, passed to ChangeAccountDialog as the current
     * choice and replaced by the dialog's callback.
     */
    private MemberCardListBean.DataBean.SubaccountListBean beanData;
    /**
     * Balance of the selected account. calculateMoney compares the cart total with it, and
     * submission uses it to choose between member and list prices.
     */
    double principal;
    /**
     * Capability flags of the selected account, forwarded to the matching dialogs and
     * ChangePriceNet calls. When supportLimitBalance is 1, calculateMoney also shows the note if
     * the total exceeds the balance.
     */
    int supportPurchaseGoods, supportPurchaseService, supportConsumeService, supportLimitBalance;

    /**
     * Opens the screen for one order; the id travels as the "presaleId" extra that initView reads.
     */
    public static void start(Context context, int presaleId) {
        Intent starter = new Intent(context, NewToChangeOrderActivity.class);
        starter.putExtra("presaleId", presaleId);
        context.startActivity(starter);
    }

    /**
     * Loads the counts for the goods, service card, package and kept-goods labels of the goods
     * panel. getMemberCardList calls it when the first order line with sale type 1 or 2 has type
     * 1; by then accountList holds the member id.
     */
    private void saleGoodsCount() {
        Progress.show(this);
        MyApiWrapper.getInstance().getSaleGoodsCount(Constant.getUser().getMerchantId() + "", Constant.getShopInfo().getId(), accountList.getId()).execute(new BeanCallback<XhOrderCountBean>() {
            @Override
            protected void onSuccess(XhOrderCountBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    tv_shop_count.setText("商品(" + response.getData().getGoodsCount() + ")");
                    tv_service_count.setText("服务卡(" + response.getData().getCardCount() + ")");
                    tv_service_pack_count.setText("服务套餐(" + response.getData().getPackageCount() + ")");
                    tv_ld_count.setText("留店商品" + "(" + response.getData().getRetentionGoodsCount() + ")");
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }

    private int presaleId;

    /**
     * Fetches the order. Nothing further loads unless the reply has at least one presale line and
     * an account, and a failure only hides the progress.
     */
    private void initChangeOreder(int presaleId) {
        Progress.show(this);

        MyApiWrapper.getInstance().getOrderInfoById(presaleId).execute(new BeanCallback<ChangeOrderBean>() {
            @Override
            protected void onSuccess(ChangeOrderBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    if (response.getData().getPresaleInfoList() != null && response.getData().getPresaleInfoList().size() > 0) {
                        if (response.getData().getSubaccountList() != null && response.getData().getSubaccountList() != null) {
                            int businessId = response.getData().getSubaccountList().getBusinessId();
                            // The adapter is created only once the order has loaded, and
                            // shopcartCount skips refreshing it until then. It receives the
                            // principal of this response, which is also stored below.
                            xhToOrderAdapter = new XhToOrderAdapter(NewToChangeOrderActivity.this, accountList, 1, response.getData().getSubaccountList().getPrincipal(), businessId);
                            ev_shop.setAdapter(xhToOrderAdapter);
                            xhToOrderAdapter.setCallBack(NewToChangeOrderActivity.this);
                            // Requested only after the adapter exists, because the permission
                            // reply is handed straight to it.
                            getPremissonStatus();
                            // From here on, accountList describes the order's member, and its id
                            // is the member id that all later member-scoped requests use.
                            accountList.setMemberName(response.getData().getSubaccountList().getMemberName());
                            accountList.setMobile(response.getData().getSubaccountList().getMobile());
                            accountList.setId(response.getData().getSubaccountList().getMemberId());
                            // BusinessId takes the subaccount's own id, while the business id was
                            // passed to the adapter above.
                            BusinessId = response.getData().getSubaccountList().getId();
                            tv_name.setText(accountList.getMemberName());
                            tellPhone = accountList.getMobile();
                            discount = response.getData().getSubaccountList().getDiscount();
                            // For example, a discount of 85 shows as 8.5 and a discount of 100
                            // shows the no-discount text.
                            tv_dis_money.setText("" + (response.getData().getSubaccountList().getDiscount() == 100 ? "无折扣" : response.getData().getSubaccountList().getDiscount() / 10.0 + "折"));
                            tv_zh.setText(response.getData().getSubaccountList().getBusinessName());
                            tv_balance.setText("" + response.getData().getSubaccountList().getPrincipal());
                            // Set before getMemberCardList runs, because the cart rows priced in
                            // that callback pass principal to ChangePriceNet.
                            principal = response.getData().getSubaccountList().getPrincipal();
                            tv_djq.setText("" + response.getData().getSubaccountList().getUsableInterest());
                            // Continues the chain with the member id, the order's account, the
                            // order lines and the mobile.
                            getMemberCardList(response.getData().getSubaccountList().getMemberId(), response.getData().getSubaccountList(), response.getData().getPresaleInfoList(), response.getData().getSubaccountList().getMobile());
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

    /**
     * Used when the first typed order line has sale type 2. It loads the service count label and,
     * as a separate request, the member's purchased cards with no name filter.
     */
    private void initData() {
        Progress.show(this);
        MyApiWrapper.getInstance().getServiceCount(Constant.getUser().getMerchantId() + "").execute(new BeanCallback<XhOrderCountBean>() {
            @Override
            protected void onSuccess(XhOrderCountBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    tv_all_count.setText("全部(" + response.getData().getServiceCount() + ")");
                }

            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                Logging.e(message);
            }
        });
        initUsedCard(accountList.getId(), "");

    }

    private void initView() {
        // Created first because the click listeners and dialogs read its id and name; these stay
        // at their defaults until the order loads.
        accountList = new MemberCardListBean.DataBean();
        presaleId = getIntent().getIntExtra("presaleId", -1);
        // Empties the cart table so rows left by another screen do not mix into this order. The
        // order's own rows are reinserted once getMemberCardList succeeds.
        GreenDaoForXhOrder.getInstance().getDao().deleteAll();
        list = GreenDaoForXhOrder.getInstance().getList();
        setImmerseLayout((LinearLayout) this.findViewById(R.id.ll));
        rl_shop = this.findViewById(R.id.rl_shop);
        rl_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the goods header toggles its child panel; a visibility other than GONE
                // or VISIBLE is left unchanged.
                if (ll_child.getVisibility() == View.GONE) {
                    ll_child.setVisibility(View.VISIBLE);
                } else if (ll_child.getVisibility() == View.VISIBLE) {
                    ll_child.setVisibility(View.GONE);
                }
            }
        });
        TextView tv_title = this.findViewById(R.id.tv_title);
        tv_title.setText("修改页面");
        // Registered here and unregistered in onDestroy. The two subscribers below receive
        // "Dbdata" strings and discount events on the main thread.
        EventBus.getDefault().register(this);

        tv_name = this.findViewById(R.id.tv_name);
        tv_zh = this.findViewById(R.id.tv_zh);
        tv_dis_money = this.findViewById(R.id.tv_dis_money);
        tv_balance = this.findViewById(R.id.tv_balance);
        tv_djq = this.findViewById(R.id.tv_djq);


        iv_back = this.findViewById(R.id.iv_back);
        this.findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        ll_child = this.findViewById(R.id.ll_child);
        tv_shop_count = this.findViewById(R.id.tv_shop_count);
        tv_service_count = this.findViewById(R.id.tv_service_count);
        tv_service_pack_count = this.findViewById(R.id.tv_service_pack_count);
        tv_ld_count = this.findViewById(R.id.tv_ld_count);
        rl_service = this.findViewById(R.id.rl_service);
        tv_all_price = this.findViewById(R.id.tv_all_price);
        tv_xh_to_order = this.findViewById(R.id.tv_xh_to_order);
        et_search = this.findViewById(R.id.et_search);
        tv_search = this.findViewById(R.id.tv_search);
        iv_search_card = this.findViewById(R.id.iv_search_card);
        // Swaps the purchased-card count label for the search field; onclickToOrder swaps them
        // back.
        iv_search_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_buy_count.setVisibility(View.GONE);
                et_search.setVisibility(View.VISIBLE);
                iv_search_card.setVisibility(View.GONE);
                tv_search.setVisibility(View.VISIBLE);
            }
        });
        rl_shop_sp = this.findViewById(R.id.rl_shop_sp);
        rl_service_card = this.findViewById(R.id.rl_service_card);
        ls_service_pack = this.findViewById(R.id.ls_service_pack);
        rl_ld = this.findViewById(R.id.rl_ld);
        rl_service_use = this.findViewById(R.id.rl_service_use);

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches purchased cards by the trimmed text; an empty text lists them all.
                initUsedCard(accountList.getId(), et_search.getText().toString().trim());
            }
        });

        tv_cx_count = this.findViewById(R.id.tv_cx_count);
        rl_cx = this.findViewById(R.id.rl_cx);
        rl_cx.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The promotions dialog needs only the member id, so it sees 0 until the order has
                // loaded.
                XhPromotionDialog xhPromotionDialog = new XhPromotionDialog(NewToChangeOrderActivity.this, accountList.getId());
                xhPromotionDialog.show();
            }
        });

        tv_djq_title = findViewById(R.id.tv_djq_title);
        // Submission rebuilds the request from the cart table rather than from the adapter, then
        // sends it through initOrder. Any exception while parsing a row is caught at the end and
        // logged, and the order is not sent.
        tv_xh_to_order.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                try {
                    canToOrder = true;
                    allService.clear();
                    allShop.clear();
                    menuListBeans.clear();
                    List<XhRepastOrderInfo> list = GreenDaoForXhOrder.getInstance().getList();
                    // The displayed total has the form "¥" followed by the amount, so splitting on
                    // "¥" leaves the amount in split[1]; for example, "¥128.00" gives ["",
                    // "128.00"]. This value, as written by calculateMoney, is both the paid amount
                    // and the test used for the price choice below.
                    String s = tv_all_price.getText().toString().trim();
                    String[] split = s.split("¥");
                    double xhTotalPrice = 0;
                    for (XhRepastOrderInfo xhRepastOrderInfo : list) {
                        // Sum of list price times count over all rows, sent as bcMoeny; for
                        // example, a row priced 50 with count 2 adds 100.
                        xhTotalPrice += (Double.parseDouble(xhRepastOrderInfo.getPrice()) * xhRepastOrderInfo.getCount());
                        double sjTotalMonery = Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney());
                        if (xhRepastOrderInfo.getGoodsType() == 7) {
                            double fwMoney = Double.parseDouble(xhRepastOrderInfo.getFwMoney());
                        }
                        if (xhRepastOrderInfo.getGoodsType() == 10) {
                            // goodsType 10 rows store their cards as JSON. Each card becomes its
                            // own request line with count 1, service type 8 and the card's own
                            // presale line id, so these rows take nothing from mList.
                            NewShopInfoBean.DataBean dataBean = GsonUtils.jsonToBean(xhRepastOrderInfo.getGoodPackInfo(), NewShopInfoBean.DataBean.class);
                            List<NewShopInfoBean.DataBean.ServiceCardListBean> serviceCardList = dataBean.getServiceCardList();

                            for (NewShopInfoBean.DataBean.ServiceCardListBean serviceCardListBean : serviceCardList) {
                                MenuListBean shopCB = new MenuListBean();
                                shopCB.setConsumer("");
                                shopCB.setPurchaseNum(1);
                                shopCB.setActPrice(serviceCardListBean.getPrice());
                                shopCB.setOrgPrice(serviceCardListBean.getPrice());
                                shopCB.setServiceName(serviceCardListBean.getGoodsName());
                                shopCB.setServiceCardId(serviceCardListBean.getGoodsId());
                                shopCB.setGoodsId(serviceCardListBean.getGoodsId());
                                shopCB.setStockId(serviceCardListBean.getStockId());
                                shopCB.setServicePrice(serviceCardListBean.getServiceCartPrice());
                                shopCB.setSaleType(1);
                                shopCB.setActiveId(serviceCardListBean.getActiveId());
                                shopCB.setServiceType(8);
                                shopCB.setGoodsType(serviceCardListBean.getGoodsType());
                                shopCB.setPresaleInfoId(serviceCardListBean.getPresaleInfoId());
                                menuListBeans.add(shopCB);
                            }
                        } else {
                            // Every other row becomes one request line whose service type follows
                            // its goods type: 0→2, 2→1, 3→3, 6→4, 1→5, 7→6 and 8→7.
                            MenuListBean shopCB = new MenuListBean();
                            shopCB.setSaleType(xhRepastOrderInfo.getSaleType());
                            if (xhRepastOrderInfo.getGoodsType() == 0) {
                                shopCB.setServiceType(2);
                                shopCB.setGoodsId(xhRepastOrderInfo.getGoodsId());
                                shopCB.setStockId(xhRepastOrderInfo.getStockId());
                                shopCB.setStoreRetention(xhRepastOrderInfo.getStoreRetention());

                            } else if (xhRepastOrderInfo.getGoodsType() == 2) {
                                shopCB.setServiceType(1);
                                shopCB.setServicePrice(Double.parseDouble(xhRepastOrderInfo.getSingleUesToCard()));
                                shopCB.setServiceCardId(xhRepastOrderInfo.getGoodsId());
                            } else if (xhRepastOrderInfo.getGoodsType() == 3) {
                                shopCB.setServiceType(3);
                                shopCB.setPackageId(xhRepastOrderInfo.getGoodsId());
                            } else if (xhRepastOrderInfo.getGoodsType() == 6) {
                                shopCB.setServiceType(4);
                                shopCB.setServicePrice(Double.parseDouble(xhRepastOrderInfo.getSingleUesToCard()));
                                shopCB.setSetboxId(xhRepastOrderInfo.getGoodsId());
                            } else if (xhRepastOrderInfo.getGoodsType() == 1) {
                                shopCB.setServiceType(5);
                                shopCB.setServiceId(xhRepastOrderInfo.getGoodsId());
                                shopCB.setMakeStatus(xhRepastOrderInfo.getMakeStatus());

                                List<SaleListBean.DataBean> saleListBeans = GsonUtils
                                        .jsonToBeanList(xhRepastOrderInfo.getSaleManList(), SaleListBean.DataBean.class);
                                List<MenuListBean.SaleList> saleLists = new ArrayList<>();
                                for (SaleListBean.DataBean bean : saleListBeans) {
                                    // Waiter ids here must be numeric: an empty id throws, and the
                                    // outer catch ends the submission. The goodsType 7 branch
                                    // below maps an empty id to 0 instead.
                                    MenuListBean.SaleList saleList = new MenuListBean.SaleList(bean.getBackUserName(), Integer.parseInt(bean.getId()), bean.getServicePerformance(), bean.isAdapter() ? 1 : 0);
                                    saleLists.add(saleList);
                                }
                                shopCB.setSalesList(saleLists);
                            } else if (xhRepastOrderInfo.getGoodsType() == 7) {
                                shopCB.setServiceType(6);
                                // purchaseId and serviceCardId are stored as strings and must
                                // parse as integers.
                                shopCB.setPurchaseId(Integer.parseInt(xhRepastOrderInfo.getPurchaseId()));
                                shopCB.setServiceCardId(Integer.parseInt(xhRepastOrderInfo.getServiceCardId()));
                                shopCB.setExcPrice(Double.parseDouble(xhRepastOrderInfo.getFwMoney()));
                                shopCB.setServiceId(xhRepastOrderInfo.getGoodsId());
                                List<SaleListBean.DataBean> saleListBeans = GsonUtils
                                        .jsonToBeanList(xhRepastOrderInfo.getSaleManList(), SaleListBean.DataBean.class);
                                List<MenuListBean.SaleList> saleLists = new ArrayList<>();
                                for (SaleListBean.DataBean bean : saleListBeans) {
                                    MenuListBean.SaleList saleList = new MenuListBean.SaleList(bean.getBackUserName(), TextUtils.isEmpty(bean.getId()) ? 0 : Integer.parseInt(bean.getId()), bean.getServicePerformance(), bean.isAdapter() ? 1 : 0);
                                    saleLists.add(saleList);
                                }
                                shopCB.setSalesList(saleLists);
                            } else if (xhRepastOrderInfo.getGoodsType() == 8) {
                                shopCB.setServiceType(7);//留店服务
                                shopCB.setGoodsId(xhRepastOrderInfo.getGoodsId());
                                shopCB.setStockId(xhRepastOrderInfo.getStockId());
                                shopCB.setAccountRecordId(xhRepastOrderInfo.getAccountRecordId());
                                shopCB.setStoreRetention(xhRepastOrderInfo.getStoreRetention());
                            }
                            try {
                                shopCB.setPurchaseNum(xhRepastOrderInfo.getCount());
                            } catch (Exception e) {

                            }
                            shopCB.setIsModify(xhRepastOrderInfo.getIsChangeMoney());
                            shopCB.setServiceName(xhRepastOrderInfo.getGoodName());
                            // The original price is list price times count; for example, 50 with
                            // count 2 gives 100.
                            shopCB.setOrgPrice(Double.parseDouble(xhRepastOrderInfo.getPrice()) * xhRepastOrderInfo.getCount());
                            // A modified row (isChangeMoney 1) always sends its stored total.
                            // Otherwise, on a non-district account, the member price times count
                            // is sent when the displayed total fits the balance, and the list
                            // price times count when it does not; a district card always uses the
                            // member price. For example, with a balance of 100 and an unmodified
                            // row at list 50, member 40, count 2, a total of 80 sends 80 and a
                            // total of 120 sends 100.
                            if (isBussidistrictCard == 0) {
                                if (Double.parseDouble(split[1].toString()) <= principal) {
                                    if (xhRepastOrderInfo.getIsChangeMoney() == 1) {
                                        shopCB.setActPrice(Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney()));
                                    } else {
                                        shopCB.setActPrice(Double.parseDouble(xhRepastOrderInfo.getRemberSjMoeny()) * xhRepastOrderInfo.getCount());
                                    }
                                } else {
                                    if (xhRepastOrderInfo.getIsChangeMoney() == 1) {
                                        shopCB.setActPrice(Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney()));
                                    } else {
                                        shopCB.setActPrice(Double.parseDouble(xhRepastOrderInfo.getPrice()) * xhRepastOrderInfo.getCount());
                                    }
                                }
                            } else {
                                if (xhRepastOrderInfo.getIsChangeMoney() == 1) {
                                    shopCB.setActPrice(Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney()));
                                } else {
                                    shopCB.setActPrice(Double.parseDouble(xhRepastOrderInfo.getRemberSjMoeny()) * xhRepastOrderInfo.getCount());
                                }
                            }
                            shopCB.setConsumer(xhRepastOrderInfo.getConsumer());
                            // Rows marked isNotProcedure carry one waiter per step. Every step in
                            // the stored JSON must have a name; otherwise a toast asks for a
                            // technician, canToOrder becomes false and the whole handler returns
                            // without sending. For named steps, the calc value is copied onto the
                            // request waiter with the same id.
                            if (xhRepastOrderInfo.getIsNotProcedure() == 1) {
                                if (shopCB.getSalesList().size() > 0) {
                                    List<MenuListBean.SaleList> salesList = GsonUtils.jsonToBeanList(xhRepastOrderInfo.getSaleManList(), MenuListBean.SaleList.class);

                                    for (int index = 0; index <= salesList.size() - 1; index++) {
                                        if (TextUtils.isEmpty(salesList.get(index).getBackUserName())) {
                                            ToastUitl.showShort("请选择技师");
                                            canToOrder = false;
                                            return;
                                        }
                                        for (int index1 = 0; index1 <= shopCB.getSalesList().size() - 1; index1++) {
                                            if (salesList.get(index).getId().equals("" + shopCB.getSalesList().get(index1).getSalemanId())) {
                                                shopCB.getSalesList().get(index1).setCalcValue(salesList.get(index).getCalcValue());
                                            }
                                        }
                                    }
                                }
                            }

                            // Each non-package row gets the presale line id at its cart row index
                            // in mList, or 0 past the end of mList.
                            int rowIndex = list.indexOf(xhRepastOrderInfo);
                            if (rowIndex < mList.size()) {
                                shopCB.setPresaleInfoId(mList.get(rowIndex));
                            } else {
                                shopCB.setPresaleInfoId(0);
                            }
                            menuListBeans.add(shopCB);
                        }

                        // Anything outside these six goods types, for example 1 and 7, counts as a
                        // service when orderSaleType is chosen below.
                        if (xhRepastOrderInfo.getGoodsType() == 0 || xhRepastOrderInfo.getGoodsType() == 2
                                || xhRepastOrderInfo.getGoodsType() == 3 || xhRepastOrderInfo.getGoodsType() == 6
                                || xhRepastOrderInfo.getGoodsType() == 8 || xhRepastOrderInfo.getGoodsType() == 10) {
                            allShop.add(xhRepastOrderInfo);
                        } else {
                            allService.add(xhRepastOrderInfo);
                        }
                    }
                    // For example, two goods rows and one service row fail both tests and give 12.
                    if (allShop.size() == list.size()) {
                        orderSaleType = 1;
                    } else if (allService.size() == list.size()) {
                        orderSaleType = 2;
                    } else {
                        orderSaleType = 12;

                    }
                    // An empty cart shows a toast instead of sending anything.
                    if (menuListBeans.size() > 0) {

                        if (canToOrder) {
                            // Sends the list-price sum as bcMoeny and the displayed total as
                            // yfMoney, with source 1 and the current account's id, discount and
                            // district data.
                            initOrder(Constant.getUser().getMerchantId(), Constant.getShopInfo().getId(), presaleId, accountList.getId(), BusinessId + "", xhTotalPrice, Double.parseDouble(split[1]), discount, 1, orderSaleType, Constant.getUser().getUsername(), Constant.getUser().getId() + "", menuListBeans, districtMemberId, isBussidistrictCard);
                        }

                    } else {
                        CommToast.showShortMessage("暂无可下单数据");
                    }

                } catch (Exception e) {
                    Logging.e(e.toString());
                }
            }
        });
        rl_service_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the service header toggles the purchased-card panel, in the same way as
                // the goods header above.
                if (ll_service_child.getVisibility() == View.GONE) {
                    ll_service_child.setVisibility(View.VISIBLE);
                } else if (ll_service_child.getVisibility() == View.VISIBLE) {
                    ll_service_child.setVisibility(View.GONE);
                }
            }
        });
        ll_service_child = this.findViewById(R.id.ll_service_child);
        tv_all_count = this.findViewById(R.id.tv_all_count);
        ev_sercivecard = findViewById(R.id.ev_sercivecard);
        ev_sercivecard.setLayoutManager(new LinearLayoutManager(this));
        ev_sercivecard.setVerticalScrollBarEnabled(false);
        ev_sercivecard.addItemDecoration(new SpaceItemDecoration(20));
        ev_sercivecard.setFocusable(false);
        buyServiceCardAdapter = new BuyServiceCardAdapter(this);
        ev_sercivecard.setAdapter(buyServiceCardAdapter);
        // Taps on a purchased card come back to onclickToOrder.
        buyServiceCardAdapter.setOnClickToOrder(this);
        tv_buy_count = this.findViewById(R.id.tv_buy_count);
        tv_dia_explain = this.findViewById(R.id.tv_dia_explain);
        ev_shop = this.findViewById(R.id.ev_shop);
        ll_no_data = this.findViewById(R.id.ll_no_data);
        ev_shop.setLayoutManager(new LinearLayoutManager(this));
        ev_shop.setVerticalScrollBarEnabled(false);
        ev_shop.addItemDecoration(new SpaceItemDecoration(20));
        ev_shop.setFocusable(false);
        // The cart was emptied earlier in this method, so these show a zero total and the empty
        // view. The adapter does not exist yet and is filled once the order loads.
        calculateMoney();
        shopcartCount();
        rl_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each dialog opener reads the account fields at click time, so after an account
                // switch the dialogs receive the new discount, balance and flags. Services get
                // supportConsumeService, goods get supportPurchaseGoods, and cards and packages
                // get supportPurchaseService.
                XhServiceDialog xhServiceDialog = new XhServiceDialog(
                        NewToChangeOrderActivity.this, accountList,
                        discount, BusinessId, supportConsumeService,
                        principal, supportLimitBalance, 1, isBussidistrictCard, status);
                xhServiceDialog.show();
            }
        });
        rl_shop_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XhGoodsListDialog xhGoodsListDialog = new XhGoodsListDialog(
                        NewToChangeOrderActivity.this, accountList,
                        discount, BusinessId, supportPurchaseGoods,
                        principal, supportLimitBalance, false, isBussidistrictCard, status);
                xhGoodsListDialog.show();
            }
        });
        rl_service_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XhServiceCardsListDialog xhServiceCardsListDialog = new XhServiceCardsListDialog(
                        NewToChangeOrderActivity.this, accountList,
                        discount, BusinessId, supportPurchaseService,
                        principal, supportLimitBalance, false, isBussidistrictCard, status);
                xhServiceCardsListDialog.show();
            }
        });
        ls_service_pack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XhServicePackDialog xhServicePackDialog = new XhServicePackDialog(
                        NewToChangeOrderActivity.this, accountList,
                        discount, BusinessId, supportPurchaseService,
                        principal, supportLimitBalance, false, isBussidistrictCard, status);
                xhServicePackDialog.show();
            }
        });
        rl_ld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The kept-goods dialog receives only the member id.
                XhStoreDialog xhStoreDialog = new XhStoreDialog(
                        NewToChangeOrderActivity.this, accountList.getId());
                xhStoreDialog.show();
            }
        });
        tv_zh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // subaccountListBean and beanData stay null until getMemberCardList succeeds.
                changeAccountDialog = new ChangeAccountDialog(
                        NewToChangeOrderActivity.this, subaccountListBean, beanData);
                changeAccountDialog.show();
                changeAccountDialog.setCallback(new ChangeAccountDialog.Callback() {
                    @Override
                    public void getZHname(MemberCardListBean.DataBean.SubaccountListBean bean) {
                        tv_zh.setText(bean.getBusinessName());
                        tv_dis_money.setText("" + (bean.getDiscount() == 100 ? "无折扣" : bean.getDiscount() / 10.0 + "折"));
                        tv_balance.setText("" + bean.getPrincipal());
                        beanData = bean;
                        BusinessId = bean.getId();
                        supportPurchaseGoods = bean.getSupportPurchaseGoods();
                        supportPurchaseService = bean.getSupportPurchaseService();
                        supportConsumeService = bean.getSupportConsumeService();
                        principal = bean.getPrincipal();
                        discount = bean.getDiscount();
                        supportLimitBalance = bean.getSupportLimitBalance();
                        isBussidistrictCard = bean.getIsBussidistrictCard();
                        status = bean.getStatus();
                        // ChangePriceNet receives the account's business id here, while BusinessId
                        // above holds the subaccount's own id.
                        ChangePriceNet.setbusinessId(bean.getBusinessId());
                        // A district card hides the voucher row and supplies districtMemberId; any
                        // other account shows the row and clears the id.
                        if (isBussidistrictCard == 1) {
                            tv_djq_title.setVisibility(View.INVISIBLE);
                            tv_djq.setVisibility(View.INVISIBLE);
                            districtMemberId = bean.getDistrictMemberId() + "";


                        } else {

                            tv_djq_title.setVisibility(View.VISIBLE);
                            tv_djq.setVisibility(View.VISIBLE);
                            districtMemberId = "";
                        }
                        // Reprices only goodsType 0, 3, 2 and 1 rows for the new account; other
                        // rows keep their stored prices. Each call gets a one-entry list holding
                        // this row's id.
                        List<XhRepastOrderInfo> list = GreenDaoForXhOrder.getInstance().getList();

                        for (XhRepastOrderInfo xhRepastOrderInfo : list) {
                            if (xhRepastOrderInfo.getGoodsType() == 0) {
                                XhGoodsListBean listBean = new XhGoodsListBean();
                                listBean.setStockId(xhRepastOrderInfo.getStockId());
                                listBean.setGoodsId(xhRepastOrderInfo.getGoodsId());
                                xhGoodsListBeans.clear();
                                xhGoodsListBeans.add(listBean);
                                ChangePriceNet.initSaleMoney(xhGoodsListBeans,
                                        xhRepastOrderInfo, xhRepastOrderInfo.getStockPrice(),
                                        1, principal, BusinessId,
                                        discount, supportPurchaseGoods, supportLimitBalance, xhRepastOrderInfo.getConsumer(),
                                        NewToChangeOrderActivity.this, xhRepastOrderInfo.getIsChangeMoney(),
                                        xhRepastOrderInfo.getSjTotalMoney(), isBussidistrictCard, status);

                            } else if (xhRepastOrderInfo.getGoodsType() == 3) {//服务套餐
                                ServiceDiscountBean serviceDiscountBean = new ServiceDiscountBean();
                                serviceDiscountBean.setServiceId(xhRepastOrderInfo.getGoodsId());
                                serviceDiscountBean.setType(1);
                                serviceDiscountBeans.clear();
                                serviceDiscountBeans.add(serviceDiscountBean);
                                ChangePriceNet
                                        .initOtherDiscount(serviceDiscountBeans, xhRepastOrderInfo,
                                                xhRepastOrderInfo.getPrice(), 1, principal,
                                                BusinessId, discount, supportPurchaseService, supportLimitBalance,
                                                xhRepastOrderInfo.getConsumer(), NewToChangeOrderActivity.this,
                                                xhRepastOrderInfo.getIsChangeMoney(),
                                                xhRepastOrderInfo.getSjTotalMoney(),
                                                isBussidistrictCard, status);

                            } else if (xhRepastOrderInfo.getGoodsType() == 2) {//服务卡
                                ServiceDiscountBean serviceDiscountBean = new ServiceDiscountBean();
                                serviceDiscountBean.setServiceId(xhRepastOrderInfo.getGoodsId());
                                serviceDiscountBean.setType(1);
                                serviceDiscountBeans.clear();
                                serviceDiscountBeans.add(serviceDiscountBean);
                                ChangePriceNet
                                        .initOtherDiscount(serviceDiscountBeans, xhRepastOrderInfo,
                                                xhRepastOrderInfo.getPrice(), 1, principal,
                                                BusinessId, discount, supportPurchaseService, supportLimitBalance,
                                                xhRepastOrderInfo.getConsumer(), NewToChangeOrderActivity.this,
                                                xhRepastOrderInfo.getIsChangeMoney(),
                                                xhRepastOrderInfo.getSjTotalMoney(),
                                                isBussidistrictCard, status);
                            } else if (xhRepastOrderInfo.getGoodsType() == 1) { //服务项目
                                ServiceDiscountBean serviceDiscountBean = new ServiceDiscountBean();
                                serviceDiscountBean.setServiceId(xhRepastOrderInfo.getGoodsId());
                                serviceDiscountBean.setType(1);
                                serviceDiscountBeans.clear();
                                serviceDiscountBeans.add(serviceDiscountBean);
                                ChangePriceNet
                                        .initServiceDiscount(serviceDiscountBeans, xhRepastOrderInfo,
                                                xhRepastOrderInfo.getPrice(), 1, principal,
                                                BusinessId, discount, supportConsumeService, supportLimitBalance,
                                                xhRepastOrderInfo.getConsumer(), NewToChangeOrderActivity.this,
                                                xhRepastOrderInfo.getIsChangeMoney(),
                                                xhRepastOrderInfo.getSjTotalMoney(),
                                                isBussidistrictCard, status);
                            }
                        }
                    }
                });


            }
        });

    }

    /**
     * Asks whether the current user holds the price-modify permission and passes the answer to the
     * adapter; a failure only shows the message. The callback dereferences xhToOrderAdapter, so
     * this runs only after the adapter is created.
     */
    private void getPremissonStatus() {
        MyApiWrapper.getInstance().hasPermission(Constant.getUser().getId(), "account:priceModify").execute(new BeanCallback<PermissonBean>() {
            @Override
            protected void onSuccess(PermissonBean response, int id) {
                xhToOrderAdapter.setCanChange(response.getData());
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Sends the edited order. On a reply with data it clears menuList (the same object as
     * menuListBeans), posts AccountDetailEvent with the member's mobile, shows a toast, finishes
     * and empties the cart table. A reply without data only hides the progress. A failure clears
     * the lines and shows the server message, leaving the cart in place for another try.
     */
    private void initOrder(int merchantId, int shopId, int presaleId, int memberId, String subaccountId, double bcMoeny, double yfMoney, int discount, int source, int saleType, String name, String userId, List<MenuListBean> menuList, String districtMemberId, int isBussidistrictCard) {
        Progress.show(this);
        MyApiWrapper.getInstance().modifyshipOrder(merchantId, shopId, presaleId, memberId, subaccountId, bcMoeny, yfMoney, discount, source, saleType, name, userId, menuList, districtMemberId, isBussidistrictCard).execute(new BeanCallback<NewGoToOpenEntity>() {
            @Override
            protected void onSuccess(NewGoToOpenEntity response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    menuList.clear();
                    EventBus.getDefault().post(new AccountDetailEvent(1, tellPhone));
                    CommToast.showMessage("修改成功");
                    finish();
                    GreenDaoForXhOrder.getInstance().getDao().deleteAll();
                }

            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                menuList.clear();
                CommToast.showMessage(message);
                Logging.e(message);
            }
        });
    }

    @Override
    public void goToZs(int position) {

    }

    /**
     * Null until the order reply arrives; shopcartCount and onDestroy check for null before using
     * it.
     */
    private XhToOrderAdapter xhToOrderAdapter;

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
     * Cart rows read once in initView, right after the table is emptied; the other methods read
     * fresh lists from the table.
     */
    List<XhRepastOrderInfo> list;

    /**
     * Every String posted on the bus arrives here, but only "Dbdata" redraws the list and then the
     * total. onclickToOrder posts it after inserting a row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String s) {
        try {
            if (s.equals("Dbdata")) {

                shopcartCount();
                calculateMoney();
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }

    }

    /**
     * Tag 2 hides the discount note and tag 3 shows it with the insufficient-balance text; other
     * tags leave it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDiacountType(DiacountEvent diacountEvent) {
        if (diacountEvent != null) {
            try {
                if (diacountEvent.getDiacountTag() == 2) {
                    tv_dia_explain.setVisibility(View.GONE);
                } else if (diacountEvent.getDiacountTag() == 3) {
                    tv_dia_explain.setText("本金不足，不适用折扣及会员价");
                    tv_dia_explain.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Logging.e(e.toString());
            }

        }
    }

    /**
     * Handles a tap on a purchased card. Type 3 opens AssignServiceDialog and type 2 opens
     * NewOmnipotentServiceDialog. Any other type with a positive service id fetches the service's
     * procedure steps: with steps, a goodsType 7 row is added to the cart directly, and without
     * steps ServiceManDialog takes over. The progress is dismissed at the end of this method,
     * right after the request is dispatched, not when its reply arrives.
     */
    @Override
    public void onclickToOrder(MemberEffPurchaseListBean.DataBean dataBeanList) {
        Progress.show(this);
        try {
            serviceId = Integer.parseInt(dataBeanList.getServiceId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (dataBeanList.getServiceType() != 3) {
            et_search.setVisibility(View.GONE);
            tv_search.setVisibility(View.GONE);
            iv_search_card.setVisibility(View.VISIBLE);
            tv_buy_count.setVisibility(View.VISIBLE);
            if (dataBeanList.getServiceType() == 2) {
                // purchaseId must parse as an integer to open either dialog.
                NewOmnipotentServiceDialog newOmnipotentServiceDialog = new NewOmnipotentServiceDialog(this, Integer.parseInt(dataBeanList.getPurchaseId()), dataBeanList, accountList);
                newOmnipotentServiceDialog.show();
            } else {
                if (serviceId > 0) {
                    MyApiWrapper.getInstance().getServiceProcedureList(serviceId).execute(new BeanCallback<ServiceProcedureListBean>() {
                        @Override
                        protected void onSuccess(ServiceProcedureListBean response, int id) {
                            if (response.getData() != null && response.getData().size() != 0) {
                                boolean xhcanadd = true;
                                // Collects the cart rows of the same purchase added in this
                                // session. Rows loaded from the order have isChangeData true and
                                // do not count.
                                addXh.clear();
                                List<XhRepastOrderInfo> list = GreenDaoForXhOrder.getInstance().getList();
                                for (XhRepastOrderInfo xhRepastOrderInfo : list) {
                                    if (TextUtils.equals(xhRepastOrderInfo.getPurchaseId(), dataBeanList.getPurchaseId())) {
                                        if (!xhRepastOrderInfo.getIsChangeData()) {
                                            // When the card has one use left and one unsaved row
                                            // for it already exists, the tap is refused with a
                                            // toast.
                                            if (dataBeanList.getRemainNum().equals("1")) {
                                                ToastUitl.showShort("该服务卡次数已用完！");
                                                xhcanadd = false;
                                                return;
                                            } else {
                                                addXh.add(xhRepastOrderInfo);
                                            }
                                        }

                                    }
                                }
                                // For packType 1 with a numeric remaining count, the number of
                                // unsaved rows caps additions. With 3 uses left, rows are added
                                // while fewer than 3 exist, so the fourth tap is refused. The
                                // value compared on the next line skips the cap, and any other
                                // value must parse as an integer.
                                if (dataBeanList.getPackType() == 1) {
                                    if (!dataBeanList.getRemainNum().equals("永久")) {
                                        if (addXh.size() >= Integer.parseInt(dataBeanList.getRemainNum())) {
                                            ToastUitl.showShort("该服务卡次数已用完！");
                                            xhcanadd = false;
                                            return;
                                        }
                                    }
                                }
                                if (xhcanadd) {
                                    // The new row has zero member, actual and total prices, so
                                    // calculateMoney adds only its extra charge fwMoney. Its list
                                    // price enters only the bcMoeny sum at submission.
                                    XhRepastOrderInfo xhRepastOrderInfo = new XhRepastOrderInfo();
                                    xhRepastOrderInfo.setPrice(dataBeanList.getServicePrice());
                                    xhRepastOrderInfo.setCount(1);
                                    xhRepastOrderInfo.setSjTotalMoney("0");
                                    xhRepastOrderInfo.setSjMoney("0");
                                    xhRepastOrderInfo.setRemberSjMoeny("0");
                                    xhRepastOrderInfo.setGoodsId(Integer.parseInt(dataBeanList.getServiceId()));
                                    xhRepastOrderInfo.setServiceCardId(dataBeanList.getCardId());
                                    xhRepastOrderInfo.setGoodsType(7);
                                    xhRepastOrderInfo.setMakeStatus(1);
                                    xhRepastOrderInfo.setGoodName(dataBeanList.getCardName());
                                    xhRepastOrderInfo.setFwMoney(dataBeanList.getExtraCharge());
                                    xhRepastOrderInfo.setSaleType(2);
                                    xhRepastOrderInfo.setPurchaseId(dataBeanList.getPurchaseId());
                                    xhRepastOrderInfo.setSingleUesToCard(dataBeanList.getAchievements());
                                    xhRepastOrderInfo.setConsumer(accountList.getMemberName());
                                    xhRepastOrderInfo.setIsNotProcedure(1);
                                    // One waiter entry per procedure step, holding only that
                                    // step's calc value. The names stay empty, so submission's
                                    // technician check stops until each step has a name.
                                    List<SaleListBean.DataBean> lists = new ArrayList<>();
                                    for (int index = 0; index < response.getData().size(); index++) {
                                        SaleListBean.DataBean dataBean = new SaleListBean.DataBean();
                                        dataBean.setCalcValue(response.getData().get(index).getCalcValue());
                                        lists.add(dataBean);
                                    }
                                    xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(lists));
                                    GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);
                                    // "Dbdata" redraws this screen; "closeAssgin" goes to the
                                    // bus's other subscribers.
                                    EventBus.getDefault().post("Dbdata");
                                    EventBus.getDefault().post("closeAssgin");
                                }
                            } else {
                                ServiceManDialog serviceManDialog = new ServiceManDialog(NewToChangeOrderActivity.this, dataBeanList, accountList, 1);
                                serviceManDialog.show();
                            }

                        }

                        @Override
                        protected void onFailure(String message) {

                        }
                    });
                }
            }

        } else {
            et_search.setVisibility(View.GONE);
            tv_search.setVisibility(View.GONE);
            iv_search_card.setVisibility(View.VISIBLE);
            tv_buy_count.setVisibility(View.VISIBLE);
            AssignServiceDialog assignServiceDialog = new AssignServiceDialog(this, Integer.parseInt(dataBeanList.getPurchaseId()), dataBeanList, accountList);
            assignServiceDialog.show();
        }
        Progress.dismiss();
    }


    /**
     * Unregisters from the bus and calls the adapter's onDestory hook if the adapter was ever
     * created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (xhToOrderAdapter != null) {
            xhToOrderAdapter.onDestory();
        }
    }

    @Override
    public void GoToDelete(int position, XhRepastOrderInfo xhRepastOrderInfo) {
        if (position < mList.size()) {
            mList.remove(position);
        }
        GreenDaoForXhOrder.getInstance().getDao().delete(xhRepastOrderInfo);
        if (addXh.contains(xhRepastOrderInfo)) {
            addXh.remove(xhRepastOrderInfo);
        }
        calculateMoney();
        shopcartCount();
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

    /**
     * Recomputes the displayed total from the table. Modified rows add their stored total, and
     * unmodified rows (isChangeMoney 0) add member price times count. goodsType 7 rows also add
     * their extra charge fwMoney. Rows with any other isChangeMoney value add only a possible
     * extra charge.
     */
    public void calculateMoney() {
        try {
            List<XhRepastOrderInfo> list = GreenDaoForXhOrder.getInstance().getList();
            double fwMoneyTotal = 0;
            double memberPriceTotal = 0;
            double changedTotal = 0;
            if (list.size() > 0) {
                for (XhRepastOrderInfo xhRepastOrderInfo : list) {
                    double v = Double.parseDouble(xhRepastOrderInfo.getPrice());
                    int count3 = xhRepastOrderInfo.getCount();
                    if (xhRepastOrderInfo.isChangeMoney == 1) {
                        changedTotal += Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney());
                    } else if (xhRepastOrderInfo.getIsChangeMoney() == 0) {
                        memberPriceTotal += Double.parseDouble(xhRepastOrderInfo.getRemberSjMoeny()) * xhRepastOrderInfo.getCount();
                    }
                    if (xhRepastOrderInfo.getGoodsType() == 7) {
                        fwMoneyTotal += Double.parseDouble(xhRepastOrderInfo.getFwMoney());
                    }
                }
            } else {
                tv_all_price.setText("¥" + StringUtils.twoDecimal(0));
            }
            // Both branches re-read the table and produce the same sum; above the balance, the
            // note shows when supportLimitBalance is 1. For example, a modified row of 50, an
            // unmodified row of 20 × 2 and an extra charge of 10 total 100, and with a balance of
            // 80 this branch runs.
            if ((fwMoneyTotal + memberPriceTotal + changedTotal) > principal) {
                double memberPriceSum = 0;
                double fwMoneySum = 0;
                double changedSum = 0;
                List<XhRepastOrderInfo> list1 = GreenDaoForXhOrder.getInstance().getList();
                for (XhRepastOrderInfo xhRepastOrderInfo : list1) {
                    if (xhRepastOrderInfo.isChangeMoney == 1) {
                        changedSum += Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney());
                    } else if (xhRepastOrderInfo.getIsChangeMoney() == 0) {
                        // Unmodified rows have their unit actual price reset to the member price
                        // and saved, in both branches.
                        xhRepastOrderInfo.setSjMoney(xhRepastOrderInfo.getRemberSjMoeny());
                        GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                        memberPriceSum += Double.parseDouble(xhRepastOrderInfo.getRemberSjMoeny()) * xhRepastOrderInfo.getCount();
                    }
                    if (xhRepastOrderInfo.getGoodsType() == 7) {

                        fwMoneySum += Double.parseDouble(xhRepastOrderInfo.getFwMoney());

                    }

                }

                if (supportLimitBalance == 1) {
                    tv_dia_explain.setVisibility(View.VISIBLE);

                } else {
                    tv_dia_explain.setVisibility(View.GONE);

                }

                tv_all_price.setText("¥" + StringUtils.twoDecimal(memberPriceSum + fwMoneySum + changedSum));
            } else if ((fwMoneyTotal + memberPriceTotal + changedTotal) <= principal) {
                double fwMoneySum = 0;
                double memberPriceSum = 0;
                double changedSum = 0;
                List<XhRepastOrderInfo> list1 = GreenDaoForXhOrder.getInstance().getList();
                for (XhRepastOrderInfo xhRepastOrderInfo : list1) {
                    if (xhRepastOrderInfo.isChangeMoney == 1) {
                        changedSum += Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney());
                    } else if (xhRepastOrderInfo.getIsChangeMoney() == 0) {
                        xhRepastOrderInfo.setSjMoney(xhRepastOrderInfo.getRemberSjMoeny());
                        GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                        memberPriceSum += Double.parseDouble(xhRepastOrderInfo.getRemberSjMoeny()) * xhRepastOrderInfo.getCount();
                    }
                    if (xhRepastOrderInfo.getGoodsType() == 7) {

                        fwMoneySum += Double.parseDouble(xhRepastOrderInfo.getFwMoney());

                    }

                }
                tv_dia_explain.setVisibility(View.GONE);

                tv_all_price.setText("¥" + StringUtils.twoDecimal(fwMoneySum + memberPriceSum + changedSum));
            }

        } catch (
                Exception e) {
            Logging.d(e.toString());
        }

    }

    /**
     * Redraws from the table: the order button shows the row count, and the list replaces the
     * empty view when rows exist. The adapter is refilled only once it has been created.
     */
    public void shopcartCount() {
        List<XhRepastOrderInfo> list = GreenDaoForXhOrder.getInstance().getList();
        int count = list.size();
        tv_xh_to_order.setText("下单: (" + count + ")");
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
     * Loads the member's purchased cards, optionally filtered by name. An empty reply leaves the
     * previous list and count unchanged.
     */
    public void initUsedCard(int memberId, String purchaseName) {
        Progress.show(this);
        MyApiWrapper.getInstance().getMemberEffPurchaseList(memberId, purchaseName).execute(new BeanCallback<MemberEffPurchaseListBean>() {
            @Override
            protected void onSuccess(MemberEffPurchaseListBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null && response.getData().size() > 0) {
                    data = response.getData();
                    tv_buy_count.setText("已购服务卡(" + data.size() + ")");
                    buyServiceCardAdapter.clear();
                    buyServiceCardAdapter.addAll(data);
                    buyServiceCardAdapter.notifyDataSetChanged();
                }

            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }

    /**
     * Second stage of loading. It finds the account whose id equals the order's account, copies
     * its flags into fields, picks the panel to show from the order lines, and inserts one cart
     * row per line. A reply with no accounts stops here, and the order's lines then never reach
     * the cart.
     */
    private void getMemberCardList(int memberId, ChangeOrderBean.DataBean.SubaccountListBean chooseData, List<ChangeOrderBean.DataBean.PresaleInfoListBean> getPresaleInfoList, String tellPhone) {
        Progress.show(this);

        MyApiWrapper.getInstance().memberCardList(memberId, Constant.getShopInfo().getMerchantId(), Constant.getShopInfo().getId(), tellPhone).execute(new BeanCallback<MemberCardListBean>() {
            @Override
            protected void onSuccess(MemberCardListBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    if (response.getData().getSubaccountList().size() > 0) {
                        subaccountListBean = response.getData();

                        for (MemberCardListBean.DataBean.SubaccountListBean bean : response.getData().getSubaccountList()) {
                            // Accounts are matched on their own id against the order's account.
                            if (chooseData.getId() == bean.getId()) {
                                // only an exact district-member match ends the search; other matches may be replaced by later ones
                                if (chooseData.getIsDistrictMember() == 1 && chooseData.getDistrictMemberId() == bean.getDistrictMemberId()) {
                                    beanData = bean;
                                    supportPurchaseGoods = bean.getSupportPurchaseGoods();
                                    supportPurchaseService = bean.getSupportPurchaseService();
                                    supportConsumeService = bean.getSupportConsumeService();
                                    supportLimitBalance = bean.getSupportLimitBalance();
                                    isBussidistrictCard = bean.getIsBussidistrictCard();
                                    ChangePriceNet.setbusinessId(bean.getBusinessId());
                                    status = bean.getStatus();
                                    if (isBussidistrictCard == 1) {
                                        tv_djq_title.setVisibility(View.INVISIBLE);
                                        tv_djq.setVisibility(View.INVISIBLE);
                                        districtMemberId = bean.getDistrictMemberId() + "";


                                    } else {

                                        tv_djq_title.setVisibility(View.VISIBLE);
                                        tv_djq.setVisibility(View.VISIBLE);
                                        districtMemberId = "";
                                    }
                                    break;
                                } else {
                                    // Applies the same settings as the branch above.
                                    beanData = bean;
                                    supportPurchaseGoods = bean.getSupportPurchaseGoods();
                                    supportPurchaseService = bean.getSupportPurchaseService();
                                    supportConsumeService = bean.getSupportConsumeService();
                                    supportLimitBalance = bean.getSupportLimitBalance();
                                    isBussidistrictCard = bean.getIsBussidistrictCard();
                                    ChangePriceNet.setbusinessId(bean.getBusinessId());
                                    status = bean.getStatus();
                                    if (isBussidistrictCard == 1) {


                                        tv_djq_title.setVisibility(View.INVISIBLE);
                                        tv_djq.setVisibility(View.INVISIBLE);
                                        districtMemberId = bean.getDistrictMemberId() + "";


                                    } else {
                                        tv_djq_title.setVisibility(View.VISIBLE);
                                        tv_djq.setVisibility(View.VISIBLE);
                                        districtMemberId = "";
                                    }
                                }

                            }
                        }
                        // The first line with sale type 1 or 2 decides the panel. Type 1 shows the
                        // goods panel and loads its counts; type 2 shows the purchased-card panel
                        // and loads the card list.
                        if (getPresaleInfoList != null && getPresaleInfoList.size() > 0) {
                            for (ChangeOrderBean.DataBean.PresaleInfoListBean bean : getPresaleInfoList) {
                                if (bean.getSaleType() == 1) {
                                    saleGoodsCount();
                                    rl_service_use.setVisibility(View.GONE);
                                    rl_shop.setVisibility(View.VISIBLE);
                                    break;
                                } else if (bean.getSaleType() == 2) {
                                    initData();
                                    rl_service_use.setVisibility(View.VISIBLE);
                                    rl_shop.setVisibility(View.GONE);
                                    break;
                                }
                            }

                            // Converts each order line into a cart row by purchaseType:
                            // 1→goodsType 2, 2→0, 5→1, 3→3, 6→7, 7→8 and 8→10. The line's presale
                            // id is appended to mList whatever its type, including types that
                            // insert no row.
                            for (ChangeOrderBean.DataBean.PresaleInfoListBean bean : getPresaleInfoList) {
                                XhRepastOrderInfo xhRepastOrderInfo = new XhRepastOrderInfo();
                                xhRepastOrderInfo.setIsReduceWaiter(bean.getIsReduceWaiter());
                                xhRepastOrderInfo.setIsNotProcedure(bean.getIsNotProcedure());
                                if (bean.getPurchaseType() == 1) {
                                    xhRepastOrderInfo.setGoodsId(bean.getServiceId());
                                    xhRepastOrderInfo.setCount(bean.getPurchaseNum());
                                    xhRepastOrderInfo.setGoodsType(2);
                                    xhRepastOrderInfo.setIsChangeMoney(bean.getIsModify());
                                    xhRepastOrderInfo.setShopId(Constant.getShopInfo().getId());
                                    // The unit price is the line's original total divided by its
                                    // purchase number; for example, 300 over 3 gives 100. The
                                    // amount actually paid goes to ChangePriceNet instead.
                                    xhRepastOrderInfo.setPrice(bean.getOriginalPrice() / bean.getPurchaseNum() + "");
                                    xhRepastOrderInfo.setCardName(bean.getPurchaseName());
                                    xhRepastOrderInfo.setGoodName(bean.getPurchaseName());
                                    List<SaleListBean.DataBean> saleListBeans = new ArrayList<>();
                                    if (bean.getWaiterList() != null && bean.getWaiterList().size() > 0) {
                                        for (ChangeOrderBean.DataBean.PresaleInfoListBean.WaiterListBean waiterListBean : bean.getWaiterList()) {
                                            SaleListBean.DataBean dataBean = new SaleListBean.DataBean();
                                            dataBean.setBackUserName(waiterListBean.getWaiterName());
                                            dataBean.setId(waiterListBean.getWaiterId() + "");
                                            dataBean.setServicePerformance(waiterListBean.getServicePerformance());
                                            dataBean.setCalcValue(waiterListBean.getCalcValue());
                                            saleListBeans.add(dataBean);
                                        }
                                    }

                                    xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(saleListBeans));
                                    xhRepastOrderInfo.setPerformanceCalc(bean.getPerformanceCalc() + "");
                                    xhRepastOrderInfo.setServicePerformance(bean.getServicePerformance() + "");
                                    xhRepastOrderInfo.setSaleType(1);
                                    xhRepastOrderInfo.setSingleUesToCard(bean.getServicePrice() + "");
                                    xhRepastOrderInfo.setCount(bean.getPurchaseNum());
                                    xhRepastOrderInfo.setConsumer(bean.getConsumer());
                                    // The row is inserted before ChangePriceNet receives it. This
                                    // branch marks its discount entry with type 2, while the other
                                    // branches pass 1.
                                    GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);
                                    ServiceDiscountBean serviceDiscountBean = new ServiceDiscountBean();
                                    serviceDiscountBean.setServiceId(xhRepastOrderInfo.getGoodsId());
                                    serviceDiscountBean.setType(2);
                                    serviceDiscountBeans.clear();
                                    serviceDiscountBeans.add(serviceDiscountBean);
                                    ChangePriceNet
                                            .initOtherDiscount(serviceDiscountBeans, xhRepastOrderInfo,
                                                    xhRepastOrderInfo.getPrice(), 1, principal,
                                                    BusinessId, discount, supportPurchaseService, supportLimitBalance,
                                                    xhRepastOrderInfo.getConsumer(), NewToChangeOrderActivity.this,
                                                    xhRepastOrderInfo.getIsChangeMoney(), bean.getActualPay(),
                                                    isBussidistrictCard,
                                                    status);
                                } else if (bean.getPurchaseType() == 2) {
                                    xhRepastOrderInfo.setShopId(Constant.getShopInfo().getId());
                                    xhRepastOrderInfo.setGoodsId(bean.getGoodsId());
                                    xhRepastOrderInfo.setGoodName(bean.getPurchaseName());
                                    xhRepastOrderInfo.setCount(bean.getPurchaseNum());
                                    xhRepastOrderInfo.setGoodsType(0);
                                    xhRepastOrderInfo.setStockId(bean.getStockId());
                                    xhRepastOrderInfo.setIsChangeMoney(bean.getIsModify());
                                    xhRepastOrderInfo.setStoreRetention(bean.getStoreRetention());
                                    // The stock price and the list price get the same unit price.
                                    xhRepastOrderInfo.setStockPrice(bean.getOriginalPrice() / bean.getPurchaseNum() + "");
                                    xhRepastOrderInfo.setPrice(bean.getOriginalPrice() / bean.getPurchaseNum() + "");
                                    xhRepastOrderInfo.setSaleType(1);
                                    xhRepastOrderInfo.setConsumer(bean.getConsumer());
                                    GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);


                                    XhGoodsListBean goodsListBean = new XhGoodsListBean();
                                    goodsListBean.setStockId(bean.getStockId());
                                    goodsListBean.setGoodsId(bean.getGoodsId());
                                    xhGoodsListBeans.clear();
                                    xhGoodsListBeans.add(goodsListBean);
                                    ChangePriceNet
                                            .initSaleMoney(xhGoodsListBeans, xhRepastOrderInfo,
                                                    xhRepastOrderInfo.getStockPrice(), 1,
                                                    principal,
                                                    BusinessId, discount, supportPurchaseGoods, supportLimitBalance,
                                                    xhRepastOrderInfo.getConsumer(), NewToChangeOrderActivity.this,
                                                    xhRepastOrderInfo.getIsChangeMoney(),
                                                    bean.getActualPay(),
                                                    isBussidistrictCard, status);

                                } else if (bean.getPurchaseType() == 5) {//服务项目
                                    xhRepastOrderInfo.setGoodName(bean.getPurchaseName());
                                    xhRepastOrderInfo.setShopId(Constant.getShopInfo().getId());
                                    // Service items keep the full original price with count 1.
                                    xhRepastOrderInfo.setPrice(bean.getOriginalPrice() + "");
                                    xhRepastOrderInfo.setSaleType(2);
                                    xhRepastOrderInfo.setCount(1);
                                    xhRepastOrderInfo.setGoodsType(1);
                                    xhRepastOrderInfo.setMakeStatus(bean.getMakeStatus());
                                    xhRepastOrderInfo.setIsChangeMoney(bean.getIsModify());
                                    xhRepastOrderInfo.setGoodsId(bean.getServiceId());
                                    List<SaleListBean.DataBean> saleListBeans = new ArrayList<>();
                                    if (bean.getWaiterList() != null && bean.getWaiterList().size() > 0) {
                                        for (ChangeOrderBean.DataBean.PresaleInfoListBean.WaiterListBean waiterListBean : bean.getWaiterList()) {
                                            SaleListBean.DataBean dataBean = new SaleListBean.DataBean();
                                            dataBean.setBackUserName(waiterListBean.getWaiterName());
                                            dataBean.setId(waiterListBean.getWaiterId() + "");
                                            dataBean.setServicePerformance(waiterListBean.getServicePerformance());
                                            dataBean.setSingeUse(waiterListBean.getServicePerformance() + "");
                                            dataBean.setCalcValue(waiterListBean.getCalcValue());
                                            saleListBeans.add(dataBean);
                                        }
                                    }
                                    xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(saleListBeans));
                                    xhRepastOrderInfo.setConsumer(bean.getConsumer());

                                    GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);

                                    ServiceDiscountBean serviceDiscountBean = new ServiceDiscountBean();
                                    serviceDiscountBean.setServiceId(xhRepastOrderInfo.getGoodsId());
                                    serviceDiscountBean.setType(1);
                                    serviceDiscountBeans.clear();
                                    serviceDiscountBeans.add(serviceDiscountBean);
                                    ChangePriceNet
                                            .initServiceDiscount(serviceDiscountBeans, xhRepastOrderInfo,
                                                    xhRepastOrderInfo.getPrice(), 1, principal,
                                                    BusinessId, discount, supportConsumeService, supportLimitBalance,
                                                    xhRepastOrderInfo.getConsumer(), NewToChangeOrderActivity.this,
                                                    xhRepastOrderInfo.getIsChangeMoney(),
                                                    bean.getActualPay(),
                                                    isBussidistrictCard, status);
                                } else if (bean.getPurchaseType() == 3) {//服务套餐
                                    xhRepastOrderInfo.setGoodsId(bean.getServicePackageId());
                                    xhRepastOrderInfo.setGoodsType(3);
                                    xhRepastOrderInfo.setIsChangeMoney(bean.getIsModify());
                                    xhRepastOrderInfo.setGoodName(bean.getPurchaseName());
                                    xhRepastOrderInfo.setPrice(bean.getOriginalPrice() / bean.getPurchaseNum() + "");


                                    // The package's contents are stored as JSON in goodPackInfo.
                                    // Detail type 0 becomes goodsType 2 and any other type becomes
                                    // 0.
                                    NewShopInfoBean.DataBean dataBean = new NewShopInfoBean.DataBean();
                                    List<NewShopInfoBean.DataBean.ServiceCardListBean> serviceCardListBeans = new ArrayList<>();
                                    if (bean.getFindPackageDetailList() != null && bean.getFindPackageDetailList().size() > 0) {
                                        for (ChangeOrderBean.DataBean.PresaleInfoListBean.FindPackageDetailList findPackageDetailList : bean.getFindPackageDetailList()) {
                                            NewShopInfoBean.DataBean.ServiceCardListBean serviceCardListBean = new NewShopInfoBean.DataBean.ServiceCardListBean();
                                            serviceCardListBean.setGoodsName(findPackageDetailList.getPackNumber());
                                            if (findPackageDetailList.getType() == 0) {
                                                serviceCardListBean.setGoodsType(2);
                                            } else {
                                                serviceCardListBean.setGoodsType(0);
                                            }
                                            serviceCardListBean.setServiceCardNumber(findPackageDetailList.getServiceCardNumber());
                                            serviceCardListBeans.add(serviceCardListBean);
                                        }
                                    }
                                    dataBean.setServiceCardList(serviceCardListBeans);
                                    xhRepastOrderInfo.setGoodPackInfo(com.calratix.smartcitypad.utils.GsonUtils.objectToJson(dataBean));
                                    xhRepastOrderInfo.setCount(bean.getPurchaseNum());
                                    xhRepastOrderInfo.setSaleType(1);
                                    xhRepastOrderInfo.setShopId(Constant.getShopInfo().getId());
                                    xhRepastOrderInfo.setConsumer(bean.getConsumer());
                                    GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);

                                    ServiceDiscountBean serviceDiscountBean = new ServiceDiscountBean();
                                    serviceDiscountBean.setServiceId(xhRepastOrderInfo.getGoodsId());
                                    serviceDiscountBean.setType(1);
                                    serviceDiscountBeans.clear();
                                    serviceDiscountBeans.add(serviceDiscountBean);
                                    ChangePriceNet
                                            .initOtherDiscount(serviceDiscountBeans, xhRepastOrderInfo,
                                                    xhRepastOrderInfo.getPrice(), 1, principal,
                                                    BusinessId, discount, supportPurchaseService, supportLimitBalance,
                                                    xhRepastOrderInfo.getConsumer(), NewToChangeOrderActivity.this,
                                                    xhRepastOrderInfo.getIsChangeMoney(),
                                                    bean.getActualPay(),
                                                    isBussidistrictCard, status);
                                } else if (bean.getPurchaseType() == 6) {//服务卡
                                    // Service-card uses load with isChangeData true and zero
                                    // prices, so onclickToOrder does not count them against the
                                    // remaining uses and only their extra charge enters the total.
                                    xhRepastOrderInfo.setPrice(bean.getOriginalPrice() + "");
                                    xhRepastOrderInfo.setGoodsId(bean.getServiceId());
                                    xhRepastOrderInfo.setGoodsType(7);
                                    xhRepastOrderInfo.setMakeStatus(bean.getMakeStatus());
                                    xhRepastOrderInfo.setGoodName(bean.getPurchaseName());
                                    xhRepastOrderInfo.setSaleType(2);
                                    xhRepastOrderInfo.setServiceCardId(bean.getServiceCardId() + "");
                                    xhRepastOrderInfo.setIsChangeMoney(bean.getIsModify());
                                    xhRepastOrderInfo.setSjMoney(0 + "");
                                    xhRepastOrderInfo.setSjTotalMoney("0");
                                    xhRepastOrderInfo.setRemberSjMoeny("0");
                                    xhRepastOrderInfo.setIsChangeData(true);
                                    xhRepastOrderInfo.setPurchaseId(bean.getPurchaseId());
                                    xhRepastOrderInfo.setFwMoney(bean.getExtraCharge());
                                    xhRepastOrderInfo.setSingleUesToCard(bean.getServicePrice() + "");


                                    List<SaleListBean.DataBean> saleListBeans = new ArrayList<>();
                                    if (bean.getWaiterList() != null && bean.getWaiterList().size() > 0) {
                                        for (ChangeOrderBean.DataBean.PresaleInfoListBean.WaiterListBean waiterListBean : bean.getWaiterList()) {
                                            SaleListBean.DataBean dataBean = new SaleListBean.DataBean();
                                            dataBean.setBackUserName(waiterListBean.getWaiterName());
                                            dataBean.setId(waiterListBean.getWaiterId() + "");
                                            dataBean.setServicePerformance(waiterListBean.getServicePerformance());
                                            dataBean.setCalcValue(waiterListBean.getCalcValue());
                                            dataBean.setSingeUse(waiterListBean.getServicePerformance() + "");
                                            saleListBeans.add(dataBean);
                                        }
                                    }
                                    xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(saleListBeans));
                                    xhRepastOrderInfo.setConsumer(bean.getConsumer());

                                    GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);

                                    // This branch and the two after it redraw the list and total
                                    // right after inserting.
                                    shopcartCount();
                                    calculateMoney();

                                } else if (bean.getPurchaseType() == 7) {//留店服务
                                    // Kept goods get a per-unit price and zero member and actual
                                    // totals, so only list price times count reaches bcMoeny.
                                    xhRepastOrderInfo.setPrice(bean.getOriginalPrice() / bean.getPurchaseNum() + "");
                                    xhRepastOrderInfo.setSjMoney("0");
                                    xhRepastOrderInfo.setGoodsType(8);
                                    xhRepastOrderInfo.setIsChangeMoney(bean.getIsModify());
                                    xhRepastOrderInfo.setAccountRecordId(bean.getAccountRecordId());
                                    xhRepastOrderInfo.setStoreRetention(bean.getStoreRetention());
                                    xhRepastOrderInfo.setIsStock(bean.getIsStock());
                                    xhRepastOrderInfo.setGoodName(bean.getPurchaseName());
                                    xhRepastOrderInfo.setRemainNum(bean.getRemainNum());
                                    xhRepastOrderInfo.setGoodsId(bean.getGoodsId());
                                    xhRepastOrderInfo.setPurchaseNum(bean.getPurchaseNum());
                                    xhRepastOrderInfo.setCount(bean.getPurchaseNum());
                                    xhRepastOrderInfo.setSaleType(1);
                                    xhRepastOrderInfo.setStockId(bean.getStockId());
                                    xhRepastOrderInfo.setShopId(Constant.getShopInfo().getId());
                                    xhRepastOrderInfo.setSjTotalMoney("0");
                                    xhRepastOrderInfo.setRemberSjMoeny("0");
                                    xhRepastOrderInfo.setConsumer(bean.getConsumer());

                                    GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);
                                    shopcartCount();
                                    calculateMoney();

                                } else if (bean.getPurchaseType() == 8) {
                                    // The member, actual and total prices all equal the original
                                    // price, with count 1. Each detail becomes a card carrying its
                                    // own presale line id, which submission uses instead of mList.
                                    // Detail types 0 and 1 map to goods types 2 and 1, others pass
                                    // through, and the card number is forced to 1.
                                    xhRepastOrderInfo.setGoodName(bean.getPurchaseName());
                                    xhRepastOrderInfo.setGoodsType(10);
                                    xhRepastOrderInfo.setPrice(bean.getOriginalPrice() + "");
                                    xhRepastOrderInfo.setCount(1);
                                    xhRepastOrderInfo.setRemberSjMoeny(bean.getOriginalPrice() + "");
                                    xhRepastOrderInfo.setSjMoney(bean.getOriginalPrice() + "");
                                    xhRepastOrderInfo.setSjTotalMoney(bean.getOriginalPrice() + "");
                                    xhRepastOrderInfo.setConsumer(bean.getConsumer());
                                    NewShopInfoBean.DataBean dataBean = new NewShopInfoBean.DataBean();
                                    List<NewShopInfoBean.DataBean.ServiceCardListBean> serviceCardListBeans = new ArrayList<>();
                                    if (bean.getFindPackageDetailList() != null && bean.getFindPackageDetailList().size() > 0) {
                                        for (ChangeOrderBean.DataBean.PresaleInfoListBean.FindPackageDetailList findPackageDetailList : bean.getFindPackageDetailList()) {
                                            NewShopInfoBean.DataBean.ServiceCardListBean serviceCardListBean = new NewShopInfoBean.DataBean.ServiceCardListBean();
                                            serviceCardListBean.setGoodsName(findPackageDetailList.getPackNumber());
                                            if (findPackageDetailList.getType() == 0) {
                                                serviceCardListBean.setGoodsType(2);
                                            } else if (findPackageDetailList.getType() == 1) {
                                                serviceCardListBean.setGoodsType(1);
                                            } else {
                                                serviceCardListBean.setGoodsType(findPackageDetailList.getType());
                                            }
                                            serviceCardListBean.setServiceCardNumber(findPackageDetailList.getServiceCardNumber());
                                            serviceCardListBean.setActiveId(findPackageDetailList.getPackageId());
                                            serviceCardListBean.setServiceCardNumber(1);
                                            serviceCardListBean.setPrice(findPackageDetailList.getActPrice());
                                            serviceCardListBean.setServicePrice(findPackageDetailList.getServicePrice());
                                            serviceCardListBean.setServiceCartPrice(findPackageDetailList.getServicePrice());
                                            serviceCardListBean.setGoodsId(findPackageDetailList.getGoodsId());
                                            serviceCardListBean.setPresaleInfoId(findPackageDetailList.getPresaleInfoId());
                                            serviceCardListBean.setStockId(findPackageDetailList.getStockId());
                                            serviceCardListBeans.add(serviceCardListBean);
                                        }
                                    }
                                    dataBean.setServiceCardList(serviceCardListBeans);
                                    xhRepastOrderInfo.setGoodPackInfo(com.calratix.smartcitypad.utils.GsonUtils.objectToJson(dataBean));
                                    GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);
                                    shopcartCount();
                                    calculateMoney();

                                }
                                // Appended once per order line, in reply order, after that line's
                                // row has been handled.
                                mList.add(bean.getPresaleInfoId());
                            }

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
