/*
 * Shows three lists of surgery records in a ViewPager with matching tabs, all filtered by a member
 * name and a date range entered above them. When the view is created, it builds the tabs and
 * pages, then posts the filters to medical/getMedicalSurgerysSize and rewrites each tab title with
 * its count. The search button reloads only the current page through ProjectListFragment.getData,
 * while any ExcecuteProjectEvent on the bus re-queries the counts. mTitles holds the titles on
 * screen and PAGE_TITLE the fixed bases, so counts never pile up across refreshes.
 */
package com.galdara.cosmetology.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.MyPagerAdapter;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.ListSizeBean;
import com.galdara.cosmetology.bean.TabEntity;
import com.galdara.cosmetology.event.ExcecuteProjectEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.view.DateRangeView;
import com.galdara.cosmetology.view.Progress;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.EventBusHelper;
import com.calratix.common.utils.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description: <手术执行列表><br>
 */

public class ProjectListContainerFragment extends BaseCosmetologyFragment {
    /**
     * Supplies merchantId and userId for the count request; it is set in onViewCreated before
     * getListSize can run.
     */
    private CosmetologyMainActivity activity;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private CommonTabLayout mTabLayout;
    private String[] mTitles;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ViewPager mViewPager;
    private DateRangeView tv_date;
    private EditText et_name;
    /**
     * Page selected once the adapter is set; it is reset to 0 on each view creation.
     */
    private int indexPage = 0;
    private static final String[] PAGE_TITLE = {"手术提醒", "待手术", "已手术"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consultation, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);
        indexPage = 0;
        activity = (CosmetologyMainActivity) getActivity();
        // A copy is used so that writing counts into mTitles leaves PAGE_TITLE unchanged. For
        // example, a Waiting count of 5 makes mTitles[1] equal to PAGE_TITLE[1] plus "(5)", while
        // PAGE_TITLE[1] stays bare.
        mTitles = Arrays.copyOf(PAGE_TITLE, PAGE_TITLE.length);
        // Order matters here. initView sets the date range that queryListSize reads, and initVP
        // sets the first tab data, which the count response later replaces.
        initView(view);
        initVP();
        queryListSize();
    }

    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.vp);
        mTabLayout = (CommonTabLayout) view.findViewById(R.id.tl);
        tv_date = view.findViewById(R.id.tv_date);
        et_name = view.findViewById(R.id.et_name);
        FragmentUtils.setViewFocus(mTabLayout);

        // The default range runs from the first day of the current month to today, both formatted
        // as yyyy-MM-dd.
        String message = DateUtils.getTime("yyyy-MM-dd");
        tv_date.setBegin(DateUtils.formatDate("yyyy-MM-dd", DateUtils.getFirstDayOfMonth()));
        tv_date.setEnd(message);

        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.hideSoftInput(getContext(), et_name);
                try {
                    // Every entry in mFragments is a ProjectListFragment at the same index as its
                    // ViewPager position, so this cast reaches the visible page. If any exception
                    // is thrown, it is printed and Progress.show is skipped.
                    String search = et_name.getText().toString().trim();
                    ((ProjectListFragment) mFragments.get(mViewPager.getCurrentItem()))
                            .getData(search, tv_date.getBegin(), tv_date.getEnd(), true);
                    Progress.show(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the current date range here and, through getListSize, the current name field; an
     * exception from the date view is printed and no request is sent.
     */
    public void queryListSize() {
        try {
            getListSize(tv_date.getBegin(), tv_date.getEnd());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
  //查询条件 姓名
    public String getSearchMemberName() {
        return et_name.getText().toString().trim();
    }
	//查询条件 时间
    public DateRangeView getDateRange() {
        return tv_date;
    }

    /**
     * 获取各个状态订单个数
     */
    private void getListSize(String bgTime, String edTime) {
        // The ids are sent as strings by joining them to an empty string.
        Map<String, Object> params = new HashMap<>();
        params.put("merchantId", "" + activity.merchantId);
        params.put("bgTime", bgTime);
        params.put("memberName", getSearchMemberName());
        params.put("edTime", edTime);
        params.put("userId", "" + activity.userId);

        HttpManager.buildPostRequest(this, "medical/getMedicalSurgerysSize", params).execute(new SubscriberNetCallBack<ListSizeBean>() {
            @Override
            protected void onSuccess(ListSizeBean response, int id) {
                // Each title is rebuilt from its base, so a later response replaces the count
                // rather than appending to it. The fields remind, Waiting and complete go to tabs
                // 0, 1 and 2.
                mTitles[0] = PAGE_TITLE[0] + "(" + response.remind + ")";
                mTitles[1] = PAGE_TITLE[1] + "(" + response.Waiting + ")";
                mTitles[2] = PAGE_TITLE[2] + "(" + response.complete + ")";
                // Only the tab labels are reset; the pages and adapter stay as they are, and
                // onFailure keeps the previous titles.
                initTabTitle();
            }

            @Override
            protected void onFailure(String msg) {
            }
        });
    }

    private void initTabTitle() {


        // Cleared first so the three entries are replaced rather than appended to the old ones.
        mTabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        mTabLayout.setTabData(mTabEntities);
    }

    private void initVP() {
        mFragments.clear();
        mTabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            // Index i tells each ProjectListFragment which of the three lists it shows, and each
            // one gets its own empty Bundle.
            mFragments.add(ProjectListFragment.newInstance(i, new Bundle()));
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitles));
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
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With three pages, any page has at most two neighbours, so a limit of 4 keeps all three
        // pages loaded.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setCurrentItem(indexPage);
    }

    @Subscribe
    public void receptionSuccess(ExcecuteProjectEvent event) {
        // Only the tab counts are refreshed, using the current filters; the lists themselves are
        // not reloaded.
        queryListSize();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
