/*
 * Runs the main screen of the supermarket cashier. It stacks four fragments in one container and
 * switches between them with hide/show transactions, tracking the visible one in currentPage.
 * These fragments are the cashier home, customer confirmation, a web view and goods specials.
 * Listener callbacks from the fragments, the side menu and the back key all route through those
 * same transactions. Label-print and scale buttons fetch the shop's device list over HTTP and then
 * branch on how many devices came back. EventBus registration and the host attach made in onCreate
 * are undone in onDestroy.
 */
package com.calratix.smartcitypad.newmarket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.entity.TradeValue;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.ActivityManager;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.SpUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.CommonDialog;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClick;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.aop.ReportEntity;
import com.calratix.smartcitypad.aop.ReportViewClickListener;
import com.calratix.smartcitypad.commonactivity.LoginActivity;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.MorePopViewMenu;
import com.calratix.smartcitypad.entity.NewMarketMenuEntity;
import com.calratix.smartcitypad.market_print.MarketGoodsTscLabelActivity;
import com.calratix.smartcitypad.market_print.MarketPrintClient;
import com.calratix.smartcitypad.market_print.NewMarketHost;
import com.calratix.smartcitypad.market_print.SupermarketReceiptsAct;
import com.calratix.smartcitypad.market_print.SyncProductInformationActivity;
import com.calratix.smartcitypad.market_print.SyncProductParams;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;
import com.calratix.smartcitypad.newfoodfragment.FileManagerFragment;
import com.calratix.smartcitypad.newfoodfragment.VersionHistoryFragment;
import com.calratix.smartcitypad.newmarketadapter.NewMarketMenuAdapter;
import com.calratix.smartcitypad.newmarketdialog.NewMarketHelpDialog;
import com.calratix.smartcitypad.newmarketdialog.NewMarketSettingDialog;
import com.calratix.smartcitypad.newmarketdialog.NewMarketSettingListDialog;
import com.calratix.smartcitypad.newmarketevent.NewMarketSettingListEvent;
import com.calratix.smartcitypad.upgrade.AppVersionManager;
import com.calratix.smartcitypad.upgrade.UpgradeFrom;
import com.calratix.smartcitypad.utils.ChooseMorePopupWindow;
import com.calratix.smartcitypad.utils.SignOutViewClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMarketActivity extends BaseActivity {
    private RelativeLayout rl_top, rl_menu, rl_all;
    private TextView tv_shop_name, tv_worker_name, tv_worker_station;
    private FrameLayout rl_fragment;
    private View v_empty, v_top_line_three, v_top_line, v_top_line_two;
    private ImageView iv_close;
    private RecyclerView rv_menu_list;
    private LinearLayout ll_left_menu, ll_device_setting, ll_print, ll_goods;
    private CircleImageView iv_customer_logo;
    private NewMarketFragment mainFragment;
    private NewMarketAddCustomerFragment addCustomerFragment;
    private NewMarketWebViewFragment webViewFragment;
    private NewMarketGoodsSpecialFragment goodsSpecialFragment;
    //当前显示页面
    private int currentPage = 0; //0代表首页  1代表webView页 2------顾客确认 3------商品特价
    private ArrayList<NewMarketMenuEntity> menuList = new ArrayList<>();
    private NewMarketMenuAdapter menuAdapter;
    /**
     * One side-menu row is built per entry, in this order. Position 0 maps to the home fragment,
     * position 1 to goods specials, and every later position opens the web view with the adapter's
     * URL.
     */
    private int[] menuNameList = {R.string.market_cashier, R.string.market_goods_discount,
            R.string.market_goods_stock, R.string.market_online_order,
            R.string.market_integral_statistics, R.string.market_flowing_water,
            R.string.market_order};
    /**
     * Refilled on each device-list response, so it holds only the result of the latest request for
     * either label type.
     */
    private ArrayList<ShopLabelSettingEntity> settingDeviceList = new ArrayList<>();
    private AppVersionManager appVersionManager;
    /**
     * Attached in onCreate and detached in onDestroy, so its lifetime matches this activity's.
     */
    private NewMarketHost marketHost;

    private USBReceiver mUsbReceiver;

    /**
     * Starts the automatic version check once the activity's creation has completed; the same
     * manager is reused by the version-update menu entry and by onActivityResult.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        appVersionManager = new AppVersionManager(this);
        appVersionManager.getNewVersion(UpgradeFrom.PAGE_AUTO_CHECK);
    }

    /**
     * The EventBus registration here is what lets getNewMarketSettingListEvent receive events.
     * initView must run after the host is attached, because it builds and commits all fragments.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar.statusBarColor("#333333").fitsSystemWindows(true).init();
        EventBus.getDefault().register(this);
        marketHost = new NewMarketHost(this);
        marketHost.attach();
        initView();
    }

    /**
     * 注册广播，监听 USB 状态
     */
    public void registerReceiver() {
        // Listens only for USB attach and detach broadcasts. A new receiver object is created on
        // every call.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        mUsbReceiver = new USBReceiver();
        registerReceiver(mUsbReceiver, intentFilter);
    }

    /**
     * 监听 USB 状态，插拔时结束进程
     */
    private class USBReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // Both an attach and a detach end the whole process through killProcess, so the
            // activity does not outlive a USB change once this receiver is registered.
            switch (intent.getAction()) {
                case UsbManager.ACTION_USB_DEVICE_ATTACHED: {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds views and wires their click handlers, then fills the side menu and the header. Finally
     * it creates and adds the four content fragments. Several listeners here reference fragment
     * fields that are only assigned near the end, which works because clicks arrive after initView
     * returns.
     */
    private void initView() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_worker_name = (TextView) findViewById(R.id.tv_worker_name);
        tv_worker_station = (TextView) findViewById(R.id.tv_worker_station);
        rl_fragment = (FrameLayout) findViewById(R.id.rl_fragment);
        v_empty = findViewById(R.id.v_empty);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        rv_menu_list = (RecyclerView) findViewById(R.id.rv_menu_list);
        rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
        ll_left_menu = (LinearLayout) findViewById(R.id.ll_left_menu);
        ll_print = (LinearLayout) findViewById(R.id.ll_print);
        v_top_line_three = findViewById(R.id.v_top_line_three);
        ll_device_setting = (LinearLayout) findViewById(R.id.ll_device_setting);
        v_top_line = findViewById(R.id.v_top_line);
        ll_goods = (LinearLayout) findViewById(R.id.ll_goods);
        v_top_line_two = findViewById(R.id.v_top_line_two);
        iv_customer_logo = (CircleImageView) findViewById(R.id.iv_customer_logo);
        // Type 2 asks the server for label printers; the scale button below uses type 3. Both
        // flows go through getSettingDeviceLis.
        ll_print.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "超市收银机", pageName = "智能收银首页", pageCode = "sc_znsysy", eventNo = 3, eventDescribe = "点击标签打印按钮")
            @Override
            public void onClick(View view) {
                getSettingDeviceLis(2);
            }
        });
        ll_goods.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "超市收银机", pageName = "智能收银首页", pageCode = "sc_znsysy", eventNo = 3, eventDescribe = "点击秤商品更新按钮")
            @Override
            public void onClick(View view) {
                getSettingDeviceLis(3);
            }
        });
        // NoDoubleClickListener suppresses rapid repeat taps, so device management is not opened
        // twice.
        ll_device_setting.setOnClickListener(new NoDoubleClickListener() {
            @AppViewClick(source = "超市收银机", pageName = "智能收银首页", pageCode = "sc_znsysy", eventNo = 3, eventDescribe = "点击设备管理按钮")
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(NewMarketActivity.this, SupermarketReceiptsAct.class));
            }
        });
        // An absent preference key means visible. A present key shows the view only when its
        // stored value equals true, so a first run shows both the print and scale buttons along
        // with their divider lines.
        ll_print.setVisibility(!SpUtils.contains(this, NewMarketConstant.getSettingPrint()) ? View.VISIBLE : SpUtils.contains(this, NewMarketConstant.getSettingPrint()) && SpUtils.get(this, NewMarketConstant.getSettingPrint(), false).equals(true) ? View.VISIBLE : View.GONE);
        v_top_line_three.setVisibility(!SpUtils.contains(this, NewMarketConstant.getSettingPrint()) ? View.VISIBLE : SpUtils.contains(this, NewMarketConstant.getSettingPrint()) && SpUtils.get(this, NewMarketConstant.getSettingPrint(), false).equals(true) ? View.VISIBLE : View.GONE);
        ll_goods.setVisibility(!SpUtils.contains(this, NewMarketConstant.getSettingWeigher()) ? View.VISIBLE : SpUtils.contains(this, NewMarketConstant.getSettingWeigher()) && SpUtils.get(this, NewMarketConstant.getSettingWeigher(), false).equals(true) ? View.VISIBLE : View.GONE);
        v_top_line_two.setVisibility(!SpUtils.contains(this, NewMarketConstant.getSettingWeigher()) ? View.VISIBLE : SpUtils.contains(this, NewMarketConstant.getSettingWeigher()) && SpUtils.get(this, NewMarketConstant.getSettingWeigher(), false).equals(true) ? View.VISIBLE : View.GONE);
        // The getArgs map carries the report fields, and childClick does the actual work of
        // opening the left menu.
        rl_menu.setOnClickListener(new ReportViewClickListener() {
            @Override
            public ApiParameter<String, Object> getArgs(View v) {
                return new ApiParameter<String, Object>()
                        .add("source", "超市收银机")
                        .add("pageName", "智能收银首页")
                        .add("pageCode", "sc_znsysy")
                        .add("eventNo", 4)
                        .add("eventDescribe", "开启左侧菜单列表按钮");
            }

            @Override
            public void childClick(View view) {
                ll_left_menu.setVisibility(View.VISIBLE);
            }
        });
        // The empty area beside the menu and the top bar both close the left menu and report the
        // same event.
        v_empty.setOnClickListener(new ReportViewClickListener() {
            @Override
            public ApiParameter<String, Object> getArgs(View v) {
                return new ApiParameter<String, Object>()
                        .add("source", "超市收银机")
                        .add("pageName", "智能收银首页")
                        .add("pageCode", "sc_znsysy")
                        .add("eventNo", 4)
                        .add("eventDescribe", "关闭左侧菜单列表按钮");
            }

            @Override
            public void childClick(View view) {
                ll_left_menu.setVisibility(View.GONE);
            }
        });
        rl_top.setOnClickListener(new ReportViewClickListener() {
            @Override
            public ApiParameter<String, Object> getArgs(View v) {
                return new ApiParameter<String, Object>()
                        .add("source", "超市收银机")
                        .add("pageName", "智能收银首页")
                        .add("pageCode", "sc_znsysy")
                        .add("eventNo", 4)
                        .add("eventDescribe", "关闭左侧菜单列表按钮");
            }

            @Override
            public void childClick(View view) {
                ll_left_menu.setVisibility(View.GONE);
            }
        });
        // The popup is rebuilt on every tap. It holds five fixed entries (help, preferences,
        // version update, version history, file management) followed by one last entry that
        // depends on how the activity was started.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<MorePopViewMenu> menus = new ArrayList<>();
                menus.add(new MorePopViewMenu("使用求助", new View.OnClickListener() {
                    @AppViewClick(source = "超市收银机", pageName = "智能收银首页", pageCode = "sc_znsysy", eventNo = 2, eventDescribe = "使用求助")
                    @Override
                    public void onClick(View v) {
                        new NewMarketHelpDialog(NewMarketActivity.this).show();
                    }
                }));
                menus.add(new MorePopViewMenu("偏好设置", new View.OnClickListener() {
                    @AppViewClick(source = "超市收银机", pageName = "智能收银首页", pageCode = "sc_znsysy", eventNo = 2, eventDescribe = "点击偏好设置按钮")
                    @Override
                    public void onClick(View v) {
                        new NewMarketSettingDialog(NewMarketActivity.this).show();
                    }
                }));
                menus.add(new MorePopViewMenu("版本更新", new View.OnClickListener() {
                    @AppViewClick(source = "超市收银机", pageName = "智能收银首页", pageCode = "sc_znsysy", eventNo = 2, eventDescribe = "点击设置-版本更新按钮")
                    @Override
                    public void onClick(View v) {
                        if (appVersionManager != null) {
                            appVersionManager.getNewVersion(UpgradeFrom.MARKET_SETTING);
                        }
                    }
                }));
                menus.add(new MorePopViewMenu("版本历史", new View.OnClickListener() {
                    @AppViewClick(source = "超市收银机", pageName = "智能收银首页", pageCode = "sc_znsysy", eventNo = 2, eventDescribe = "点击设置-版本历史按钮")
                    @Override
                    public void onClick(View v) {
                        FragmentContainerActivity.open(v.getContext(), VersionHistoryFragment.class, VersionHistoryFragment.buildArgs(TradeValue.MARKET));
                    }
                }));
                menus.add(new MorePopViewMenu("文件管理", new View.OnClickListener() {
                    @AppViewClick(source = "超市收银机", pageName = "智能收银首页", pageCode = "sc_znsysy", eventNo = 2, eventDescribe = "点击设置-文件管理按钮")
                    @Override
                    public void onClick(View v) {
                        FragmentContainerActivity.open(v.getContext(), FileManagerFragment.class, null);
                    }
                }));
                // When opened with the fromOrder extra, the last entry simply finishes this
                // activity to return to the caller. Otherwise it offers sign-out through
                // SignOutViewClick.
                if (isFromOrder()) {
                    menus.add(new MorePopViewMenu("返回到餐饮", new View.OnClickListener() {
                        @AppViewClick(source = "超市收银机", pageName = "智能收银首页", pageCode = "sc_znsysy", eventNo = 2, eventDescribe = "点击设置-返回到餐饮按钮")
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }));
                } else {
                    menus.add(new MorePopViewMenu("退出登录", new SignOutViewClick(new View.OnClickListener() {
                        @AppViewClick(source = "超市收银机", pageName = "智能收银首页", pageCode = "sc_znsysy", eventNo = 2, eventDescribe = "点击设置-退出登陆按钮")
                        @Override
                        public void onClick(View v) {

                        }
                    })));
                }
                // init must be called before showAsDropDown; the popup anchors below the close
                // icon.
                ChooseMorePopupWindow popupWindow = new ChooseMorePopupWindow(NewMarketActivity.this, menus);
                popupWindow.init();
                popupWindow.showAsDropDown(iv_close);
            }
        });
        rv_menu_list.setLayoutManager(new LinearLayoutManager(this));
        // Each entry is created with 0 as its first argument, and only index 0 starts checked,
        // matching the home fragment that is on top at startup.
        for (int i = 0; i < menuNameList.length; i++) {
            NewMarketMenuEntity menuEntity = new NewMarketMenuEntity(0, menuNameList[i], i == 0);
            menuList.add(menuEntity);
        }
        menuAdapter = new NewMarketMenuAdapter(this, menuList);
        menuAdapter.setListener(new NewMarketMenuAdapter.NewMarketMenuAdapterClickListener() {
            @Override
            public void onItemClick(int position, String url) {
                // Keeps exactly one checked row. Every checked row is cleared, then the tapped
                // position is set, and the whole list is redrawn.
                for (int i = 0; i < menuList.size(); i++) {
                    if (menuList.get(i).isCheck) {
                        menuList.get(i).isCheck = false;
                    }
                }
                menuList.get(position).isCheck = true;
                menuAdapter.notifyDataSetChanged();
                ll_left_menu.setVisibility(View.GONE);
                // Only the home page restores the menu button. Positions 1 and above change the
                // page without touching rl_menu's visibility.
                if (position == 0) {
                    rl_menu.setVisibility(View.VISIBLE);
                    currentPage = 0;
                    getSupportFragmentManager().beginTransaction()
                            .hide(addCustomerFragment).hide(webViewFragment).hide(goodsSpecialFragment).show(mainFragment).commit();
                } else if (position == 1) {
                    currentPage = 3;
                    // onResume is called by hand because hide/show transactions leave the
                    // fragment's lifecycle state unchanged, so its own onResume would not run on
                    // re-show.
                    goodsSpecialFragment.onResume();
                    getSupportFragmentManager().beginTransaction()
                            .hide(addCustomerFragment).hide(webViewFragment).hide(mainFragment).show(goodsSpecialFragment).commit();
                } else {
                    currentPage = 1;
                    // showWebView also commits a delayed transaction of its own, so the web view
                    // is shown twice: immediately here and again about 100 ms later.
                    showWebView(url);
                    getSupportFragmentManager().beginTransaction()
                            .hide(addCustomerFragment).hide(mainFragment).hide(goodsSpecialFragment).show(webViewFragment).commit();
                }
            }
        });
        rv_menu_list.setAdapter(menuAdapter);
        // Shop and user data are read from the static holders without null checks, so they must be
        // populated before this activity starts. The role name falls back to an empty string when
        // it is not stored.
        tv_shop_name.setText(Constant.getShopInfo().getShopName());
        tv_worker_name.setText(BaseCommonConstant.getUser().getUsername());
        tv_worker_station.setText(SpUtils.get(this, "app_role_name", "").toString());
        UserEntity.DataBean.ScSysBackUserBean userBean = Constant.getUser();
        if (userBean != null) {
            // The avatar is fetched with no disk cache, so it is reloaded on every launch. The
            // bundled mipmap is shown when loading fails.
            Glide.with(this).load(userBean.getUserImg()).error(R.mipmap.xzdw_2x).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_customer_logo);
        }
        mainFragment = new NewMarketFragment();
        // The home fragment signals both targets through one callback. An empty URL opens the
        // customer confirmation page; any other URL opens the web view. Both paths hide the menu
        // button.
        mainFragment.setLister(new NewMarketFragment.NewMarketFragmentLister() {
            @Override
            public void onWebViewClick(String url) {
                rl_menu.setVisibility(View.GONE);
                if (url.equals("")) {
                    showAddCustomer();
                } else {
                    showWebView(url);
                }
            }
        });
        // Shop id and merchant id are converted to strings so that the customer fragment reads all
        // three arguments as strings.
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString("shopId", String.valueOf(Constant.getShopInfo().getId()));
        fragmentArgs.putString("shopName", Constant.getShopInfo().getShopName());
        fragmentArgs.putString("merchantId", String.valueOf(BaseCommonConstant.getUser().getMerchantId()));
        addCustomerFragment = new NewMarketAddCustomerFragment();
        addCustomerFragment.setLister(new NewMarketAddCustomerFragment.NewMarketAddCustomerLister() {
            @Override
            public void onBack() {
                currentPage = 0;
                rl_menu.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .hide(addCustomerFragment).hide(webViewFragment).hide(goodsSpecialFragment).show(mainFragment).commit();
            }

            @Override
            public void onGoActivity(String url) {
                currentPage = 1;
                showWebView(url);
                getSupportFragmentManager().beginTransaction()
                        .hide(addCustomerFragment).hide(mainFragment).hide(goodsSpecialFragment).show(webViewFragment).commit();
            }
        });
        addCustomerFragment.setArguments(fragmentArgs);
        // A fresh bundle is required here because the previous one now belongs to
        // addCustomerFragment. The web view starts with an empty url argument and gets real URLs
        // later through loadWebUrl.
        fragmentArgs = new Bundle();
        fragmentArgs.putString("url", "");
        webViewFragment = new NewMarketWebViewFragment();
        webViewFragment.setLister(new NewMarketWebViewFragment.NewMarketWebViewLister() {
            @Override
            public void onBack() {
                currentPage = 0;
                rl_menu.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .hide(addCustomerFragment).hide(webViewFragment).hide(goodsSpecialFragment).show(mainFragment).commit();
            }

            // After payment the join number goes to the home fragment's orderDetailInfo before
            // home is shown again.
            @Override
            public void onPay(String joinNumber) {
                currentPage = 0;
                rl_menu.setVisibility(View.VISIBLE);
                mainFragment.orderDetailInfo(joinNumber);
                getSupportFragmentManager().beginTransaction()
                        .hide(addCustomerFragment).hide(webViewFragment).hide(goodsSpecialFragment).show(mainFragment).commit();
            }
        });
        webViewFragment.setArguments(fragmentArgs);
        goodsSpecialFragment = new NewMarketGoodsSpecialFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the FragmentManager restores the old fragments into the
        // same container. Removing them first prevents two copies of each page from stacking, and
        // stops the restored copies from missing the listeners set above.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored != null && restored.getId() == R.id.rl_fragment) {
                transaction.remove(restored);
            }
        }
        // None of the four fragments is hidden here, so all are shown at once. mainFragment is
        // added last and is drawn above the others until the first switch hides them.
        transaction.add(R.id.rl_fragment, goodsSpecialFragment);
        transaction.add(R.id.rl_fragment, addCustomerFragment);
        transaction.add(R.id.rl_fragment, webViewFragment);
        transaction.add(R.id.rl_fragment, mainFragment);
        transaction.commit();
    }

    /**
     * Public, so code holding this activity can also open the customer confirmation page; it
     * leaves the menu button as the caller set it.
     */
    public void showAddCustomer() {
        currentPage = 2;
        addCustomerFragment.onResume();
        getSupportFragmentManager().beginTransaction()
                .hide(mainFragment).hide(webViewFragment).hide(goodsSpecialFragment).show(addCustomerFragment).commit();
    }

    /**
     * Clears the web history through goBack first. The new URL is loaded 100 ms later on the main
     * thread, and the web fragment is brought to the front in that same delayed step.
     */
    public void showWebView(String url) {
        currentPage = 1;
        webViewFragment.goBack();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webViewFragment.loadWebUrl(url);
                getSupportFragmentManager().beginTransaction()
                        .hide(mainFragment).hide(addCustomerFragment).hide(goodsSpecialFragment).show(webViewFragment).commit();
            }
        }, 100);
    }

    /**
     * Back from any sub-page returns to home and restores the menu button. Only on the home page
     * does back leave, either to the calling screen or through a logout prompt.
     */
    @Override
    public void onBackPressed() {
        if (currentPage != 0) {
            currentPage = 0;
            rl_menu.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction()
                    .hide(webViewFragment).hide(addCustomerFragment).hide(goodsSpecialFragment).show(mainFragment).commit();
        } else {
            // This path does not go through an annotated click, so the same report the menu's
            // return entry sends is posted by hand, keyed by this activity's hash code.
            if (isFromOrder()) {
                ReportEntity entity = new ReportEntity();
                entity.source = "超市收银机";
                entity.pageName = "智能收银首页";
                entity.eventNo = 2;
                entity.pageCode = "sc_znsysy";
                entity.eventDescribe = "点击设置-返回到餐饮按钮";
                AppViewClickAspect.postServer(String.valueOf(this.hashCode()), entity);
                finish();
                return;
            }
            // The dialog is fixed at 300 dp wide. Confirming closes every activity tracked by
            // ActivityManager before the login screen starts.
            CommonDialog comDialog = new CommonDialog(NewMarketActivity.this, "是否退出登录", true, true);
            comDialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
                @AppViewClick(source = "超市收银机", pageName = "智能收银首页", pageCode = "sc_znsysy", eventNo = 2, eventDescribe = "点击设置-退出登陆按钮")
                @Override
                public void clickOk() {
                    ActivityManager.finishAll();
                    startActivity(new Intent(NewMarketActivity.this, LoginActivity.class));
                }
            });
            comDialog.setDialogWidth(DensityUtils.dp2px(this, 300));
            comDialog.show();
        }
    }

    /**
     * 获取设备列表
     */
    private void getSettingDeviceLis(int type) {
        // type 2 is label printers; any other value takes the scale branch. The shop id comes from
        // the static shop info, and the same path string is passed twice to buildPostRequest.
        HashMap<String, Object> map = new ApiParameter<>();
        map.put("labelType", type);
        map.put("shopId", Constant.getShopInfo().getId());
        HttpManager.buildPostRequest("cloudshop/getShopLabelSettingList", "cloudshop/getShopLabelSettingList", map).execute(new SubscriberNetCallBack<List<ShopLabelSettingEntity>>() {

            @Override
            protected void onSuccess(List<ShopLabelSettingEntity> response, int id) {
                // With zero devices, a dialog sends the user to device management with the same
                // labelType. With exactly one, the device's page opens directly. With two or more,
                // a chooser dialog lists them.
                settingDeviceList.clear();
                settingDeviceList.addAll(response);
                if (type == 2) { // 打印
                    if (settingDeviceList.size() == 0) {
                        CommonDialog comDialog = new CommonDialog(NewMarketActivity.this, "提示", "请前往'设备管理-标签机'添加标签打印机！", true, true);
                        comDialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
                            @Override
                            public void clickOk() {
                                Intent intent = new Intent(NewMarketActivity.this, SupermarketReceiptsAct.class);
                                intent.putExtra("labelType", 2);
                                startActivity(intent);
                            }
                        });
                        comDialog.show();
                    } else if (settingDeviceList.size() == 1) {
                        MarketGoodsTscLabelActivity.open(NewMarketActivity.this, settingDeviceList.get(0));
                    } else {
                        new NewMarketSettingListDialog(NewMarketActivity.this, NewMarketSettingListDialog.TYPE_PRINT, settingDeviceList).show();
                    }
                } else { // 电子秤
                    if (settingDeviceList.size() == 0) {
                        CommonDialog comDialog = new CommonDialog(NewMarketActivity.this, "提示", "请前往'设备管理-电子秤'添加电子秤！", true, true);
                        comDialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
                            @Override
                            public void clickOk() {
                                Intent intent = new Intent(NewMarketActivity.this, SupermarketReceiptsAct.class);
                                intent.putExtra("labelType", 3);
                                startActivity(intent);
                            }
                        });
                        comDialog.show();
                    } else if (settingDeviceList.size() == 1) {
                        // The scale's fields are copied across: printerName becomes the display
                        // name, and connectTypeDesc is passed as the ip.
                        SyncProductParams params = new SyncProductParams();
                        params.shopScaleId = settingDeviceList.get(0).shopScaleId;
                        params.shopScaleName = settingDeviceList.get(0).printerName;
                        params.ip = settingDeviceList.get(0).connectTypeDesc;
                        SyncProductInformationActivity.open(NewMarketActivity.this, params);
                    } else {
                        new NewMarketSettingListDialog(NewMarketActivity.this, NewMarketSettingListDialog.TYPE_WEIGHER, settingDeviceList).show();
                    }
                }
            }

            // A failed request only shows the server message as a short toast; the previous device
            // list is left untouched.
            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Runs on the main thread when the settings list dialog posts its event. Here an absent
     * preference key hides a button, unlike initView, where an absent key shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNewMarketSettingListEvent(NewMarketSettingListEvent event) {
        ll_print.setVisibility(SpUtils.contains(this, NewMarketConstant.getSettingPrint()) && SpUtils.get(this, NewMarketConstant.getSettingPrint(), false).equals(true) ? View.VISIBLE : View.GONE);
        v_top_line_three.setVisibility(SpUtils.contains(this, NewMarketConstant.getSettingPrint()) && SpUtils.get(this, NewMarketConstant.getSettingPrint(), false).equals(true) ? View.VISIBLE : View.GONE);
        ll_goods.setVisibility(SpUtils.contains(this, NewMarketConstant.getSettingWeigher()) && SpUtils.get(this, NewMarketConstant.getSettingWeigher(), false).equals(true) ? View.VISIBLE : View.GONE);
        v_top_line_two.setVisibility(SpUtils.contains(this, NewMarketConstant.getSettingWeigher()) && SpUtils.get(this, NewMarketConstant.getSettingWeigher(), false).equals(true) ? View.VISIBLE : View.GONE);
    }

    /**
     * Read from the launch intent each time; a missing extra counts as false.
     */
    private boolean isFromOrder() {
        return getIntent().getBooleanExtra("fromOrder", false);
    }

    /**
     * Shuts down the shared print client and resets the "app_show_upgrade" flag. It also removes
     * the EventBus subscription and the host attachment that onCreate set up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MarketPrintClient.getInstance().onDestroy();
        SpUtils.put(BaseApplication.getInstance(), "app_show_upgrade", false);
        EventBus.getDefault().unregister(this);
        if (marketHost != null)
            marketHost.detach();
    }

    /**
     * Each result goes first to the version manager and then to the web fragment. Both calls are
     * null-checked because the fields may not have been assigned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (appVersionManager != null) {
            appVersionManager.consumer(requestCode, resultCode, data);
        }

        if (webViewFragment != null) {
            webViewFragment.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only defers to the superclass; the activity itself takes no action on a configuration
     * change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_new_market_main;
    }
}
