/*
 * Builds and submits an order for one member: the member from the "accountList" intent extra and
 * its first sub-account supply the balance, discount and purchase flags, and the order lines are
 * the rows of the shared GreenDaoForXhOrder table. Rows reach that table from the goods, card,
 * package and stored-goods dialogs opened here, or from a tap on a purchased service card in
 * onclickToOrder. After a change to the table, shopcartCount and calculateMoney redraw the row
 * list and the total, either called directly or through the "Dbdata" EventBus string. The order
 * button walks the table again, turns each row into a MenuListBean, classifies the order and calls
 * initOrder. On success initOrder opens a bill or payment page and empties the table, and
 * getCreateOrderPush finishes the activity. The sub-account fields (principal, discount,
 * BusinessId, the support flags) are shared by all these steps and are replaced when
 * ChangeAccountDialog switches sub-account.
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
import com.calratix.smartcitypad.commonactivity.ChangePriceNet;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AccountDetailEvent;
import com.calratix.smartcitypad.entity.AllShopManBean;
import com.calratix.smartcitypad.entity.ChangeCountEvent;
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

/*
* 次卡页面点击直接进行下单
*/
public class NewAccountConsumeToOrderActivity extends BaseActivity  implements BuyServiceCardAdapter.OnClickToOrder, XhToOrderAdapter.CallBack{
    /**
     * Member passed in the "accountList" intent extra. initData, the search button and most
     * dialogs call getId on it without a null check, so the screen expects the extra to be
     * present.
     */
    private MemberCardListBean.DataBean accountList;
    /**
     * ev_shop lists the rows of the pending-order table. ev_sercivecard lists the member's
     * purchased service cards, and a tap on one of those cards reaches onclickToOrder.
     */
    private EasyRecyclerView ev_shop,ev_sercivecard;
    private List<XhRepastOrderInfo> list;
    private LinearLayout ll_no_data;
    private ImageView iv_back;
    private TextView tv_name,tv_zh,tv_dis_money,tv_balance;
    /**
     * Keyword for initUsedCard, visible only after iv_search_card is tapped; onclickToOrder hides
     * it again.
     */
    private ContainsEmojiEditText et_search;
    private TextView tv_search;
    private TextView tv_djq;
    private TextView tv_dia_explain;
    /**
     * Panels expanded and collapsed by rl_shop and rl_service_use. initUsedCard also toggles
     * ll_service_child when it auto-opens a card.
     */
    private LinearLayout ll_child,ll_service_child;
    private TextView tv_service_pack_count;
    private TextView tv_shop_count;
    /**
     * tv_buy_count shows the purchased-card count and trades places with the search field and
     * button.
     */
    private TextView tv_service_count,tv_buy_count;
    private TextView tv_cx_count;
    private RelativeLayout rl_service;
    private RelativeLayout rl_shop_sp;
    private RelativeLayout rl_service_card;
    private RelativeLayout ls_service_pack ;
    private RelativeLayout rl_ld ;
    private RelativeLayout rl_service_use ;
    private RelativeLayout rl_cx;
    /**
     * tv_all_price holds "¥" plus the total written by calculateMoney. The order button splits
     * that text on "¥" and parses the second part as the actual payment, so the text must stay a
     * single leading "¥" followed by a number.
     */
    private TextView tv_all_price,tv_xh_to_order,tv_ld_count,tv_all_count;
    private BuyServiceCardAdapter buyServiceCardAdapter;
    private XhToOrderAdapter xhToOrderAdapter;
    /**
     * Currently selected sub-account. It starts as the first entry of accountList, is replaced by
     * ChangeAccountDialog's callback, and is handed back to that dialog each time it opens.
     */
    private MemberCardListBean.DataBean.SubaccountListBean beanData;
    private RelativeLayout rl_shop;
    private ImageView iv_search_card;
    /**
     * Status of the selected sub-account, forwarded to the goods and service dialogs and to
     * ChangePriceNet.
     */
    private int status;
    private TextView tv_djq_title;
    /**
     * Business id of the first sub-account, passed to XhToOrderAdapter and to the payment page in
     * initOrder. It is set only in initView, unlike BusinessId, which holds the sub-account's own
     * id and changes on a switch.
     */
    private int businessId;
    private List<AllShopManBean.DataBean> dataBeanList = new ArrayList<>();

    /**
     * Called by BuyServiceCardAdapter when a purchased card is tapped. It stores the card's
     * service id in the shared serviceId field and switches the header back from search to card
     * count. It then branches on service type: 3 opens AssignServiceDialog, 2 opens
     * NewOmnipotentServiceDialog, and any other type asks the server for the service's procedure
     * list. That reply either opens ServiceManDialog or queues a goodsType 7 row in the pending
     * table.
     */
    public void onclickToOrder(MemberEffPurchaseListBean.DataBean dataBean) {
        Progress.show(this);
        // A non-numeric service id is only logged, so serviceId keeps its previous value (the
        // intent value or the last tapped card). The order button later copies serviceId onto
        // every non-package line.
        try {
            serviceId = Integer.parseInt(dataBean.getServiceId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (dataBean.getServiceType() != 3){
            et_search.setVisibility(View.GONE);
            tv_search.setVisibility(View.GONE);
            iv_search_card.setVisibility(View.VISIBLE);
            tv_buy_count.setVisibility(View.VISIBLE);
            if (dataBean.getServiceType() == 2){
                // The purchase id must be numeric. Integer.parseInt throws otherwise, and the
                // exception leaves this method before Progress.dismiss runs.
                NewOmnipotentServiceDialog dialog = new NewOmnipotentServiceDialog(NewAccountConsumeToOrderActivity.this, Integer.parseInt(dataBean.getPurchaseId()), dataBean, accountList);
                dialog.show();
            }else {
                // With serviceId zero or negative, for instance the -1 intent default after a
                // failed parse, nothing is queued and no dialog opens.
                if(serviceId > 0){
                    MyApiWrapper.getInstance().getServiceProcedureList(serviceId).execute(new BeanCallback<ServiceProcedureListBean>() {
                        @Override
                        protected void onSuccess(ServiceProcedureListBean response, int id) {
                            // An empty or missing procedure list hands the card to
                            // ServiceManDialog in mode 1. A non-empty list lets this callback
                            // build the pending row itself.
                            if(response.getData()==null||response.getData().size()==0){
                                ServiceManDialog serviceManDialog = new ServiceManDialog(NewAccountConsumeToOrderActivity.this,dataBean,accountList,1);
                                serviceManDialog.show();
                            }else {
                                // addXh is rebuilt on every tap from the pending rows whose
                                // purchase id equals the tapped card's and whose isChangeData flag
                                // is false. Its size is the number of uses of this card already
                                // queued.
                                addXh.clear();
                                for (XhRepastOrderInfo xhRepastOrderInfo : GreenDaoForXhOrder.getInstance().getList()) {
                                    if (TextUtils.equals(xhRepastOrderInfo.getPurchaseId(), dataBean.getPurchaseId())) {
                                        if (!xhRepastOrderInfo.getIsChangeData()){
                                            // With remainNum "1", any existing queued row for this
                                            // purchase stops the tap with a used-up toast, because
                                            // the single remaining use is already in the table.
                                            if (dataBean.getRemainNum().equals("1")){
                                                ToastUitl.showShort("该服务卡次数已用完！");
                                                return;
                                            }else {
                                                addXh.add(xhRepastOrderInfo);
                                            }
                                        }
                                    }
                                }
                                // For packType 1 cards with a numeric remainNum, the queued count
                                // is compared with the uses left. Example: remainNum "3" with
                                // three matching rows in addXh is refused, while with two it falls
                                // through and adds the third. The literal "永久" skips the check.
                                if (dataBean.getPackType() == 1 ){
                                    if (!dataBean.getRemainNum().equals("永久")){
                                        if(addXh.size()>=Integer.parseInt(dataBean.getRemainNum())){
                                            ToastUitl.showShort("该服务卡次数已用完！");
                                            return;
                                        }
                                    }
                                }
                                // The new row records one card use: count 1 and zero in
                                // sjTotalMoney, sjMoney and remberSjMoeny. Whichever of those
                                // calculateMoney reads, the row adds nothing but its fwMoney extra
                                // charge.
                                XhRepastOrderInfo xhRepastOrderInfo = new XhRepastOrderInfo();
                                xhRepastOrderInfo.setPrice(dataBean.getServicePrice());
                                xhRepastOrderInfo.setCount(1);
                                xhRepastOrderInfo.setSjTotalMoney("0");
                                xhRepastOrderInfo.setSjMoney("0");
                                xhRepastOrderInfo.setRemberSjMoeny("0");
                                xhRepastOrderInfo.setGoodsId(Integer.parseInt(dataBean.getServiceId()));
                                xhRepastOrderInfo.setServiceCardId(dataBean.getCardId());
                                // goodsType 7 is the value calculateMoney checks before adding
                                // fwMoney, and the order button maps it to serviceType 6 with
                                // purchase and card ids.
                                xhRepastOrderInfo.setGoodsType(7);
                                xhRepastOrderInfo.setMakeStatus(1);
                                xhRepastOrderInfo.setGoodName(dataBean.getCardName());
                                xhRepastOrderInfo.setFwMoney(dataBean.getExtraCharge());
                                xhRepastOrderInfo.setSaleType(2);
                                xhRepastOrderInfo.setPurchaseId(dataBean.getPurchaseId());
                                xhRepastOrderInfo.setSingleUesToCard(dataBean.getAchievements());
                                xhRepastOrderInfo.setConsumer(accountList.getMemberName());
                                // isNotProcedure 1 makes the order button check the row's staff
                                // entries for a name before submitting.
                                xhRepastOrderInfo.setIsNotProcedure(1);
                                //模拟数据放本地添加进去
                                List<SaleListBean.DataBean> saleList = new ArrayList<>();
                                // One SaleListBean per procedure step, carrying only that step's
                                // calcValue; staff id and name stay unset in this step.
                                for (int i = 0; i <response.getData().size() ; i++) {
                                    SaleListBean.DataBean dataBean = new SaleListBean.DataBean();
                                    dataBean.setCalcValue(response.getData().get(i).getCalcValue());
                                    saleList.add(dataBean);
                                }
                                // Serialised with GsonUtils, so the row stores the list as a JSON
                                // string. The order button parses it back twice, once as
                                // SaleListBean.DataBean and once as MenuListBean.SaleList.
                                xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(saleList));
                                // After the insert, "Dbdata" reaches this activity's getString,
                                // which redraws the list and total. getString ignores
                                // "closeAssgin", which is for other subscribers.
                                GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);
                                EventBus.getDefault().post("Dbdata");
                                EventBus.getDefault().post("closeAssgin");
                            }
                        }

                        // A failed procedure request queues no row and shows no message.
                        @Override
                        protected void onFailure(String message) {
                        }
                    });
                }
            }
        }else {
            // Service type 3 gets the same header switch, then AssignServiceDialog takes the
            // purchase id, the card data and the member.
            et_search.setVisibility(View.GONE);
            tv_search.setVisibility(View.GONE);
            iv_search_card.setVisibility(View.VISIBLE);
            tv_buy_count.setVisibility(View.VISIBLE);
            AssignServiceDialog dialog  = new AssignServiceDialog(NewAccountConsumeToOrderActivity.this, Integer.parseInt(dataBean.getPurchaseId()), dataBean, accountList);
            dialog.show();
        }
        // Progress is dismissed as soon as the procedure request is queued, not when its callback
        // runs. Any new row appears later through the "Dbdata" event.
        Progress.dismiss();
    }
    /**
     * Root layout handed to setImmerseLayout.
     */
    LinearLayout ll;
    /**
     * Most recent dialog of each kind, rebuilt on every click of its row.
     */
    private XhServicePackDialog xhServicePackDialog;
    private XhStoreDialog xhStoreDialog;
    private XhServiceCardsListDialog xhServiceCardsListDialog;
    private XhGoodsListDialog xhGoodsListDialog;
    private XhServiceDialog xhServiceDialog;
    /**
     * Id of the selected sub-account, 0 if initView fails to read it. initOrder sends it as
     * subaccountId, and the goods, card and package dialogs and ChangePriceNet receive it.
     */
    int BusinessId = 0;
    /**
     * Single-element lists reused when ChangeAccountDialog's callback reprices rows:
     * xhGoodsListBeans for goods rows, serviceDiscountBeans for the others. Each is cleared before
     * its one entry is added.
     */
    private List<XhGoodsListBean> xhGoodsListBeans =new ArrayList<>();
    private List<ServiceDiscountBean> serviceDiscountBeans=new ArrayList<>();

    /**
     * Layout resource for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.act_xf_toorder;
    }

    /**
     * Member phone number, empty until initView reads it. It is sent in AccountDetailEvent after a
     * successful order.
     */
    private String tellPhone="";
    /**
     * Reset to true at each order press and set false when a queued staff entry lacks a name;
     * false stops initOrder from being called.
     */
    private Boolean canToOrder=true;
    /**
     * Rows already queued for the card last tapped in onclickToOrder. GoToDelete also removes a
     * deleted row from this list.
     */
    private List<XhRepastOrderInfo> addXh = new ArrayList<>();
    /**
     * Last non-empty purchased-card list from initUsedCard, indexed by the intent position when a
     * card is auto-opened.
     */
    private List<MemberEffPurchaseListBean.DataBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because it reads accountList from the intent and
        // binds the views and adapters that the request callbacks write to.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initXHPromotion();
    }

    /**
     * Fetches the shop's promotion count and shows it on the promotion row label. On failure the
     * label keeps its layout text.
     */
    private void initXHPromotion() {
        MyApiWrapper.getInstance().getSalesPromotionCount(Constant.getShopInfo().getId(),Constant.getShopInfo().getMerchantId()).execute(new BeanCallback<PromotionCountBean>() {
            @Override
            protected void onSuccess(PromotionCountBean response, int id) {
                tv_cx_count.setText("促销活动("+response.getData()+")");
            }

            @Override
            protected void onFailure(String message) {

            }
        });
    }

    /**
     * Requests the member's goods, card, package and stored-goods counts and the merchant's
     * service count, then loads the purchased cards. Progress is shown once but each callback
     * dismisses it, so the first reply to arrive hides the spinner.
     */
    private void initData() {
        Progress.show(this);
        MyApiWrapper.getInstance()
                .getSaleGoodsCount(Constant.getUser().getMerchantId()+ "", Constant.getShopInfo().getId(), accountList.getId())
                .execute(new BeanCallback<XhOrderCountBean>() {
                    @Override
                    protected void onSuccess(XhOrderCountBean response, int id) {
                        Progress.dismiss();
                        // A reply without data leaves the four labels as they were.
                        if (response.getData()!=null){
                            tv_shop_count.setText("商品("+response.getData().getGoodsCount()+")");
                            tv_service_count.setText("服务卡("+response.getData().getCardCount()+")");
                            tv_service_pack_count.setText("服务套餐("+response.getData().getPackageCount()+")");
                            tv_ld_count.setText("留店商品("+response.getData().getRetentionGoodsCount()+")");
                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
        // The service count is asked for by merchant id only, with no member id, and fills the
        // "all" label of the service panel.
        MyApiWrapper.getInstance().getServiceCount(Constant.getUser().getMerchantId()+ "").execute(new BeanCallback<XhOrderCountBean>() {
            @Override
            protected void onSuccess(XhOrderCountBean response, int id) {
                Progress.dismiss();
                if (response.getData()!=null){
                    tv_all_count.setText("全部("+response.getData().getServiceCount()+")");
                }

            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                Logging.e(message);
            }
        });
        // An empty keyword asks for all of the member's purchased cards.
        initUsedCard(accountList.getId(), "");
    }

    /**
     * Presale ids posted by getCreateOrderPush, rebuilt on each call.
     */
    private ArrayList<Integer> idList ;
    /**
     * Reads the intent, binds every view and listener, copies the first sub-account's values into
     * the fields, creates both adapters and draws whatever the pending table already holds. The
     * sub-account fields are read before XhToOrderAdapter is built, because its constructor takes
     * principal and businessId.
     */
    private void initView() {
        list = GreenDaoForXhOrder.getInstance().getList();
        //次卡页面传来的会员数据
        accountList = (MemberCardListBean.DataBean) getIntent().getSerializableExtra("accountList");
        // Index of a purchased card to open automatically once initUsedCard loads, -1 for none.
        // Nothing in this class resets it, so a later search that returns cards repeats the
        // auto-open with the same index.
        position = getIntent().getIntExtra("position", -1);
        // Service id for the auto-opened card. It is -1 when the extra is absent, which skips the
        // procedure request in initUsedCard.
        serviceId = getIntent().getIntExtra("serviceId", -1);
        // The first sub-account is the default selection, so ChangePriceNet starts with its
        // business id; the account-switch callback updates it later.
        if(accountList!= null && accountList.getSubaccountList()!=null){
            int businessId = accountList.getSubaccountList().get(0).getBusinessId();
            ChangePriceNet.setbusinessId(businessId);
        }

        ll = (LinearLayout) findViewById(R.id.ll);
        setImmerseLayout(ll);
        rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);
        rl_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the goods panel; a panel in the INVISIBLE state is left unchanged.
                if (ll_child.getVisibility() == View.GONE){
                    ll_child.setVisibility(View.VISIBLE);
                }else if (ll_child.getVisibility() == View.VISIBLE){
                    ll_child.setVisibility(View.GONE);
                }
            }
        });

        // Registration lets getString and getDiacountType receive "Dbdata" strings and
        // DiacountEvent on the main thread.
        EventBus.getDefault().register(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_zh = (TextView) findViewById(R.id.tv_zh);
        tv_dis_money = (TextView) findViewById(R.id.tv_dis_money);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_djq = (TextView) findViewById(R.id.tv_djq);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // Back goes through onBackPressed, so the pending table is emptied on the way out.
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
         ll_child = (LinearLayout) findViewById(R.id.ll_child);
         tv_shop_count = (TextView) findViewById(R.id.tv_shop_count);
         tv_service_count = (TextView) findViewById(R.id.tv_service_count);
         tv_service_pack_count = (TextView) findViewById(R.id.tv_service_pack_count);
         tv_ld_count = (TextView) findViewById(R.id.tv_ld_count);
         rl_service = (RelativeLayout) findViewById(R.id.rl_service);
         tv_all_price = (TextView) findViewById(R.id.tv_all_price);
        tv_xh_to_order = (TextView) findViewById(R.id.tv_xh_to_order);
        et_search = (ContainsEmojiEditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        iv_search_card = (ImageView) findViewById(R.id.iv_search_card);
        // Swaps the card-count header for the search field and button.
        iv_search_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_buy_count.setVisibility(View.GONE);
                et_search.setVisibility(View.VISIBLE);
                iv_search_card.setVisibility(View.GONE);
                tv_search.setVisibility(View.VISIBLE);
            }
        });
        rl_shop_sp = (RelativeLayout) findViewById(R.id.rl_shop_sp);
        rl_service_card = (RelativeLayout) findViewById(R.id.rl_service_card);
        ls_service_pack= (RelativeLayout) findViewById(R.id.ls_service_pack);
        rl_ld= (RelativeLayout) findViewById(R.id.rl_ld);
        rl_service_use = (RelativeLayout) findViewById(R.id.rl_service_use);
        tv_dia_explain = (TextView) findViewById(R.id.tv_dia_explain);
        tv_cx_count = (TextView) findViewById(R.id.tv_cx_count);
        rl_cx = (RelativeLayout) findViewById(R.id.rl_cx);
        tv_djq_title = (TextView) findViewById(R.id.tv_djq_title);
        // The promotion dialog needs only the member id.
        rl_cx.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                XhPromotionDialog dialog = new XhPromotionDialog(NewAccountConsumeToOrderActivity.this,accountList.getId());
                dialog.show();
            }
        });
        // The reply sets xhToOrderAdapter's price-edit switch, so the adapter must exist when the
        // callback runs; it is created later in this method.
        getPremissonStatus();
        // Reloads purchased cards filtered by the trimmed keyword; an empty box reloads all of
        // them.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUsedCard(accountList.getId(),et_search.getText().toString().trim());
            }
        });
        // Builds the order request from the pending table. It sums the list price and turns each
        // row into one MenuListBean, or a package row into one per contained card. It then checks
        // staff names, classifies the order and calls initOrder. menuListBeans is not cleared
        // here; initOrder's callbacks clear it.
        tv_xh_to_order.setOnClickListener(new OnNoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View view) {
                try {
                    // State from the previous press is reset before the table is walked again.
                    canToOrder=true;
                    allService.clear();
                    allShop.clear();
                    List<XhRepastOrderInfo> infoList = GreenDaoForXhOrder.getInstance().getList();
                    // totalSjMoney collects price × count for every row and becomes shouldPay.
                    double totalSjMoney=0;
                    double fwFeeMoney=0;
                    double jrMoney=0;
                    // "¥80" splits into "" and "80", so split[1] is the displayed total, used as
                    // actualPay and compared with principal. Text without "¥" makes split[1]
                    // throw, and the outer catch only logs it.
                    String[] split = tv_all_price.getText().toString().trim().split("¥");
                    for (XhRepastOrderInfo xhRepastOrderInfo : infoList) {
                        // Example: price "50" with count 2 adds 100.
                        totalSjMoney += Double.parseDouble(xhRepastOrderInfo.getPrice())*xhRepastOrderInfo.getCount();
                        // For isChangeMoney 1 the row's total comes from sjTotalMoney; for 0 the
                        // unit price remberSjMoeny is multiplied by count.
                        if(xhRepastOrderInfo.isChangeMoney == 1){
                            jrMoney+=Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney());
                        }else if(xhRepastOrderInfo.getIsChangeMoney() == 0){
                            jrMoney+=Double.parseDouble(xhRepastOrderInfo.getRemberSjMoeny())*xhRepastOrderInfo.getCount();
                        }
                        if (xhRepastOrderInfo.getGoodsType() == 7){
                            fwFeeMoney+=Double.parseDouble(xhRepastOrderInfo.getFwMoney());
                        }
                        // A type-10 row keeps its contents as JSON in goodPackInfo. Each service
                        // card inside becomes a separate line with serviceType 8, quantity 1, an
                        // empty consumer, and the card's own price as both original and actual
                        // price.
                        if (xhRepastOrderInfo.getGoodsType() == 10) {
                            List<NewShopInfoBean.DataBean.ServiceCardListBean> serviceCardList = GsonUtils.jsonToBean(xhRepastOrderInfo.getGoodPackInfo(),NewShopInfoBean.DataBean.class).getServiceCardList();
                            for (NewShopInfoBean.DataBean.ServiceCardListBean bean : serviceCardList) {
                                MenuListBean xhGoodsListBean2 = new MenuListBean();
                                xhGoodsListBean2.setConsumer("");
                                xhGoodsListBean2.setPurchaseNum(1);
                                xhGoodsListBean2.setActPrice(bean.getPrice());
                                xhGoodsListBean2.setOrgPrice(bean.getPrice());
                                xhGoodsListBean2.setServiceName(bean.getGoodsName());
                                xhGoodsListBean2.setServiceCardId(bean.getGoodsId());
                                xhGoodsListBean2.setGoodsId(bean.getGoodsId());
                                xhGoodsListBean2.setStockId(bean.getStockId());
                                xhGoodsListBean2.setServicePrice(bean.getServiceCartPrice());
                                xhGoodsListBean2.setSaleType(1);
                                xhGoodsListBean2.setActiveId(bean.getActiveId());
                                xhGoodsListBean2.setServiceType(8);
                                xhGoodsListBean2.setGoodsType(bean.getGoodsType());
                                menuListBeans.add(xhGoodsListBean2);
                            }
                        } else {
                            // Every other row maps to one line, and goodsType selects serviceType:
                            // 0→2, 2→1, 3→3, 6→4, 1→5, 7→6 and 8→7. Any other goodsType keeps
                            // MenuListBean's defaults.
                            MenuListBean xhGoodsListBean = new MenuListBean();
                            Logging.e("BG:" + serviceId);
                            // The shared serviceId from the last card tap or the intent goes onto
                            // every such line first; types 1 and 7 may overwrite it below.
                            xhGoodsListBean.setServiceId(serviceId);
                            xhGoodsListBean.setSaleType(xhRepastOrderInfo.getSaleType());
                            if (xhRepastOrderInfo.getGoodsType() == 0){
                                xhGoodsListBean.setServiceType(2);
                                xhGoodsListBean.setGoodsId(xhRepastOrderInfo.getGoodsId());
                                xhGoodsListBean.setStockId(xhRepastOrderInfo.getStockId());
                                xhGoodsListBean.setStoreRetention(xhRepastOrderInfo.getStoreRetention());
                            }else if (xhRepastOrderInfo.getGoodsType() == 2){
                                xhGoodsListBean.setServiceType(1);
                                // singleUesToCard must parse as a double for types 2 and 6.
                                xhGoodsListBean.setServicePrice(Double.parseDouble(xhRepastOrderInfo.getSingleUesToCard()));
                                xhGoodsListBean.setServiceCardId(xhRepastOrderInfo.getGoodsId());
                            }else if (xhRepastOrderInfo.getGoodsType() == 3){
                                xhGoodsListBean.setServiceType(3);
                                xhGoodsListBean.setPackageId(xhRepastOrderInfo.getGoodsId());
                            }else if (xhRepastOrderInfo.getGoodsType() == 6){
                                xhGoodsListBean.setServiceType(4);
                                xhGoodsListBean.setServicePrice(Double.parseDouble(xhRepastOrderInfo.getSingleUesToCard()));
                                xhGoodsListBean.setSetboxId(xhRepastOrderInfo.getGoodsId());
                            }else if (xhRepastOrderInfo.getGoodsType() == 1){
                                xhGoodsListBean.setServiceType(5);
                                xhGoodsListBean.setServiceId(xhRepastOrderInfo.getGoodsId());
                                // Staff entries come from the row's saleManList JSON, and
                                // Integer.parseInt runs on each id. An entry without a numeric id
                                // throws, and the outer catch then logs it and abandons the whole
                                // submission without a message.
                                List<SaleListBean.DataBean> dataBeans = GsonUtils.jsonToBeanList(xhRepastOrderInfo.getSaleManList(), SaleListBean.DataBean.class);
                                List<MenuListBean.SaleList> saleLists =new ArrayList<>();
                                for (SaleListBean.DataBean dataBean : dataBeans) {
                                    MenuListBean.SaleList saleList = new MenuListBean.SaleList(dataBean.getBackUserName(), Integer.parseInt(dataBean.getId()), dataBean.getServicePerformance(),dataBean.isAdapter()?1:0);
                                    saleLists.add(saleList);
                                }
                                xhGoodsListBean.setSalesList(saleLists);
                            }else if (xhRepastOrderInfo.getGoodsType() == 7) {
                                xhGoodsListBean.setPurchaseId(Integer.parseInt(xhRepastOrderInfo.getPurchaseId()));
                                xhGoodsListBean.setServiceCardId(Integer.parseInt(xhRepastOrderInfo.getServiceCardId()));
                                // For rows whose own serviceType is 1, the shared serviceId set
                                // above is kept; otherwise the row's goodsId replaces it.
                                if(xhRepastOrderInfo.getServiceType() != 1){
                                    xhGoodsListBean.setServiceId(xhRepastOrderInfo.getGoodsId());
                                }
                                // The card use's extra charge is sent as excPrice.
                                xhGoodsListBean.setExcPrice(Double.parseDouble(xhRepastOrderInfo.getFwMoney()));
                                xhGoodsListBean.setServiceType(6);
                                List<SaleListBean.DataBean> dataBeans = GsonUtils.jsonToBeanList(xhRepastOrderInfo.getSaleManList(), SaleListBean.DataBean.class);
                                List<MenuListBean.SaleList> saleLists =new ArrayList<>();
                                for (SaleListBean.DataBean dataBean : dataBeans) {
                                    MenuListBean.SaleList saleList = new MenuListBean.SaleList(dataBean.getBackUserName(), Integer.parseInt(dataBean.getId()), dataBean.getServicePerformance(),dataBean.isAdapter()?1:0);
                                    saleLists.add(saleList);
                                }
                                xhGoodsListBean.setSalesList(saleLists);
                            } else if (xhRepastOrderInfo.getGoodsType() == 8) {
                                xhGoodsListBean.setServiceType(7);
                                xhGoodsListBean.setGoodsId(xhRepastOrderInfo.getGoodsId());
                                xhGoodsListBean.setStockId(xhRepastOrderInfo.getStockId());
                                xhGoodsListBean.setAccountRecordId(xhRepastOrderInfo.getAccountRecordId());
                                xhGoodsListBean.setStoreRetention(xhRepastOrderInfo.getStoreRetention());
                            }
                            try {
                                xhGoodsListBean.setPurchaseNum(xhRepastOrderInfo.getCount());
                            }catch (Exception e){

                            }
                            // isModify carries the row's isChangeMoney flag, which also decides
                            // below where the actual price comes from.
                            xhGoodsListBean.setIsModify(xhRepastOrderInfo.getIsChangeMoney());
                            if (xhRepastOrderInfo.getGoodsType() == 0){
                                xhGoodsListBean.setServiceName(xhRepastOrderInfo.getGoodName()+"-"+xhRepastOrderInfo.getStockName());
                            }else {
                                xhGoodsListBean.setServiceName(xhRepastOrderInfo.getGoodName());
                            }
                            // orgPrice is always list price × count, for example "50" × 2 = 100.
                            xhGoodsListBean.setOrgPrice(Double.parseDouble(xhRepastOrderInfo.getPrice())*xhRepastOrderInfo.getCount());
                            // Regional-card members, and totals within the balance, get the member
                            // price: sjTotalMoney if edited, else remberSjMoeny × count. When the
                            // displayed total exceeds principal, unedited rows fall back to list
                            // price × count. Example: principal 100, display "¥120", unedited row
                            // price "50", member price "40", count 2 gives actPrice 100 instead of
                            // 80.
                            if(isBussidistrictCard==0){ //如果是区域卡的会员不需要这个判断
                                if (Double.parseDouble(split[1].toString())<= principal) {
                                    if (xhRepastOrderInfo.getIsChangeMoney() == 1) {
                                        xhGoodsListBean.setActPrice(Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney()));
                                    }else {
                                        xhGoodsListBean.setActPrice(Double.parseDouble(xhRepastOrderInfo.getRemberSjMoeny())*xhRepastOrderInfo.getCount());
                                    }
                                }
                                else {
                                    if (xhRepastOrderInfo.getIsChangeMoney() == 1) {
                                        xhGoodsListBean.setActPrice(Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney()));
                                    }else {
                                        xhGoodsListBean.setActPrice(Double.parseDouble(xhRepastOrderInfo.getPrice())*xhRepastOrderInfo.getCount());
                                    }
                                }
                            }else {
                                if (xhRepastOrderInfo.getIsChangeMoney() == 1) {
                                    xhGoodsListBean.setActPrice(Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney()));
                                }else {
                                    xhGoodsListBean.setActPrice(Double.parseDouble(xhRepastOrderInfo.getRemberSjMoeny())*xhRepastOrderInfo.getCount());
                                }
                            }
                            xhGoodsListBean.setConsumer(xhRepastOrderInfo.getConsumer());
                            // Rows flagged isNotProcedure 1 that carry staff entries are checked.
                            // An entry without backUserName shows a toast, clears canToOrder and
                            // returns from the whole click handler, so nothing is sent. For named
                            // entries, calcValue is copied onto the line's staff entry with the
                            // same id.
                            if (xhRepastOrderInfo.getIsNotProcedure() == 1){
                                if (xhGoodsListBean.getSalesList().size() > 0){
                                    List<MenuListBean.SaleList> saleLists = GsonUtils.jsonToBeanList(xhRepastOrderInfo.getSaleManList(), MenuListBean.SaleList.class);
                                    for (int i = 0; i <= saleLists.size()-1 ; i++) {
                                        if (TextUtils.isEmpty(saleLists.get(i).getBackUserName())){
                                            ToastUitl.showShort("请选择技师");
                                            canToOrder=false;
                                            return;
                                        }
                                        for (int i1 = 0; i1 <= xhGoodsListBean.getSalesList().size()-1; i1++) {
                                            // Ids match as strings: salemanId 12 becomes "12" and
                                            // is compared with the entry's id text.
                                            if (saleLists.get(i).getId().equals(xhGoodsListBean.getSalesList().get(i1).getSalemanId()+"")) {
                                                xhGoodsListBean.getSalesList().get(i1).setCalcValue(saleLists.get(i).getCalcValue());
                                            }
                                        }

                                    }
                                }
                            }
                            // Lines accumulate across rows in the shared menuListBeans list.
                            menuListBeans.add(xhGoodsListBean);
                        }
                            // Types 0, 2, 3, 6, 8 and 10 go to allShop; every other type,
                            // including 1 and 7, goes to allService. A package row counts once
                            // here even though it produced several lines.
                            if(xhRepastOrderInfo.getGoodsType() != 0 && xhRepastOrderInfo.getGoodsType() != 2&&xhRepastOrderInfo.getGoodsType() != 3 && xhRepastOrderInfo.getGoodsType() != 6&&xhRepastOrderInfo.getGoodsType() != 8 && xhRepastOrderInfo.getGoodsType() != 10){
                                allService.add(xhRepastOrderInfo);
                            }else {
                                allShop.add(xhRepastOrderInfo);
                            }
                    }
                    // orderSaleType is 1 when all rows went to allShop, 2 when all went to
                    // allService, and 12 for a mix. With an empty table both sizes equal zero and
                    // the first case wins.
                    if(allShop.size() == infoList.size()){
                        orderSaleType = 1;//卖品
                    }else if(allService.size() == infoList.size()){
                        orderSaleType  = 2;//服务
                    }else {
                        orderSaleType  = 12;//卖品+服务
                    }
                    // The request is sent only when at least one line was built and no staff entry
                    // lacked a name.
                    if (menuListBeans.size()>0){
                        if(canToOrder){
                            // shouldPay is the list-price total, actualPay the displayed total,
                            // discount the selected sub-account's, and orderFrom is 1.
                            initOrder(Constant.getUser().getMerchantId(),Constant.getShopInfo().getId(), accountList.getId(), BusinessId+"", totalSjMoney, Double.parseDouble(split[1]), discount, 1, orderSaleType, Constant.getUser().getUsername(), Constant.getUser().getId()+"", menuListBeans,districtMemberId,isBussidistrictCard);
                        }
                    }else {
                        CommToast.showShortMessage("暂无可下单数据");
                    }

                }catch (Exception e){
                    Logging.e(e.toString());
                }


            }
        });
        // Toggles the purchased-card panel.
        rl_service_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_service_child.getVisibility() == View.GONE){
                    ll_service_child.setVisibility(View.VISIBLE);
                }else if (ll_service_child.getVisibility() == View.VISIBLE){
                    ll_service_child.setVisibility(View.GONE);
                }
            }
        });

        // Bound after the listener above is attached. That works because the listener reads
        // ll_service_child only when clicked.
        ll_service_child = (LinearLayout) findViewById(R.id.ll_service_child);
        tv_all_count = (TextView) findViewById(R.id.tv_all_count);

        // Purchased-card list. This activity is the adapter's OnClickToOrder, so a tap lands in
        // onclickToOrder.
        ev_sercivecard = (EasyRecyclerView) findViewById(R.id.ev_sercivecard);
        ev_sercivecard.setLayoutManager(new LinearLayoutManager(this));
        ev_sercivecard.setVerticalScrollBarEnabled(false);
        ev_sercivecard.addItemDecoration(new SpaceItemDecoration(20));
        ev_sercivecard.setFocusable(false);
        buyServiceCardAdapter = new BuyServiceCardAdapter(this);
        ev_sercivecard.setAdapter(buyServiceCardAdapter);
        buyServiceCardAdapter.setOnClickToOrder(this);
        tv_buy_count = (TextView) findViewById(R.id.tv_buy_count);

        // Defaults come from the first sub-account. If anything here throws, the error is only
        // logged and principal, discount and BusinessId stay 0, which the adapter and dialogs then
        // receive.
        try {
            if (accountList!= null && accountList.getSubaccountList() != null){
                beanData = accountList.getSubaccountList().get(0);
                 BusinessId =accountList.getSubaccountList().get(0).getId();
                 supportPurchaseGoods =accountList.getSubaccountList().get(0).getSupportPurchaseGoods();
                 supportPurchaseService =accountList.getSubaccountList().get(0).getSupportPurchaseService();
                 supportConsumeService =accountList.getSubaccountList().get(0).getSupportConsumeService();
                 supportLimitBalance =accountList.getSubaccountList().get(0).getSupportLimitBalance();
                 // A regional card (flag 1) hides the voucher figures and supplies
                 // districtMemberId for initOrder. Any other value shows them and leaves
                 // districtMemberId empty.
                 isBussidistrictCard = accountList.getSubaccountList().get(0).getIsBussidistrictCard();
                 status = accountList.getSubaccountList().get(0).getStatus();
                 if(accountList.getSubaccountList().get(0).getIsBussidistrictCard() == 1){
                     tv_djq_title.setVisibility(View.INVISIBLE);
                     tv_djq.setVisibility(View.INVISIBLE);
                     districtMemberId = "" + accountList.getSubaccountList().get(0).getDistrictMemberId();
                 }else{
                     tv_djq_title.setVisibility(View.VISIBLE);
                     tv_djq.setVisibility(View.VISIBLE);
                     districtMemberId = "";
                 }
                 tv_name.setText(accountList.getMemberName());
                 tellPhone = accountList.getTell();
                 discount =accountList.getSubaccountList().get(0).getDiscount();
                // discount runs on a 100 scale: 100 shows the no-discount text, and 85 shows 8.5
                // followed by the discount suffix.
                tv_dis_money.setText( accountList.getSubaccountList().get(0).getDiscount()==100?"无折扣":accountList.getSubaccountList().get(0).getDiscount()/10.0+"折");
                businessId=accountList.getSubaccountList().get(0).getBusinessId();
                tv_zh.setText(accountList.getSubaccountList().get(0).getBusinessName());
                tv_balance.setText(accountList.getSubaccountList().get(0).getPrincipal()+"");
                 // principal is the balance that calculateMoney and the order button compare
                 // totals against.
                 principal=accountList.getSubaccountList().get(0).getPrincipal();
                tv_djq.setText(accountList.getUsableInterest()+"");
            }
        }catch (Exception e){
            Logging.d(e.toString());
        }
        ev_shop = (EasyRecyclerView) findViewById(R.id.ev_shop);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ev_shop.setLayoutManager(new LinearLayoutManager(this));
        ev_shop.setVerticalScrollBarEnabled(false);
        ev_shop.addItemDecoration(new SpaceItemDecoration(20));//设置item之间的间距
        ev_shop.setFocusable(false);
        // The adapter gets principal and businessId once here. A later account switch updates the
        // fields but does not call into the adapter.
        xhToOrderAdapter = new XhToOrderAdapter(this,accountList,0,principal,businessId);
        ev_shop.setAdapter(xhToOrderAdapter);
        xhToOrderAdapter.setCallBack(this);
        // Rows left in the pending table are drawn at once, before any network reply.
        calculateMoney();
        shopcartCount();
        // Each dialog is built at click time, so it receives the sub-account values current after
        // any switch. The service dialog gets mode 1 and supportConsumeService. The goods, card
        // and package dialogs get false and their own support flag.
        rl_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xhServiceDialog = new XhServiceDialog(NewAccountConsumeToOrderActivity.this,accountList,discount,BusinessId,supportConsumeService,principal,supportLimitBalance,1, isBussidistrictCard,status);
                xhServiceDialog.show();
            }
        });
        rl_shop_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xhGoodsListDialog = new XhGoodsListDialog(NewAccountConsumeToOrderActivity.this,accountList,discount,BusinessId, supportPurchaseGoods,principal,supportLimitBalance,false, isBussidistrictCard,status);
                xhGoodsListDialog.show();
            }
        });
        rl_service_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xhServiceCardsListDialog = new XhServiceCardsListDialog(NewAccountConsumeToOrderActivity.this,accountList,discount,BusinessId, supportPurchaseService,principal,supportLimitBalance,false, isBussidistrictCard,status);
                xhServiceCardsListDialog.show();
            }
        });
        ls_service_pack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xhServicePackDialog = new XhServicePackDialog(NewAccountConsumeToOrderActivity.this,accountList,discount,BusinessId,supportPurchaseService,principal,supportLimitBalance,false, isBussidistrictCard,status);
                xhServicePackDialog.show();
            }
        });
        rl_ld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored-goods dialog depends only on the member id.
                xhStoreDialog = new XhStoreDialog(NewAccountConsumeToOrderActivity.this,accountList.getId() );
                xhStoreDialog.show();
            }
        });



        // Switching sub-account refreshes the header labels and every field taken from the
        // sub-account. It then reprices pending rows of goodsType 0, 1, 2 and 3 through
        // ChangePriceNet with the new balance, discount and flags. Rows of other types, such as
        // card uses, keep their amounts, and this callback itself does not call calculateMoney.
        tv_zh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ChangeAccountDialog changeAccountDialog = new ChangeAccountDialog(NewAccountConsumeToOrderActivity.this,accountList,beanData);
                    changeAccountDialog.show();
                    changeAccountDialog.setCallback(new ChangeAccountDialog.Callback() {
                        @Override
                        public void getZHname(MemberCardListBean.DataBean.SubaccountListBean subaccountBean) {
                            tv_zh.setText(subaccountBean.getBusinessName());
                            tv_dis_money.setText(subaccountBean.getDiscount()==100?"无折扣":subaccountBean.getDiscount()/10.0+"折");
                            tv_balance.setText(subaccountBean.getPrincipal()+"");
                            beanData = subaccountBean;
                            BusinessId = subaccountBean.getId();
                            principal = subaccountBean.getPrincipal();
                            discount = subaccountBean.getDiscount();
                            supportPurchaseGoods = subaccountBean.getSupportPurchaseGoods();
                            supportPurchaseService = subaccountBean.getSupportPurchaseService();
                            supportConsumeService = subaccountBean.getSupportConsumeService();
                            supportLimitBalance = subaccountBean.getSupportLimitBalance();
                            isBussidistrictCard = subaccountBean.getIsBussidistrictCard();
                            status = subaccountBean.getStatus();
                            // ChangePriceNet gets the new business id before any of the repricing
                            // calls below.
                            ChangePriceNet.setbusinessId(subaccountBean.getBusinessId());
                                if (subaccountBean.getIsBussidistrictCard() == 1){
                                    tv_djq_title.setVisibility(View.INVISIBLE);
                                    tv_djq.setVisibility(View.INVISIBLE);
                                    districtMemberId = "" + subaccountBean.getDistrictMemberId();
                                }else {
                                    tv_djq_title.setVisibility(View.VISIBLE);
                                    tv_djq.setVisibility(View.VISIBLE);
                                    districtMemberId = "";
                                }
                            // Each row is repriced with its own call; the shared request list is
                            // cleared so that it holds only that row.
                            for (XhRepastOrderInfo xhRepastOrderInfo : GreenDaoForXhOrder.getInstance().getList()) {
                                if (xhRepastOrderInfo.getGoodsType() == 0){
                                    XhGoodsListBean xhGoodsListBean =new XhGoodsListBean();
                                    xhGoodsListBean.setStockId(xhRepastOrderInfo.getStockId());
                                    xhGoodsListBean.setGoodsId(xhRepastOrderInfo.getGoodsId());
                                    xhGoodsListBeans.clear();
                                    xhGoodsListBeans.add(xhGoodsListBean);
                                    // Goods use the stock price and the goods-purchase flag. Types
                                    // 3 and 2 use initOtherDiscount with the service-purchase
                                    // flag. Type 1 uses initServiceDiscount with the
                                    // service-consume flag.
                                    ChangePriceNet.initSaleMoney(xhGoodsListBeans,xhRepastOrderInfo, xhRepastOrderInfo.getStockPrice(),1,principal,BusinessId,discount, supportPurchaseGoods,supportLimitBalance,accountList.getMemberName(), NewAccountConsumeToOrderActivity.this,0,"",isBussidistrictCard, status );
                                }else if (xhRepastOrderInfo.getGoodsType() == 3){
                                    ServiceDiscountBean xhGoodsListBean =new ServiceDiscountBean();
                                    xhGoodsListBean.setServiceId(xhRepastOrderInfo.getGoodsId());
                                    xhGoodsListBean.setType(1);
                                    serviceDiscountBeans.clear();
                                    serviceDiscountBeans.add(xhGoodsListBean);
                                    ChangePriceNet.initOtherDiscount(serviceDiscountBeans,xhRepastOrderInfo,xhRepastOrderInfo.getPrice(),1,principal,BusinessId,discount, supportPurchaseService,supportLimitBalance,accountList.getMemberName(), NewAccountConsumeToOrderActivity.this,0,"",isBussidistrictCard, status );
                                }

                                // A separate if, but a row has one goodsType, so at most one of
                                // these branches runs per row.
                                if (xhRepastOrderInfo.getGoodsType() == 2){
                                    ServiceDiscountBean xhGoodsListBean =new ServiceDiscountBean();
                                    xhGoodsListBean.setServiceId(xhRepastOrderInfo.getGoodsId());
                                    xhGoodsListBean.setType(1);
                                    serviceDiscountBeans.clear();
                                    serviceDiscountBeans.add(xhGoodsListBean);
                                    ChangePriceNet.initOtherDiscount(serviceDiscountBeans,xhRepastOrderInfo,xhRepastOrderInfo.getPrice(),1,principal,BusinessId,discount, supportPurchaseService,supportLimitBalance,accountList.getMemberName(), NewAccountConsumeToOrderActivity.this,0,"",isBussidistrictCard, status );
                                }else if (xhRepastOrderInfo.getGoodsType() == 1){
                                    ServiceDiscountBean xhGoodsListBean =new ServiceDiscountBean();
                                    xhGoodsListBean.setServiceId(xhRepastOrderInfo.getGoodsId());
                                    xhGoodsListBean.setType(1);
                                    serviceDiscountBeans.clear();
                                    serviceDiscountBeans.add(xhGoodsListBean);
                                    ChangePriceNet.initServiceDiscount(serviceDiscountBeans,xhRepastOrderInfo,xhRepastOrderInfo.getPrice(),1,principal,BusinessId,discount, supportConsumeService,supportLimitBalance,accountList.getMemberName(), NewAccountConsumeToOrderActivity.this,0,"",isBussidistrictCard, status );
                                }
                            }
                        }
                    });
            }
        });
    }

    /**
     * Asks whether the user id holds the "account:priceModify" permission and passes the reply to
     * the list adapter's setCanChange. On failure the server message is toasted and the adapter is
     * not told.
     */
    private void getPremissonStatus() {
        MyApiWrapper.getInstance()
                .hasPermission(Constant.getUser().getId(), "account:priceModify")
                .execute(new BeanCallback<PermissonBean>() {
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
     * Rows of the current order press split into two groups, cleared at the start of each press.
     */
    List<XhRepastOrderInfo> allShop =new ArrayList<>();
    List<XhRepastOrderInfo> allService =new ArrayList<>();
    /**
     * 1, 2 or 12 once an order press has classified the rows; -1 before that.
     */
    int orderSaleType=-1;
    /**
     * Lines for the next membershipOrder request, shared with initOrder, which clears the list on
     * failure and on a successful reply with data.
     */
    List<MenuListBean> menuListBeans = new ArrayList<>();
    /**
     * Flags and discount of the selected sub-account, set in initView and replaced by the
     * account-switch callback; discount 100 means none.
     */
    int supportPurchaseGoods,supportPurchaseService,supportConsumeService,supportLimitBalance,discount;
    /**
     * 1 when the selected sub-account is a regional card. It changes the actual-price rule, the
     * voucher display and the payment page.
     */
    private int isBussidistrictCard;
    /**
     * Balance of the selected sub-account.
     */
    double principal;
    /**
     * Regional member id as text, empty for other cards. initOrder turns an empty value into 0
     * when opening PayTicarActivity.
     */
    private String districtMemberId;

    /**
     * @param subaccountId
     * @param shouldPay  应付金额
     * @param actualPay  实付金额
     * @param orderFrom  订单来源，从函柜下 默认为1
     * @param operator   操作人姓名
     * @param operatorId 操作人id
     */
    private void initOrder(int merchantId,int shopId, final int memberId, String subaccountId
            , double shouldPay, double actualPay, final int discount, int orderFrom, int orderSaleType
            , String operator, String operatorId, final List<MenuListBean> menuList, final String districtMemberId, final int isBusidistrictMember) {
        // On a reply with data, clears menuList, posts AccountDetailEvent and ChangeCountEvent,
        // opens the next page, asks for the push and empties the pending table. A reply without
        // data only dismisses the spinner.
        Progress.show(this);
        MyApiWrapper.getInstance().membershipOrder(merchantId,shopId, memberId, subaccountId, shouldPay, actualPay, discount, orderFrom, orderSaleType, operator, operatorId, menuList, districtMemberId,isBusidistrictMember)
                .execute(new BeanCallback<NewGoToOpenEntity>() {
                    @Override
                    protected void onSuccess(NewGoToOpenEntity response, int id) {
                        Progress.dismiss();
                        if (response .getData()!=null){
                            StringBuilder builder = new StringBuilder();
                            // presaleIds is passed on as text to the payment page.
                            builder.append(response.getData().getPresaleIds());
                            menuList.clear();
                            EventBus.getDefault().post(new AccountDetailEvent(1,tellPhone));
                            EventBus.getDefault().post(new ChangeCountEvent());
                            CommToast.showMessage("下单成功");

                            // More than one order created goes to the member's bill list. A single
                            // order goes straight to payment, and regional cards go through
                            // PayTicarActivity.
                            if (response.getData().getOrderNum()>1){
                                RouteUtils.navToConsumerBillPage(NewAccountConsumeToOrderActivity.this, memberId);
                            }else {
                                if (isBusidistrictMember == 1){
                                    // An empty districtMemberId becomes 0 instead of being parsed.
                                    PayTicarActivity.Open(NewAccountConsumeToOrderActivity.this, builder.toString(),accountList.getId(),districtMemberId.isEmpty()?0:Integer.parseInt(districtMemberId));
                                    //跳区域卡管理页面
                                }else {
                                    // businessId here is the value set in initView, not one from a
                                    // later account switch.
                                    RouteUtils.navToPaymentOrdernew(NewAccountConsumeToOrderActivity.this, builder.toString(),accountList.getId(),businessId);

                                }
                            }
                            // getCreateOrderPush finishes the activity itself: at once for an
                            // empty list, otherwise from the push callbacks. The pending table is
                            // emptied right after that call returns.
                            getCreateOrderPush(response.getData().getPresaleListss());
                            GreenDaoForXhOrder.getInstance().getDao().deleteAll();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the line list is cleared, so the next press rebuilds it from
                        // the table, which is kept for a retry.
                        Progress.dismiss();
                        menuList.clear();
                        CommToast.showMessage(message);
                        Logging.e(message);
                    }
                });

    }

    /**
     * Collects the ids of presale entries whose saleType is "2" and posts them with
     * createOrderPush. Both the success and failure callbacks finish the activity, and an empty
     * presale list finishes it at once.
     */
    private void getCreateOrderPush(List<NewGoToOpenEntity.DataBean.PresaleListssBean> presaleListss) {
        idList =new ArrayList<>();
        if (presaleListss.size() > 0){
            for (int i = 0; i <presaleListss.size() ; i++) {
                // saleType is compared as the string "2", and presaleId is converted with
                // Integer.valueOf.
                if (presaleListss.get(i).getSaleType().equals("2")){
                    idList.add(Integer.valueOf(presaleListss.get(i).getPresaleId()));
                }
            }
            if (idList.size() > 0){
                MyApiWrapper.getInstance().createOrderPush(idList).execute(new BeanCallback() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        finish();
                    }

                    @Override
                    protected void onFailure(String message) {
                        CommToast.showMessage(message);
                        finish();
                    }
                });
            }
        }else {
            finish();
        }

    }

    /**
     * The default back handling runs first, then the pending table is emptied so the next visit
     * starts with no rows. A failure while deleting is only logged.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if(GreenDaoForXhOrder.getInstance().getDao()!=null){
                GreenDaoForXhOrder.getInstance().getDao().deleteAll();
            }
        }catch (Exception e){
            Logging.e(e.toString());
        }

    }

    /**
     * Only the "Dbdata" string triggers a refresh, list first and then total. Any other string,
     * such as "closeAssgin", is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String str){
        try {
            if (str.equals("Dbdata")){
                shopcartCount();
                calculateMoney();
            }
        }catch (Exception e){
            Logging.e(e.toString());
        }

    }

    /**
     * Tag 2 hides the balance explanation and tag 3 shows it; other tags change nothing.
     * calculateMoney also sets this view, so whichever runs last decides.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDiacountType(DiacountEvent diacountEvent){
        if (diacountEvent == null){
            return;
        }
        try {
            if (diacountEvent.getDiacountTag()==2){
                tv_dia_explain.setVisibility(View.GONE);
            }else  if (diacountEvent.getDiacountTag()==3){
                tv_dia_explain.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            Logging.e(e.toString());
        }

    }


    /**
     * Called by XhToOrderAdapter when a row is removed. It deletes the row from the table and from
     * addXh, then refreshes total and list directly instead of posting "Dbdata".
     */
    @Override
    public void GoToDelete(int position, XhRepastOrderInfo xhRepastOrderInfo) {
        Logging.d(GreenDaoForXhOrder.getInstance().getList()+"");
        GreenDaoForXhOrder.getInstance().getDao().delete(xhRepastOrderInfo);
        if (addXh.contains(xhRepastOrderInfo)){
            addXh.remove(xhRepastOrderInfo);
        }
        calculateMoney();
        shopcartCount();

    }

    /**
     * Required by XhToOrderAdapter.CallBack; this screen does nothing for it.
     */
    @Override
    public void goToZs(int position) {

    }


    /**
     * Flips storeRetention between 0 and 1, with any non-zero value becoming 0, saves the row and
     * redraws the list. The order button sends this flag on goodsType 0 and 8 lines.
     */
    @Override
    public void goToLd(int position, XhRepastOrderInfo xhRepastOrderInfo) {
        if (xhRepastOrderInfo.getStoreRetention() == 0){
            xhRepastOrderInfo.setStoreRetention(1);
        }else {
            xhRepastOrderInfo.setStoreRetention(0);
        }
        GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
        xhToOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Recomputes the displayed total from the pending table: edited rows add sjTotalMoney,
     * unedited rows remberSjMoeny × count, and type-7 rows their fwMoney. The first pass only
     * decides whether the total exceeds principal. Both branches then recompute the same sum and
     * differ only in the over-balance explanation. Example: principal 100, an unedited row at "30"
     * × 2 plus a card use with fwMoney "20" gives 80, which hides the explanation.
     */
    public void calculateMoney(){
        double totalSjMoney=0;
        double fwFeeMoney=0;
        double jrMoney=0;
        try {
            List<XhRepastOrderInfo> infoList = GreenDaoForXhOrder.getInstance().getList();
            if (infoList.size()>0){
                for (XhRepastOrderInfo xhRepastOrderInfo : infoList) {
                    double price = Double.parseDouble(xhRepastOrderInfo.getPrice());
                    int count = xhRepastOrderInfo.getCount();
                    if(xhRepastOrderInfo.getIsChangeMoney() == 1){
                        jrMoney+=Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney());
                    }else if(xhRepastOrderInfo.getIsChangeMoney() == 0){
                        totalSjMoney+=Double.parseDouble(xhRepastOrderInfo.getRemberSjMoeny())*xhRepastOrderInfo.getCount();
                    }
                    if (xhRepastOrderInfo.getGoodsType() == 7){
                        fwFeeMoney+=Double.parseDouble(xhRepastOrderInfo.getFwMoney());
                    }
                }
            }else {
                // An empty table writes a zero total. With a non-negative balance the second
                // branch below then writes zero again and hides the explanation.
                tv_all_price.setText("¥"+ StringUtils.twoDecimal(0.0));
            }

            double allMoney=totalSjMoney+fwFeeMoney+jrMoney;
            // Over the balance, the explanation appears only for sub-accounts with
            // supportLimitBalance 1.
            if (allMoney > principal) {
                List<XhRepastOrderInfo> infoList1 = GreenDaoForXhOrder.getInstance().getList();
                double totalSjMoney1=0;
                double fwFeeMoney1=0;
                double jrMoney1=0;
                for (XhRepastOrderInfo xhRepastOrderInfo : infoList1) {
                    if (xhRepastOrderInfo.getIsChangeMoney() == 1) {
                        jrMoney1+=Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney());
                    }else if (xhRepastOrderInfo.getIsChangeMoney() == 0) {
                        // Each recalculation also copies the remembered price into sjMoney and
                        // saves the row, so this method updates the table as well as the label.
                        xhRepastOrderInfo.setSjMoney(xhRepastOrderInfo.getRemberSjMoeny());
                        GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                        totalSjMoney1+=Double.parseDouble(xhRepastOrderInfo.getRemberSjMoeny())*xhRepastOrderInfo.getCount();
                    }
                    if (xhRepastOrderInfo.getGoodsType() == 7){
                        fwFeeMoney1+=Double.parseDouble(xhRepastOrderInfo.getFwMoney());
                    }
                }
                if (supportLimitBalance == 1){
                    tv_dia_explain.setVisibility(View.VISIBLE);
                }else {
                    tv_dia_explain.setVisibility(View.GONE);
                }
                tv_all_price.setText("¥"+ StringUtils.twoDecimal(totalSjMoney1+fwFeeMoney1+jrMoney1));
            } else if (allMoney <= principal) {
                List<XhRepastOrderInfo> infoList1 = GreenDaoForXhOrder.getInstance().getList();
                double totalSjMoney1=0;
                double fwFeeMoney1=0;
                double jrMoney1=0;
                for (XhRepastOrderInfo xhRepastOrderInfo : infoList1) {
                    if (xhRepastOrderInfo.getIsChangeMoney() == 1) {
                        jrMoney1+=Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney());
                    }else if (xhRepastOrderInfo.getIsChangeMoney() == 0){
                        xhRepastOrderInfo.setSjMoney(xhRepastOrderInfo.getRemberSjMoeny());
                        GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                        totalSjMoney1+=Double.parseDouble(xhRepastOrderInfo.getRemberSjMoeny())*xhRepastOrderInfo.getCount();
                    }
                    if (xhRepastOrderInfo.getGoodsType() == 7){
                        fwFeeMoney1+=Double.parseDouble(xhRepastOrderInfo.getFwMoney());
                    }
                }
                tv_dia_explain.setVisibility(View.GONE);
                tv_all_price.setText("¥"+ StringUtils.twoDecimal(totalSjMoney1+fwFeeMoney1+jrMoney1));
            }
        }catch (Exception e){

            // A row whose amounts fail to parse stops the calculation and leaves the previous
            // total text.
            Logging.d(e.toString());
        }

    }

    /**
     * Puts the row count on the order button and refills the adapter from the table; a package row
     * counts as one here. With no rows the list is hidden and the empty view shown, while the
     * adapter keeps its old items.
     */
    public void shopcartCount(){
        List<XhRepastOrderInfo> infoList = GreenDaoForXhOrder.getInstance().getList();
        int count = infoList.size();
        tv_xh_to_order.setText("下单: ("+count+")");
        if (infoList.size()>0) {
            ev_shop.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
            if (xhToOrderAdapter !=null) {
                xhToOrderAdapter.clear();
                xhToOrderAdapter.addAll(infoList);
                xhToOrderAdapter.notifyDataSetChanged();
            }
        }else {
            ev_shop.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        xhToOrderAdapter.onDestory();
    }
    /**
     * Service id shared by the intent, card taps and the order button, which writes it onto every
     * non-package line.
     */
    private int serviceId;
    /**
     * Intent index of the card to auto-open; -1 means none.
     */
    int position;
    /**
     * Loads the member's purchased cards, optionally filtered by keyword, and shows them with
     * their count. When the intent gave a position, it also toggles the card panel and opens that
     * card the way onclickToOrder does. Unlike onclickToOrder, it skips the used-up checks, and
     * serviceId comes from the field rather than the card.
     */
    public void initUsedCard(int memberId, String keyWord) {
        Progress.show(this);
        MyApiWrapper.getInstance().getMemberEffPurchaseList(memberId, keyWord).execute(new BeanCallback<MemberEffPurchaseListBean>() {


            @Override
            protected void onSuccess(MemberEffPurchaseListBean response, int id) {
                Progress.dismiss();
                // An empty or missing result leaves the previous list and count on screen, so a
                // search with no match still shows the earlier cards.
                if (response.getData() != null && response.getData().size() > 0) {
                    data = response.getData();
                    tv_buy_count.setText("已购服务卡(" + data.size() + ")");
                    buyServiceCardAdapter.clear();
                    buyServiceCardAdapter.addAll(data);
                    buyServiceCardAdapter.notifyDataSetChanged();
                    if (position != -1){
                        // position must lie within the returned list, or get throws.
                        MemberEffPurchaseListBean.DataBean dataBean = response.getData().get(position);
                        // Toggles rather than opens, so the panel closes if it was already open.
                        if (ll_service_child.getVisibility() == View.GONE){
                            ll_service_child.setVisibility(View.VISIBLE);
                        }else {

                            ll_service_child.setVisibility(View.GONE);
                        }
                        if (data.get(position).getServiceType() != 3){
                            if (data.get(position).getServiceType() == 2){
                                NewOmnipotentServiceDialog dialog = new NewOmnipotentServiceDialog(NewAccountConsumeToOrderActivity.this, Integer.parseInt(response.getData().get(position).getPurchaseId()), response.getData().get(position), accountList);
                                dialog.show();
                            }else {
                                // Uses the serviceId field, which is the intent value unless a tap
                                // changed it; -1 skips the request.
                                if(serviceId > 0){
                                    MyApiWrapper.getInstance().getServiceProcedureList(serviceId).execute(new BeanCallback<ServiceProcedureListBean>() {
                                        @Override
                                        protected void onSuccess(ServiceProcedureListBean response, int id) {
                                            // Dismisses the spinner a second time; the outer reply
                                            // already dismissed it.
                                            Progress.dismiss();
                                            if(response.getData()==null||response.getData().size()==0){
                                                ServiceManDialog serviceManDialog = new ServiceManDialog(NewAccountConsumeToOrderActivity.this,dataBean,accountList,1);
                                                serviceManDialog.show();
                                            }else {
                                                // Same card-use row as in onclickToOrder: count 1,
                                                // zero amounts, goodsType 7, and one step
                                                // placeholder per procedure.
                                                XhRepastOrderInfo xhRepastOrderInfo = new XhRepastOrderInfo();
                                                xhRepastOrderInfo.setPrice(dataBean.getServicePrice());
                                                xhRepastOrderInfo.setCount(1);
                                                xhRepastOrderInfo.setSjTotalMoney("0");
                                                xhRepastOrderInfo.setSjMoney("0");
                                                xhRepastOrderInfo.setRemberSjMoeny("0");
                                                xhRepastOrderInfo.setGoodsId(Integer.parseInt(dataBean.getServiceId()));
                                                xhRepastOrderInfo.setServiceCardId(dataBean.getCardId());
                                                xhRepastOrderInfo.setGoodsType(7);
                                                xhRepastOrderInfo.setMakeStatus(1);
                                                xhRepastOrderInfo.setGoodName(dataBean.getCardName());
                                                xhRepastOrderInfo.setFwMoney(dataBean.getExtraCharge());
                                                xhRepastOrderInfo.setSaleType(2);
                                                xhRepastOrderInfo.setPurchaseId(dataBean.getPurchaseId());
                                                xhRepastOrderInfo.setSingleUesToCard(dataBean.getAchievements());
                                                xhRepastOrderInfo.setConsumer(accountList.getMemberName());
                                                xhRepastOrderInfo.setIsNotProcedure(1);
                                                //模拟数据放本地添加进去
                                                List<SaleListBean.DataBean> saleList = new ArrayList<>();
                                                for (int i = 0; i <response.getData().size() ; i++) {
                                                    SaleListBean.DataBean dataBean = new SaleListBean.DataBean();
                                                    dataBean.setCalcValue(response.getData().get(i).getCalcValue());
                                                    saleList.add(dataBean);
                                                }
                                                xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(saleList));
                                                GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);
                                                // Posting "Dbdata" makes getString redraw the list
                                                // and total.
                                                EventBus.getDefault().post("Dbdata");
                                                EventBus.getDefault().post("closeAssgin");
                                            }
                                        }

                                        // Failure queues nothing and shows no message.
                                        @Override
                                        protected void onFailure(String message) {
                                        }
                                    });
                                }
                            }
                        }else {
                            // Service type 3 goes to AssignServiceDialog, as in onclickToOrder.
                            AssignServiceDialog dialog  = new AssignServiceDialog(NewAccountConsumeToOrderActivity.this, Integer.parseInt(response.getData().get(position).getPurchaseId()), response.getData().get(position), accountList);
                            dialog.show();
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                // On failure the current card list stays as it was.
                Progress.dismiss();

            }
        });
    }
}
