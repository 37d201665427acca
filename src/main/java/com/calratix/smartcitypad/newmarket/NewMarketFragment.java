package com.calratix.smartcitypad.newmarket;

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

public class NewMarketFragment extends BaseFragment {

    private Handler wxQueryHandler;
    private Handler wxCancelHandler;
    private Handler aliQueryHandler;
    private Handler aliCancelHandler;

    /**
     * This list is static, so it is shared by every instance of the fragment and outlives a
     * recreated view.
     */
    public static ArrayList<NewMarketIntelligenceGoodsEntity> goodsList = new ArrayList<>();  //:商品缓存数组

    private AclasScaler m_scaler = null;
    private AclasScaler.WeightInfoNew m_weight = null;
    /**
     * Message codes for handler. Each must be distinct because handleMessage dispatches on
     * msg.what.
     */
    private final int MSG_Connect = 0;
    private final int MSG_Disconn = 1;
    private final int MSG_Weight = 5;
    private final int MSG_Msg = 6;
    private final int MSG_UsbAttached = 7;
    private final int MSG_UsbDetached = 8;
    private final int MSG_WAIT = 9;
    private ArrayList<String> m_listDevs = new ArrayList<>();
    private List<UsbDevice> usbDevices = new ArrayList<>();
    private UsbManager usbManager;

    private String goodsWeight = "";//称出的商品重量

    private TextView tv_worker;
    private TextView tv_account;

    private ContainsEmojiEditText et_search_goods;
    private ContainsEmojiEditText et_customer_search;
    public EditText et_crash;
    public EditText et_pay_other;
    public EditText et_scan_code;

    private TextView tv_search_sure;
    private TextView tv_suspend;

    private TextView tv_platform_price;
    private TextView tv_retail_price;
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
    private RecyclerView rv_pay_type;

    private KingKeyboard kingKeyboard;
    private KingKeyboard kingKeyboardCustomer;

    private ArrayList<NewMarketIntelligenceGoodsEntity> couponGoodsList = new ArrayList<>();//商品数组
    private ArrayList<NewMarketIntelligenceGoodsEntity> couponShowGoodsList = new ArrayList<>();//展示的商品数组

    private NewMarketGoodsAdapter goodsAdapter;
    private NewMarketCustomerCouponAdapter customerCouponAdapter;
    private NewMarketCustomerCouponGoodsAdapter customerCouponGoodsAdapter;
    private NewMarketPayTypeAdapter payTypeAdapter;

    private NewMarketSelectListPopupWindow popupWindowWorkers;
    private NewMarketSelectListPopupWindow popupWindowCards;

    private ArrayList<NewMarketSalesManEntity> salesManList = new ArrayList<>();  //:员工数组
    private ArrayList<String> salesManNameList = new ArrayList<>();  //:员工名数组
    /**
     * Index into salesManList, with -1 before a salesman is picked.
     */
    private int selectManPosition = -1; //选中的员工位置
    private NewMarketSalesManEntity selectSalesManEntity = null;//选中的员工

    private ArrayList<NewMarketAccountEntity> accountList = new ArrayList<>();  //:客户秤重卡数组
    private ArrayList<String> accountNameList = new ArrayList<>();  //:客户秤重卡名数组
    private NewMarketAccountEntity selectAccountEntity = null;//选中的客户秤重卡

    private ArrayList<NewMarketCustomerGoodsCouponEntity> goodsCouponList = new ArrayList<>();  //:客户秤重卡商品以及优惠券数组
    private NewMarketCustomerGoodsCouponEntity selectGoodsCouponEntity = null;//选中的客户秤重卡商品以及优惠券
    /**
     * Index into goodsCouponList, starting at the first entry.
     */
    private int goodsCouponPosition = 0;

    private ArrayList<NewMarketPayTypeEntity> payTypeList = new ArrayList<>();  //:支付方式列表数组
    private ArrayList<String> selectPayTypeList = new ArrayList<>();  //:支付方式列表选中数组

    private String tradeOrderNo = "";//交易付款订单号
    /**
     * Starts at 0, as does isOnlinePay below. tradeOrderNo starts as an empty string.
     */
    private int presaleId = 0;//预售订单号

    private NewMarketCustomerInfoEntity customerInfoEntity = null;//客户信息

    private double allPrice = 0;
    private double allPlatformPrice = 0;
    private double allRealPrice = 0;
    private double allSurplusPrice = 0;
    private double allCouponPrice = 0;
    private double allSurplusCustomerPrice = 0;
    private double customerPayPrice = 0;

    private int couponType = 0;//卡券类型
    private int payType = -1;//支付方式
    private int payTypeOther = -1;//附加支付方式
    private String payCrash = "";//现金
    private String payCrashOther = "";//附加现金

    private boolean isGoodsScan = false;//商品扫码

    private int isOnlinePay = 0;//是否在线支付

    private String host = "";

    /**
     * Callback for the host to open a web page. The argument is the page URL.
     */
    public interface NewMarketFragmentLister {
        void onWebViewClick(String url);
    }

    /**
     * Stays null until setLister is called.
     */
    private NewMarketFragmentLister lister = null;

    public void setLister(NewMarketFragmentLister lister){
        this.lister = lister;
    }

    public NewMarketFragment() {
        // The HTML host is read once at construction. Later changes in Config do not reach an
        // existing fragment.
        host = Config.getHtmlUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_new_market_main, container, false);
    }

    @Override
    public void onDestroyView() {
        Activity activity = getActivity();
        if(activity != null){
            // Pairs with the registration made in InitUsbReceiver during onViewCreated. With no
            // activity attached, the unregister step is skipped.
            activity.unregisterReceiver(usbBroadcastReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);//注册EventBus
        // The USB receiver is registered before the views are bound, so plug events may reach the
        // handler while view setup is still running.
        InitUsbReceiver();//:称注册广播
        usbManager = (UsbManager)getContext().getSystemService(Context.USB_SERVICE);
        balanceInit();
        findView(view);
        viewClick();
        initView();
        // The focus clears must follow findView and initView, because the edit fields are null
        // until findView binds them. They leave every search field unfocused when the screen
        // opens.
        et_search_goods.clearFocus();
        et_customer_search.clearFocus();
        et_scan_code.clearFocus();
        loadSalesmanList();
    }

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
    private Runnable wxCancelRunnable = new Runnable() {
        @Override
        public void run() {
            // The cancel step runs before the undo call for WeChat orders.
            wxHandlerCancel();
            wxUndoOrder();
        }
    };
    private Runnable aliQueryRunnable = new Runnable() {
        @Override
        public void run() {
            alipayPayOrderQuery();
        }
    };
    private Runnable aliCancelRunnable = new Runnable() {
        @Override
        public void run() {
            // The cancel step runs before the undo call for Alipay orders, matching the WeChat
            // runnable.
            aliHandlerCancel();
            alipayUndoOrder();
        }
    };

    private AclasScaler.AclasScalerListener m_listener = new AclasScaler.AclasScalerListener() {
        @Override
        public void onError(int errornum, String str) {
            String strOut = "onError: " + errornum + " str:" + str;
            // Scale callbacks never touch views or toasts directly. Each one posts a message to
            // handler, which does the UI work on the looper of the thread that constructed this
            // fragment.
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
            // Only the latest sample is kept. If several readings arrive before the handler runs,
            // every queued MSG_Weight reads this newest value.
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
                    // m_weight is assigned before MSG_Weight is sent, so it is set by the time
                    // this case runs.
                    if (m_weight.isOverWeight) {
                        // An over-limit reading replaces the stored weight with "0", so an earlier
                        // valid reading is not carried forward.
                        goodsWeight = "0";
                        ToastUitl.showShort("超过电子秤称重上线");
                    } else {
                        // Stored as text. A net weight of 1.25 becomes "1.25".
                        goodsWeight = m_weight.netWeight + "";
                    }
                    break;
                case MSG_UsbAttached:
                    try {
                        // Scale setup can throw on a replug. The exception is shown as a toast
                        // instead of propagating out of handleMessage.
                        balanceInit();
                    } catch (Exception e) {
                        ToastUitl.showShort(e.toString());
                    }
                    break;
                case MSG_UsbDetached:
                    // Disconnects the scale object created by the last balanceInit.
                    m_scaler.AclasDisconnect();
                    break;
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
            // For attach, the device list is refreshed by InitDevice(1) before the name search, so
            // a newly plugged scale can be matched. For detach the list is not refreshed, so the
            // removed device's name is still there to match.
            usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                InitDevice(1);
                // A null or empty device list means no scale is known, so an attach event posts
                // nothing.
                if (m_listDevs != null && m_listDevs.size() > 0) {
                    for (int i = 0; i < m_listDevs.size(); i++) {
                        // This is a substring match of the device name against each listed entry,
                        // not an equality test.
                        if (m_listDevs.get(i).contains(usbDevice.getDeviceName())) {
                            handler.sendEmptyMessage(MSG_UsbAttached);
                            // Return on the first match so one plug event posts at most one
                            // message. With a null or empty list, nothing is posted.
                            return;
                        }
                    }
                }

            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                // Detach follows the same rule. Without a matching listed name, the scale is not
                // disconnected.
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
}
