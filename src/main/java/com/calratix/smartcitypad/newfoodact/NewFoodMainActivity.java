/*
 * Hosts the ordering screen, which is a no-swipe ViewPager driven by a bottom tab bar, with a
 * floating cart badge and a table-name label. Table changes, order submissions and quantity
 * changes arrive as EventBus events on the main thread, and each refreshes tableData, the label
 * and the badge. Leaving page 0 through the tabs first asks for confirmation, then wipes the
 * GreenDao cart and posts a null table. Pages 1 and 2 are Flutter fragments on cached engines,
 * which onDestroy clears along with the printer, the service binding and the EventBus
 * registration. Back presses go to Flutter first, and only a null reply offers logout.
 */
package com.calratix.smartcitypad.newfoodact;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calratix.common.base.BaseActivity;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.utils.AppUtils;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.FileProviderUtils;
import com.calratix.common.utils.GreenDaoForBeautifyUtils;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.common.utils.LoginBeanDaoUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.CommonDialog;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.PrintManager;
import com.calratix.smartcitypad.commonactivity.LoginActivity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newbeautifyfragment.NewConsultFragment;
import com.calratix.smartcitypad.newbeautifyfragment.NewImageAllFragment;
import com.calratix.smartcitypad.newfooddialog.BuyNumberChangeEvent;
import com.calratix.smartcitypad.newfooddialog.OrderSubmitSuccessEvent;
import com.calratix.smartcitypad.newfoodfragment.NewFoodShopCardFragment;
import com.calratix.smartcitypad.utils.DialogUtils;
import com.calratix.smartcitypad.view.NoScrollViewPager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @FileDescription: 用dart重构点餐模块
 */
public class NewFoodMainActivity extends BaseActivity {

    /**
     * Page 0 is the native cart page and the only one that shows the floating badge; pages 1 and 2
     * are Flutter.
     */
    NoScrollViewPager mViewPager;
    private TextView iv_count;
    private TextView tableNameTextView;

    /**
     * Selected table; still null during onCreate, so the label starts at its default and the badge
     * starts hidden.
     */
    private TablePageList tableData;
    private FoodMainBottomView foodMainBottomView;

    private FoodShoppingCard shoppingCard;

    private ViewGroup bottomContainer;
    private ServiceConnection serviceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: initVP reads foodMainBottomView titles, setTableName needs
        // tableNameTextView, and EventBus registration must exist before the event posted below.
        initView();
        initVP();
        setTableName();

        // onPageSelected dereferences shoppingCard, so it is created before the setCurrentItem
        // calls further down.
        shoppingCard = new FoodShoppingCard(this);
        FrameLayout rootFl = findViewById(R.id.foodMainContainer);
        shoppingCard.attachView(rootFl);
        shoppingCard.setTablePageList(tableData);
        shoppingCard.queryCount();

        Intent intent = new Intent(this, FoodConnectionService.class);
        // BIND_AUTO_CREATE creates FoodConnectionService and keeps it while bound; the connection
        // is kept so onDestroy can unbind it.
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
            // Failures are logged so the screen still opens without the service.
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String roleCode = Constant.getRoleCode();
        // Chef-takes-orders mode with role code "z", in any letter case, opens page 1 and hides
        // the bottom bar through changeBottomViewVisible in this activity.
        if (Constant.isChefTakesOrders() && TextUtils.equals("z", roleCode.toLowerCase())) {
            //后厨自点自做模式
            mViewPager.setCurrentItem(1);
            EventBus.getDefault().post(new HomeBottomViewVisibleEvent(false));
        } else {
            mViewPager.setCurrentItem(0, false);
        }
    }

    private void initView() {
        mViewPager = findViewById(R.id.no_viewpager);
        bottomContainer = findViewById(R.id.ll_food_main_container);
        foodMainBottomView = findViewById(R.id.foodMainBottomView);
        findViewById(R.id.fl_shop_card).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the table picker only when the account check reports true.
                DialogUtils.checkAccout(NewFoodMainActivity.this, isOk -> {
                    if (isOk) {
                        startActivity(new Intent(NewFoodMainActivity.this, NewFoodTableActivity.class));
                    }
                });
            }
        });

        tableNameTextView = findViewById(R.id.tv_table_name);
        iv_count = findViewById(R.id.iv_count);

        // Guarded because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        foodMainBottomView.setOnTabChangeListener(new FoodMainBottomView.onTabChangeListener() {
            @Override
            public void change(final int index, int oldIndex) {
                // Only moving from page 0 to another page asks for confirmation; every other move,
                // including back to 0, switches at once.
                if (index > 0 && oldIndex == 0) {
                    new AlertDialog.Builder(NewFoodMainActivity.this)
                            .setTitle("注意")
                            .setMessage("切换页面,将清空已选择的桌台和菜品,是否继续?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // deleteAll clears cart rows for every table, not just the
                                    // current one; the null-table event that follows then resets
                                    // the label and badge through switchTable.
                                    GreenDaoUtils.getInstance().getDao().deleteAll();
                                    mViewPager.setCurrentItem(index, false);
                                    EventBus.getDefault().post(new SwitchTablePageListEvent(null));
                                }
                            }).show();
                } else {
                    mViewPager.setCurrentItem(index, false);
                }
            }
        });
    }

    private void initVP() {
        // Page count comes from the bottom bar titles, so a tab index is also a page index.
        MyPagerAdapter mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), this, foodMainBottomView.getTitles());
        mViewPager.setAdapter(mMyPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Syncs the tab bar when the page changes in code; page 0 gets its own status bar
                // color with light font, other pages a white bar with dark font.
                foodMainBottomView.setSelect(position);
                shoppingCard.visibleContent(position == 0);
                immersionBar
                        .statusBarColorInt(Color.parseColor(position == 0 ? "#191816" : "#FFFFFF"))
                        .statusBarDarkFont(position != 0)
                        .init();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each teardown step that can throw is caught and logged so the later steps still run.
        try {
            FlutterEngineManager.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PrintManager.getInstance().release();
        try {
            // unbindService throws if the bind never succeeded; that case is caught here.
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        JCVideoPlayer.releaseAllVideos();
    }

    private void setTableName() {
        // Falls back to a fixed label when no table is chosen.
        if (tableData != null) {
            tableNameTextView.setText(tableData.facilityName);
        } else {
            tableNameTextView.setText("桌台");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeBottomViewVisible(HomeBottomViewVisibleEvent event) {
        bottomContainer.setVisibility(event.showBottomView ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchTable(SwitchTablePageListEvent event) {
        // A null table resets the label and badge but keeps the current page; a non-null table
        // also jumps to page 0 and selects its tab.
        tableData = event.tablePageList;
        setTableName();
        shoppingCard.setTablePageList(event.tablePageList);
        shoppingCard.queryCount();
        if (tableData != null) {
            foodMainBottomView.setSelect(0);
            mViewPager.setCurrentItem(0, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(OrderSubmitSuccessEvent successEvent) {
        // After an order is submitted, the table is dropped, so the badge hides and the label
        // returns to its default.
        tableData = null;
        setTableName();
        shoppingCard.setTablePageList(null);
        shoppingCard.queryCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void byNumberChange(BuyNumberChangeEvent ev) {
        // Recounts from GreenDao on each quantity change rather than adjusting the shown number.
        shoppingCard.queryCount();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    public void shopcartCount() {
        if (tableData != null) {
            List<NewShopFoodBean> list = GreenDaoUtils.getInstance().getList(tableData.facilityId);
            if (list != null && list.size() > 0) {
                iv_count.setVisibility(View.VISIBLE);
                int i = 0;
                for (NewShopFoodBean bean : list) {
                    i += bean.getFoodCount();
                }
                iv_count.setText(String.valueOf(i));
            } else {
                iv_count.setVisibility(View.GONE);
            }
        } else {
            iv_count.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here, so back never finishes the activity directly;
        // a non-null reply, an error or notImplemented leaves the screen as is.
        FlutterEngineManager.sendBackPressed("backPressed", null, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                if (o == null) {
                    // Confirming logout clears the beautify cart, cached shop info and stored
                    // login, then opens login and finishes.
                    CommonDialog dialog = new CommonDialog(NewFoodMainActivity.this, "退出登录", true, true);
                    dialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
                        @Override
                        public void clickOk() {
                            // Clearing is wrapped so a storage failure still reaches the login
                            // screen.
                            try {
                                GreenDaoForBeautifyUtils.getInstance().getDao().deleteAll();
                                Constant.getScShopInfoBeans().clear();
                                LoginBeanDaoUtils.getInstance().getDao().deleteAll();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            LoginActivity.start(NewFoodMainActivity.this);
                            finish();
                        }
                    });
                    dialog.setDialogWidth(DensityUtils.dp2px(NewFoodMainActivity.this, 300f));
                    dialog.show();
                }
            }

            @Override
            public void error(String s, String s1, Object o) {

            }

            @Override
            public void notImplemented() {

            }
        });
    }

    private static class MyPagerAdapter extends FragmentPagerAdapter {

        private final Context mContext;

        private final String[] mTitles;

        /**
         * Keeps one fragment per position for the adapter's lifetime; a position outside 0 to 4
         * yields null and nothing is cached for it.
         */
        private final SparseArrayCompat<Fragment> fragmentCache = new SparseArrayCompat<>();

        public MyPagerAdapter(FragmentManager fm, Context mContext, String[] mTitles) {
            super(fm);
            this.mContext = mContext;
            this.mTitles = mTitles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new NewFoodShopCardFragment();
                        break;
                    case 1:
                        // Called before building the fragment, which looks up an engine cached
                        // under the "food_home" id.
                        FlutterEngineManager.getFlutterEngine(mContext);
                        fragment = FlutterFragment.withCachedEngine("food_home").build();
                        break;
                    case 2:
                        // Same as page 1, but with the engine cached under "food_screen".
                        FlutterEngineManager.getFlutterOfScreenEngine(mContext);
                        fragment = FlutterFragment.withCachedEngine("food_screen").build();
                        break;
                    case 3:
                        fragment = new NewImageAllFragment();
                        break;
                    case 4:
                        fragment = new NewConsultFragment();
                        break;
                }
                if (fragment != null) {
                    fragmentCache.put(position, fragment);
                }
            }
            return fragment;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 1024 with RESULT_OK; installing needs Android O or later and
        // install-unknown-apps permission, otherwise a failure toast is shown.
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && getPackageManager().canRequestPackageInstalls()) {
                AppUtils.install(NewFoodMainActivity.this, FileProviderUtils.providerVoiceEnginFile(this));
            } else {
                ToastUitl.showShort("缺少权限,apk安装失败!");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_new_food_main;
    }

}
