/*
 * Runs a tabbed shop screen with a pager of six content fragments under a seven-tab bar, a cart
 * badge and a log-out dialog. onCreate wires the views and EventBus first, then starts two async
 * requests: the active-theme request supplies the tab titles and a background image URL, and the
 * check request sets checkAdmin. The theme response builds the pager and tabs, while the image is
 * downloaded on an OkHttp thread and stored in Constant. The seventh tab has no page; selecting it
 * routes to the checkout counter. String events refresh the badge from the local GreenDao cart.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.constant.BaseActiveTheme;
import com.calratix.common.entity.RepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GreenDaoForBeautifyUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.LoginBeanDaoUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.view.CommonDialog;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppLifeCycleAspect;
import com.calratix.smartcitypad.commonactivity.LoginActivity;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ActiveTheme;
import com.calratix.smartcitypad.entity.CheckBean;
import com.calratix.smartcitypad.entity.TabEntity;
import com.calratix.smartcitypad.interfaces.CheckAccouInterface;
import com.calratix.smartcitypad.newbeautifyfragment.NewBoutiqueFragment;
import com.calratix.smartcitypad.newbeautifyfragment.NewConsultFragment;
import com.calratix.smartcitypad.newbeautifyfragment.NewDiscountsFragment;
import com.calratix.smartcitypad.newbeautifyfragment.NewHotFragment;
import com.calratix.smartcitypad.newbeautifyfragment.NewImageAllFragment;
import com.calratix.smartcitypad.newbeautifyfragment.NewProductFragment;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.upgrade.AppVersionManager;
import com.calratix.smartcitypad.upgrade.UpgradeFrom;
import com.calratix.smartcitypad.utils.DialogUtils;
import com.calratix.smartcitypad.view.NewCommonTabLayout;
import com.calratix.smartcitypad.view.NoScrollViewPager;
import com.calratix.smartcitypad.view.Progress;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewBeautifyMainActivity extends BaseActivity {

    NoScrollViewPager mViewPager;
    NewCommonTabLayout mTabLayout;

    private ArrayList<Fragment> mFragments = new ArrayList<>();//存放fragment的集合
    private TextView tx_food_count;
    private Bundle bundle;

    /**
     * Tab titles from the theme response; they stay null until the request succeeds, and
     * MyPagerAdapter reads page titles from them by position.
     */
    private List<BaseActiveTheme.DataBean.TitlesBean> titles;

    /**
     * Index i of each icon array pairs with title i when tabs are built, so each array holds seven
     * entries, one per tab, with the checkout icon last.
     */
    private final int[] mIconSelectIds = {
            R.mipmap.icon_jingpin_1, R.mipmap.icon_remen_1,
            R.mipmap.icon_chanpin_1, R.mipmap.icon_youhui_1, R.mipmap.icon_xingxiang_1, R.mipmap.icon_zixun_1, R.mipmap.icon_shouyin_1};

    private final int[] mIconUnselectIds = {
            R.mipmap.icon_jingpin_2, R.mipmap.icon_remen_2,
            R.mipmap.icon_chanpin_2, R.mipmap.icon_youhui_2, R.mipmap.icon_xingxiang_2, R.mipmap.icon_zixun_2, R.mipmap.icon_shouyin_2};

    //页签列表数据
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Value from the check response; while it is 0 (the default until that reply lands), the
     * checkout tab opens directly, and only 1 puts an account dialog first.
     */
    private int checkAdmin;
    /**
     * Created in onPostCreate, so until then both onActivityResult and upgrade skip it through
     * their null checks.
     */
    private AppVersionManager appVersionManager;



    @Override
    public int getLayoutId() {
        return R.layout.act_new_beautify_main;
    }

    /**
     * initView must run before either request starts, because initVP uses the pager, the tab
     * layout and bundle, and shopcartCount writes to tx_food_count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        inintData();
        initCheck();
    }

    /**
     * Shows a progress overlay that both callbacks dismiss; the shop id and the merchant id as a
     * string identify which theme to fetch.
     */
    private void inintData() {
        Progress.show(this);
        MyApiWrapper.getInstance()
                .shopGetActiveTheme(Constant.getShopInfo().getId(), ""+Constant.getUser().getMerchantId())
                .execute(new BeanCallback<ActiveTheme>() {
                    @Override
                    protected void onSuccess(ActiveTheme response, int id) {
                        Progress.dismiss();
                        BaseActiveTheme.DataBean data = response.getData();
                        if(data != null){
                            Constant.setDataBean(data);
                            titles = data.getTitles();
                            // Renames the seventh title, index 6, which this screen always treats
                            // as the checkout tab.
                            titles.get(6).setName("收银");
                            // A background download starts only for a non-empty URL; initVP runs
                            // next without waiting for it.
                            if(data.getBgUrl()!=null&&!TextUtils.isEmpty(data.getBgUrl())){
                                saveImage(data.getBgUrl());
                            }
                            // Without a data object, the pager and tabs are never built and the
                            // screen stays empty.
                            initVP(titles);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        Logging.e( message);
                    }
                });
    }

    /**
     * Tints the status bar grey for the first tab; changeIm later restyles it as tabs change.
     */
    private void initView(){
        immersionBar
                .statusBarColorInt(Color.parseColor("#959798")).fitsSystemWindows(true)
                .init();

        mViewPager = findViewById(R.id.no_viewpager);
        mTabLayout = findViewById(R.id.tl);
        tx_food_count = findViewById(R.id.tx_food_count);

        FrameLayout fl_shop_card = findViewById(R.id.fl_shop_card);
        fl_shop_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewBeautifyMainActivity.this, ShopCardActivity.class);
                startActivity(intent);
            }
        });

        // The guard avoids a double registration, which EventBus rejects; getString then receives
        // string events on the main thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // One shared bundle carrying TAG "1" is passed to the three fragments built with
        // newInstance.
        bundle = new Bundle();
        bundle.putString("TAG", "1");

        shopcartCount();
    }

    /**
     * Builds six pages but one tab per title, so tab indexes 0 to 5 map straight to pages and
     * index 6 never reaches the pager. Any exception is logged and leaves the screen partly set
     * up.
     */
    private void initVP(List<BaseActiveTheme.DataBean.TitlesBean> titles) {
        try {
            mFragments.clear();

            mFragments.add(NewBoutiqueFragment.newInstance(bundle));//精品
            mFragments.add(NewHotFragment.newInstance(bundle));//热门
            mFragments.add(new NewProductFragment());//产品
            mFragments.add(NewDiscountsFragment.newInstance(bundle));//优惠
            mFragments.add(new NewImageAllFragment());//形象
            mFragments.add(new NewConsultFragment());//咨询

            for (int i = 0; i < titles.size(); i++) {
                mTabEntities.add(new TabEntity(titles.get(i).getName(), mIconSelectIds[i], mIconUnselectIds[i]));
            }

            // A limit equal to the page count (six) keeps every fragment alive instead of
            // recreating it when it scrolls off.
            mViewPager.setOffscreenPageLimit(mFragments.size());

            mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
            mTabLayout.setTabData(mTabEntities);

            // Calls setBg once for each tab index so every tab gets its background styling.
            for (int i = 0; i < mTabEntities.size(); i++) {
                mTabLayout.setBg(i);
            }

            mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(final int position) {
                    changeIm(position);
                    // Selecting tab 6 leaves the current page in place and opens the checkout
                    // counter instead.
                    if (position == 6) {
                        // With checkAdmin 1, an account dialog must succeed first; a failed check
                        // sends both the tab bar and the pager back to page 0, so the seventh tab
                        // is not left selected.
                        if (checkAdmin == 1) {
                            DialogUtils.checkAccout(NewBeautifyMainActivity.this, new CheckAccouInterface() {
                                @Override
                                public void resultAccout(boolean flag) {
                                    if (flag) {
                                        RouteUtils.navToCheckoutCounter(NewBeautifyMainActivity.this);
                                    } else {
                                        mTabLayout.setCurrentTab(0);
                                        mViewPager.setCurrentItem(0, false);
                                    }
                                }
                            });
                        } else {
                            RouteUtils.navToCheckoutCounter(NewBeautifyMainActivity.this);
                        }
                    } else {
                        mViewPager.setCurrentItem(position, false);
                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            // Passing false switches to page 0 without the scroll animation.
            mViewPager.setCurrentItem(0, false);// 默认加载首页
        }catch (Exception e){
            Logging.e(e.toString());
        }
    }

    /**
     * Back never just closes the screen; it asks to log out, and confirming leaves for the login
     * screen.
     */
    @Override
    public void onBackPressed() {
        CommonDialog exitDialog = new CommonDialog(this, "退出登录", true, true);
        exitDialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
            @Override
            public void clickOk() {
                try {
                    // Clears the saved cart, the in-memory shop list and the stored login. A
                    // failure here is only printed, and the move to login still happens.
                    GreenDaoForBeautifyUtils.getInstance().getDao().deleteAll();//清空购物车
                    Constant.getScShopInfoBeans().clear();
                    LoginBeanDaoUtils.getInstance().getDao().deleteAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoginActivity.start(NewBeautifyMainActivity.this);
                NewBeautifyMainActivity.this.finish();
            }
        });
        exitDialog.setDialogWidth(DensityUtils.dp2px(this, 300));
        exitDialog.show();
    }

    /**
     * Shares the progress overlay with inintData, so whichever reply arrives first dismisses it; a
     * null response keeps checkAdmin at its current value.
     */
    private void initCheck() {
        Progress.show(this);
        MyApiWrapper.getInstance().goToCheck( ""+Constant.getUser().getMerchantId())
                .execute(new BeanCallback<CheckBean>() {
                    @Override
                    protected void onSuccess(CheckBean response, int id) {
                        Progress.dismiss();
                        if (response != null) {
                            checkAdmin = response.getData();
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
     * 检查更新回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands update-flow results to the version manager, which can be null before onPostCreate.
        if (null != appVersionManager) {
            appVersionManager.consumer(requestCode, resultCode, data);
        }
    }


    /**
     * Sums item counts rather than rows: two entries with counts 2 and 3 show "5", and an empty
     * cart shows "0".
     */
    public void shopcartCount() {
        int shopCount = 0;
        List<RepastOrderInfo> list = GreenDaoForBeautifyUtils.getInstance().getList();
        if (list.size() > 0) {
            for (RepastOrderInfo beautifyShopCartBean : list) {
                shopCount += beautifyShopCartBean.getCount();
            }
        }
        tx_food_count.setText(String.valueOf(shopCount));
    }

    /**
     * Page 0 gets the grey bar; pages 1, 3 and 4 reset to dark status text; pages 2, 5 and 6 keep
     * whatever style was last set.
     */
    private void changeIm(int position) {
        if (position == 0) {
            immersionBar
                    .statusBarColorInt(Color.parseColor("#959798")).fitsSystemWindows(true)
                    .init();
        } else if (position == 1 || position == 3 || position == 4) {
            immersionBar
                    .reset()
                    .statusBarDarkFont(true)//状态栏字体颜色
                    .init();
        }
    }

    /**
     * Public entry point for a version check tagged as coming from the main settings source; it
     * does nothing before onPostCreate.
     */
    public void upgrade() {
        if (null != appVersionManager) {
            appVersionManager.getNewVersionSupport(UpgradeFrom.MAIN_SETTING);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        appVersionManager = new AppVersionManager(this);
    }

    /**
     * Builds a new client with 20-second timeouts and GETs the URL that StringUtils.getHttpUrl
     * derives from bgUrl. A failure is ignored, so Constant keeps whatever drawables it held
     * before.
     */
    private void saveImage(String bgUrl) {
        OkHttpClient client = new OkHttpClient.Builder()//创建OkHttpClient对象.
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .build();

        Request.Builder builder = new Request.Builder().get();

        String httpUrl = StringUtils.getHttpUrl(bgUrl);

        builder.url(httpUrl);

        Request request = builder.build();

        Call call = client.newCall(request);

        // enqueue runs the callbacks on OkHttp's worker thread, so this block only stores the
        // drawable and does not touch any views.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());//这个是bitmap
                        if (bitmap != null) {
                            List<Drawable> drawables = new ArrayList<>();
                            Drawable net = new BitmapDrawable(bitmap);
                            drawables.add(net);
                            Constant.setDrawables(drawables);
                        }
                    }
                } finally {
                    // Closes the response in finally so the connection is released even when
                    // decoding throws or yields null.
                    response.close();
                }
            }
        });
    }

    /**
     * Passes a join point for onDestroy to AppLifeCycleAspect.beforeDestroy before the framework
     * teardown runs.
     */
    @Override
    protected void onDestroy() {
        JoinPoint makeJP = Factory.makeJP(onDestroyJoinPoint, this, this);
        AppLifeCycleAspect.aspectOf().beforeDestroy(makeJP);
        super.onDestroy();
        // Nulling mFragments makes MyPagerAdapter unusable afterward; the null check guards
        // against a second pass.
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
            mTabEntities.clear();
        }
        JCVideoPlayer.releaseAllVideos();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * "count" only refreshes the badge; "finshOrder" also jumps both the tab bar and the pager to
     * page 2. Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String msg) {
        try {
            if (msg.equals("count")) {
                shopcartCount();
            } else if (msg.equals("finshOrder")) {
                shopcartCount();
                mTabLayout.setCurrentTab(2);
                mViewPager.setCurrentItem(2, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves pages from mFragments, so getCount is six once initVP has run.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions run 0 to 5 here, so the title at index 6 is never read as a page title.
            return titles.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Static description of onDestroy, built once in the static initializer and used by onDestroy
     * for every instance.
     */
    private static
    JoinPoint.StaticPart onDestroyJoinPoint;

    static {
        preClinit();
    }

    /**
     * Records onDestroy as a method-execution join point with modifiers "4", no parameters and a
     * void return, for use in beforeDestroy.
     */
    private static
    void preClinit() {
        Factory factory = new Factory("NewBeautifyMainActivity.java", NewBeautifyMainActivity.class);
        onDestroyJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("4", "onDestroy", "com.calratix.smartcitypad.newbeautifyact.NewBeautifyMainActivity", "", "", "", "void"), 282);
    }
}
