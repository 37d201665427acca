/*
 * Runs the restaurant cashier home screen, which switches between native views that
 * NewFoodViewManager draws into a container and web pages shown in a WebView. The fields path,
 * params and suffix together pick what to show: each handler sets them and then calls
 * loadUrlByIndex. loadUrlByIndex matches path substrings to choose either a native view or a web
 * URL built from the stored login record. index records which of three top entries is highlighted,
 * and refreshTextState repaints them from it. onCreate must create the views, viewManager and tab
 * TextViews before initWebView, because that method makes the first loadUrlByIndex call.
 */
package com.calratix.smartcitypad.newfoodact;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.TradeValue;
import com.calratix.common.entity.UserDbEntity;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GreenDaoForBeautifyUtils;
import com.calratix.common.utils.LoginBeanDaoUtils;
import com.calratix.common.utils.SpUtils;
import com.calratix.common.view.CommonDialog;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClick;
import com.calratix.smartcitypad.aop.UsbInfoReport;
import com.calratix.smartcitypad.app_print.OrderHomePrintOutline;
import com.calratix.smartcitypad.app_print.PrintManager;
import com.calratix.smartcitypad.app_print.PrinterManagementActivity;
import com.calratix.smartcitypad.app_print.template.NewFoodPrintClient;
import com.calratix.smartcitypad.cashier.NewFoodHostProvider;
import com.calratix.smartcitypad.cashier.NewFoodViewManager;
import com.calratix.smartcitypad.cashier.NewFoodViewType;
import com.calratix.smartcitypad.cashier.PrintCms;
import com.calratix.smartcitypad.commonactivity.LoginActivity;
import com.calratix.smartcitypad.config.Config;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.MorePopViewMenu;
import com.calratix.smartcitypad.newfoodfragment.FileManagerFragment;
import com.calratix.smartcitypad.newfoodfragment.VersionHistoryFragment;
import com.calratix.smartcitypad.newmarket.NewMarketActivity;
import com.calratix.smartcitypad.newmarketdialog.NewMarketHelpDialog;
import com.calratix.smartcitypad.upgrade.AppVersionManager;
import com.calratix.smartcitypad.upgrade.UpgradeFrom;
import com.calratix.smartcitypad.utils.ChooseMorePopupWindow;
import com.calratix.smartcitypad.utils.SignOutViewClick;
import com.calratix.smartcitypad.view.OrderHomeHeadView;
import com.calratix.smartcitypad.view.OrderHomeLeftMenuView;

import java.util.ArrayList;
import java.util.List;

public class OrderHomeActivity extends AppCompatActivity implements NewFoodHostProvider {
    /**
     * Holds the native views; loadUrlByIndex shows it while the WebView is hidden, and the other
     * way round.
     */
    private FrameLayout homeViewContainer;
    private OrderHomeHeadView headView;
    private OrderHomeLeftMenuView menuView;
    private NewFoodViewManager viewManager;
    /**
     * Created in initWebView; it receives any activity result that appVersionManager does not
     * consume.
     */
    private AndroidJsCallback jsCallback;
    /**
     * Created in connectionService and unbound in onDestroy.
     */
    private ServiceConnection serviceConnection;
    private WebView webView;
    /**
     * Stays null until onPostCreate, so the click and result handlers check it before use.
     */
    private AppVersionManager appVersionManager;

    /**
     * Does not call super, so nothing is written to outState, including the framework's own view
     * state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Uses setCompoundDrawables, which draws with the drawable's own bounds, so the bounds are set
     * to width x height first; SRC_IN tints the icon's opaque pixels with color. The icon goes on
     * top of the text. If the resource gives no drawable, the view is left unchanged.
     */
    private void setDrawable(TextView textView, int resId, int color, int width, int height) {
        Drawable bd = ContextCompat.getDrawable(this, resId);
        if (bd != null) {
            bd.setBounds(0, 0, width, height);
            bd.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            textView.setCompoundDrawables(null, bd, null, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and opens the logout dialog instead of closing the screen;
        // every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On confirm, deletes all rows in both DAO tables and clears the cached shop list before
     * opening the login screen, so the next login starts with no leftover data; then this activity
     * finishes.
     */
    private void back() {
        CommonDialog dialog = new CommonDialog(this, "退出登录", true, true);
        dialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
            @Override
            public void clickOk() {
                GreenDaoForBeautifyUtils.getInstance().getDao().deleteAll();
                Constant.getScShopInfoBeans().clear();
                LoginBeanDaoUtils.getInstance().getDao().deleteAll();
                LoginActivity.start(OrderHomeActivity.this);
                OrderHomeActivity.this.finish();
            }
        });

        // 300 dp is converted to pixels for the current screen density.
        dialog.setDialogWidth(DensityUtils.dp2px(this, 300));
        dialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        headView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        headView.onPause();
    }

    /**
     * Resets the "app_show_upgrade" preference, then empties the print queue and marks and
     * releases the print manager before the views are destroyed. unbindService is wrapped because
     * it throws IllegalArgumentException when no binding was registered, for example after a
     * failed bindService.
     */
    @Override
    protected void onDestroy() {
        SpUtils.put(BaseApplication.getInstance(), "app_show_upgrade", false);
        NewFoodPrintClient.getInstance().cleanQueue();
        PrintManager.getInstance().markError();
        PrintManager.getInstance().release();
        headView.onDestroy();
        viewManager.onDestroy();
        super.onDestroy();
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The version check and usage report run here, after onCreate has finished building the
        // views.
        super.onPostCreate(savedInstanceState);
        appVersionManager = new AppVersionManager(this);
        appVersionManager.getNewVersion(UpgradeFrom.PAGE_AUTO_CHECK);

        new UsbInfoReport().postEvent(this, "餐厅收银机", "cy_tssy", "堂食首页");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_home);
        ImmersionBar.with(this).statusBarColor("#5482FF")
                .fitsSystemWindows(true)
                .init();
        // menuView and headView must exist before the listeners below run, because those listeners
        // read both.
        menuView = new OrderHomeLeftMenuView(this, findViewById(R.id.menuContainer));
        headView = new OrderHomeHeadView(this, findViewById(R.id.orderHomeHeadContainer));
        // The head view's printer-management text is relabelled and used as the third tab:
        // refreshTextState highlights it when index is 2.
        TextView printerManagementText = headView.getPrinterManagementText();
        printerManagementText.setText("顾客登记");
        printerManagementText.setOnClickListener(new NoDoubleClickListener() {
            @AppViewClick(source = "餐厅收银机", pageName = "堂食首页", pageCode = "cy_tssy", eventNo = 2, eventDescribe = "点击会员登记按钮")
            @Override
            protected void onNoDoubleClick(View v) {
                // Finds the menu entry whose text is "顾客登记"; if there is none, the click does
                // nothing. Otherwise it copies that entry's path, params and suffix and loads
                // them, as a left-menu pick would.
                int pos = CollectionCompat.indexOf(menuView.menus, item -> TextUtils.equals(item.text, "顾客登记"));
                if (pos < 0) {
                    return;
                }
                index = 2;
                menuView.setSelectIndex(pos);
                OrderHomeLeftMenuView.MenuItemEntity selectEntity = menuView.menus.get(pos);
                params = selectEntity.params;
                suffix = selectEntity.suffix;
                path = selectEntity.path;
                loadUrlByIndex();
                refreshTextState();
            }
        });

        headView.setLogoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list and popup are rebuilt on every click, so each entry's listener is
                // created fresh.
                List<MorePopViewMenu> menuList = new ArrayList<>();
                menuList.add(new MorePopViewMenu("使用求助", new View.OnClickListener() {
                    @AppViewClick(source = "餐厅收银机", pageName = "堂食首页", pageCode = "cy_tssy", eventNo = 3, eventDescribe = "使用求助")
                    @Override
                    public void onClick(View v) {
                        new NewMarketHelpDialog(OrderHomeActivity.this).show();
                    }
                }));
                menuList.add(new MorePopViewMenu("售卖预制菜", new View.OnClickListener() {
                    @AppViewClick(source = "餐厅收银机", pageName = "堂食首页", pageCode = "cy_tssy", eventNo = 3, eventDescribe = "点击设置-进入售卖预制菜按钮")
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderHomeActivity.this, NewMarketActivity.class);
                        intent.putExtra("fromOrder", true);
                        startActivity(intent);
                    }
                }));
                menuList.add(new MorePopViewMenu("版本更新", new View.OnClickListener() {
                    @AppViewClick(source = "餐厅收银机", pageName = "堂食首页", pageCode = "cy_tssy", eventNo = 3, eventDescribe = "点击设置-版本更新按钮")
                    @Override
                    public void onClick(View v) {
                        if (appVersionManager != null) {
                            appVersionManager.getNewVersion(UpgradeFrom.FOOD_SETTING);
                        }
                    }
                }));
                menuList.add(new MorePopViewMenu("版本历史", new View.OnClickListener() {
                    @AppViewClick(source = "餐厅收银机", pageName = "堂食首页", pageCode = "cy_tssy", eventNo = 3, eventDescribe = "点击设置-版本历史按钮")
                    @Override
                    public void onClick(View v) {
                        FragmentContainerActivity.open(v.getContext(), VersionHistoryFragment.class, VersionHistoryFragment.buildArgs(TradeValue.FOOD));
                    }
                }));
                menuList.add(new MorePopViewMenu("文件管理", new View.OnClickListener() {
                    @AppViewClick(source = "餐厅收银机", pageName = "堂食首页", pageCode = "cy_tssy", eventNo = 3, eventDescribe = "点击设置-文件管理按钮")
                    @Override
                    public void onClick(View v) {
                        FragmentContainerActivity.open(v.getContext(), FileManagerFragment.class, null);
                    }
                }));
                menuList.add(new MorePopViewMenu("退出登录", new SignOutViewClick(new View.OnClickListener() {

                    @AppViewClick(source = "餐厅收银机", pageName = "堂食首页", pageCode = "cy_tssy", eventNo = 3, eventDescribe = "点击设置-退出登陆按钮")
                    @Override
                    public void onClick(View v) {
                        // only the click event is tracked here
                    }
                })));

                // init must run before showAsDropDown; the popup is anchored below the clicked
                // view.
                ChooseMorePopupWindow popupWindow = new ChooseMorePopupWindow(OrderHomeActivity.this, menuList);
                popupWindow.init();
                popupWindow.showAsDropDown(v);

            }
        });
        menuView.setListener(new OrderHomeLeftMenuView.OnMenuSwitchListener() {
            @Override
            public void onChange(OrderHomeLeftMenuView.MenuItemEntity menuItem) {
                // Only path, params and suffix are copied here. index changes only when
                // loadUrlByIndex matches a tab path, so a web-only entry keeps the previous
                // highlight.
                params = menuItem.params;
                suffix = menuItem.suffix;
                path = menuItem.path;
                loadUrlByIndex();
            }
        });

        findViewById(R.id.foodMenu).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                menuView.menuClick();
            }
        });

        homeViewContainer = findViewById(R.id.orderHomeContainer);
        webView = findViewById(R.id.orderHomeWebView);
        // Clipping to the outline makes the WebView take the shape that OrderHomePrintOutline
        // supplies.
        webView.setOutlineProvider(new OrderHomePrintOutline());
        webView.setClipToOutline(true);

        initView();

        // The manager gets this activity as its NewFoodHostProvider, which supplies billManager,
        // loadCustomerActivityManager and loadPlatformView below. It has to exist before
        // initWebView, whose first load calls renderMainView.
        viewManager = new NewFoodViewManager(this, homeViewContainer);
        viewManager.setHostProvider(this);
        viewManager.render();
        initClick();
        initWebView();
        // index is still 0 or was set by the first load, so this paints the dine entry as
        // selected.
        refreshTextState();
        initSwitch();
        // Remote printing starts off; the switch in initSwitch turns it on or off.
        PrintCms.getInstance().setEnablePrint(false);

        connectionService();
    }

    /**
     * Binds with BIND_AUTO_CREATE, so the system creates the service if it is not running. All
     * callbacks are empty, so the binder is never used, and a failed bind is only logged.
     */
    private void connectionService() {
        Intent intent = new Intent(this, FoodConnectionService.class);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onBindingDied(ComponentName name) {

            }

            @Override
            public void onNullBinding(ComponentName name) {

            }
        };
        try {
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each switch writes its checked state straight to a print singleton: failure sound playback
     * and remote order printing.
     */
    private void initSwitch() {
        Switch errorPlaySwitch = findViewById(R.id.errorPlaySwitch);
        errorPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @AppViewClick(source = "餐厅收银机", pageName = "堂食首页", pageCode = "cy_tssy", eventNo = 4, eventDescribe = "播报失败警告按钮", parseChecked = true)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrintManager.getInstance().getPrintSoundPool().setEnablePlay(isChecked);
            }
        });
        Switch printSwitch = findViewById(R.id.enableRemotePrintSwitch);
        printSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @AppViewClick(source = "餐厅收银机", pageName = "堂食首页", pageCode = "cy_tssy", eventNo = 5, eventDescribe = "打印顾客点单按钮", parseChecked = true)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrintCms.getInstance().setEnablePrint(isChecked);
            }
        });
    }

    /**
     * 0 is dine, 1 is bill, 2 is customer registration, matching the order in refreshTextState;
     * any other value leaves every entry unhighlighted.
     */
    private int index;

    /**
     * idx holds the icons in the same order as viewList, so icon i belongs to view i. With index
     * 1, the bill text and icon turn white, and the dine and registration entries use #C5D0FC;
     * every icon is drawn 13.5 dp square.
     */
    private void refreshTextState() {
        List<TextView> viewList = new ArrayList<>();
        Integer[] idx = new Integer[]{R.drawable.ic_food_dine, R.drawable.ic_food_bill, R.drawable.ic_food_member};
        viewList.add(orderHomeDine);
        viewList.add(orderListView);
        viewList.add(headView.getPrinterManagementText());
        for (int i = 0; i < viewList.size(); i++) {
            TextView view = viewList.get(i);
            boolean isSelect = i == index;
            int color = isSelect ? Color.WHITE : Color.parseColor("#C5D0FC");
            view.setTextColor(color);
            setDrawable(view, idx[i], color, DensityUtils.dp2px(this, 13.5f), DensityUtils.dp2px(this, 13.5f));
        }
    }

    /**
     * Both are assigned in initClick, which must run before the first refreshTextState.
     */
    private TextView orderListView;
    private TextView orderHomeDine;

    private void initClick() {
        orderListView = findViewById(R.id.orderHomeOrderList);
        orderListView.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "餐厅收银机", pageName = "堂食首页", pageCode = "cy_tssy", eventNo = 2, eventDescribe = "点击账单按钮")
            @Override
            public void onClick(View v) {
                // The payments path makes loadUrlByIndex render the native ORDER view and set
                // index to 1 again.
                index = 1;
                suffix = null;
                params = null;
                path = "foodNew/online/payments.html";
                menuView.setSelectIndex(1);
                refreshTextState();
                loadUrlByIndex();
            }
        });
        orderHomeDine = findViewById(R.id.orderHomeDine);
        orderHomeDine.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "餐厅收银机", pageName = "堂食首页", pageCode = "cy_tssy", eventNo = 2, eventDescribe = "点击堂食按钮")
            @Override
            public void onClick(View v) {
                index = 0;
                suffix = null;
                params = null;
                path = "trader/foodNew/online/index.html";
                refreshTextState();
                loadUrlByIndex();
                // Here the menu selection is set after loading, while the bill handler sets it
                // before; each handler ends with the same state.
                menuView.setSelectIndex(0);
            }
        });
    }

    /**
     * If no shop info is cached, the shop name text keeps its layout value.
     */
    private void initView() {
        TextView shoName = findViewById(R.id.orderHomeShoName);
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        if (shopInfo != null) {
            shoName.setText(shopInfo.getShopName());
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The version manager gets the first chance at the result, and a consumed result stops
        // there. jsCallback is non-null here because initWebView runs in onCreate.
        if (appVersionManager != null) {
            boolean consumed = appVersionManager.consumer(requestCode, resultCode, data);
            if (consumed) {
                return;
            }
        }
        jsCallback.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Caching is off so each load fetches fresh pages. DOM storage and mixed content are
        // allowed for the pages, and the default WebViewClient keeps link navigation inside this
        // WebView.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Whatever module or message the page sends, the callback hides the WebView and shows the
        // native container.
        jsCallback = new AndroidJsCallback(this, webView, new AndroidJsCallback.JsNativeCallback() {
            @Override
            public void callNative(String module, String msg) {
                webView.setVisibility(View.INVISIBLE);
                homeViewContainer.setVisibility(View.VISIBLE);
            }
        });
        // Page scripts reach jsCallback through the global name "android".
        webView.addJavascriptInterface(jsCallback, "android");
        // The first page is the dine path, which resolves to the native main view and not a web
        // load.
        path = "trader/foodNew/online/index.html";
        loadUrlByIndex();
    }

    /**
     * Added right after the login query string, so it has to start with "&" (as in billManager).
     */
    private String params;
    /**
     * Added last, after params, for example a "#/…" fragment.
     */
    private String suffix;
    private String path;

    /**
     * Branches use substring checks in this order, and the first match wins. The printer-list path
     * only opens PrinterManagementActivity and changes no visibility. Any unmatched path loads in
     * the WebView: for billManager, the URL is Config.getHtmlUrl() +
     * "settlement/index.html?apikey=…&userId=N" + "&food=1" + "#/home/billManagement".
     */
    private void loadUrlByIndex() {
        if (path.contains("foodNew/online/printList")) {
            startActivity(new Intent(this, PrinterManagementActivity.class));
        } else if (path.contains("foodNew/online/payments.html")) {
            index = 1;
            refreshTextState();
            webView.setVisibility(View.INVISIBLE);
            clearWebView();
            homeViewContainer.setVisibility(View.VISIBLE);
            viewManager.renderByType(NewFoodViewType.ORDER);
        } else if (path.contains("customer/index.html")) {
            index = 2;
            refreshTextState();
            webView.setVisibility(View.INVISIBLE);
            clearWebView();
            homeViewContainer.setVisibility(View.VISIBLE);
            viewManager.renderByType(NewFoodViewType.CUSTOMER);
        } else if (path.contains("foodNew/online/index")) {
            index = 0;
            refreshTextState();
            webView.setVisibility(View.INVISIBLE);
            clearWebView();
            homeViewContainer.setVisibility(View.VISIBLE);
            // Renders the main view only when another view is showing, so returning to dine does
            // not rebuild it.
            if (viewManager.getViewType() != NewFoodViewType.MAIN) {
                viewManager.renderMainView();
            }
        } else if (path.contains("facilityPic/facilityPic.html")) {
            homeViewContainer.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            clearWebView();
            viewManager.renderShopQrCodeView();
        } else {
            homeViewContainer.setVisibility(View.INVISIBLE);
            // The old page is cleared before the WebView is shown, so it does not flash stale
            // content while the new URL loads.
            clearWebView();
            webView.setVisibility(View.VISIBLE);
            String appUrl = Config.getHtmlUrl();
            try {
                // greenDAO's unique() returns null when there is no row, and getShopInfoBean then
                // throws. That is caught below, which leaves the WebView visible with the empty
                // page from clearWebView.
                UserDbEntity dbEntity = LoginBeanDaoUtils.getInstance().getDao().queryBuilder().unique();
                UserEntity.DataBean.ScShopInfoBean shopInfoBean = dbEntity.getShopInfoBean();
                int merchantId = shopInfoBean.getMerchantId();
                int shopId = shopInfoBean.getId();
                UserEntity.DataBean.ScSysBackUserBean users = dbEntity.getUser();
                int backUserId = users.getId();
                int userId = users.getUserId();
                String userName = users.getUsername();
                // The user name is URL-encoded and sent twice, once as backUserName and once as
                // userName; the numeric ids go in as they are.
                appUrl = appUrl + path + "?apikey=test&platform=pad&merchantId=" + merchantId + "&backUserId=" + backUserId + "&shopId=" + shopId + "&backUserName=" + Uri.encode(userName) + "&userName=" + Uri.encode(userName) + "&userId=" + userId;
                if (params != null) {
                    appUrl = appUrl + params;
                }
                if (suffix != null) {
                    appUrl = appUrl + suffix;
                }
                webView.loadUrl(appUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the current page with an empty div, which drops the previous page's content and
     * scripts.
     */
    private void clearWebView() {
        webView.loadData("<div></div>", "text/html", null);
    }

    @Override
    public void billManager() {
        // The settlement path matches no native branch, so it loads in the WebView with food=1 and
        // the billManagement fragment.
        path = "settlement/index.html";
        params = "&food=1";
        suffix = "#/home/billManagement";
        loadUrlByIndex();
    }

    @Override
    public void loadCustomerActivityManager(String htmlUrl) {
        try {
            homeViewContainer.setVisibility(View.INVISIBLE);
            clearWebView();
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(htmlUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadPlatformView() {
        // Without cached shop info there is no trade value, so nothing changes; otherwise the
        // report page loads with trade appended as a parameter.
        UserEntity.DataBean.ScShopInfoBean shopInfoBean = Constant.getShopInfo();
        if (shopInfoBean == null) {
            return;
        }
        path = "trader/goods/fullPlatformReport.html";
        params = "&trade=" + shopInfoBean.trade;
        suffix = null;
        loadUrlByIndex();

    }


}
