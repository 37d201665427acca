/*
 * Search screen with three tabbed pages (goods, service, package) in a ViewPager and one shared
 * search box. Pressing the keyboard's search action saves the trimmed text to the search-history
 * table if it is new, then posts the string "request" on the EventBus for other subscribers. The
 * activity also listens on the bus: a SearchTextBean event fills the box, and a "delete" string is
 * answered with "updata". Tabs and pager follow each other in both directions, and the bus
 * registration runs from onCreate to onDestroy.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.SearchTextBeanDao;
import com.calratix.common.entity.SearchTextBean;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.UIUtil;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.TabEntity;
import com.calratix.smartcitypad.newbeautifyfragment.newsearchproductfragment.NewSearchGoodsFragment;
import com.calratix.smartcitypad.newbeautifyfragment.newsearchproductfragment.NewSearchPackageFragment;
import com.calratix.smartcitypad.newbeautifyfragment.newsearchproductfragment.NewSearchServiceFragment;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索页面
 */
public class SearchGoodsActivity extends BaseActivity {
    /**
     * The page fragments are created once with the activity. The pager adapter hands out these
     * same instances by position, so their order must match mTitles.
     */
    final Fragment[] fragments = new Fragment[]{
            new NewSearchGoodsFragment(),
            new NewSearchServiceFragment(),
            new NewSearchPackageFragment(),
    };
    private TextView tx_cancle_search;
    CommonTabLayout mTabLayout;
    /**
     * Tab titles; one tab entity is built per entry.
     */
    private String[] mTitles = {"商品", "服务", "套餐"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    ViewPager mViewPager;
    private ContainsEmojiEditText et_input;
    /**
     * DAO for the stored search history, taken from the application.
     */
    private SearchTextBeanDao search;
    private SearchTextBean searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy; the subscribers below run on the main
        // thread.
        EventBus.getDefault().register(this);
        setImmerseLayout(findViewById(R.id.ll));
        et_input = findViewById(R.id.et_input);
        search = BaseApplication.getInstance().getSearch();
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed. Other editor actions return
                // false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_input.getText().toString().trim().isEmpty()) {
                        CommToast.showMessage("请输入搜索内容");
                    } else {
                        // Looks up the trimmed text in history with unique(), which expects at
                        // most one matching row. New text is inserted once and repeated searches
                        // add nothing.
                        searchText = search.queryBuilder().
                                where(SearchTextBeanDao.Properties.InputString.eq(et_input.getText().toString().trim())).build().unique();
                        if (searchText == null) {
                            searchText = new SearchTextBean();
                            searchText.setInputString(et_input.getText().toString().trim());
                            BaseApplication.getInstance().getSearch().insert(searchText);
                            // Both branches post the same "request" event; only the insert
                            // differs.
                            EventBus.getDefault().post("request");
                        } else {
                            EventBus.getDefault().post("request");
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        tx_cancle_search = findViewById(R.id.tx_cancle_search);
        tx_cancle_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mViewPager = findViewById(R.id.vp);
        mTabLayout = findViewById(R.id.ctl_tab);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the page is swiped; onTabSelect does the
                // reverse.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any scroll state change clears the search box, including the start of a swipe or
                // a move driven by a tab.
                et_input.setText("");
            }
        });
        // A limit of 4 with 3 pages keeps every fragment alive, so switching tabs does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setCurrentItem(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(SearchTextBean searchTextBean) {
        if (searchTextBean != null) {
            try {
                et_input.setText(searchTextBean.getInputString());
            } catch (Exception e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getStringTODelete(String delete) {
        try {
            if (delete.equals("delete")) {
                EventBus.getDefault().post("updata");
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after super.onBackPressed, which may already have begun finishing
        // the activity.
        UIUtil.hideSoftInput(this, et_input);
    }

    private void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_search_goods_new;
    }

    /**
     * getItem returns the preset fragments array entries rather than building new fragments.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }
    }


}
