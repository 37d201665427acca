/*
 * Runs a retail checkout screen. Goods are found by search or barcode, may be weighed on a USB
 * scale, and go into the static goodsList; changes to that list, the active coupon, the member or
 * the rounding box are followed by getAllPrice, which rewrites the price fields that the payment
 * code later reads. Looking up a member loads accounts and coupons, switches pricing to platform
 * prices and lets the account principal pay first. Payment runs either through closeAccount and
 * its dialog, or through a scanned WeChat or Alipay code: micropay gets or reuses tradeOrderNo,
 * micropay4Supermarket charges it, and a pending charge is polled every 3 seconds under a
 * 30-second cancel timer. A confirmed charge or a confirmed dialog leads to intelligenceShipOrder,
 * whose success resets the screen through setAllViewGone, while goodsSuspend parks the cart on the
 * server instead.
 */
package com.calratix.smartcitypad.newmarket;

import android.net.Uri;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.scaler.AclasScaler;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.Config;
import com.calratix.smartcitypad.entity.NewMarketAccountEntity;
import com.calratix.smartcitypad.entity.NewMarketCustomerGoodsCouponEntity;
import com.calratix.smartcitypad.entity.NewMarketCustomerInfoEntity;
import com.calratix.smartcitypad.entity.NewMarketIntelligenceGoodsEntity;
import com.calratix.smartcitypad.entity.NewMarketPayTypeEntity;
import com.calratix.smartcitypad.entity.NewMarketSalesManEntity;
import com.calratix.smartcitypad.keyboard.KingKeyboard;
import com.calratix.smartcitypad.newmarketadapter.NewMarketCustomerCouponAdapter;
import com.calratix.smartcitypad.newmarketadapter.NewMarketCustomerCouponGoodsAdapter;
import com.calratix.smartcitypad.newmarketadapter.NewMarketGoodsAdapter;
import com.calratix.smartcitypad.newmarketadapter.NewMarketPayTypeAdapter;
import com.calratix.smartcitypad.newmarketdialog.NewMarketSelectListPopupWindow;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.calratix.common.UserManager;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.Md5Utils;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.cashier.InputPhoneType;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newmarketdialog.NewMarketScanCodeDialog;
import com.calratix.smartcitypad.newmarketdialog.NewMarketSendCodeDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.MathHelper;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.aop.AppViewClick;
import com.calratix.smartcitypad.cashier.NewFoodViewHost;
import com.calratix.smartcitypad.cashier.data.OpenTableParams;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.cashier.store_good.StoreGoodContainerView;
import com.calratix.smartcitypad.newmarketdialog.NewMarketCustomerOrderDialog;
import com.calratix.smartcitypad.view.Progress;
import android.content.DialogInterface;
import com.calratix.common.utils.DateUtils;
import com.calratix.smartcitypad.entity.NewMarketBatchEntity;
import com.calratix.smartcitypad.entity.NewMarketMenuGoodsEntity;
import com.calratix.smartcitypad.newmarketdialog.NewMarketSearchDialog;
import com.calratix.smartcitypad.entity.NewMarketBatchNumEntity;
import com.calratix.smartcitypad.newmarketdialog.NewMarketPayTypeDialog;
import java.math.BigDecimal;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import androidx.fragment.app.FragmentActivity;
import com.calratix.smartcitypad.aop.UsbInfoReport;
import com.calratix.smartcitypad.entity.NewMarketCouponEntity;
import com.calratix.smartcitypad.entity.NewMarketMemberCardEntity;
import com.calratix.smartcitypad.entity.NewMarketOrderDetailEntity;
import com.calratix.smartcitypad.entity.NewMarketServiceCardEntity;
import com.calratix.smartcitypad.newmarketevent.NewMarketDeviceInfo;
import java.util.HashMap;
import java.util.Iterator;
import android.app.AlertDialog;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.entity.NewMarketIntelligenceShipOrderEntity;
import com.calratix.smartcitypad.market_print.MarketPrintClient;
import com.calratix.smartcitypad.market_print.module.MarketPrintConfig;
import com.calratix.smartcitypad.market_print.module.MarketPrintType;
import com.calratix.smartcitypad.newmarketdialog.NewMarketGoodsBalanceInsufficientDialog;
import com.calratix.smartcitypad.newmarketevent.NewMarketAddGoodsEvent;
import com.calratix.smartcitypad.newmarketevent.NewMarketScanCodeEvent;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.galdara.cosmetology.http.Result;
import com.galdara.cosmetology.util.JsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.calratix.smartcitypad.entity.NewMarketPayMoneyEntity;
import com.calratix.smartcitypad.entity.NewMarketSendCodeUserEntity;
import com.calratix.smartcitypad.utils.DialogUtils;
import okhttp3.Call;

/**
 * Checkout screen that holds the cart, customer coupons, payment method choice and two custom
 * numeric keyboards.
 *
 * Cashier home screen that wires up salesman and account selection, member lookup, goods search,
 * and code-scan payment.
 *
 * Checkout screen: resets the goods, customer, payment and price views, applies customer
 * account and coupon rules, and builds the order menu before it is submitted.
 *
 * 零售收银界面
 *
 * Cashier screen for the new market: looks up goods, takes scan-code payments and polls the pay
 * centre until each trade settles. tradeOrderNo holds the trade in progress and is reset to ""
 * whenever that trade ends without shipping.
 */
public class NewMarketFragment extends BaseFragment {

    /**
     * Each query handler reposts its poll runnable every 3 seconds while a charge is pending, and
     * each cancel handler holds the single 30-second timeout. micropay4Supermarket creates fresh
     * ones for every pending charge. wxHandlerCancel and aliHandlerCancel null the query handler,
     * and a late poll answer checks for null before scheduling another query.
     */
    private Handler wxQueryHandler;
    private Handler wxCancelHandler;
    private Handler aliQueryHandler;
    private Handler aliCancelHandler;

    /**
     * This list is static, so it is shared by every instance of the fragment and outlives a
     * recreated view.
     *
     * Static, so the cart is shared by every instance of this fragment and outlives any one of
     * them.
     *
     * Static, so every instance of this fragment shares one cart list.
     *
     * This list is static, so every instance of the fragment shares it and it outlives any single
     * instance.
     *
     * Static, so the cart is shared by all instances of this fragment and outlives any single one.
     * setSuspendOrder clears and refills it.
     *
     * Static, so it outlives a single fragment instance; onDestroy clears it so the next instance
     * starts with no goods.
     */
    public static ArrayList<NewMarketIntelligenceGoodsEntity> goodsList = new ArrayList<>();  //:商品缓存数组

    /**
     * m_scaler stays null until InitDevice builds it, and InitDevice replaces it with a new
     * instance whenever it runs while the scale is disconnected. m_weight holds the latest reading
     * pushed by m_listener and is read only when handler processes MSG_Weight.
     */
    private AclasScaler m_scaler = null;
    private AclasScaler.WeightInfoNew m_weight = null;
    /**
     * Message codes sent from the scale listener and the USB receiver to handler, so toasts and
     * scale calls run on the handler's looper rather than on the thread that raised the event.
     */
    private final int MSG_Connect = 0;
    private final int MSG_Disconn = 1;
    private final int MSG_Weight = 5;
    private final int MSG_Msg = 6;
    private final int MSG_UsbAttached = 7;
    private final int MSG_UsbDetached = 8;
    private final int MSG_WAIT = 9;
    /**
     * m_listDevs is refilled by InitSpin from the scale library's port list. The USB receiver
     * treats a plugged or unplugged device as the scale only when its device name is contained in
     * one of these entries. usbDevices is rebuilt from UsbManager on each balanceInit.
     */
    private ArrayList<String> m_listDevs = new ArrayList<>();
    private List<UsbDevice> usbDevices = new ArrayList<>();
    private UsbManager usbManager;

    //称的重量
    private String goodsWeight = "";//称出的商品重量

    private TextView tv_worker;
    private TextView tv_account;

    private ContainsEmojiEditText et_search_goods;
    private ContainsEmojiEditText et_customer_search;
    /**
     * et_crash holds the cash share and et_pay_other the second method's share when two payment
     * methods are chosen. intelligenceShipOrder parses both with Double.parseDouble when payType
     * is 3, so they must hold numbers at that point. et_scan_code receives payment codes from a
     * scanner.
     */
    public EditText et_crash;
    public EditText et_pay_other;
    public EditText et_scan_code;

    private TextView tv_search_sure;
    private TextView tv_suspend;

    private TextView tv_platform_price; //平台价格
    private TextView tv_retail_price; //零售价格
    private TextView tv_real_pay_price;

    private TextView tv_pay_sure;
    private TextView tv_pay_back;
    private TextView tv_back;

    private TextView tv_customer_name;
    private TextView tv_customer_birthday;
    private TextView tv_customer_phone;
    private TextView tv_customer_goods_values;
    private TextView tv_birthday_rights;
    private TextView tv_write_off;
    private TextView tv_deduct_price;
    private TextView tv_pay_type_text;
    private TextView tv_pay_type_money;
    private TextView tv_coupon_info_text;
    private TextView tv_other_pay_type_text;
    private TextView tv_goods_name_focus;
    private TextView tv_customer_focus;
    private TextView tv_scan_focus;
    private TextView tv_real_all_price;
    private TextView tv_surplus_money;
    private TextView tv_surplus_money_text;

    private FrameLayout fl_goods_view;
    private LinearLayout ll_add_account;
    private LinearLayout ll_order_finish;
    private LinearLayout ll_active_meal;
    private LinearLayout ll_active_order;
    private LinearLayout ll_statistics;
    private LinearLayout ll_order_manage;

    private LinearLayout ll_info;
    private LinearLayout ll_empty;
    private LinearLayout ll_crash;
    private LinearLayout ll_pay_other;
    private LinearLayout ll_pay_type;
    private ConstraintLayout cl_customer_info;
    private LinearLayout ll_key_board_goods;
    private LinearLayout ll_key_board;
    private LinearLayout ll_key_board_customer;
    private CheckBox cb_check;
    private CheckBox cb_surplus_money;
    private CheckBox cb_birthday_rights;
    private ImageView iv_pay_other;

    private RelativeLayout rl_worker;
    private RelativeLayout rl_account;
    private ImageView iv_worker;
    private ImageView iv_account;

    private RecyclerView rv_goods;
    private RecyclerView rv_coupon_list;
    private RecyclerView rv_coupon_info_list;
    private RecyclerView rv_pay_type; //支付方式

    /**
     * kingKeyboard serves the two split-amount fields; kingKeyboardCustomer serves the member
     * search field and is created later, in a task posted from initView.
     */
    private KingKeyboard kingKeyboard;
    private KingKeyboard kingKeyboardCustomer; //顾客搜索框键盘

    /**
     * couponGoodsList is rebuilt by couponReductionView from the lines the active coupon covers.
     * couponShowGoodsList holds the lines that the coupon's own goods list names, and
     * customerCouponGoodsAdapter shows that list.
     */
    private ArrayList<NewMarketIntelligenceGoodsEntity> couponGoodsList = new ArrayList<>();//商品数组
    private ArrayList<NewMarketIntelligenceGoodsEntity> couponShowGoodsList = new ArrayList<>();//展示的商品数组

    private NewMarketGoodsAdapter goodsAdapter;
    private NewMarketCustomerCouponAdapter customerCouponAdapter;
    private NewMarketCustomerCouponGoodsAdapter customerCouponGoodsAdapter;
    private NewMarketPayTypeAdapter payTypeAdapter;

    /**
     * Both popups are built lazily on the first tap of their row and reused afterwards.
     */
    private NewMarketSelectListPopupWindow popupWindowWorkers;
    private NewMarketSelectListPopupWindow popupWindowCards;

    /**
     * salesManList and salesManNameList are parallel: index i of one names entry i of the other.
     * Entry 0 is the placeholder with id 0 that loadSalesmanList adds before the server's list.
     */
    private ArrayList<NewMarketSalesManEntity> salesManList = new ArrayList<>();  //:员工数组
    private ArrayList<String> salesManNameList = new ArrayList<>();  //:员工名数组
    private int selectManPosition = -1; //选中的员工位置
    private NewMarketSalesManEntity selectSalesManEntity = null;//选中的员工

    /**
     * 所有的账户
     */
    private ArrayList<NewMarketAccountEntity> accountList = new ArrayList<>();  //:客户秤重卡数组
    /**
     * Parallel to accountList. initCustomerData clears and refills this same list object instead
     * of replacing it, while accountList itself is replaced by the member's list.
     */
    private ArrayList<String> accountNameList = new ArrayList<>();  //:客户秤重卡名数组
    /**
     * 选中的账户
     */
    private NewMarketAccountEntity selectAccountEntity = null;//选中的客户秤重卡

    /**
     * Filled from the member's couponList by initCustomerData. Each entry's couponState is 0 when
     * unused, 1 when in use and usable, 2 when selected but not usable for the current cart.
     */
    private ArrayList<NewMarketCustomerGoodsCouponEntity> goodsCouponList = new ArrayList<>();  //:客户秤重卡商品以及优惠券数组
    /**
     * 选择的优惠券
     */
    //单品优惠券 type 1 , 2 , 3 中的goodsList集合
    private NewMarketCustomerGoodsCouponEntity selectGoodsCouponEntity = null;//选中的客户秤重卡商品以及优惠券
    /**
     * Index into goodsCouponList, starting at the first entry.
     *
     * Index into goodsCouponList of the last tapped coupon. It stays set after the coupon is
     * removed.
     *
     * Index into goodsCouponList and customerCouponAdapter of the coupon in use.
     */
    private int goodsCouponPosition = 0; //使用的优惠券

    //支付页面
    private ArrayList<NewMarketPayTypeEntity> payTypeList = new ArrayList<>();  //:支付方式列表数组
    /**
     * Adapter positions (0 to 4) of the chosen payment methods, stored as Strings, not the entity
     * type codes.
     *
     * Entries are indices into payTypeList stored as strings. Its size of 1 or 2 decides which
     * payment rules apply.
     */
    private ArrayList<String> selectPayTypeList = new ArrayList<>();  //:支付方式列表选中数组

    /**
     * 订单编号
     */
    private String tradeOrderNo = "";//交易付款订单号
    /**
     * Starts at 0, as does isOnlinePay below. tradeOrderNo starts as an empty string.
     *
     * 预售单id
     */
    //预售订单ID
    private int presaleId = 0;//预售订单号

    //用户信息
    /**
     * 会员信息
     */
    private NewMarketCustomerInfoEntity customerInfoEntity = null;//客户信息

    /**
     * 商品总价
     */
    private double allPrice = 0;
    /**
     * 折扣后价格
     */
    private double allPlatformPrice = 0;
    /**
     * 实付金额
     */
    private double allRealPrice = 0;
    /**
     * Amount dropped when cb_surplus_money rounds the due sum down to one decimal place. For a due
     * sum of 37.46 the customer pays 37.4 and this holds 0.06. getAllPrice resets it to 0 at the
     * start of every run.
     */
    private double allSurplusPrice = 0;
    /**
     * 优惠金额
     */
    private double allCouponPrice = 0;
    /**
     * Part of allRealPrice that the member's account principal does not cover, or all of it when
     * no member or account is selected. With allRealPrice 80 and principal 50 it is 30; with
     * principal 100 it is 0. The cash and second-method watchers clamp to it and split it between
     * the two fields.
     */
    private double allSurplusCustomerPrice = 0;
    /**
     * 顾客支付的金额
     */
    private double customerPayPrice = 0;

    /**
     * 0 means no coupon applied; 1, 2 and 3 come from the selected coupon's code.
     *
     * 0 means no coupon, 1 to 3 a goods coupon from goodsCouponList, and 4 the birthday right.
     *
     * 标识优惠类型
     * 1、2、3 使用优惠券
     * 4 计入优惠金额，折扣类型为1
     * 0 无优惠
     */
    //优惠券类型
    private int couponType = 0;//卡券类型
    /**
     * Set to 3 when the scanned payment is combined with account balance or cash, and 4 when it
     * pays the remainder alone.
     *
     * 当前支付方式
     * 0 余额支付
     * 2 现金支付
     * 3 多方式支付
     * 4 微信支付
     * 5 支付宝支付
     *
     * payType keeps 3 when it is already 3, and the scanned channel then goes into payTypeOther.
     * Otherwise payType itself takes 4 or 5.
     */
    //用户支付方式
    private int payType = -1;//支付方式
    /**
     * 多方式支付时的其他支付方式
     * （4微信，微信输入金额）
     * （5支付宝，支付宝输入金额）
     */
    private int payTypeOther = -1;//附加支付方式
    /**
     * Last text each amount watcher acted on. A watcher skips text equal to its stored value,
     * which stops the two fields from rewriting each other endlessly once the split settles.
     */
    private String payCrash = "";//现金
    private String payCrashOther = "";//附加现金

    //是否是扫描的商品
    private boolean isGoodsScan = false;//商品扫码

    /**
     * 是否线上支付
     */
    private int isOnlinePay = 0;//是否在线支付

    /**
     * Base address from Config.getHtmlUrl. The report URLs pass it as backWebRoot with its last
     * character dropped, so it must end in one separator character such as a slash and must not be
     * empty.
     */
    private String host = "";

    /**
     * Lets the hosting screen open a URL. goodsSuspend and shipOrderPending call it only after the
     * cart was empty or has been parked.
     */
    public interface NewMarketFragmentLister {
        void onWebViewClick(String url);
    }

    private NewMarketFragmentLister lister = null;

    public void setLister(NewMarketFragmentLister lister){
        this.lister = lister;
    }

    /**
     * Reads the HTML base address once, when the fragment object is created.
     */
    public NewMarketFragment() {
        host = Config.getHtmlUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_market_main, container, false);
    }

    /**
     * Pairs with InitUsbReceiver in onViewCreated, so each view lifetime registers and unregisters
     * the USB receiver once. Without this, the receiver stays registered with the activity after
     * the views it touches are gone.
     */
    @Override
    public void onDestroyView() {
        Activity activity = getActivity();
        if(activity != null){
            activity.unregisterReceiver(usbBroadcastReceiver);
        }
        super.onDestroyView();
    }

    /**
     * The order matters. usbManager must be set before balanceInit, which does nothing while it is
     * null. findView must run before viewClick and initView, which use the bound views.
     * loadSalesmanList runs last because its callback writes tv_worker. The three clearFocus calls
     * leave the scanner input fields idle until the cashier picks one.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus refuses to register the same subscriber twice, so this check keeps a recreated
        // view from failing here; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册EventBus
        }
        InitUsbReceiver();//:称注册广播
        usbManager = (UsbManager)getContext().getSystemService(Context.USB_SERVICE);
        balanceInit();
        findView(view);
        viewClick();
        initView();
        et_search_goods.clearFocus();
        et_customer_search.clearFocus();
        et_scan_code.clearFocus();
        loadSalesmanList();
    }

    /**
     * Binds every view field. All other view code assumes this ran first, so a field added here
     * must also exist in the layout, or the later calls fail on a null view.
     */
    private void findView(View view){
        fl_goods_view = view.findViewById(R.id.fl_goods_view);

        rl_worker = view.findViewById(R.id.rl_worker);
        rl_account = view.findViewById(R.id.rl_account);
        iv_worker = view.findViewById(R.id.iv_worker);
        tv_worker = view.findViewById(R.id.tv_worker);
        tv_account = view.findViewById(R.id.tv_account);
        iv_account = view.findViewById(R.id.iv_account);

        et_search_goods = view.findViewById(R.id.et_search_goods);
        et_customer_search = view.findViewById(R.id.et_customer_search);
        et_crash = view.findViewById(R.id.et_crash);
        et_pay_other = view.findViewById(R.id.et_pay_other);
        et_scan_code = view.findViewById(R.id.et_scan_code);

        rv_goods = view.findViewById(R.id.rv_goods);
        rv_coupon_list = view.findViewById(R.id.rv_coupon_list);
        rv_coupon_info_list = view.findViewById(R.id.rv_coupon_info_list);
        rv_pay_type = view.findViewById(R.id.rv_pay_type);

        ll_add_account = view.findViewById(R.id.ll_add_account);
        ll_order_finish = view.findViewById(R.id.ll_order_finish);
        ll_active_meal = view.findViewById(R.id.ll_active_meal);
        ll_active_order = view.findViewById(R.id.ll_active_order);
        ll_statistics = view.findViewById(R.id.ll_statistics);
        ll_order_manage = view.findViewById(R.id.ll_order_manage);
        ll_info = view.findViewById(R.id.ll_info);
        ll_empty = view.findViewById(R.id.ll_empty);
        ll_crash = view.findViewById(R.id.ll_crash);
        ll_pay_other = view.findViewById(R.id.ll_pay_other);
        ll_pay_type = view.findViewById(R.id.ll_pay_type);
        cl_customer_info = view.findViewById(R.id.cl_customer_info);

        tv_search_sure = view.findViewById(R.id.tv_search_sure);
        tv_suspend = view.findViewById(R.id.tv_suspend);

        tv_platform_price = view.findViewById(R.id.tv_platform_price);
        tv_retail_price = view.findViewById(R.id.tv_retail_price);
        tv_real_pay_price = view.findViewById(R.id.tv_real_pay_price);

        tv_pay_sure = view.findViewById(R.id.tv_pay_sure);
        tv_pay_back = view.findViewById(R.id.tv_pay_back);
        tv_back = view.findViewById(R.id.tv_back);

        tv_customer_name = view.findViewById(R.id.tv_customer_name);
        tv_customer_birthday = view.findViewById(R.id.tv_customer_birthday);
        tv_customer_phone = view.findViewById(R.id.tv_customer_phone);
        tv_customer_goods_values = view.findViewById(R.id.tv_customer_goods_values);
        tv_birthday_rights = view.findViewById(R.id.tv_birthday_rights);
        tv_write_off = view.findViewById(R.id.tv_write_off);
        tv_deduct_price = view.findViewById(R.id.tv_deduct_price);
        tv_pay_type_text = view.findViewById(R.id.tv_pay_type_text);
        tv_pay_type_money = view.findViewById(R.id.tv_pay_type_money);
        tv_coupon_info_text = view.findViewById(R.id.tv_coupon_info_text);
        tv_other_pay_type_text = view.findViewById(R.id.tv_other_pay_type_text);

        tv_goods_name_focus = view.findViewById(R.id.tv_goods_name_focus);
        tv_customer_focus = view.findViewById(R.id.tv_customer_focus);
        tv_scan_focus = view.findViewById(R.id.tv_scan_focus);

        tv_real_all_price = view.findViewById(R.id.tv_real_all_price);
        tv_surplus_money = view.findViewById(R.id.tv_surplus_money);
        tv_surplus_money_text = view.findViewById(R.id.tv_surplus_money_text);

        cb_check = view.findViewById(R.id.cb_check);
        cb_surplus_money = view.findViewById(R.id.cb_surplus_money);
        cb_birthday_rights = view.findViewById(R.id.cb_birthday_rights);
        iv_pay_other = view.findViewById(R.id.iv_pay_other);

        ll_key_board_goods = view.findViewById(R.id.ll_key_board_goods);
        ll_key_board = view.findViewById(R.id.ll_key_board);
        ll_key_board_customer = view.findViewById(R.id.ll_key_board_customer);
    }

    /**
     * 周期操作入口
     */
    private Runnable wxQueryRunnable = new Runnable() {
        @Override
        public void run() {
            wxPayOrderQuery();
        }
    };
    /**
     * Runs once, 30 seconds after a WeChat charge was reported pending. Polling is stopped first
     * so that no further query runs alongside the undo request.
     */
    private Runnable wxCancelRunnable = new Runnable() {
        @Override
        public void run() {
            wxHandlerCancel();
            wxUndoOrder();
        }
    };
    /**
     * Alipay counterpart of wxQueryRunnable, reposted through aliQueryHandler.
     */
    private Runnable aliQueryRunnable = new Runnable() {
        @Override
        public void run() {
            alipayPayOrderQuery();
        }
    };
    /**
     * Alipay counterpart of wxCancelRunnable, fired by aliCancelHandler 30 seconds after a pending
     * charge.
     */
    private Runnable aliCancelRunnable = new Runnable() {
        @Override
        public void run() {
            aliHandlerCancel();
            alipayUndoOrder();
        }
    };

    /**
     * The scale callbacks only store data and send messages, and all reactions happen in handler.
     * Progress updates are ignored.
     */
    private AclasScaler.AclasScalerListener m_listener = new AclasScaler.AclasScalerListener() {
        @Override
        public void onError(int errornum, String str) {
            String strOut = "onError: " + errornum + " str:" + str;
            Message msg = handler.obtainMessage(MSG_Msg, strOut);
            handler.sendMessage(msg);
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(MSG_Connect);
        }

        @Override
        public void onUpdateProcess(int iIndex, int iTotal) {

        }

        @Override
        public void onRcvData(AclasScaler.WeightInfoNew data) {
            // The reading is stored before the message is sent. The handler reads whatever reading
            // is newest when it processes the message, which may be a later one.
            m_weight = data;
            handler.sendEmptyMessage(MSG_Weight);
        }

        @Override
        public void onDisConnected() {
            handler.sendEmptyMessage(MSG_Disconn);
        }
    };


    /**
     * 处理消息
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_Connect:
                    ToastUitl.showShort("电子秤链接成功");
                    break;
                case MSG_Disconn:
                    ToastUitl.showShort("电子秤断开链接");
                    break;
                case MSG_Weight:
                    // An over-weight reading leaves "0". Goods added next get weigh 0, and
                    // getMenuList and closeAccount refuse the order until the cashier sets a
                    // weight.
                    if (m_weight.isOverWeight) {
                        goodsWeight = "0";
                        ToastUitl.showShort("超过电子秤称重上线");
                    } else {
                        goodsWeight = m_weight.netWeight + "";
                    }
                    break;
                // A matching device was plugged in. balanceInit reconnects unless the scale is
                // still connected, and any exception is shown as a toast instead of escaping the
                // handler.
                case MSG_UsbAttached:
                    try {
                        balanceInit();
                    } catch (Exception e) {
                        ToastUitl.showShort(e.toString());
                    }
                    break;
                case MSG_UsbDetached:
                    // Sent only after a device matched m_listDevs, which InitSpin fills only while
                    // m_scaler exists, so m_scaler is non-null here.
                    m_scaler.AclasDisconnect();
                    break;
                // Refreshes the port list without connecting.
                case MSG_WAIT:
                    InitSpin();
                    break;
            }
        }
    };

    /**
     * 称重设备USB插拔监听
     */
    BroadcastReceiver usbBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice usbDevice;
            String action = intent.getAction();
            // EXTRA_DEVICE is the device that raised the broadcast. Only its device name is
            // compared, not its vendor or product id.
            usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                InitDevice(1);
                if (m_listDevs != null && m_listDevs.size() > 0) {
                    for (int i = 0; i < m_listDevs.size(); i++) {
                        if (m_listDevs.get(i).contains(usbDevice.getDeviceName())) {
                            handler.sendEmptyMessage(MSG_UsbAttached);
                            return;
                        }
                    }
                }

            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                if (m_listDevs != null && m_listDevs.size() > 0) {
                    for (int i = 0; i < m_listDevs.size(); i++) {
                        if (m_listDevs.get(i).contains(usbDevice.getDeviceName())) {
                            handler.sendEmptyMessage(MSG_UsbDetached);
                            return;
                        }
                    }
                }
            }
        }
    };


    /**
     * Builds the four adapters and the two keyboards. goodsAdapter shares the static goodsList
     * object, so any code that changes the list must notify the adapter itself.
     */
    private void initView() {
        rv_goods.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        goodsAdapter = new NewMarketGoodsAdapter(getContext(), goodsList);
        goodsAdapter.setActivity(getActivity());
        goodsAdapter.setViewGroup(ll_key_board_goods);

        goodsAdapter.setListener(new NewMarketGoodsAdapter.NewMarketGoodsClickListener() {
            @Override
            public void onItemDeleteClick(NewMarketIntelligenceGoodsEntity entity, int pos) {
                try {
                    // The pay amounts are cleared because they were split from the old total. When
                    // the cart empties while a full-reduction or discount coupon (type 1 or 3) is
                    // active, that coupon gets state 2, the same state couponReductionView gives a
                    // coupon with no covered lines.
                    goodsList.remove(pos);
                    goodsAdapter.notifyDataSetChanged();
                    et_crash.setText("");
                    et_pay_other.setText("");
                    getAllPrice(goodsList);
                    if (goodsList.size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        ll_info.setVisibility(View.GONE);
                        rv_goods.setVisibility(View.GONE);
                        if (couponType == 1 || couponType == 3) {
                            goodsCouponList.get(goodsCouponPosition).couponState = 2;
                            customerCouponAdapter.notifyItemChanged(goodsCouponPosition);
                        }
                    }
                    // Checks whether the active coupon still applies to the shortened cart and,
                    // for a member, refreshes the account area.
                    couponReductionView(goodsCouponPosition);
                } catch (Exception e) {
                    ToastUitl.showShort("数据异常，请重试");
                }
            }

            @Override
            public void onItemWeighChange(int pos, int weigh) {
                try {
                    // An out-of-range position is ignored instead of throwing.
                    if (pos >= goodsList.size()) {
                        return;
                    }
                    goodsList.get(pos).setWeigh(weigh);
                    // Line totals must be refreshed before an order is built, since getMenuList
                    // and closeAccount send getRealPrice or getRealPlatformPrice, and getAllPrice
                    // does not update them.
                    getItemRealPrice(goodsList.get(pos));
                    goodsAdapter.setCurrentPosition(pos);
                    goodsAdapter.notifyDataSetChanged();
                    et_crash.setText("");
                    et_pay_other.setText("");
                    getAllPrice(goodsList);
                    // Coupon state and the account area exist only for a loaded member, so both
                    // refreshes are skipped otherwise.
                    if (customerInfoEntity != null) {
                        couponReductionView(goodsCouponPosition);
                        customerCouponAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    ToastUitl.showShort("数据异常，请重试");
                }
            }

            @Override
            public void onCloseAccount() {
                closeAccount();
            }

            @Override
            public void onKeyWordCancel() {
                // The keyboard's cancel key returns the cashier to an empty goods search with the
                // cursor shown.
                et_search_goods.setText("");
                et_search_goods.setCursorVisible(true);
                et_search_goods.requestFocus();
                et_search_goods.findFocus();
            }
        });
        rv_goods.setAdapter(goodsAdapter);


        rv_coupon_list.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        customerCouponAdapter = new NewMarketCustomerCouponAdapter(getContext(), goodsCouponList);
        customerCouponAdapter.setListener(new NewMarketCustomerCouponAdapter.NewMarketCustomerCouponClickListener() {
            @Override
            public void onItemClick(int pos) {
                // A tap either selects a coupon in state 0 or releases the one already in use.
                // Only one coupon is active at a time, so the loop resets the first other coupon
                // it finds in state 1 or 2 to 0 and stops there.
                goodsCouponPosition =pos;
                selectGoodsCouponEntity = goodsCouponList.get(pos);

                //埋点
                AppViewClickAspect.postServer(String.valueOf(hashCode()),(new ApiParameter()).add("source", "超市收银机").add("pageName","智能收银首页")
                        .add("pageCode", "sc_znsysy").add("eventNo",9)
                        .add("eventDescribe","点击了优惠券")
                        .add("moreMessage",new ApiParameter<String, Object>().add("logInfo",selectGoodsCouponEntity.name+"："+selectGoodsCouponEntity.couponId)));

                for (int i = 0; i < goodsCouponList.size(); i++) {
                    if (i!=pos&&(goodsCouponList.get(i).couponState==1||goodsCouponList.get(i).couponState==2)) {
                        goodsCouponList.get(i).couponState=0;
                        break;
                    }
                }

                if (goodsCouponList.get(pos).couponState==0) {
                    //选择
                    if (goodsList.size()>0) {
                        // Marks which cart lines the coupon covers. A coupon with an empty goods
                        // list covers every line. Otherwise the typeId of its first entry decides
                        // what the list means: 0 is an include list, where lines start uncovered
                        // and matches become covered with couponType 0; 1 is an exclude list,
                        // where lines start covered and matches become uncovered with couponType
                        // 1. An include list naming goods 5 stock 1, against a cart of goods 5
                        // stock 1 and goods 6, covers only the first line.
                        for (int i = 0; i < goodsList.size(); i++) {
                            if (selectGoodsCouponEntity.goodsList.size()==0) {
                                goodsList.get(i).setCouponGoods(true);
                            }else {
                                goodsList.get(i).setCouponType(-1);
                                if (selectGoodsCouponEntity.goodsList.size()==0) {
                                    goodsList.get(i).setCouponGoods(true);
                                }else if (selectGoodsCouponEntity.goodsList.size()>0&&selectGoodsCouponEntity.goodsList.get(0).typeId == 0) {
                                    goodsList.get(i).setCouponGoods(false);
                                }else if (selectGoodsCouponEntity.goodsList.size()>0&&selectGoodsCouponEntity.goodsList.get(0).typeId == 1) {
                                    goodsList.get(i).setCouponGoods(true);
                                }
                                for (int j = 0; j < selectGoodsCouponEntity.goodsList.size(); j++) {
                                    // A match needs the same goodsId and stockId, except for the
                                    // one hard-coded merchant id, where goodsId alone is enough.
                                    if (goodsList.get(i).getGoodsId() == selectGoodsCouponEntity.goodsList.get(j).goodsId&&selectGoodsCouponEntity.goodsList.get(0).typeId == 0&&(goodsList.get(i).getStockId() == selectGoodsCouponEntity.goodsList.get(j).stockId||Constant.getUser().getMerchantId() == 546675357)) {
                                        goodsList.get(i).setCouponGoods(true);
                                        goodsList.get(i).setCouponType(0);
                                    }else if (goodsList.get(i).getGoodsId() == selectGoodsCouponEntity.goodsList.get(j).goodsId&&selectGoodsCouponEntity.goodsList.get(0).typeId == 1&&(goodsList.get(i).getStockId() == selectGoodsCouponEntity.goodsList.get(j).stockId||Constant.getUser().getMerchantId() == 546675357)) {
                                        goodsList.get(i).setCouponGoods(false);
                                        goodsList.get(i).setCouponType(1);
                                    }
                                }
                            }
                        }
                    }
                    // Maps the coupon code to couponType: "01" to 1, "02" to 2, "09" to 3. Any
                    // other code leaves couponType as it was.
                    if (selectGoodsCouponEntity.couponType.equals("01")) {
                        couponType = 1;
                    }else if (selectGoodsCouponEntity.couponType.equals("02")) {
                        couponType =2;
                    }else if (selectGoodsCouponEntity.couponType.equals("09")) {
                        couponType = 3;
                    }
                    // getAllPrice runs first so that couponReductionView and setCustomerPrincipal
                    // compare against the new total. setCustomerPrincipal reads
                    // customerInfoEntity, hence the null check before it.
                    getAllPrice(goodsList);
                    couponReductionView(pos);
                    customerCouponAdapter.notifyDataSetChanged();
                    if (customerInfoEntity==null) {
                        return;
                    }
                    setCustomerPrincipal(selectAccountEntity);
                }else {
                    // Releasing clears couponType and uncovers every line, so getAllPrice computes
                    // no deduction.
                    couponType = 0;
                    goodsCouponList.get(pos).couponState=0;
                    for (int i = 0; i < goodsList.size(); i++) {
                        goodsList.get(i).setCouponGoods(false);
                    }
                    getAllPrice(goodsList);
                    customerCouponAdapter.notifyDataSetChanged();
                    if (customerInfoEntity==null) {
                        return;
                    }
                    setCustomerPrincipal(selectAccountEntity);
                }
            }
        });
        rv_coupon_list.setAdapter(customerCouponAdapter);

        // Five methods in fixed positions: cash 0, WeChat 1, Alipay 2, credit card 3, debit card
        // 4. The first constructor argument is the type code that ends up in payType: 2, 4, 5, 6
        // and 7.
        rv_pay_type.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));

        NewMarketPayTypeEntity cash = new NewMarketPayTypeEntity(2,false,"现金",R.drawable.pay_type_xianjin);
        NewMarketPayTypeEntity weixin = new NewMarketPayTypeEntity(4,false,"微信",R.drawable.pay_type_weixin);
        NewMarketPayTypeEntity zhifubao = new NewMarketPayTypeEntity(5,false,"支付宝",R.drawable.pay_type_zhifubao);
        NewMarketPayTypeEntity bankCard = new NewMarketPayTypeEntity(6,false,"信用卡",R.drawable.pay_type_yinlian);
        NewMarketPayTypeEntity chuzhika = new NewMarketPayTypeEntity(7,false,"储蓄卡",R.drawable.pay_type_yinlian);
        payTypeList.add(cash);
        payTypeList.add(weixin);
        payTypeList.add(zhifubao);
        payTypeList.add(bankCard);
        payTypeList.add(chuzhika);
        payTypeAdapter = new NewMarketPayTypeAdapter(getContext(),payTypeList);
        payTypeAdapter.setListener(new NewMarketPayTypeAdapter.NewMarketPayTypeClickListener() {
            @Override
            public void onItemClick(NewMarketPayTypeEntity entity, int position) {
                // WeChat and Alipay need a payment code, so focus moves to the scan field to
                // receive the scanner's input.
                if (entity.type == 4||entity.type == 5) {
                    getEtScanFocus();
                }
                boolean containsKey = selectPayTypeList.contains(String.valueOf(position));
                if (containsKey) {

                    AppViewClickAspect.postServer(String.valueOf(hashCode()),(new ApiParameter()).add("source", "超市收银机").add("pageName","智能收银首页")
                            .add("pageCode", "sc_znsysy").add("eventNo",10)
                            .add("eventDescribe","点击了支付方式按钮")
                            .add("moreMessage",new ApiParameter<String, Object>().add("logInfo","取消了"+entity.name)));

                    //取消
                    payTypeList.get(position).chose = false;
                    selectPayTypeList.remove(String.valueOf(position));
                    payTypeAdapter.notifyItemChanged(position);
                }else {
                    //选择
                    AppViewClickAspect.postServer(String.valueOf(hashCode()),(new ApiParameter()).add("source", "超市收银机").add("pageName","智能收银首页")
                            .add("pageCode", "sc_znsysy").add("eventNo",10)
                            .add("eventDescribe","点击了支付方式按钮")
                            .add("moreMessage",new ApiParameter<String, Object>().add("logInfo","选中了"+entity.name)));

                    // Selection rules: a single non-cash method is replaced by the new tap; a
                    // single cash selection is kept and the tap adds a second method; with two
                    // selected, the second is replaced. So a two-entry list always starts with
                    // cash, "0". Tapping cash then WeChat gives ["0","1"], and tapping Alipay next
                    // gives ["0","2"].
                    if (selectPayTypeList.size() == 1&&!selectPayTypeList.get(0).equals("0")) {
                        payTypeList.get(Integer.valueOf(selectPayTypeList.get(0))).chose = false;
                        payTypeAdapter.notifyItemChanged(Integer.valueOf(selectPayTypeList.get(0)));
                        selectPayTypeList.clear();
                    }else if (selectPayTypeList.size()==2) {
                        payTypeList.get(Integer.valueOf(selectPayTypeList.get(1))).chose = false;
                        payTypeAdapter.notifyItemChanged(Integer.valueOf(selectPayTypeList.get(1)));
                        //替换
                        selectPayTypeList.remove(1);
                    }
                    selectPayTypeList.add(String.valueOf(position));
                    payTypeList.get(position).chose = true;
                    payTypeAdapter.notifyItemChanged(position);
                }
                // Split amounts are shown only for two methods. Switching the second method clears
                // both amounts so they are entered again for the new method.
                ll_pay_type.setVisibility(selectPayTypeList.size()==2?View.VISIBLE:View.GONE);
                ll_crash.setVisibility(selectPayTypeList.size()==2?View.VISIBLE:View.GONE);
                ll_pay_other.setVisibility(selectPayTypeList.size()==2?View.VISIBLE:View.GONE);
                if (selectPayTypeList.size()==2) {
                    iv_pay_other.setImageResource(payTypeList.get(Integer.valueOf(selectPayTypeList.get(1))).icon);
                    et_crash.setText("");
                    et_pay_other.setText("");
                }
            }
        });
        rv_pay_type.setAdapter(payTypeAdapter);

        rv_coupon_info_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        customerCouponGoodsAdapter = new NewMarketCustomerCouponGoodsAdapter(getContext(), couponShowGoodsList);
        rv_coupon_info_list.setAdapter(customerCouponGoodsAdapter);


        //支付金额数字键盘
        kingKeyboard = new KingKeyboard(getActivity(), ll_key_board, 1);
        kingKeyboard.register(et_pay_other, 770);
        kingKeyboard.register(et_crash, 770);

        kingKeyboard.setOnKeyDoneListener(new KingKeyboard.OnKeyListener() {
            @Override
            public void onKey(View editText, int primaryCode) {
                // -4: 完成键
                if (primaryCode == -4) {
                    closeAccount();
                }
            }
        });

        kingKeyboard.setOnKeyCancelListener(new KingKeyboard.OnKeyListener() {
            @Override
            public void onKey(View editText, int primaryCode) {
                getEtScanFocus();
            }
        });

        // The member keyboard is built in a posted task, so it exists only after that queued task
        // has run. memberDataLoading calls hide on it and needs it to exist by then.
        et_customer_search.post(new Runnable() {
            @Override
            public void run() {
                kingKeyboardCustomer = new KingKeyboard(getActivity(), ll_key_board_customer, 1);
                kingKeyboardCustomer.register(et_customer_search, 4100);

                kingKeyboardCustomer.setOnKeyDoneListener(new KingKeyboard.OnKeyListener() {
                    @Override
                    public void onKey(View editText, int primaryCode) {
                        // The done key sorts the text three ways: exactly 11 characters goes to
                        // the phone and code login, text starting with the user's check key is
                        // sent as a member token, and anything else is rejected. In every case the
                        // field loses focus and the keyboard closes.
                        if (et_customer_search.getText().toString().length() == 11) {

                            AppViewClickAspect.postServer(String.valueOf(hashCode()),(new ApiParameter()).add("source", "超市收银机").add("pageName","智能收银首页")
                                    .add("pageCode", "sc_znsysy").add("eventNo",12)
                                    .add("eventDescribe","登陆框手机号登录")
                                    .add("moreMessage",new ApiParameter<String, Object>().add("logInfo","顾客登录框手输："+et_customer_search.getText().toString().trim())));

                            NewMarketEditTextUtils.checkMarketSendCode(et_customer_search, InputPhoneType.SCAN, new Function<String>() {
                                @Override
                                public void run(String phone) {
                                    NewMarketSendCodeDialog sendCodeDialog = new NewMarketSendCodeDialog(getContext());
                                    sendCodeDialog.setListener(new NewMarketSendCodeDialog.NewMarketSendCodeClickListener() {
                                        @Override
                                        public void onSendCodeClick() {
                                            sendAirClassAuthCode(phone);
                                        }

                                        @Override
                                        public void onSubmitCodeClick(String authCode) {
                                            airClassCodeLogin(phone, authCode, sendCodeDialog);
                                        }
                                    });
                                    // The scan dialog opens first. Its send-code action sends a
                                    // code and opens the code-entry dialog, whose submit goes
                                    // through airClassCodeLogin, which loads the member once the
                                    // code is accepted.
                                    NewMarketScanCodeDialog scanCodeDialog = new NewMarketScanCodeDialog(getContext());
                                    scanCodeDialog.setListener(new NewMarketScanCodeDialog.NewMarketScanCodeClickListener() {
                                        @Override
                                        public void onSendCodeClick() {
                                            sendAirClassAuthCode(phone);
                                            sendCodeDialog.show();
                                        }
                                    });

                                    scanCodeDialog.show();
                                }
                            });
                        } else if (et_customer_search.getText().toString().trim().startsWith(UserManager.getInstance().getCheckKey())) {
                            AppViewClickAspect.postServer(String.valueOf(hashCode()),(new ApiParameter()).add("source", "超市收银机").add("pageName","智能收银首页")
                                    .add("pageCode", "sc_znsysy").add("eventNo",12)
                                    .add("eventDescribe","登陆框口令登录")
                                    .add("moreMessage",new ApiParameter<String, Object>().add("logInfo","口令内容："+Md5Utils.encrypt(et_customer_search.getText().toString().trim()))));

                            NewMarketEditTextUtils.checkMarketSendCode(et_customer_search, InputPhoneType.ENTER, new Function<String>() {
                                @Override
                                public void run(String data) {
                                    memberDataLoading(data);
                                }
                            });
                        } else {
                            AppViewClickAspect.postServer(String.valueOf(hashCode()),(new ApiParameter()).add("source", "超市收银机").add("pageName","智能收银首页")
                                    .add("pageCode", "sc_znsysy").add("eventNo",12)
                                    .add("eventDescribe","登陆框格式错误异常")
                                    .add("moreMessage",new ApiParameter<String, Object>().add("logInfo","格式错误内容："+Md5Utils.encrypt(et_customer_search.getText().toString().trim()))));
                            ToastUitl.showShort("格式错误!");
                        }
                        et_customer_search.clearFocus();
                        ViewUtils.hideSoftInput(et_customer_search);
                        kingKeyboardCustomer.hide();
                    }
                });
            }
        });
    }

    private void viewClick() {
        rl_worker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on the first tap using rl_worker's width at that moment; later taps
                // reuse it.
                if (popupWindowWorkers == null) {
                    popupWindowWorkers = new NewMarketSelectListPopupWindow(context, salesManNameList);
                    popupWindowWorkers.setListener(new NewMarketSelectListPopupWindow.NewMarketSelectListListener() {
                        @Override
                        public void onItemClick(int position) {
                            tv_worker.setText(salesManNameList.get(position));
                            selectSalesManEntity = salesManList.get(position);
                            selectManPosition = position;
                        }
                    });
                    popupWindowWorkers.setWidth(rl_worker.getWidth());
                    popupWindowWorkers.init();
                }
                // Preselects the current salesman. The position is -1 only before the salesman
                // list has loaded.
                if (selectManPosition != -1) {
                    popupWindowWorkers.setSelectPosition(selectManPosition);
                }
                iv_worker.setImageResource(R.mipmap.shouqi_dialog_2x);
                popupWindowWorkers.showAsDropDown(rl_worker, 0, 10);
                popupWindowWorkers.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        iv_worker.setImageResource(R.mipmap.zhankai_shop_2x);
                    }
                });
            }
        });

        rl_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowCards == null) {
                    popupWindowCards = new NewMarketSelectListPopupWindow(context, accountNameList);
                    popupWindowCards.setListener(new NewMarketSelectListPopupWindow.NewMarketSelectListListener() {
                        @Override
                        public void onItemClick(int position) {
                            AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                                    .add("source","超市收银机")
                                    .add("pageName","智能收银首页")
                                    .add("pageCode","sc_znsysy")
                                    .add("eventNo",8)
                                    .add("eventDescribe","点击了切换顾客账户按钮")
                                    .add("moreMessage",new ApiParameter<>().add("logInfo",selectAccountEntity==null?"":"原账户："+selectAccountEntity.accountName+selectAccountEntity.id+",切换到账户："+accountList.get(position).accountName+accountList.get(position).id))
                            );
                            // Switching accounts keeps allRealPrice and recomputes only the
                            // uncovered remainder. With allRealPrice 80 and principal 50 it
                            // becomes 30; with principal 90 it becomes 0.
                            selectAccountEntity = accountList.get(position);
                            setCustomerPrincipal(accountList.get(position));
                            if (customerInfoEntity!=null && selectAccountEntity != null) {
                                if (selectAccountEntity.principal < allRealPrice) {
                                    allSurplusCustomerPrice = allRealPrice - selectAccountEntity.principal;
                                } else {
                                    allSurplusCustomerPrice = 0;
                                }
                            }
                        }
                    });
                    popupWindowCards.setWidth(rl_account.getWidth());
                    popupWindowCards.init();
                }
                iv_account.setImageResource(R.mipmap.shouqi_dialog_2x);
                popupWindowCards.showAsDropDown(rl_account, 0, 10);
                popupWindowCards.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        iv_account.setImageResource(R.mipmap.zhankai_shop_2x);
                    }
                });
            }
        });

        ll_add_account.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "超市收银机",
                    pageName = "智能收银首页",
                    pageCode = "sc_znsysy",
                    eventNo = 6,
                    eventDescribe = "点击新办会员按钮")
            @Override
            public void onClick(View view) {
                // Opening member registration first parks a non-empty cart, see goodsSuspend.
                loadWebView("");
            }
        });

        ll_order_finish.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "超市收银机",
                    pageName = "智能收银首页",
                    pageCode = "sc_znsysy",
                    eventNo = 6,
                    eventDescribe = "点击订单结算按钮")
            @Override
            public void onClick(View view) {
                // The report pages get the user name encoded with Uri.encode, the merchant, user
                // and shop ids, and host without its last character as backWebRoot; the part after
                // # picks the page. loadWebView parks the cart before the page is opened.
                String url = host + "newdynastySettlement/index.html?backUserName=" + Uri.encode(BaseCommonConstant.getUser().getUsername())
                        + "&merchantId=" + BaseCommonConstant.getUser().getMerchantId()
                        + "&backUserId=" + Constant.getUser().getId()
                        + "&shopId=" + Constant.getShopInfo().getId() + "&backWebRoot="
                        + host.substring(0, host.length() - 1) + "&platform=pad#/orderSettlement";
                loadWebView(url);
            }
        });

        ll_active_meal.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "超市收银机",
                    pageName = "智能收银首页",
                    pageCode = "sc_znsysy",
                    eventNo = 6,
                    eventDescribe = "点击活动套餐按钮")
            @Override
            public void onClick(View view) {
                // Type 1 and type 2 of the same dialog list different package sets. Any URL the
                // dialog yields goes through loadWebView, like the report pages.
                NewMarketCustomerOrderDialog dialog = new NewMarketCustomerOrderDialog(getContext(), 1);
                dialog.setListener(new NewMarketCustomerOrderDialog.NewMarketCustomerOrderListener() {
                    @Override
                    public void onLoadUrl(String url) {
                        loadWebView(url);
                    }
                });
                dialog.show();
            }
        });

        ll_active_order.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "超市收银机",
                    pageName = "智能收银首页",
                    pageCode = "sc_znsysy",
                    eventNo = 6,
                    eventDescribe = "点击全平台套餐按钮")
            @Override
            public void onClick(View view) {
                NewMarketCustomerOrderDialog dialog = new NewMarketCustomerOrderDialog(getContext(), 2);
                dialog.setListener(new NewMarketCustomerOrderDialog.NewMarketCustomerOrderListener() {
                    @Override
                    public void onLoadUrl(String url) {
                        loadWebView(url);
                    }
                });
                dialog.show();
            }
        });

        ll_statistics.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "超市收银机",
                    pageName = "智能收银首页",
                    pageCode = "sc_znsysy",
                    eventNo = 6,
                    eventDescribe = "点击统计按钮")
            @Override
            public void onClick(View view) {
                String url = host + "newdynastySettlement/index.html?backUserName=" + Uri.encode(BaseCommonConstant.getUser().getUsername())
                        + "&merchantId=" + BaseCommonConstant.getUser().getMerchantId()
                        + "&backUserId=" + Constant.getUser().getId()
                        + "&shopId=" + Constant.getShopInfo().getId() + "&backWebRoot="
                        + host.substring(0, host.length() - 1) + "&platform=pad#/flowStatistics";
                loadWebView(url);
            }
        });

        ll_order_manage.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "超市收银机",
                    pageName = "智能收银首页",
                    pageCode = "sc_znsysy",
                    eventNo = 6,
                    eventDescribe = "点击账单管理按钮")
            @Override
            public void onClick(View view) {
                String url = host + "newdynastySettlement/index.html?backUserName=" + Uri.encode(BaseCommonConstant.getUser().getUsername())
                        + "&merchantId=" + BaseCommonConstant.getUser().getMerchantId()
                        + "&backUserId=" + Constant.getUser().getId()
                        + "&shopId=" + Constant.getShopInfo().getId() + "&backWebRoot="
                        + host.substring(0, host.length() - 1) + "&platform=pad#/billManagement";
                loadWebView(url);
            }
        });

        tv_write_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a selected account, since selectAccountEntity.id is read directly. The
                // customer id passed is the member id, or 0 with no member. Of the host callbacks
                // only renderParentView does anything: it removes the embedded view and hides its
                // frame.
                StoreGoodContainerView storeGoodContainerView = new StoreGoodContainerView(context, selectAccountEntity.id,
                        customerInfoEntity == null ? 0 : customerInfoEntity.id == 0 ? 0 : customerInfoEntity.id, new NewFoodViewHost() {
                    @Override
                    public void billManager() {

                    }

                    @Override
                    public void printInsertOrder(String s, Function<Boolean> function) {

                    }

                    @Override
                    public void appendInsertOrder(String s, Function<Boolean> function) {

                    }

                    @Override
                    public void openPayView(TableInfoEntity tableInfoEntity) {

                    }

                    @Override
                    public void loadPlatformView() {

                    }

                    @Override
                    public void renderMainViewAndReload() {

                    }

                    @Override
                    public void loadCustomerActivityManager(String s) {

                    }

                    @Override
                    public void openNewFoodMenuView(OpenTableParams openTableParams, TableInfoEntity tableInfoEntity) {

                    }

                    @Override
                    public void renderMainView() {

                    }

                    @Override
                    public void jumpStoreProducts(int i, int i1) {

                    }

                    @Override
                    public void renderParentView() {
                        fl_goods_view.removeAllViews();
                        fl_goods_view.setVisibility(View.GONE);
                    }
                });
                fl_goods_view.addView(storeGoodContainerView.getRootView());
                fl_goods_view.setVisibility(View.VISIBLE);
            }
        });

        // Handles a scanner's Enter on the member field; keyboard input goes through
        // kingKeyboardCustomer instead.
        et_customer_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Accepts only non-empty text, and only the key-down event or an IME action with
                // no event, so a scanner's Enter is handled once rather than on both key down and
                // key up.
                if ((!TextUtils.isEmpty(view.getText().toString())) && ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) || keyEvent == null)) {
                    AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                            .add("source","超市收银机")
                            .add("pageName","智能收银首页")
                            .add("pageCode","sc_znsysy")
                            .add("eventNo",12)
                            .add("eventDescribe","登陆框扫码枪扫码")
                            .add("moreMessage",new ApiParameter<>().add("logInfo","顾客登录框扫码："+et_customer_search.getText().toString().trim()+", 事件类型："+(keyEvent==null?"null":keyEvent.getAction())))
                    );
                    // Scanner input arrives as an unspecified or next action. Text of 11
                    // characters is refused here because phone numbers go through the keyboard's
                    // done key. The listener returns true in every case, consuming the action.
                    if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_NEXT) && view.getText().toString().length() != 11) {
                        NewMarketEditTextUtils.checkSendCode(et_customer_search, InputPhoneType.SCAN, new Function<String>() {
                            @Override
                            public void run(String s) {
                                memberDataLoading(s);
                            }
                        });
                    } else {
                        ToastUitl.showShort("扫码格式出错");
                    }
                }else{
                    AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                            .add("source","超市收银机")
                            .add("pageName","智能收银首页")
                            .add("pageCode","sc_znsysy")
                            .add("eventNo",12)
                            .add("eventDescribe","登陆框扫码枪扫码异常")
                            .add("moreMessage",new ApiParameter<>().add("logInfo","顾客登录框扫码："+et_customer_search.getText().toString().trim()+", 事件类型："+(keyEvent==null?"null":keyEvent.getAction())))
                    );
                }
                return true;
            }
        });

        // Goods lookup by scanner Enter or the keyboard's done action; tv_search_sure runs the
        // same lookup for a tap.
        et_search_goods.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if ((!TextUtils.isEmpty(v.getText().toString())) && ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) || keyEvent == null)) {
                    AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                            .add("source","超市收银机")
                            .add("pageName","智能收银首页")
                            .add("pageCode","sc_znsysy")
                            .add("eventNo",11)
                            .add("eventDescribe","商品框扫码枪扫码")
                            .add("moreMessage",new ApiParameter<>().add("logInfo","商品搜索框:"+et_search_goods.getText().toString().trim()+", 事件类型："+(keyEvent==null?"null":keyEvent.getAction())))
                    );
                    if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                        if (et_search_goods.getText().toString().trim().equals("")) {
                            ToastUitl.showShort("请输入搜索内容！");
                            return false;
                        }
                        ViewUtils.hideSoftInput(et_search_goods);
                        et_search_goods.clearFocus();
                        Progress.show(getContext());
                        // 13-digit codes starting with 9: first 7 digits are the goods code, the following digits
                        // (without the last one) the weight
                        if (et_search_goods.getText().toString().trim().length() == 13 && et_search_goods.getText().toString().trim().startsWith("9")) {
                            // Example: "9001234012507" gives goods code "9001234" and weightDigits
                            // "01250". The loop skips leading zeros and parses "1250", which
                            // reaches getIntelligenceGoodsPage as its hasGram argument. All zeros
                            // leave 0, which that method does not apply.
                            String weightDigits = et_search_goods.getText().toString().trim().substring(7, et_search_goods.getText().toString().trim().length() - 1);
                            int notZeroIndex = 0;
                            for (int i = 0; i < weightDigits.length(); i++) {
                                if (!weightDigits.substring(i, i + 1).equals("0")) {
                                    notZeroIndex = Integer.parseInt(weightDigits.substring(i, weightDigits.length()));
                                    break;
                                }
                            }
                            getIntelligenceGoodsPage(et_search_goods.getText().toString().trim().substring(0, 7), notZeroIndex, true, et_search_goods.getText().toString().trim());
                        } else {
                            getIntelligenceGoodsPage(et_search_goods.getText().toString().trim(), 0, true, "");
                        }
                        // Scanner input clears the field at once and sets isGoodsScan, so the
                        // search dialog keeps focus on the goods field. A keyboard done keeps the
                        // text and lets the dialog write its search text back.
                        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_NEXT) {
                            isGoodsScan = true;
                            et_search_goods.setText("");
                        } else {
                            isGoodsScan = false;
                        }
                    }
                }else{
                    AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                            .add("source","超市收银机")
                            .add("pageName","智能收银首页")
                            .add("pageCode","sc_znsysy")
                            .add("eventNo",11)
                            .add("eventDescribe","商品框扫码枪扫码异常")
                            .add("moreMessage",new ApiParameter<>().add("logInfo","商品搜索框:"+et_search_goods.getText().toString().trim()+", 事件类型："+(keyEvent==null?"null":keyEvent.getAction())))
                    );
                }
                return true;
            }
        });

        // Turns a scanned WeChat or Alipay payment code into a charge.
        et_scan_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                if ((!TextUtils.isEmpty(view.getText().toString())) && ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) || keyEvent == null)) {
                    AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                            .add("source","超市收银机")
                            .add("pageName","智能收银首页")
                            .add("pageCode","sc_znsysy")
                            .add("eventNo",13)
                            .add("eventDescribe","支付码扫码枪扫码")
                            .add("moreMessage",new ApiParameter<>().add("logInfo","扫码支付框:"+et_scan_code.getText().toString().trim()+", 事件类型："+(keyEvent==null?"null":keyEvent.getAction())))
                    );
                    // Only a scanner action with text starts a charge. When a member's account
                    // cannot cover allRealPrice, the principal is used first and the scanned
                    // method charges the rest; with no member the scanned method charges
                    // everything, or its share of a split. If the account covers the whole sum, no
                    // charge is made and closeAccount settles the bill.
                    if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && !view.getText().toString().equals("")) {
                        Progress.show(getContext());
                        if (customerInfoEntity != null && selectAccountEntity != null) {
                            if (selectAccountEntity.principal < allRealPrice) {
                                customerPayPrice = selectAccountEntity.principal;
                                // Single WeChat or Alipay charges the remainder. With allRealPrice
                                // 100 and principal 30, sub is 70, cash shows "0", the other field
                                // "70.0", and "70.00" is charged under payType 3; with principal
                                // 0, payType is 4.
                                if (selectPayTypeList.size() == 1 && ((payTypeList.get(Integer.parseInt(selectPayTypeList.get(0))).type == 4) || (payTypeList.get(Integer.parseInt(selectPayTypeList.get(0))).type == 5))) {
                                    payType = selectAccountEntity.principal > 0 ? 3 : 4;
                                    double sub = MathHelper.sub(allRealPrice, (double) selectAccountEntity.principal);
                                    et_crash.setText("0");
                                    et_pay_other.setText(String.valueOf(sub));
                                    micropay(view.getText().toString().trim(), StringUtils.twoDecimal(sub));
                                } else if (selectPayTypeList.size() == 2 && ((payTypeList.get(Integer.parseInt(selectPayTypeList.get(1))).type == 4) || (payTypeList.get(Integer.parseInt(selectPayTypeList.get(1))).type == 5))) {
                                    // Cash plus a scanned method: the typed amount is capped at
                                    // the remainder and cash gets the difference. With a remainder
                                    // of 70 and 50 typed, 50 is charged and cash becomes 20.
                                    if (!TextUtils.isEmpty(et_pay_other.getText().toString().trim()) && Double.valueOf(et_pay_other.getText().toString().trim()) > 0) {
                                        payType = 3;
                                        double otherCost = Double.valueOf(et_pay_other.getText().toString().trim());
                                        double suplus = MathHelper.sub(allRealPrice, (double) selectAccountEntity.principal);
                                        if (otherCost > suplus) {
                                            otherCost = suplus;
                                            et_crash.setText("0");
                                        } else {
                                            et_crash.setText(StringUtils.twoDecimal(MathHelper.sub(Double.valueOf(suplus), Double.valueOf(otherCost)).doubleValue()));
                                        }
                                        et_pay_other.setText(String.valueOf(otherCost));
                                        micropay(view.getText().toString().trim(), StringUtils.twoDecimal(otherCost));
                                    } else {
                                        ToastUitl.showShort("请输入正确金额");
                                        Progress.dismiss();
                                    }
                                } else {
                                    ToastUitl.showShort("请选择微信或者支付宝进行支付");
                                    Progress.dismiss();
                                }
                            } else {
                                Progress.dismiss();
                                closeAccount();
                            }
                        } else {
                            // Without a member, payType 4 is used for any single scanned method.
                            // micropay4Supermarket later changes it to 5 when the pay centre
                            // reports Alipay.
                            if (selectPayTypeList.size() == 1 && ((payTypeList.get(Integer.parseInt(selectPayTypeList.get(0))).type == 4) || (payTypeList.get(Integer.parseInt(selectPayTypeList.get(0))).type == 5))) {
                                payType = 4;
                                micropay(view.getText().toString().trim(), StringUtils.twoDecimal(allRealPrice));
                            } else if (selectPayTypeList.size() == 2 && ((payTypeList.get(Integer.parseInt(selectPayTypeList.get(1))).type == 4) || (payTypeList.get(Integer.parseInt(selectPayTypeList.get(1))).type == 5))) {
                                if (!TextUtils.isEmpty(et_pay_other.getText().toString().trim()) && Double.valueOf(et_pay_other.getText().toString().trim()) > 0) {
                                    payType = 3;
                                    double otherCost = Double.valueOf(et_pay_other.getText().toString().trim());
                                    // Same split as above, against allRealPrice: with 100 due and
                                    // 120 typed, 100 is charged and cash becomes 0.
                                    if (otherCost > allRealPrice) {
                                        otherCost = allRealPrice;
                                        et_crash.setText("0");
                                    } else {
                                        et_crash.setText(StringUtils.twoDecimal(MathHelper.sub(Double.valueOf(allRealPrice), Double.valueOf(otherCost)).doubleValue()));
                                    }
                                    et_pay_other.setText(String.valueOf(otherCost));
                                    micropay(view.getText().toString().trim(), StringUtils.twoDecimal(otherCost));
                                } else {
                                    ToastUitl.showShort("请输入正确金额");
                                    Progress.dismiss();
                                }
                            } else {
                                ToastUitl.showShort("请选择微信或者支付宝进行支付");
                                Progress.dismiss();
                            }
                        }
                        // The scan field is cleared on every branch, including refusals, so the
                        // next scan starts fresh.
                        et_scan_code.setText("");
                        et_scan_code.clearFocus();
                        return true;
                    }
                    // A non-empty IME action other than unspecified is not consumed.
                    return false;
                }
                AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                        .add("source","超市收银机")
                        .add("pageName","智能收银首页")
                        .add("pageCode","sc_znsysy")
                        .add("eventNo",13)
                        .add("eventDescribe","支付码扫码枪扫码异常")
                        .add("moreMessage",new ApiParameter<>().add("logInfo","扫码支付框:"+et_scan_code.getText().toString().trim()+", 事件类型："+(keyEvent==null?"null":keyEvent.getAction())))
                );
                return false;
            }
        });

        // In two-method mode, cash typed here is clamped to allSurplusCustomerPrice and the second
        // field gets the complement. A minus sign is replaced by the absolute value, which runs
        // this watcher again, and more than two decimals are cut back with twoDecimal. With 30
        // due, typing 10 sets payCrash "10" and the other field "20"; that watcher writes cash
        // back as subZeroAndDot("10.00"), which is "10" and equal to payCrash, so the exchange
        // stops.
        et_crash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With one method or none selected, the field is free text and nothing is
                // recomputed.
                if (selectPayTypeList.size() == 2) {
                    if (!et_crash.getText().toString().trim().equals("") && (!payCrash.equals(et_crash.getText().toString().trim()))) {
                        try {
                            payCrash = editable.toString().trim();
                            if (payCrash.startsWith("-")) {
                                et_crash.setText(Math.abs(Double.valueOf(editable.toString().trim())) + "");
                                return;
                            }
                            double crash = Double.valueOf(payCrash);
                            double other;
                            // The upper clamp and the complement both use
                            // allSurplusCustomerPrice. With no account,
                            // allSurplusCustomerPrice must hold the full due amount for the two
                            // fields to add up.
                            if (crash > allSurplusCustomerPrice) {
                                et_crash.setText(StringUtils.twoDecimal(allSurplusCustomerPrice));
                                et_pay_other.setText("0");
                            } else {
                                other = MathHelper.sub(allSurplusCustomerPrice, crash);
                                et_pay_other.setText(subZeroAndDot(StringUtils.twoDecimal(other)));
                            }
                            if (payCrash.contains(".")) {
                                // Only text with a single dot and more than two decimals is cut,
                                // so "3.456" becomes the two-decimal value while "3.4" is kept as
                                // typed.
                                String[] s = payCrash.split("\\.");
                                if (s.length == 2) {
                                    if (s[1].length() > 2) {
                                        et_crash.setText(StringUtils.twoDecimal(crash));
                                    }
                                }
                            }
                            // The cursor goes to the end because the text may have been rewritten
                            // above.
                            et_crash.setSelection(et_crash.getText().toString().length());
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });

        // Mirror of the cash watcher for the second method's amount. The complement is written to
        // cash; when the typed amount is too large it is clamped, and an empty cash field becomes
        // "0".
        et_pay_other.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (selectPayTypeList.size() == 2) {
                    if (!et_pay_other.getText().toString().trim().equals("") && (!payCrashOther.equals(et_pay_other.getText().toString().trim()))) {
                        try {
                            payCrashOther = et_pay_other.getText().toString().trim();
                            if (payCrashOther.startsWith("-")) {
                                et_pay_other.setText(Math.abs(Double.valueOf(editable.toString().trim())) + "");
                                return;
                            }
                            double other = Double.valueOf(payCrashOther);
                            if (other > allSurplusCustomerPrice) {
                                et_pay_other.setText(StringUtils.twoDecimal(allSurplusCustomerPrice));
                                if (et_crash.getText().toString().equals("")) {
                                    et_crash.setText("0");
                                }
                            } else {
                                double crash = MathHelper.sub(allSurplusCustomerPrice, other);
                                et_crash.setText(subZeroAndDot(StringUtils.twoDecimal(crash)));
                            }
                            if (payCrashOther.contains(".")) {
                                String[] s = payCrashOther.split("\\.");
                                if (s.length == 2) {
                                    if (s[1].length() > 2) {
                                        et_pay_other.setText(StringUtils.twoDecimal(other));
                                    }
                                }
                            }
                            et_pay_other.setSelection(et_pay_other.getText().toString().length());
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });

        // Same lookup as a scanner Enter but with isScan false, so a single gram-priced result
        // opens the choice dialog instead of being added. It also reconnects the scale when one
        // exists but has disconnected.
        tv_search_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                    .add("source","超市收银机")
                    .add("pageName","智能收银首页")
                    .add("pageCode","sc_znsysy")
                    .add("eventNo",11)
                    .add("eventDescribe","商品框扫码枪扫码")
                    .add("moreMessage",new ApiParameter<>().add("logInfo","商品搜索框:"+et_search_goods.getText().toString().trim()))
            );
                isGoodsScan = false;
                if (et_search_goods.getText().toString().trim().equals("")) {
                    ToastUitl.showShort("请输入搜索内容！");
                    return;
                }
                if (m_scaler != null && !m_scaler.AclasIsConnect()) {
                    balanceInit();
                }
                ViewUtils.hideSoftInput(et_search_goods);
                et_search_goods.clearFocus();
                Progress.show(getContext());
                if (et_search_goods.getText().toString().trim().length() == 13 && et_search_goods.getText().toString().trim().startsWith("9")) {
                    String weightDigits = et_search_goods.getText().toString().trim().substring(7, et_search_goods.getText().toString().trim().length() - 1);
                    int notZeroIndex = 0;
                    for (int i = 0; i < weightDigits.length(); i++) {
                        if (!weightDigits.substring(i, i + 1).equals("0")) {
                            notZeroIndex = Integer.parseInt(weightDigits.substring(i, weightDigits.length()));
                            break;
                        }
                    }
                    getIntelligenceGoodsPage(et_search_goods.getText().toString().trim().substring(0, 7), notZeroIndex, false, et_search_goods.getText().toString().trim());
                } else {
                    getIntelligenceGoodsPage(et_search_goods.getText().toString().trim(), 0, false, "");
                }
            }
        });

        tv_pay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Abandons the sale: a sound plays and every field is reset, including
                // tradeOrderNo, without contacting the server.
                startMusic();
                setAllViewGone();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the member and recomputes, so prices fall back to retail.
                et_customer_search.setText("");
                setCustomerGone();
                getAllPrice(goodsList);
            }
        });

        tv_suspend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parks the cart with no URL to open afterwards; an empty cart only shows a toast.
                goodsSuspend("", false);
            }
        });

        tv_surplus_money_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label toggles the rounding box, whose listener reruns getAllPrice.
                cb_surplus_money.setChecked(!cb_surplus_money.isChecked());
            }
        });

        tv_pay_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAccount();
            }
        });

        tv_goods_name_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_goods.setText("");
                et_search_goods.setCursorVisible(true);
                et_search_goods.requestFocus();
                et_search_goods.findFocus();
            }
        });

        tv_customer_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_customer_search.setText("");
                et_customer_search.requestFocus();
                et_customer_search.findFocus();
            }
        });

        tv_scan_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEtScanFocus();
            }
        });

        // Any change of the rounding box recomputes the totals, since getAllPrice reads its
        // checked state.
        cb_surplus_money.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                getAllPrice(goodsList);
            }
        });

        cb_birthday_rights.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @AppViewClick(source = "超市收银机",
                    pageName = "智能收银首页",
                    pageCode = "sc_znsysy",
                    eventNo = 9,
                    eventDescribe = "点击了生日优惠券")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking ends the birthday discount, setting couponType back to 0, and marks
                // every line covered again. Checking releases any goods coupon in use, sets
                // couponType 4, and covers every line except those in the member's
                // unBirthdayGoodsList, matched on goodsId and stockId. The check branch reads
                // customerInfoEntity; the box is enabled only by setCustomerPrincipal, which runs
                // only for a member.
                if (!b) {
                    tv_birthday_rights.setTextColor(getResources().getColor(R.color.gray66));
                    tv_coupon_info_text.setVisibility(View.GONE);
                    rv_coupon_info_list.setVisibility(View.GONE);
                    couponType = 0;
                    if (goodsList.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < goodsList.size(); i++) {
                        goodsList.get(i).setCouponGoods(true);
                    }
                } else {
                    if (couponType == 1 || couponType == 2 || couponType == 3) {
                        goodsCouponList.get(goodsCouponPosition).couponState = 0;
                        customerCouponAdapter.notifyItemChanged(goodsCouponPosition);
                    }
                    tv_birthday_rights.setTextColor(getResources().getColor(R.color.color_activity_blue_bg));
                    couponType = 4;
                    if (goodsList.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < goodsList.size(); i++) {
                        goodsList.get(i).setCouponGoods(true);
                        for (int j = 0; j < customerInfoEntity.unBirthdayGoodsList.size(); j++) {
                            if (goodsList.get(i).getGoodsId() == customerInfoEntity.unBirthdayGoodsList.get(j).goodsId &&
                                    goodsList.get(i).getStockId() == customerInfoEntity.unBirthdayGoodsList.get(j).stockId) {
                                goodsList.get(i).setCouponGoods(false);
                            }
                        }
                    }
                }
                getAllPrice(goodsList);
                if (customerInfoEntity != null) {
                    setCustomerPrincipal(selectAccountEntity);
                }
            }
        });
    }

    /**
     * Resets the screen after a sale, a parked cart or an abandoned one. setCustomerGone unchecks
     * boxes whose listeners recompute prices, and setAllPriceGone then zeroes all totals. The
     * trade number and presale id are cleared last, so the next charge fetches a new serial.
     */
    private void setAllViewGone() {
        setGoodsListGone();
        setCustomerGone();
        setPayGone();
        setAllPriceGone();
        setWorkerGone();

        tradeOrderNo = "";
        presaleId = 0;
        customerPayPrice = 0.00;
        selectSalesManEntity = null;
    }

    /**
     * Shows the logged-in user as the salesman again; if the name occurs more than once, the last
     * match wins. setAllViewGone nulls selectSalesManEntity, and intelligenceShipOrder then sends
     * the logged-in user.
     */
    private void setWorkerGone() {
        for (int i = 0; i < salesManNameList.size(); i++) {
            if (salesManNameList.get(i).equals(BaseCommonConstant.getUser().getUsername())){
                selectManPosition = i;
                tv_worker.setText(salesManNameList.get(i));
            }
        }
    }

    private void setGoodsListGone() {
        et_search_goods.setText("");
        ll_empty.setVisibility(View.VISIBLE);
        ll_info.setVisibility(View.GONE);
        rv_goods.setVisibility(View.GONE);
        // The static list object is cleared in place, never replaced, because goodsAdapter holds
        // it.
        if (goodsList.size() > 0) {
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unchecking the two boxes fires their listeners while customerInfoEntity is still set, so the
     * member fields are nulled last.
     */
    private void setCustomerGone() {
        et_customer_search.setVisibility(View.VISIBLE);
        cl_customer_info.setVisibility(View.GONE);
        rv_pay_type.setVisibility(View.VISIBLE);
        cb_check.setVisibility(View.GONE);
        tv_other_pay_type_text.setVisibility(View.GONE); //不是会员其他支付方式文字
        tv_pay_type_text.setText("支付方式");
        tv_pay_type_money.setVisibility(View.GONE); //可用余额text
        tv_coupon_info_text.setVisibility(View.GONE);
        rv_coupon_info_list.setVisibility(View.GONE);

        cb_surplus_money.setChecked(false);
        cb_birthday_rights.setChecked(false);
        goodsAdapter.setCustomer(false);
        goodsAdapter.notifyDataSetChanged();
        couponShowGoodsList.clear();
        customerCouponGoodsAdapter.notifyDataSetChanged();
        couponType = 0;

        customerInfoEntity = null;
        selectAccountEntity = null;
    }

    /**
     * Clears both the adapter flags and selectPayTypeList, which must stay in step.
     */
    private void setPayGone() { //已选择支付方式隐藏，取消所有支付方式选择
        for (int i = 0; i < payTypeList.size(); i++) {
            payTypeList.get(i).chose = false;
        }
        payTypeAdapter.notifyDataSetChanged();
        selectPayTypeList.clear();
        ll_pay_type.setVisibility(View.GONE);
    }

    /**
     * Zeroes every total and the online flag and shows zeros, without running getAllPrice.
     */
    private void setAllPriceGone() {
        isOnlinePay = 0;
        allPrice = 0.00;
        allPlatformPrice = 0.00;
        allCouponPrice = 0.00;
        allRealPrice = 0.00;
        allSurplusPrice = 0.00;
        allSurplusCustomerPrice = 0.00;

        tv_platform_price.setText("平台价："+ StringUtils.twoDecimal(allPlatformPrice));
        tv_retail_price.setText("零售价："+ StringUtils.twoDecimal(allPrice));

        tv_real_pay_price.setText(StringUtils.twoDecimal(allRealPrice));
        tv_real_all_price.setText("合计优惠："+StringUtils.twoDecimal(allCouponPrice));

        tv_surplus_money.setText(StringUtils.twoDecimal(allSurplusPrice));
    }



    /**
     * Switches the screen to member mode. The method grid is hidden and the selection dropped,
     * accountList is replaced by the member's list with its first account selected, the member's
     * coupons replace goodsCouponList, and the goods adapter shows member prices. An exception
     * leaves a partly switched screen and shows a toast.
     */
    private void initCustomerData(NewMarketCustomerInfoEntity entity) {//客户信息
        try {
            cb_check.setVisibility(View.VISIBLE);
            tv_pay_type_text.setText("本金支付");
            rv_pay_type.setVisibility(View.GONE);
            selectPayTypeList.clear();

            et_customer_search.setVisibility(View.GONE);
            cl_customer_info.setVisibility(View.VISIBLE);

            tv_customer_name.setText(entity.memberName);
            tv_customer_birthday.setText(entity.birthday);
            tv_customer_phone.setText(entity.mobile);

            accountList = entity.accountList;//账户返回的是list
            if (accountList.size() > 0) {
                accountNameList.clear();//账户名称
                if (accountList != null && accountList.size() > 0) {
                    for (int i = 0; i < accountList.size(); i++) {
                        accountNameList.add(accountList.get(i).accountName);
                    }
                }
                selectAccountEntity = accountList.get(0);
                setCustomerPrincipal(accountList.get(0));
            }

            goodsCouponList.clear();
            goodsCouponList.addAll(entity.couponList);
            customerCouponAdapter.notifyDataSetChanged();

            goodsAdapter.setCustomer(true);
            goodsAdapter.notifyDataSetChanged();
            getAllPrice(goodsList);

            selectPayTypeList.clear();
        } catch (Exception e) {
            ToastUitl.showShort("数据异常，请重试");
        }
    }

    /**
     * Refreshes the birthday right and the account area for one account; customerInfoEntity must
     * be set. The right is offered only when the account has a positive fullDecrementAmount, a
     * discount other than 100, and the member's birthday month (characters 5 to 7 of "yyyy-MM-dd")
     * equals this month, so a birthday of "1990-06-15" is usable in June. The label shows the
     * discount divided by 10, so 85 reads 8.5. The parameter shadows the field of the same name.
     */
    private void setCustomerPrincipal(NewMarketAccountEntity selectAccountEntity) {
        if (selectAccountEntity.fullDecrementAmount <= 0 || selectAccountEntity.fullDecrementDiscount == 100 || //无购买限额、特惠无折扣
                customerInfoEntity.birthday == null || customerInfoEntity.birthday.equals("") || //生日的时间不存在
                !customerInfoEntity.birthday.substring(5,7).equals(DateUtils.getTime("yyyy-MM-dd").substring(5,7))){ //生日的月份不是当前月份
            tv_birthday_rights.setText("不可用");
            tv_birthday_rights.setTextColor(getResources().getColor(R.color.gray_2));
            tv_birthday_rights.setEnabled(false);
            cb_birthday_rights.setEnabled(false);
        }else {
            tv_birthday_rights.setTextColor(getResources().getColor(R.color.gray66));
            tv_birthday_rights.setText("当月购买"+selectAccountEntity.fullDecrementAmount+"内 打"+selectAccountEntity.fullDecrementDiscount/10F+"折");
            tv_birthday_rights.setEnabled(true);
            cb_birthday_rights.setEnabled(true);
        }
        tv_account.setText(selectAccountEntity.accountName);
        if (popupWindowCards!=null){
            popupWindowCards.setSelectPosition(Math.max(0, accountList.indexOf(selectAccountEntity)));
        }

        tv_customer_goods_values.setText("余额："+StringUtils.twoDecimal(selectAccountEntity.principal));
        tv_pay_type_money.setVisibility(View.VISIBLE);
        tv_pay_type_money.setText("可用余额：" + StringUtils.twoDecimal(selectAccountEntity.principal));
        // When allRealPrice is above the principal rounded to two decimals, the other methods are
        // shown with all flags cleared and selectPayTypeList kept. Otherwise the methods are
        // hidden and the selection emptied, so closeAccount takes the principal-only path.
        if (selectAccountEntity != null && allRealPrice > Double.valueOf(StringUtils.twoDecimal(selectAccountEntity.principal))) {//余额不足
            tv_pay_type_text.setText("本金支付");
            tv_other_pay_type_text.setVisibility(View.VISIBLE);
            rv_pay_type.setVisibility(View.VISIBLE);
            for (int i = 0; i < payTypeList.size(); i++) {
                payTypeList.get(i).chose = false;
            }
            payTypeAdapter.notifyDataSetChanged();
        } else {//余额充足
            tv_pay_type_text.setText("本金支付");
            tv_other_pay_type_text.setVisibility(View.GONE);
            rv_pay_type.setVisibility(View.GONE);
            selectPayTypeList.clear();
        }
        ll_pay_type.setVisibility(View.GONE);
    }

    /**
     * For coupon types 1 to 3, rebuilds couponGoodsList and couponShowGoodsList, titles the list
     * by the first shown line's couponType, and sets the coupon's state at position to 1 (usable)
     * or 2 (not usable). Types 2 and 3 are usable as soon as any line is covered. Type 1 needs the
     * covered sum (platform price for a member, else retail, times getWeigh) to reach amountMin:
     * two covered lines at 30 with weigh 1 give 60, so a coupon with amountMin 100 gets state 2.
     */
    private void couponReductionView(int position) {
        // 收集优惠券商品并判断所选优惠券是否可用
        if (couponType == 1 || couponType == 3 || couponType == 2) {
            tv_coupon_info_text.setVisibility(View.VISIBLE);
            rv_coupon_info_list.setVisibility(View.VISIBLE);
            couponGoodsList.clear();
            couponShowGoodsList.clear();
            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsList.get(i).isCouponGoods()) {
                    couponGoodsList.add(goodsList.get(i));
                }
                /*
                *  指定商品优惠券处理
                * */
                if (selectGoodsCouponEntity.goodsList.size() > 0 && selectGoodsCouponEntity.goodsList.get(0).typeId == 0 && goodsList.get(i).getCouponType() == 0) {
                    couponShowGoodsList.add(goodsList.get(i));
                }else if (selectGoodsCouponEntity.goodsList.size() > 0 && selectGoodsCouponEntity.goodsList.get(0).typeId == 1 && goodsList.get(i).getCouponType() == 1) {
                    couponShowGoodsList.add(goodsList.get(i));
                }
            }
            if (couponShowGoodsList.size() > 0){
                if (couponShowGoodsList.get(0).getCouponType() == 0) {
                    tv_coupon_info_text.setText("其中可使用指定商品优惠券的商品如下：");
                }else {
                    tv_coupon_info_text.setText("其中不可使用指定商品优惠券的商品如下：");
                }
            }else {
                tv_coupon_info_text.setVisibility(View.GONE);
                rv_coupon_info_list.setVisibility(View.GONE);
            }
            customerCouponGoodsAdapter.notifyDataSetChanged();
            if (couponGoodsList.size() > 0) {
                if (couponType == 3 || couponType == 2) {
                    goodsCouponList.get(position).couponState = 1;
                } else if (couponType == 1) {
                    double couponAmount = 0;
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (goodsList.get(i).isCouponGoods()) {
                            couponAmount += (customerInfoEntity != null ? goodsList.get(i).getPlatformPrice() : goodsList.get(i).getPrice()) * goodsList.get(i).getWeigh();
                        }
                    }
                    if (couponAmount < selectGoodsCouponEntity.amountMin) {
                        goodsCouponList.get(position).couponState = 2;
                    } else {
                        goodsCouponList.get(position).couponState = 1;
                    }
                }
            } else {
                goodsCouponList.get(position).couponState = 2;
            }
            tv_birthday_rights.setTextColor(getResources().getColor(R.color.gray66));
        }
        // The account area is refreshed for a member whatever couponType is.
        if (customerInfoEntity == null) return;
        setCustomerPrincipal(selectAccountEntity);

    }

    /**
     * The dialog writes its search text back into the goods field only for manual searches. When
     * the dialog closes after a scan, focus stays on the goods field so the next barcode lands
     * there.
     */
    private void showSerachGoodsDialog(String searchText, List<NewMarketIntelligenceGoodsEntity> response) {
        NewMarketSearchDialog dialog = new NewMarketSearchDialog(getContext(), searchText);
        dialog.setLister(new NewMarketSearchDialog.NewMarketSearchLister() {
            @Override
            public void onSearchTextChange(String search) {
                if (!isGoodsScan) {
                    et_search_goods.setText(search);
                    et_search_goods.clearFocus();
                }
            }

            @Override
            public void addOneGoods(NewMarketIntelligenceGoodsEntity entity) {
                addOneGood(entity);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isGoodsScan) {
                    et_search_goods.requestFocus();
                    et_search_goods.findFocus();
                }else {
                    et_search_goods.clearFocus();
                }
            }
        });
        dialog.show();
        dialog.setList(response);
    }


    /**
     * Builds the order lines from the cart for parking. Returns null when a line has weigh 0, and
     * an empty list when a checked batch has number 0 or a number different from the sale
     * quantity; callers send nothing unless the result is non-empty. Each checked batch is
     * compared with the sale quantity on its own.
     */
    private ArrayList<NewMarketMenuGoodsEntity> getMenuList() {
        ArrayList<NewMarketMenuGoodsEntity> list = new ArrayList<>();
        for (int i = 0; i < goodsList.size(); i++) {
            NewMarketIntelligenceGoodsEntity entity = goodsList.get(i);
            if (entity.getWeigh() == 0) {
                ToastUitl.showShort("数量/重量 不能为空");
                return null;
            }
            ArrayList<NewMarketBatchEntity> batchList = new ArrayList<>();
            if (entity.getBatchNumList() != null && entity.getBatchNumList().size() > 0) {
                for (int j = 0; j < entity.getBatchNumList().size(); j++) {
                    if (entity.getBatchNumList().get(j).isCheck && entity.getBatchNumList().get(j).number > 0) {
                        batchList.add(new NewMarketBatchEntity(entity.getBatchNumList().get(j).id, String.valueOf(entity.getBatchNumList().get(j).number)));
                    }
                    if (entity.getBatchNumList().get(j).isCheck && entity.getBatchNumList().get(j).number == 0) {
                        ToastUitl.showShort("您选择的出库的" + entity.getGoodsName() + ", 批次数量不能为空");
                        list.clear();
                        return list;
                    }
                    if (entity.getBatchNumList().get(j).isCheck && entity.getBatchNumList().get(j).number != entity.getWeigh()) {
                        ToastUitl.showShort("您选择的出库的" + entity.getGoodsName() + ", 批次数量与销售数量不一致");
                        list.clear();
                        return list;
                    }
                }
            }
            // Package lines (goodsType 3) put their id in the package slot and 0 in the goods
            // slot. Gram-priced lines put weigh in the gram slot and other lines in the count
            // slot. Members are charged the line's real platform price, everyone else its real
            // retail price.
            list.add(new NewMarketMenuGoodsEntity(entity.getGoodsType(), entity.getPrice(), customerInfoEntity != null ? entity.getRealPlatformPrice() : entity.getRealPrice(),
                    entity.getGoodsType() == 3 ? 0 : entity.getGoodsId(), entity.getHasGram() == 1 ? entity.getWeigh() : 0,
                    entity.getStockId(), entity.getPlatformPrice(), entity.getHasGram() == 0 ? entity.getWeigh() : 0, entity.getGoodsName(), entity.getGoodsType() == 3 ? entity.getGoodsId() : 0, 0, batchList));
        }
        return list;
    }

    /**
     * An empty cart is reset, and for a jump the URL is opened at once. A non-empty cart goes to
     * shipOrderPending, which opens the URL only after the server accepts it; a cart that fails
     * getMenuList is neither sent nor left.
     */
    private void goodsSuspend(String url,boolean isJump) {
        //挂起订单
        if (goodsList.size() == 0) {
            setAllViewGone();
            if (lister != null&& isJump){
                lister.onWebViewClick(url);
            }else {
                ToastUitl.showShort("请添加挂起商品");
            }
            return;
        }
        ArrayList<NewMarketMenuGoodsEntity> menuList = getMenuList();
        if (menuList != null && menuList.size() > 0) {
            shipOrderPending(menuList,url,isJump);
        }
    }

    /**
     * 计算总价格
     */
    private void getAllPrice(ArrayList<NewMarketIntelligenceGoodsEntity> goodsListEntity) {
        allPrice = 0.00;
        allPlatformPrice = 0.00;
        allCouponPrice = 0.00;
        allSurplusPrice = 0.00;
        allRealPrice = 0.00;
        allSurplusCustomerPrice = 0.00;
        for (int i = 0; i < goodsListEntity.size(); i++) {
            NewMarketIntelligenceGoodsEntity entity = goodsListEntity.get(i);
            if (entity.getHasGram() == 1) {
                allPrice = MathHelper.add(Double.valueOf(allPrice), Double.valueOf(StringUtils.twoDecimal(entity.getPrice() * ((double) entity.getWeigh() / entity.getGram()))));
                allPlatformPrice = MathHelper.add(Double.valueOf(allPlatformPrice), Double.valueOf(StringUtils.twoDecimal(entity.getPlatformPrice() * ((double) entity.getWeigh() / entity.getGram()))));
            } else {
                allPrice = MathHelper.add(Double.valueOf(allPrice), Double.valueOf(StringUtils.twoDecimal(entity.getPrice() * entity.getWeigh())));
                allPlatformPrice = MathHelper.add(Double.valueOf(allPlatformPrice), Double.valueOf(StringUtils.twoDecimal(entity.getPlatformPrice() * entity.getWeigh())));
            }
            if (couponType != 0 && entity.isCouponGoods()) {
                if (entity.getHasGram() == 1) {
                    allCouponPrice = MathHelper.add(Double.valueOf(allCouponPrice), Double.valueOf(StringUtils.twoDecimal(entity.getPlatformPrice() * ((double) entity.getWeigh() / entity.getGram()))));
                } else {
                    allCouponPrice = MathHelper.add(Double.valueOf(allCouponPrice), Double.valueOf(StringUtils.twoDecimal(entity.getPlatformPrice() * entity.getWeigh())));
                }
            }
        }
        // Members pay platform prices and everyone else retail prices; the coupon deduction comes
        // off this figure.
        allRealPrice = customerInfoEntity != null ? allPlatformPrice : allPrice;
        if (couponType != 0) {
            if (couponType == 1) {
                if (selectGoodsCouponEntity != null) {
                    // Type 1 needs the base to reach amountMin, then deducts the fixed amount.
                    // With base 120 or 100, amountMin 100 and amount 20, 20 comes off; a base of
                    // 99 gets nothing.
                    if (allCouponPrice >= selectGoodsCouponEntity.amountMin) {
                        allCouponPrice = selectGoodsCouponEntity.amount;
                        allRealPrice = MathHelper.sub(allRealPrice, allCouponPrice);
                    } else {
                        allCouponPrice = 0.00;
                    }
                }
            } else if (couponType == 2) {
                if (selectGoodsCouponEntity != null) {
                    // Type 2 takes useRatio of the base when the ratio is below 1, else the whole
                    // base, capped by availablBalance: base 80, ratio 0.5 and balance 30 give 40,
                    // capped to 30. The deduction applies only while something is due.
                    if (selectGoodsCouponEntity.useRatio < 1) {
                        allCouponPrice = MathHelper.mul(Double.valueOf(allCouponPrice), Double.valueOf(selectGoodsCouponEntity.useRatio)) > selectGoodsCouponEntity.availablBalance ?
                                selectGoodsCouponEntity.availablBalance : MathHelper.mul(Double.valueOf(allCouponPrice), Double.valueOf(selectGoodsCouponEntity.useRatio));
                    } else {
                        allCouponPrice = allCouponPrice > selectGoodsCouponEntity.availablBalance ? selectGoodsCouponEntity.availablBalance : allCouponPrice;
                    }
                    if (allRealPrice > 0) {
                        allRealPrice = MathHelper.sub(allRealPrice, allCouponPrice);
                    }
                }
            } else if (couponType == 3) {
                if (selectGoodsCouponEntity != null) {
                    // Type 3 takes the complement of discount as a percentage: base 200 with
                    // discount 80 gives 40 off.
                    allCouponPrice = allCouponPrice * ((100 - selectGoodsCouponEntity.discount) / 100f);
                    allRealPrice = MathHelper.sub(allRealPrice, allCouponPrice);
                }
            } else if (couponType == 4) {
                // Birthday right: the base is capped at fullDecrementAmount and the complement of
                // fullDecrementDiscount is taken, so base 600, amount 500 and discount 90 give 50
                // off. An account without the right gives 0. selectAccountEntity must be set here.
                if (selectAccountEntity.fullDecrementAmount > 0 && selectAccountEntity.fullDecrementDiscount < 100) {
                    if (allCouponPrice > selectAccountEntity.fullDecrementAmount) {
                        allCouponPrice = selectAccountEntity.fullDecrementAmount;
                    }
                    allCouponPrice = allCouponPrice * ((100 - selectAccountEntity.fullDecrementDiscount) / 100f);
                } else {
                    allCouponPrice = 0.00;
                }
                allRealPrice = MathHelper.sub(allRealPrice, allCouponPrice);
            }
            tv_deduct_price.setText("-" + StringUtils.twoDecimal(allCouponPrice));
        } else {
            tv_deduct_price.setText("-" + "0.00");
        }
        // Rounding cuts the two-decimal due sum down to one decimal: 37.46 becomes 37.4, and
        // allSurplusPrice becomes 0.06.
        if (cb_surplus_money.isChecked()) {
            BigDecimal bigDecimal = new BigDecimal(StringUtils.twoDecimal(allRealPrice));
            BigDecimal result = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN);
            allSurplusPrice = MathHelper.sub(allRealPrice, result.doubleValue());
            allRealPrice = result.doubleValue();
        } else {
            allRealPrice = MathHelper.add(Double.valueOf(allRealPrice), Double.valueOf(allSurplusPrice));
        }
        tv_platform_price.setText("平台价：" + StringUtils.twoDecimal(allPlatformPrice));
        tv_retail_price.setText("零售价：" + StringUtils.twoDecimal(allPrice));
        tv_real_pay_price.setText(StringUtils.twoDecimal(allRealPrice));
        tv_real_all_price.setText("合计优惠：" + StringUtils.twoDecimal(allCouponPrice));
        tv_surplus_money.setText(StringUtils.twoDecimal(allSurplusPrice));
        // The remainder outside the account, used by the pay dialog and the amount watchers. With
        // no member or account it is the whole due sum.
        if (customerInfoEntity != null && selectAccountEntity != null) {
            allSurplusCustomerPrice = selectAccountEntity.principal < allRealPrice ? allRealPrice - selectAccountEntity.principal : 0.00;
        } else {
            allSurplusCustomerPrice = allRealPrice;
        }
    }

    /**
     * 计算每个商品实际支付价格
     */
    private void getItemRealPrice(NewMarketIntelligenceGoodsEntity goodsListEntity) {
        if (goodsListEntity.getHasGram() == 1) {
            goodsListEntity.setRealPrice(Double.valueOf(StringUtils.twoDecimal(goodsListEntity.getPrice() * ((double) goodsListEntity.getWeigh() / goodsListEntity.getGram()))));
            goodsListEntity.setRealPlatformPrice(Double.valueOf(StringUtils.twoDecimal(goodsListEntity.getPlatformPrice() * ((double) goodsListEntity.getWeigh() / goodsListEntity.getGram()))));
        } else {
            goodsListEntity.setRealPrice(Double.valueOf(StringUtils.twoDecimal(goodsListEntity.getPrice() * goodsListEntity.getWeigh())));
            goodsListEntity.setRealPlatformPrice(Double.valueOf(StringUtils.twoDecimal(goodsListEntity.getPlatformPrice() * goodsListEntity.getWeigh())));
        }
    }

    /**
     * 零售收银结账方式
     */
    private void closeAccount() {
        try {
            if (goodsList.size() == 0) {
                ToastUitl.showShort("请选择商品或者套餐");
                return;
            }
            NewMarketPayTypeDialog newMarketPayTypeDialog = new NewMarketPayTypeDialog(getContext());
            if (customerInfoEntity != null && selectAccountEntity != null) {
                newMarketPayTypeDialog.setCustomer(true);
                newMarketPayTypeDialog.setCustomerMoney(selectAccountEntity.principal);
            }
            if (selectPayTypeList.size() == 0 && customerInfoEntity == null) {
                payType = -1;
                newMarketPayTypeDialog.setAllPrice(allRealPrice);
                newMarketPayTypeDialog.setPayMoney(allSurplusCustomerPrice);
            } else if (customerInfoEntity != null && (selectPayTypeList.size() == 0 || allRealPrice <= selectAccountEntity.principal)) {
                payType = 0;
                newMarketPayTypeDialog.setAllPrice(allRealPrice);
                newMarketPayTypeDialog.setPayMoney(allSurplusCustomerPrice);
                newMarketPayTypeDialog.setOtherPrice(Double.valueOf(StringUtils.twoDecimal(selectAccountEntity.principal - allRealPrice)));
            } else if (selectPayTypeList.size() == 1) {
                payType = payTypeList.get(Integer.parseInt(selectPayTypeList.get(0))).type;
                newMarketPayTypeDialog.setText(payTypeList.get(Integer.parseInt(selectPayTypeList.get(0))).name + "支付：");
                newMarketPayTypeDialog.setPayMoney(allSurplusCustomerPrice);
                newMarketPayTypeDialog.setAllPrice(allRealPrice);
            } else if (selectPayTypeList.size() == 2) {
                payType = 3;
                payTypeOther = payTypeList.get(Integer.parseInt(selectPayTypeList.get(1))).type;
                if (et_crash.getText().toString().equals("") && et_pay_other.getText().toString().equals("")) {
                    ToastUitl.showShort("请输入金额");
                    return;
                }
                newMarketPayTypeDialog.setText(payTypeList.get(Integer.parseInt(selectPayTypeList.get(1))).name + "支付：");
                newMarketPayTypeDialog.setOtherPayType(payTypeList.get(Integer.parseInt(selectPayTypeList.get(1))).type);
                newMarketPayTypeDialog.setPayMoney(allSurplusCustomerPrice);
                newMarketPayTypeDialog.setAllPrice(allRealPrice);
                newMarketPayTypeDialog.setFirstPrice(et_crash.getText().toString().trim().equals("") ? 0 :
                        Double.parseDouble(et_crash.getText().toString().trim()));
                newMarketPayTypeDialog.setOtherPrice(!et_pay_other.getText().toString().trim().equals("") ? Double.parseDouble(et_pay_other.getText().toString().trim()) : 0);
            }
            newMarketPayTypeDialog.setType(payType);
            newMarketPayTypeDialog.setListener(new NewMarketPayTypeDialog.NewMarketPayTypeClickListener() {
                @Override
                public void onSureClick(boolean isCustomer, int paytype, int otherPayType, String ashPrice,
                                        String otherPrice, boolean isCustomerNoMoney) {
                    // A member short of principal pays the principal (customerPayPrice) plus
                    // another method, so payType becomes 3. Without a second method from the
                    // dialog, the chosen method moves to payTypeOther, and its amount ashPrice
                    // goes to cash when that method is cash (2), else to the other field.
                    payType = paytype;
                    if (isCustomer) {
                        if (isCustomerNoMoney) {
                            customerPayPrice = selectAccountEntity.principal;
                            if (otherPayType != -1) {
                                payType = 3;
                            } else {
                                payTypeOther = payType;
                                payType = 3;
                                if (payTypeOther == 2) {
                                    et_crash.setText(ashPrice);
                                    et_pay_other.setText("0");
                                } else {
                                    et_crash.setText("0");
                                    et_pay_other.setText(ashPrice);
                                }
                            }
                        } else {
                            if (payType == 3) {
                                payTypeOther = otherPayType;
                            } else {
                                // For a member paying in one step, cash gets the remainder;
                                // intelligenceShipOrder reads that field only when payType is 3.
                                et_crash.setText(String.valueOf(allSurplusCustomerPrice));
                            }
                        }
                    }
                    ArrayList<NewMarketMenuGoodsEntity> entitys = new ArrayList<>();
                    // Checks like getMenuList, except that checked batches are summed: a sale of 5
                    // with batches of 2 and 3 checked passes. A zero line weight, a zero batch
                    // total or a mismatched total stops with a toast before anything is sent.
                    for (int i = 0; i < goodsList.size(); i++) {
                        // 选中的出库批次
                        ArrayList<NewMarketBatchEntity> newMarketBatchEntities = new ArrayList<>();
                        NewMarketIntelligenceGoodsEntity entity = goodsList.get(i);
                        if (entity.getWeigh() == 0) {
                            ToastUitl.showShort("数量/重量 不能为空");
                            return;
                        } else {
                            if (entity.getBatchNumList() != null && entity.getBatchNumList().size() > 0) {
                                boolean anyChecked = false;
                                int totalNum = 0;
                                for (int j = 0; j < entity.getBatchNumList().size(); j++) {
                                    NewMarketBatchNumEntity stockEntity = entity.getBatchNumList().get(j);
                                    if (stockEntity.isCheck) {
                                        anyChecked = true;
                                        totalNum += stockEntity.number;
                                        newMarketBatchEntities.add(new NewMarketBatchEntity(stockEntity.id, String.valueOf(stockEntity.number)));
                                    }
                                }
                                if (anyChecked && totalNum == 0) {
                                    ToastUitl.showShort("您选择的出库的" + entity.getGoodsName() + ", 批次数量不能为空");
                                    return;
                                } else if (anyChecked && totalNum != entity.getWeigh()) {
                                    ToastUitl.showShort("您选择的出库的" + entity.getGoodsName() + ", 批次数量与销售数量不一致");
                                    return;
                                }
                            }
                        }
                        NewMarketMenuGoodsEntity menuGoodsEntity = new NewMarketMenuGoodsEntity(entity.getGoodsType(),
                                entity.getPrice(), customerInfoEntity != null ? entity.getRealPlatformPrice() : entity.getRealPrice(),
                                entity.getGoodsType() != 3 ? entity.getGoodsId() : 0, entity.getHasGram() == 1 ? entity.getWeigh() : 0,
                                entity.getStockId(), entity.getPlatformPrice(), entity.getHasGram() == 0 ? entity.getWeigh() : 0, entity.getGoodsName(),
                                entity.getGoodsType() == 3 ? entity.getGoodsId() : 0, 0, newMarketBatchEntities);
                        menuGoodsEntity.isModify = "";
                        entitys.add(menuGoodsEntity);
                    }
                    intelligenceShipOrder(entitys);
                }
            });
            newMarketPayTypeDialog.show();
        } catch (Exception ex) {
            ToastUitl.showShort("数据异常，请重试");
        }
    }

    /**
     * Adds a found item to the cart; m_scaler must already exist. Gram-priced items that must be
     * weighed are refused while the scale is disconnected. An item already in the cart (not
     * gram-priced, same goodsId and stockId) just gains one unit. A new item is marked against the
     * active coupon or birthday right, gets its batches or package contents and its weight, and is
     * appended. Focus returns to the goods field after 500 ms so the next scan lands there.
     */
    private void setOneGood(NewMarketIntelligenceGoodsEntity entity) {
        if (entity.getHasGram() == 1 && entity.getIsWeigh() && !m_scaler.AclasIsConnect()) {
            ToastUitl.showShort("请连接电子称");
            return;
        }
        et_crash.setText("");
        et_pay_other.setText("");
        ll_empty.setVisibility(View.GONE);
        ll_info.setVisibility(View.VISIBLE);
        rv_goods.setVisibility(View.VISIBLE);
        int position = isHaveGoods(entity);
        if (position != -1) {//已有商品，数量++
            // A merged line gains exactly one unit, whatever weigh the new search result carried.
            goodsList.get(position).setWeigh(goodsList.get(position).getWeigh() + 1);
            getItemRealPrice(goodsList.get(position));
            goodsAdapter.notifyDataSetChanged();
            getAllPrice(goodsList);
            couponReductionView(goodsCouponPosition);
            customerCouponAdapter.notifyItemChanged(goodsCouponPosition);
            et_search_goods.setText("");
            et_search_goods.postDelayed(new Runnable() {
                @Override
                public void run() {
                    et_search_goods.requestFocus();
                    et_search_goods.findFocus();
                }
            }, 500);
            return;
        }
        switch (couponType){
            case 1:
            case 2:
            case 3:
                if(selectGoodsCouponEntity!=null){
                    // Same include and exclude marking as the coupon tap handler, but stockId is
                    // always compared. A coupon without a goods list covers the item and is marked
                    // usable.
                    if(selectGoodsCouponEntity.goodsList.size()>0){
                        /**
                         * typeId = 0 代表该子券适用商品
                         * typeId = 1 代表该子券不适用的商品
                         */
                        if(selectGoodsCouponEntity.goodsList.size()>0&&selectGoodsCouponEntity.goodsList.get(0).typeId==0){
                            entity.setCouponGoods(false);
                        }else if(selectGoodsCouponEntity.goodsList.size()>0&&selectGoodsCouponEntity.goodsList.get(0).typeId==1){
                            entity.setCouponGoods(true);
                        }
                        for (int i = 0; i < selectGoodsCouponEntity.goodsList.size(); i++) {
                            if (entity.getGoodsId()==selectGoodsCouponEntity.goodsList.get(i).goodsId&& entity.getStockId()==selectGoodsCouponEntity.goodsList.get(i).stockId){
                                if(selectGoodsCouponEntity.goodsList.get(i).typeId == 0){
                                    entity.setCouponGoods(true);
                                    entity.setCouponType(0);
                                }else if (selectGoodsCouponEntity.goodsList.get(i).typeId == 1){
                                    entity.setCouponGoods(false);
                                    entity.setCouponType(1);
                                }
                            }
                        }
                    }else{
                        goodsCouponList.get(goodsCouponPosition).couponState = 1;
                        //所有商品适用优惠券
                        entity.setCouponGoods(true);
                    }
                }
                break;
            case 4:
                // Birthday right: the item is covered unless it appears in the member's
                // unBirthdayGoodsList.
                entity.setCouponGoods(true);
                if(customerInfoEntity==null||customerInfoEntity.unBirthdayGoodsList==null||customerInfoEntity.unBirthdayGoodsList.size()==0){
                    return;
                }
                for (int i = 0; i < customerInfoEntity.unBirthdayGoodsList.size(); i++) {
                    if (entity.getGoodsId()==customerInfoEntity.unBirthdayGoodsList.get(i).goodsId&& entity.getStockId()==customerInfoEntity.unBirthdayGoodsList.get(i).stockId){
                        entity.setCouponGoods(false);
                    }
                }
                break;

        }
        // Ordinary counted goods without batches fetch them from the server; packages get
        // descriptive rows built locally; gram-priced goods with no weight take the scale reading
        // in grams, or 0 when there is no reading or the item need not be weighed.
        if (entity.getGoodsType() == 0 && entity.getHasGram() != 1 && entity.getBatchNumList() == null) {//普通商品
            getInBatchNumList(entity.getGoodsId(), entity.getStockId());
        } else if (entity.getGoodsType() == 3) {//套餐
            entity.setBatchNumList(getPackageBatchList(entity));
        } else if (entity.getGoodsType() == 0 && entity.getHasGram() == 1 && entity.getWeigh() == 0) {//散称
            String goodsWeight_copy = goodsWeight;
            if (entity.getIsWeigh() && !goodsWeight_copy.equals("")) {
                // Example: a reading of "1.25KG" becomes 1250.
                entity.setWeigh((int) (Float.valueOf(goodsWeight_copy.replaceAll("KG", "")) * 1000));
            } else {
                entity.setWeigh(0);
            }
        }
        // Counted goods always start at one unit, whatever weigh the search returned.
        if(entity.getHasGram() != 1){
            entity.setWeigh(1);
        }
        getItemRealPrice(entity);
        goodsList.add(entity);

        goodsAdapter.notifyDataSetChanged();
        getAllPrice(goodsList);
        couponReductionView(goodsCouponPosition);
        customerCouponAdapter.notifyItemChanged(goodsCouponPosition);
        // Scrolls to the new last line, since new goods are always appended.
        rv_goods.scrollToPosition(goodsList.size() - 1);
        et_search_goods.setText("");
        et_search_goods.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_search_goods.requestFocus();
                et_search_goods.findFocus();
            }
        }, 500);
    }


    /**
     * Builds display rows for a package's contents: goods and service cards with their counts,
     * coupons labelled by code ("01" as full reduction, "02" and "09" as voucher), member cards
     * with their recharge amount or a qualification label when it is 0, and vouchers with their
     * amount. An empty package gives an empty list.
     */
    private ArrayList<NewMarketBatchNumEntity> getPackageBatchList(NewMarketIntelligenceGoodsEntity entity) {
        ArrayList<NewMarketBatchNumEntity> batchNumList = new ArrayList<>();
        String name;
        if (entity.getPackageGoodsList() != null && entity.getPackageGoodsList().size() > 0) {
            for (int i = 0; i < entity.getPackageGoodsList().size(); i++) {
                name = entity.getPackageGoodsList().get(i).goodsName + "  X" + entity.getPackageGoodsList().get(i).serviceCardNumber;
                batchNumList.add(new NewMarketBatchNumEntity("商品", name));
            }
        }


        if (entity.getPackageServiceCardList() != null && entity.getPackageServiceCardList().size() > 0) {
            for (int i = 0; i < entity.getPackageServiceCardList().size(); i++) {
                name = entity.getPackageServiceCardList().get(i).goodsName + "  X" + entity.getPackageServiceCardList().get(i).serviceCardNumber;
                batchNumList.add(new NewMarketBatchNumEntity("服务卡", name));
            }
        }

        if (entity.getCouponList() != null && entity.getCouponList().size() > 0) {
            for (int i = 0; i < entity.getCouponList().size(); i++) {
                if (entity.getCouponList().get(i).couponType.equals("01")) {
                    name = "满" + entity.getCouponList().get(i).amountMin +"减"+  entity.getCouponList().get(i).amount + "  X" + entity.getCouponList().get(i).quantity;
                    batchNumList.add(new NewMarketBatchNumEntity("满减券", name));
                } else if (entity.getCouponList().get(i).couponType.equals("02")) {
                    name = entity.getCouponList().get(i).amount + "元代金券  X" + entity.getCouponList().get(i).quantity;
                    batchNumList.add(new NewMarketBatchNumEntity("代金券", name));
                }else if (entity.getCouponList().get(i).couponType.equals("09")) {
                    name = entity.getCouponList().get(i).discount/10 + "折折扣券  X" + entity.getCouponList().get(i).quantity;
                    batchNumList.add(new NewMarketBatchNumEntity("代金券", name));
                }
            }
        }


        if (entity.getMemberCardList() != null && entity.getMemberCardList().size() > 0) {
            for (int i = 0; i < entity.getMemberCardList().size(); i++) {
                name = entity.getMemberCardList().get(i).goodsName+"--"+(entity.getMemberCardList().get(i).rechargeAmount>0.0? entity.getMemberCardList().get(i).rechargeAmount:"资质");
                batchNumList.add(new NewMarketBatchNumEntity("会员卡", name));
            }
        }


        if (entity.getVoucherList() != null && entity.getVoucherList().size() > 0) {
            for (int i = 0; i < entity.getVoucherList().size(); i++) {
                name = entity.getVoucherList().get(i).voucherAmount + "代金券";
                batchNumList.add(new NewMarketBatchNumEntity("代金券", name));
            }
        }
        return batchNumList;
    }

    /**
     * Gram-priced goods always get a new line so each weighing stays separate; other goods merge
     * on goodsId plus stockId.
     */
    private int isHaveGoods(NewMarketIntelligenceGoodsEntity entity) {
        if (goodsList != null && goodsList.size() != 0 && entity.getHasGram() != 1) {
            for (int i = 0; i < goodsList.size(); i++) {
                if (entity.getGoodsId() == goodsList.get(i).getGoodsId() && entity.getStockId() == goodsList.get(i).getStockId()) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Restores a parked order into the cart. tradeOrderNo and presaleId are kept, so later
     * submissions send them with the order. Package lines use servicePackageId as their id, and
     * weigh is purchaseGram for gram-priced goods, else purchaseNum. Counted lines fetch their
     * batches again, with earlier choices pre-checked from batchSelectList, and a member with an
     * id and mobile is loaded again.
     */
    private void setSuspendOrder(NewMarketOrderDetailEntity suspendOrderEntity) {
        tradeOrderNo = suspendOrderEntity.tradeOrderNo;
        presaleId = suspendOrderEntity.presaleId;
        goodsList.clear();
        // An order with no lines leaves only the trade number, the presale id and an emptied cart.
        if (suspendOrderEntity.menu == null || suspendOrderEntity.menu.size() == 0) {
            return;
        }
        for (int i = 0; i < suspendOrderEntity.menu.size(); i++) {
            NewMarketIntelligenceGoodsEntity entity = new NewMarketIntelligenceGoodsEntity();
            entity.setGoodsId(suspendOrderEntity.menu.get(i).purchaseType == 3 ? suspendOrderEntity.menu.get(i).servicePackageId : suspendOrderEntity.menu.get(i).goodsId);
            entity.setStockId(suspendOrderEntity.menu.get(i).stockId);
            entity.setGoodsName(suspendOrderEntity.menu.get(i).purchaseName);
            entity.setHasGram(suspendOrderEntity.menu.get(i).hasGram);
            entity.setGram(suspendOrderEntity.menu.get(i).gram);
            entity.setBarCode(suspendOrderEntity.menu.get(i).barCode);
            entity.setWeigh(suspendOrderEntity.menu.get(i).hasGram == 1 ? suspendOrderEntity.menu.get(i).purchaseGram : suspendOrderEntity.menu.get(i).purchaseNum);
            entity.setGoodsType(suspendOrderEntity.menu.get(i).purchaseType);
            entity.setBalance(suspendOrderEntity.menu.get(i).balance);
            entity.setPrice(suspendOrderEntity.menu.get(i).unitPrice);
            if (suspendOrderEntity.menu.get(i).hasGram == 1) {
                // Restored line totals use MathHelper.mul directly, without the two-decimal
                // rounding of getItemRealPrice.
                entity.setRealPrice(MathHelper.mul(suspendOrderEntity.menu.get(i).unitPrice, (double) suspendOrderEntity.menu.get(i).purchaseGram / suspendOrderEntity.menu.get(i).gram));
                entity.setRealPlatformPrice(MathHelper.mul(suspendOrderEntity.menu.get(i).platformPrice, (double) suspendOrderEntity.menu.get(i).purchaseGram / suspendOrderEntity.menu.get(i).gram));
            } else {
                entity.setRealPrice(MathHelper.mul(suspendOrderEntity.menu.get(i).unitPrice, (double) suspendOrderEntity.menu.get(i).purchaseNum));
                entity.setRealPlatformPrice(MathHelper.mul(suspendOrderEntity.menu.get(i).platformPrice, (double) suspendOrderEntity.menu.get(i).purchaseNum));
            }
            entity.setPlatformPrice(suspendOrderEntity.menu.get(i).platformPrice);
            entity.setBatchSelectList(suspendOrderEntity.menu.get(i).batchList);
            entity.setCouponList(suspendOrderEntity.menu.get(i).couponList);
            entity.setMemberCardList(suspendOrderEntity.menu.get(i).memberCardList);
            entity.setVoucherList(suspendOrderEntity.menu.get(i).voucherList);
            // Service-card entries with goodsType 0 move from the response's serviceCardList into
            // the package's goods list, and j steps back after each removal so no entry is
            // skipped: [goods, card, goods] yields goods [goods, goods] and cards [card].
            if (suspendOrderEntity.menu.get(i).serviceCardList != null && suspendOrderEntity.menu.get(i).serviceCardList.size() > 0) {
                ArrayList<NewMarketServiceCardEntity> packageGoodsList = new ArrayList<>();
                for (int j = 0; j < suspendOrderEntity.menu.get(i).serviceCardList.size(); j++) {
                    if (suspendOrderEntity.menu.get(i).serviceCardList.get(j).goodsType == 0) {
                        packageGoodsList.add(suspendOrderEntity.menu.get(i).serviceCardList.get(j));
                        suspendOrderEntity.menu.get(i).serviceCardList.remove(j);
                        j--;
                    }
                }
                entity.setPackageGoodsList(packageGoodsList);
                entity.setPackageServiceCardList(suspendOrderEntity.menu.get(i).serviceCardList);
            }
            if (suspendOrderEntity.menu.get(i).purchaseType == 3) {
                entity.setBatchNumList(getPackageBatchList(entity));
            }
            goodsList.add(entity);
            // Only ordinary lines (purchaseType 0) fetch batches, and they do so after being
            // added, since the answer is matched against goodsList.
            if (suspendOrderEntity.menu.get(i).purchaseType == 0) {
                getInBatchNumList(suspendOrderEntity.menu.get(i).goodsId, suspendOrderEntity.menu.get(i).stockId);
            }
        }
        ll_empty.setVisibility(View.GONE);
        ll_info.setVisibility(View.VISIBLE);
        rv_goods.setVisibility(View.VISIBLE);
        goodsAdapter.notifyDataSetChanged();
        getAllPrice(goodsList);
        if(suspendOrderEntity.memberId!=0&&!TextUtils.isEmpty(suspendOrderEntity.mobile))
        memberDataLoading(suspendOrderEntity.mobile);
    }

    /**
     * Always parks the cart first, see goodsSuspend; with an empty cart the listener is still
     * called, even for an empty argument.
     */
    private void loadWebView(String suspendOrderNo) {
        goodsSuspend(suspendOrderNo,true);
    }

    /**
     * Creates a new player for each call and releases it when playback ends. A failure is only
     * printed, so the reset that follows still runs.
     */
    private void startMusic() {
        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.guilingxiaoguo);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.setVolume(9.1f, 9.1f);
            mp.prepare();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();//开始或恢复播放。
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lists attached USB devices into usbDevices and builds info entries for all of them except
     * the three named host controllers. If the scale is connected it stops there; otherwise it
     * recreates the scale object, refreshes its port list and connects to the first port.
     */
    public void balanceInit() {
        if (usbManager != null) {
            usbDevices.clear();
            HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = usbDeviceList.values().iterator();
            List<NewMarketDeviceInfo> deviceInfoList = new ArrayList<>();
            while (deviceIterator.hasNext()) {
                UsbDevice usbDevice = deviceIterator.next();
                usbDevices.add(usbDevice);
                if (usbDevice != null && usbDevice.getProductName() != null && !usbDevice.getProductName().equals("Generic Platform OHCI controller") && !usbDevice.getProductName().equals("EHCI Host Controller") && !usbDevice.getProductName().equals("xHCI Host Controller")) {
                    deviceInfoList.add(new NewMarketDeviceInfo(usbDevice.getDeviceName(), usbDevice.getManufacturerName(), usbDevice.getVendorId() + "", usbDevice.getProductName(), usbDevice.getProductId() + ""));
                }
            }
            if (m_scaler != null && m_scaler.AclasIsConnect()) {
                return;
            }
            InitDevice(1);
            openScale();
        }
    }

    /**
     * Returns false without touching m_scaler while the scale is connected. Otherwise it replaces
     * m_scaler with a new instance bound to m_listener, with logging on, and refreshes the port
     * list. The result is always false.
     */
    private boolean InitDevice(int iType) {
        if (m_scaler != null && m_scaler.AclasIsConnect())
            return false;
        m_scaler = new AclasScaler(iType, getContext(), m_listener);
        m_scaler.bLogFalg = true;
        return InitSpin();
    }

    /**
     * Refills m_listDevs from the library's port list; the USB receiver and openScale depend on
     * this list.
     */
    private boolean InitSpin() {
        if (m_scaler != null) {
            m_listDevs.clear();
            m_scaler.getCommList(m_listDevs);
            String strCom = "";
            for (int i = 0; i < m_listDevs.size(); i++) {
                strCom = strCom + m_listDevs.get(i);
            }
        }
        return false;
    }

    /**
     * Registers the receiver for attach and detach broadcasts, undone in onDestroyView, and
     * reports the USB state for this page through UsbInfoReport.
     */
    private void InitUsbReceiver() {
        IntentFilter usbDeviceStateFilter = new IntentFilter();
        usbDeviceStateFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbDeviceStateFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        getActivity().registerReceiver(usbBroadcastReceiver, usbDeviceStateFilter);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            UsbInfoReport usbInfoReport = new UsbInfoReport();
            usbInfoReport.postEvent(activity, "超市收银机", "sc_znsysy", "智能收银首页");
        }
    }

    /**
     * Connects to the first listed port only; with no port listed nothing happens.
     */
    public void openScale() {
        if (m_scaler != null&&m_listDevs.size()>0)
            m_scaler.AclasConnect(0);
    }

    public void closeScale() {
        if (m_scaler != null)
            m_scaler.AclasDisconnect();
    }

    /**
     * Removes trailing zeros and then a trailing dot, but only when a dot appears after the first
     * character: "12.50" gives "12.5" and "12.00" gives "12", while "100" stays as it is because
     * it has no dot.
     */
    public String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }


    /**
     * A tradeOrderNo that is already set, such as one from a restored order, is reused; otherwise
     * a new serial is fetched before charging. isOnlinePay 1 marks the order as paid online when
     * it is submitted.
     */
    private void micropay(String result, String code){
        if(!TextUtils.isEmpty(tradeOrderNo)){
            isOnlinePay = 1;
            micropay4Supermarket(result,code,tradeOrderNo);
        }else{
            getOrderSerNoForMarket(result,code);
        }
    }


    /**
     * Clears and focuses the payment-code field so the next scanner input lands there.
     */
    private void getEtScanFocus(){
        et_scan_code.setText("");
        et_scan_code.requestFocus();
        et_scan_code.findFocus();
    }

    /**
     * Removes pending query and cancel tasks. Nulling wxQueryHandler also stops an in-flight query
     * from scheduling another when it returns code 7. wxCancelHandler keeps its reference but has
     * nothing queued.
     */
    private void wxHandlerCancel() {
        if (wxQueryHandler != null)
            wxQueryHandler.removeCallbacks(wxQueryRunnable);
        if (wxCancelHandler != null)
            wxCancelHandler.removeCallbacks(wxCancelRunnable);
        wxQueryHandler = null;
    }

    /**
     * Alipay counterpart of wxHandlerCancel.
     */
    private void aliHandlerCancel() {
        if (aliQueryHandler != null)
            aliQueryHandler.removeCallbacks(aliQueryRunnable);
        if (aliCancelHandler != null)
            aliCancelHandler.removeCallbacks(aliCancelRunnable);
        aliQueryHandler = null;
    }

    /**
     * Delivered on the main thread by EventBus. For a member, the event carries the principal
     * share, which becomes customerPayPrice under payType 3, an optional cash share (otherwise
     * "0"), and the scanned share for the other field. The charge then uses the event's price
     * formatted to two decimals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNewMarketScanCodeEvent(NewMarketScanCodeEvent event) {
        if (event.isCustomer()) {
            payType = 3;
            customerPayPrice = Double.valueOf(event.getCustomerPrice());
            //顾客填写了现金金额
            if (event.getCrashPrice() != null && !event.getCrashPrice().equals("")) {
                et_crash.setText(event.getCrashPrice());
            } else {
                et_crash.setText("0");
            }
            et_pay_other.setText(event.getPrice());
        }
        Progress.show(getContext());
        micropay(event.getCode(), StringUtils.twoDecimal(Double.valueOf(event.getPrice())));
    }

    /**
     * Same stock check as addOneGood, for goods added through EventBus. When stock is tracked
     * (openStock 1) and the balance is below weigh, the cashier must confirm before setOneGood
     * adds the item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addOneGoods(NewMarketAddGoodsEvent event) {
        NewMarketIntelligenceGoodsEntity entity = event.getEntity();
        if (entity.getBalance() < entity.getWeigh() && entity.getOpenStock() == 1) {
            //新增商品时判断是否会超出库存范围
            NewMarketGoodsBalanceInsufficientDialog dialog = new NewMarketGoodsBalanceInsufficientDialog(context, entity.getBalance());
            dialog.setListener(new NewMarketGoodsBalanceInsufficientDialog.NewMarketGoodsBalanceInsufficientClickListener() {
                @Override
                public void onSureClick() {
                    setOneGood(entity);
                }

                @Override
                public void onCancelClick() {

                }
            });
            dialog.show();
        } else {
            setOneGood(entity);
        }
    }

    /**
     * 增加商品，库存不足时先弹窗确认
     */
    private void addOneGood(NewMarketIntelligenceGoodsEntity entity) {
        if (entity.getBalance() < entity.getWeigh() && entity.getOpenStock() == 1) {
            NewMarketGoodsBalanceInsufficientDialog dialog = new NewMarketGoodsBalanceInsufficientDialog(context, entity.getBalance());
            dialog.setListener(new NewMarketGoodsBalanceInsufficientDialog.NewMarketGoodsBalanceInsufficientClickListener() {
                @Override
                public void onSureClick() {
                    setOneGood(entity);
                }

                @Override
                public void onCancelClick() {

                }
            });
            dialog.show();
        } else {
            setOneGood(entity);
        }
    }

    /**
     * After super.onDestroy, the cart is cleared and the fragment is unregistered from EventBus,
     * pairing with the register in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        goodsList.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载员工列表
     */
    private void loadSalesmanList() {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("salesman", "");
        map.put("shopType", 1);
        HttpManager.buildPostRequest("memberCard/salesmanList", "memberCard/salesmanList", map).execute(new SubscriberNetCallBack<List<NewMarketSalesManEntity>>() {
            @Override
            protected void onSuccess(List<NewMarketSalesManEntity> response, int id) {
                salesManList.clear();
                salesManNameList.clear();
                NewMarketSalesManEntity entity = new NewMarketSalesManEntity();
                entity.backUserName = "未选择销售员工";
                entity.username = "未选择销售员工";
                entity.id = 0;
                salesManList.add(entity);
                if (response != null && !response.isEmpty()) {
                    salesManList.addAll(response);
                }
                for (int i = 0; i < salesManList.size(); i++) {
                    salesManNameList.add(salesManList.get(i).username);
                    if (salesManList.get(i).username.equals(BaseCommonConstant.getUser().getUsername())) {
                        selectManPosition = i;
                    }
                }
                //如果默认列表中没有默认员工则创建新得员工加进去
                if (selectManPosition == -1) {
                    NewMarketSalesManEntity defaultSalesMan = new NewMarketSalesManEntity();
                    defaultSalesMan.backUserName = BaseCommonConstant.getUser().getUsername();
                    defaultSalesMan.username = BaseCommonConstant.getUser().getUsername();
                    defaultSalesMan.id = BaseCommonConstant.getUser().getId();
                    salesManList.add(defaultSalesMan);
                    salesManNameList.add(defaultSalesMan.username);
                    selectManPosition = salesManNameList.size() - 1;
                    selectSalesManEntity = defaultSalesMan;
                }
                tv_worker.setText(salesManNameList.get(selectManPosition));
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }


    /**
     * 智能提交商品，挂起状态
     */
    private void shipOrderPending(ArrayList<NewMarketMenuGoodsEntity> menuList, String url, boolean isJump) {
        Progress.show(getContext());
        Map<String, Object> map = new HashMap<>();
        // Account and member ids are sent as strings, or as empty strings when no member is
        // loaded.
        map.put("subaccountId", customerInfoEntity != null && selectAccountEntity != null ? String.valueOf(selectAccountEntity.id) : "");
        map.put("memberId", customerInfoEntity != null ? String.valueOf(customerInfoEntity.id) : "");
        map.put("menuList", menuList);
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("operatorId", BaseCommonConstant.getUser().getId());
        map.put("operator", BaseCommonConstant.getUser().getUsername());
        map.put("memberShipPrice", allPlatformPrice);
        map.put("retailPrice", allPrice);
        if (!TextUtils.isEmpty(tradeOrderNo)) {
            map.put("tradeOrderNo", tradeOrderNo);
        }
        if (presaleId != 0) {
            map.put("presaleId", presaleId);
        }
        HttpManager.buildPostRequest("intelligenceCash/shipOrderPending", "intelligenceCash/shipOrderPending", map).execute(new SubscriberNetCallBack<String>() {
            @Override
            protected void onSuccess(String response, int id) {
                Progress.dismiss();
                setAllViewGone();
                ToastUitl.showShort("挂起成功");
                if (goodsList.size() != 0) {
                    if (goodsList.size() <= 0) {
                        return;
                    }
                    if (menuList == null || menuList.size() <= 0) {
                        return;
                    }
                }
                if (lister != null && isJump) {
                    lister.onWebViewClick(url);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }


    /**
     * 智能提交商品
     */
    private void intelligenceShipOrder(ArrayList<NewMarketMenuGoodsEntity> menuList) {
        Progress.show(getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("subaccountId", customerInfoEntity != null && selectAccountEntity != null ? selectAccountEntity.id : "");
        map.put("memberId", customerInfoEntity != null ? String.valueOf(customerInfoEntity.id) : "");
        map.put("menuList", menuList);
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("operatorId", BaseCommonConstant.getUser().getId());
        map.put("operator", BaseCommonConstant.getUser().getUsername());
        // A null selection, or the placeholder with id 0, falls back to the logged-in user.
        map.put("salesmanId", selectSalesManEntity != null && selectSalesManEntity.id != 0 ? selectSalesManEntity.id : BaseCommonConstant.getUser().getId());
        map.put("salesman", selectSalesManEntity != null && selectSalesManEntity.id != 0 ? selectSalesManEntity.backUserName : BaseCommonConstant.getUser().getUsername());
        map.put("memberShipPrice", StringUtils.twoDecimal(allPlatformPrice));
        map.put("retailPrice", StringUtils.twoDecimal(allPrice));
        map.put("actualPay", StringUtils.twoDecimal(allRealPrice));
        // couponId is sent only for goods coupons (types 1 to 3); discountMoney covers these and
        // the birthday right, and discountType 1 marks the birthday right.
        map.put("couponId", couponType == 1 || couponType == 2 || couponType == 3 ? selectGoodsCouponEntity != null ? selectGoodsCouponEntity.couponId : 0 : 0);
        map.put("discountMoney", couponType == 1 || couponType == 2 || couponType == 3 || couponType == 4 ? StringUtils.twoDecimal(allCouponPrice) : "0");
        map.put("payType", payType);
        map.put("ailiPay", payType == 5 ? StringUtils.twoDecimal(allRealPrice) : payType == 3 && payTypeOther == 5 ? Double.parseDouble(et_pay_other.getText().toString().trim()) : 0.00);
        map.put("weixinPay", payType == 4 ? StringUtils.twoDecimal(allRealPrice) : payType == 3 && payTypeOther == 4 ? Double.parseDouble(et_pay_other.getText().toString().trim()) : 0.00);
        map.put("principalPay", payType == 0 ? StringUtils.twoDecimal(allRealPrice) : payType == 3 ? customerInfoEntity != null ? customerPayPrice > 0 ? customerPayPrice : 0.00 : 0.00 : 0.00);
        map.put("creditPay", payType == 6 ? StringUtils.twoDecimal(allRealPrice) : payType == 3 && payTypeOther == 6 ? Double.parseDouble(et_pay_other.getText().toString().trim()) : 0.00);
        map.put("cashPay", payType == 2 ? StringUtils.twoDecimal(allRealPrice) : payType == 3 ? Double.parseDouble(et_crash.getText().toString().trim()) : 0.00);
        map.put("depositPay", payType == 7 ? StringUtils.twoDecimal(allRealPrice) : payType == 3 && payTypeOther == 7 ? Double.parseDouble(et_pay_other.getText().toString().trim()) : 0.00);
        map.put("discountType", couponType == 4 ? 1 : 0);
        map.put("isOnlinePay", 0);
        map.put("cardPay", 0);
        // This put replaces the 0 stored above, so the value micropay set is the one sent.
        map.put("isOnlinePay", isOnlinePay);//是否线上支付
        if (!TextUtils.isEmpty(tradeOrderNo)) {
            map.put("tradeOrderNo", tradeOrderNo);
        }
        if (presaleId != 0) {
            map.put("presaleId", presaleId);
        }
        HttpManager.buildPostRequest("intelligenceCash/intelligenceShipOrder", "intelligenceCash/intelligenceShipOrder", map).execute(new SubscriberNetCallBack<NewMarketIntelligenceShipOrderEntity>() {

            @Override
            protected void onSuccess(NewMarketIntelligenceShipOrderEntity response, int id) {
                // On success the screen resets first, then either a toast shows or a print task is
                // queued for the order identified by consumeAccountId.
                if (response != null) {
                    setAllViewGone();
                    // The receipt is skipped only when the show-print key is stored and is not true.
                    // When the key is absent or true, a print task is queued.
                    if (SpUtils.contains(getContext(), NewMarketConstant.getShowPrint()) && (!SpUtils.contains(getContext(), NewMarketConstant.getShowPrint()) || !SpUtils.get(getContext(), NewMarketConstant.getShowPrint(), false).equals(true))) {
                        Progress.dismiss();
                        //直接提示结账完成
                        ToastUitl.showShort("结账完成!");
                    } else {
                        MarketPrintConfig config = new MarketPrintConfig();
                        config.printType = MarketPrintType.ORDER;
                        config.orderId = response.consumeAccountId;
                        MarketPrintClient.getInstance().addTask(config);
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                // A failure keeps the cart and tradeOrderNo and only shows an alert with the
                // server message.
                Progress.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("结算异常，请退出页面重新下单（" + message + "）");
                builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * 搜索顾客信息
     */
    private void memberDataLoading(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        map.put("mobile", phone);
        map.put("shopId", Constant.getShopInfo().getId());
        HttpManager.buildPostRequest("intelligenceCash/memberDataLoading", "intelligenceCash/memberDataLoading", map).execute(new SubscriberNetCallBack<NewMarketCustomerInfoEntity>() {

            @Override
            protected void onSuccess(NewMarketCustomerInfoEntity response, int id) {
                if (response != null) {
                    et_customer_search.setText("");
                    et_customer_search.clearFocus();
                    kingKeyboardCustomer.hide();
                    if ((response.birthday != null && !response.birthday.equals("")) || (response.createTime != null && !response.createTime.equals(""))) {
                        //加载数据
                        if (response.accountList == null || response.accountList.size() == 0) {
                            //没有账户列表
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("该顾客在本店账户列表为空，请检查顾客账户信息。");
                            builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            builder.show();
                            return;
                        }
                        // customerInfoEntity is set before initCustomerData, because the pricing
                        // and account calls inside it read the field.
                        customerInfoEntity = response;
                        initCustomerData(customerInfoEntity);
                    } else {
                        //加载网页
                        loadWebView("");
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * 获取商品批次信息
     */
    private void getInBatchNumList(int goodsId, int stockId) {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("warehouseId", 0);
        map.put("stockId", stockId);
        map.put("sort", 0);
        map.put("isLoss", 0);
        HttpManager.buildPostRequest("stockBoot/goodsTaking/getInBatchNumList", "stockBoot/goodsTaking/getInBatchNumList", map).execute(new SubscriberNetCallBack<ArrayList<NewMarketBatchNumEntity>>() {

            @Override
            protected void onSuccess(ArrayList<NewMarketBatchNumEntity> list, int id) {
                if (list != null && list.size() > 0) {
                    //查询到的批次信息保存到对应商品中显示出来
                    for (int i = 0; i < goodsList.size(); i++) {
                        //保存上批次信息时同时确保前面商品和入库id一致，保证商品数据完整以及入库信息匹配
                        //避免在这个过程中商品已经被删除或者切换过入库
                        if (goodsList.get(i).getGoodsId() == goodsId && goodsList.get(i).getStockId() == stockId) {
                            //判断当前商品是否有已经选择的批次信息，如果有则为当前获取到的批次加上已选择属性
                            if (goodsList.get(i).getBatchSelectList() != null && goodsList.get(i).getBatchSelectList().size() > 0) {
                                for (int j = 0; j < goodsList.get(i).getBatchSelectList().size(); j++) {
                                    for (int k = 0; k < list.size(); k++) {
                                        if (goodsList.get(i).getBatchSelectList().get(j).batchId == list.get(k).id) {
                                            list.get(k).isCheck = true;
                                            list.get(k).number = Integer.parseInt(goodsList.get(i).getBatchSelectList().get(j).batchNum);
                                        }
                                    }
                                }
                            }
                            // Every matching line gets the same list object.
                            goodsList.get(i).setBatchNumList(list);

                            //刷新对应的商品
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Asks the server to send a login code to the phone; the toast shows only when a response body
     * arrives.
     */
    private void sendAirClassAuthCode(String phone) {

        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        HttpManager.buildPostRequest("airClass/sendAirClassAuthCode", "airClass/sendAirClassAuthCode", map)
                .execute(new SubscriberNetCallBack<String>() {

                    @Override
                    protected void onSuccess(String response, int id) {
                        if (response != null) {
                            ToastUitl.showShort("验证码发送成功");
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });

    }


    /**
     * Checks the code. On success it closes the code dialog and loads the member by phone; on
     * failure the dialog stays open.
     */
    private void airClassCodeLogin(String phone, String authCode, NewMarketSendCodeDialog sendCodeDialog) {

        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("authCode", authCode);
        HttpManager.buildPostRequest("airClass/airClassCodeLogin", "airClass/airClassCodeLogin", map)
                .execute(new SubscriberNetCallBack<NewMarketSendCodeUserEntity>() {
                    @Override
                    protected void onSuccess(NewMarketSendCodeUserEntity response, int id) {
                        if (response != null) {
                            sendCodeDialog.dismiss();

                            memberDataLoading(phone);

                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });

    }


    /**
     * Gets a new trade serial and stores it in tradeOrderNo before charging, so polling, undo and
     * submission all use this serial.
     */
    private void getOrderSerNoForMarket(String userPayCode, String price) {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        HttpManager.buildPostRequest("intelligenceCash/getOrderSerNoForMarket", "intelligenceCash/getOrderSerNoForMarket", map).execute(new SubscriberNetCallBack<String>() {
            @Override
            protected void onSuccess(String response, int id) {
                if (response != null) {
                    tradeOrderNo = response;
                    isOnlinePay = 1;
                    micropay4Supermarket(userPayCode, price, response);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }


    /**
     * Searches for the first 10 matches. One counted item, or one gram-priced item from a scan, is
     * added directly, with a positive scanned weight applied to gram-priced goods; anything else,
     * including no results, opens the choice dialog. A single item short of tracked stock needs
     * confirmation first.
     */
    private void getIntelligenceGoodsPage(String searchName, int hasGram, boolean isScan, String clickBondcode) {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        map.put("searchName", searchName);
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("pageNo", 1);
        map.put("pageSize", 10);
        map.put("barCode", clickBondcode);

        HttpManager.buildPostRequest("shopshow/pad/getIntelligenceGoodsPage", "shopshow/pad/getIntelligenceGoodsPage", map).execute(new SubscriberNetCallBack<List<NewMarketIntelligenceGoodsEntity>>() {
            @Override
            protected void onSuccess(List<NewMarketIntelligenceGoodsEntity> response, int id) {
                Progress.dismiss();
                if (response != null && response.size() == 1) {
                    if (response.get(0).getHasGram() != 1 || isScan) {

                        if (response.get(0).getHasGram() == 1 && hasGram > 0) {
                            response.get(0).setWeigh(hasGram);
                        }

                        //单个商品时候判断库存是否不足
                        if (response.get(0).getBalance() < response.get(0).getWeigh() && response.get(0).getOpenStock() == 1) {
                            NewMarketGoodsBalanceInsufficientDialog insufficientDialog = new NewMarketGoodsBalanceInsufficientDialog(context, response.get(0).getBalance());
                            insufficientDialog.setListener(new NewMarketGoodsBalanceInsufficientDialog.NewMarketGoodsBalanceInsufficientClickListener() {
                                @Override
                                public void onSureClick() {
                                    setOneGood(response.get(0));

                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                            insufficientDialog.show();
                        } else {
                            setOneGood(response.get(0));
                        }

                    } else {
                        showSerachGoodsDialog(searchName, response);
                    }

                } else {
                    showSerachGoodsDialog(searchName, response);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }


    /**
     * Charges the scanned code for price under orderSn. response.payType 1 is Alipay (5) and
     * anything else WeChat (4); the channel goes to payTypeOther during a split (payType 3), else
     * into payType. payStatus 1 stops polling and submits the order; 2 starts the 30-second cancel
     * timer and queries at once. A failure clears tradeOrderNo so the next scan fetches a new
     * serial.
     */
    private void micropay4Supermarket(String userPayCode, String price, String orderSn) {
        Map<String, Object> map = new HashMap<>();
        map.put("userPayCode", userPayCode);
        map.put("tradeNo", orderSn);
        map.put("memberId", customerInfoEntity != null ? String.valueOf(customerInfoEntity.id) : "0");
        map.put("storeId", Constant.getShopInfo().getId());
        map.put("amount", price);
        map.put("terminalId", "");
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());


        HttpManager.buildPostRequest("payCentreBoot/pay/micropay4Supermarket", "payCentreBoot/pay/micropay4Supermarket", map).execute(new SubscriberNetCallBack<NewMarketPayMoneyEntity>() {

            @Override
            protected void onSuccess(NewMarketPayMoneyEntity response, int id) {

                if (response != null) {

                    if (response.payType == 1) {
                        if (payType == 3) {
                            payTypeOther = 5;
                        } else {
                            payType = 5;
                        }
                    } else {
                        if (payType == 3) {
                            payTypeOther = 4;
                        } else {
                            payType = 4;
                        }
                    }

                    if (response.payStatus == 1) {
                        wxHandlerCancel();
                        aliHandlerCancel();
                        //支付成功
                        ArrayList list = getMenuList();
                        if (list != null && list.size() > 0) {
                            intelligenceShipOrder(list);
                        }

                    } else if (response.payStatus == 2) {

                        if (response.payType == 1) {

                            // New handlers for each pending charge; the cancel task is posted
                            // before the first query so the timeout runs whatever the queries
                            // return.
                            aliQueryHandler = new Handler();
                            aliCancelHandler = new Handler();

                            aliCancelHandler.postDelayed(aliCancelRunnable, 1000 * 30);

                            alipayPayOrderQuery();

                        } else {

                            wxQueryHandler = new Handler();
                            wxCancelHandler = new Handler();

                            wxCancelHandler.postDelayed(wxCancelRunnable, 1000 * 30);

                            wxPayOrderQuery();

                        }

                    }

                }

            }

            @Override
            protected void onFailure(String message) {
                tradeOrderNo = "";
                getEtScanFocus();
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });

    }

    /**
     * 查询微信订单支付状态
     */
    private void wxPayOrderQuery() {
        Map<String, Object> map = new HashMap<>();
        map.put("tradeNo", tradeOrderNo);
        map.put("storeId", Constant.getShopInfo().getId());
        HttpManager.buildPostRequest("payCentreBoot/pay/wxPayOrderQuery", "payCentreBoot/pay/wxPayOrderQuery", map)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                Result result = JsonUtil.fromJsonObject(response, String.class);
                                if (result.code == 1) {
                                    wxHandlerCancel();
                                    //支付成功
                                    ArrayList list = getMenuList();
                                    if (list != null && list.size() > 0) {
                                        intelligenceShipOrder(list);
                                    }
                                } else if (result.code == 6) {
                                    wxHandlerCancel();
                                    wxUndoOrder();

                                } else if (result.code == 7) {
                                    //继续查询
                                    if (wxQueryHandler != null) {
                                        wxQueryHandler.postDelayed(wxQueryRunnable, 1000 * 3);
                                    }
                                } else if (result.code == 9) {
                                    wxHandlerCancel();
                                    tradeOrderNo = "";
                                    Progress.dismiss();
                                    DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "微信订单支付状态查询异常", "请确认顾客是否已经付款成功，如未成功请重新扫码，如已支付成功，请选择顾客对应的支付方式并点击结算按钮完成本单。", new Function<Void>() {
                                        @Override
                                        public void run(Void aVoid) {
                                            getEtScanFocus();
                                        }
                                    });
                                } else {
                                    wxHandlerCancel();
                                    tradeOrderNo = "";
                                    Progress.dismiss();
                                    DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "微信订单支付状态查询异常", "请确认顾客是否已经付款成功，如未成功请重新扫码，如已支付成功，请选择顾客对应的支付方式并点击结算按钮完成本单。", new Function<Void>() {
                                        @Override
                                        public void run(Void aVoid) {
                                            getEtScanFocus();
                                        }
                                    });
                                }

                            } catch (Exception exception) {
                                // A response that cannot be parsed ends the trade like an unknown
                                // code, with the exception text shown as a toast.
                                wxHandlerCancel();
                                tradeOrderNo = "";
                                getEtScanFocus();
                                Progress.dismiss();
                                ToastUitl.showShort(exception.toString());
                            }

                        }
                    }


                });
    }

    /**
     * 查询支付宝订单支付状态
     */
    private void alipayPayOrderQuery() {
        Map<String, Object> map = new HashMap<>();
        map.put("tradeNo", tradeOrderNo);
        map.put("storeId", Constant.getShopInfo().getId());
        HttpManager.buildPostRequest("payCentreBoot/pay/alipayPayOrderQuery", "payCentreBoot/pay/alipayPayOrderQuery", map)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                Result result = JsonUtil.fromJsonObject(response, String.class);
                                if (result.code == 1) {
                                    aliHandlerCancel();
                                    //支付成功
                                    ArrayList list = getMenuList();
                                    if (list != null && list.size() > 0) {
                                        intelligenceShipOrder(list);
                                    }
                                } else if (result.code == 6) {
                                    aliHandlerCancel();
                                    alipayUndoOrder();

                                } else if (result.code == 7) {
                                    //继续查询
                                    if (aliQueryHandler != null) {
                                        aliQueryHandler.postDelayed(aliQueryRunnable, 1000 * 3);
                                    }

                                } else if (result.code == 9) {
                                    aliHandlerCancel();
                                    tradeOrderNo = "";
                                    Progress.dismiss();
                                    DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "支付宝订单支付状态查询异常", "请确认顾客是否已经付款成功，如未成功请重新扫码，如已支付成功，请选择顾客对应的支付方式并点击结算按钮完成本单。", new Function<Void>() {
                                        @Override
                                        public void run(Void aVoid) {
                                            getEtScanFocus();
                                        }
                                    });
                                } else {
                                    aliHandlerCancel();
                                    tradeOrderNo = "";
                                    Progress.dismiss();
                                    DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "支付宝订单支付状态查询异常", "请确认顾客是否已经付款成功，如未成功请重新扫码，如已支付成功，请选择顾客对应的支付方式并点击结算按钮完成本单。", new Function<Void>() {
                                        @Override
                                        public void run(Void aVoid) {
                                            getEtScanFocus();
                                        }
                                    });
                                }

                            } catch (Exception exception) {
                                aliHandlerCancel();
                                tradeOrderNo = "";
                                getEtScanFocus();
                                Progress.dismiss();
                                ToastUitl.showShort(exception.toString());
                            }

                        }
                    }


                });
    }


    /**
     * Undoes an Alipay charge that timed out or was answered with code 6. tradeOrderNo is cleared
     * only when the cashier dismisses the dialog, after success or failure alike.
     */
    private void alipayUndoOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("tradeNo", tradeOrderNo);

        HttpManager.buildPostRequest("payCentreBoot/pay/alipayUndoOrder", "payCentreBoot/pay/alipayUndoOrder", map)
                .execute(new SubscriberNetCallBack<NewMarketPayMoneyEntity>() {
                    @Override
                    protected void onSuccess(NewMarketPayMoneyEntity response, int id) {
                        if (response != null) {
                            Progress.dismiss();
                            DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "支付宝支付超时", "请重新扫码支付。", new Function<Void>() {
                                @Override
                                public void run(Void aVoid) {
                                    tradeOrderNo = "";
                                    getEtScanFocus();
                                }
                            });

                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "支付宝支付异常", "请重新扫码支付", new Function<Void>() {
                            @Override
                            public void run(Void aVoid) {
                                tradeOrderNo = "";
                                getEtScanFocus();
                            }
                        });
                    }
                });
    }


    /**
     * Undoes a WeChat charge. On success tradeOrderNo is cleared at once; on failure it is cleared
     * when the dialog is dismissed.
     */
    private void wxUndoOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("tradeNo", tradeOrderNo);
        map.put("storeId", Constant.getShopInfo().getId());

        HttpManager.buildPostRequest("payCentreBoot/pay/wxUndoOrder", "payCentreBoot/pay/wxUndoOrder", map)
                .execute(new SubscriberNetCallBack<NewMarketPayMoneyEntity>() {
                    @Override
                    protected void onSuccess(NewMarketPayMoneyEntity response, int id) {
                        if (response != null) {
                            tradeOrderNo = "";
                            Progress.dismiss();
                            DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "微信支付超时", "请重新扫码支付。", new Function<Void>() {
                                @Override
                                public void run(Void aVoid) {
                                    getEtScanFocus();
                                }
                            });

                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "微信支付异常", "请重新扫码支付", new Function<Void>() {
                            @Override
                            public void run(Void aVoid) {
                                tradeOrderNo = "";
                                getEtScanFocus();
                            }
                        });

                    }
                });
    }

    /**
     * Public entry point that loads a presale order by id and restores it into the cart through
     * setSuspendOrder; a null response changes nothing.
     */
    public void orderDetailInfo(String orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("presaleId", orderId);
        HttpManager.buildPostRequest("intelligenceCash/orderDetailInfo", "intelligenceCash/orderDetailInfo", map).execute(new SubscriberNetCallBack<NewMarketOrderDetailEntity>() {

            @Override
            protected void onSuccess(NewMarketOrderDetailEntity response, int id) {
                if (response != null) {
                    setSuspendOrder(response);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);

            }
        });

    }
}
