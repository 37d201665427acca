/*
 * Hosts three ConsultationContentFragment tabs in a ViewPager with a tab strip, plus a search box
 * and date range that the tabs read whenever they load. A search click reloads only the visible
 * tab from page 1. The tab titles carry counts fetched by getListSize. That fetch runs on view
 * creation, after each successful tab load, on a ReceptionSuccessEvent and on the
 * "reload_consultation_complete_list" string event. Each reply that carries data rewrites mTitles
 * and rebuilds the tab strip.
 */
package com.galdara.cosmetology.ui;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.galdara.cosmetology.bean.ReceptionListSizeBean;
import com.galdara.cosmetology.bean.TabEntity;
import com.galdara.cosmetology.event.ReceptionSuccessEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.util.JsonUtil;
import com.galdara.cosmetology.view.DateRangeView;
import com.galdara.cosmetology.view.Progress;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.EventBusHelper;
import com.calratix.common.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultationFragment extends BaseFragment {

    ViewPager mViewPager;
    CommonTabLayout mTabLayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The index order matches the tabType passed to each content fragment. getListSize overwrites
     * these entries with counts appended.
     */
    private String[] mTitles = {"等待中", "接待中", "已完成"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * The tab shown first. It is reset to 0 each time the view is created.
     */
    private int indexPage = 0;
    private DateRangeView tv_date;
    private CosmetologyMainActivity activity;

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
        initView(view);
        initVP();

        queryListSize();
    }

    private EditText et_name;

    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.vp);
        mTabLayout = (CommonTabLayout) view.findViewById(R.id.tl);
        tv_date = (DateRangeView) view.findViewById(R.id.tv_date);
        et_name = (EditText) view.findViewById(R.id.et_name);
        FragmentUtils.setViewFocus(mTabLayout);


        // Both ends of the range start as today's date in yyyy-MM-dd form.
        String timeValue = DateUtils.getTime("yyyy-MM-dd");
        tv_date.setBegin(timeValue);
        tv_date.setEnd(timeValue);

        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.hideSoftInput(getContext(), et_name);
                // The cast holds because initVP fills mFragments only with
                // ConsultationContentFragment. If anything throws, it is printed and the progress
                // indicator is never shown.
                try {
                    String memberName = et_name.getText().toString().trim();
                    ((ConsultationContentFragment) mFragments.get(mViewPager.getCurrentItem()))
                            .getData(memberName, tv_date.getBegin(), tv_date.getEnd(), true);
                    Progress.show(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Public so the tabs can call it after each load. Exceptions are caught and printed, so a
     * failed count fetch never reaches the caller.
     */
    public void queryListSize() {
        try {
            getListSize(tv_date.getBegin(), tv_date.getEnd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trimmed, so "  abc " is sent as "abc".
     */
    public String getSearchMemberName() {
        return et_name.getText().toString().trim();
    }

    public DateRangeView getDateRange() {
        return tv_date;
    }

    //获取标题件数
    private void getListSize(String bgTime, String edTime) {
        Map<String, Object> map = new HashMap<>();
        // Ids come from the host activity here. The content tabs take theirs from the logged-in
        // user instead.
        map.put("merchantId", "" + activity.merchantId);
        map.put("bgTime", bgTime);
        map.put("memberName", getSearchMemberName());
        map.put("edTime", edTime);
        map.put("userId", "" + activity.userId);
        HttpManager.requestPost(getContext(), "medical/getReceptionListSize", map, new HttpManager.OKCallBack() {
            @Override
            public void ok(String s) {
                try {
                    ReceptionListSizeBean.DataBean dataBean =
                            JsonUtil.toBean(s, ReceptionListSizeBean.class).getData();
                    //判断返回的数据是否为空
                    if (dataBean == null) {
                        // Returns before initTabTitle, so the current titles stay as they are.
                        return;
                    }
                    int receivedListSize = dataBean.getReceivedListSize();
                    int isReceivedListSize = dataBean.getIsReceivedListSize();
                    int receiveCompleteLstSize = dataBean.getReceiveCompleteLstSize();
                    // Each title is rebuilt from its base text, so counts never pile up. For
                    // example, sizes 3, 1 and 5 give "等待中(3)", "接待中(1)" and "已完成(5)", and the next
                    // reply replaces these numbers.
                    mTitles[0] = "等待中(" + receivedListSize + ")";
                    mTitles[1] = "接待中(" + isReceivedListSize + ")";
                    mTitles[2] = "已完成(" + receiveCompleteLstSize + ")";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also runs after a parse exception, in which case it re-applies the titles
                // already in mTitles.
                initTabTitle();
            }

            @Override
            public void fail(String s) {

            }
        });
    }

    /**
     * Clears first so that the strip always gets exactly one entity per title.
     */
    private void initTabTitle() {
        mTabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        mTabLayout.setTabData(mTabEntities);
    }

    private void initVP() {
        // Clearing both lists keeps a repeated call from adding duplicate tabs.
        mFragments.clear();
        mTabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            // A new Bundle per tab, because newInstance writes the tab index into the bundle it is
            // given.
            mFragments.add(ConsultationContentFragment.newInstance(i, new Bundle()));
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitles));
        mTabLayout.setTabData(mTabEntities);
        // Together with the page listener below, this keeps the tab strip and the pager showing
        // the same index in both directions.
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
        // A limit of 4 is larger than the three pages, so every tab stays alive once created and
        // keeps its loaded list.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setCurrentItem(indexPage);
    }

    @Subscribe
    public void receptionSuccess(ReceptionSuccessEvent receptionSuccessEvent) {
        queryListSize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadCompleteList(String event) {
        // Only this exact string acts. It refreshes the counts and then switches to the third tab,
        // index 2.
        if (TextUtils.equals("reload_consultation_complete_list", event)) {
            getListSize(tv_date.getBegin(), tv_date.getEnd());
            mViewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
