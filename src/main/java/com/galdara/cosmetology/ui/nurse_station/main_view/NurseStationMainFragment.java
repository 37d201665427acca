/*
 * Hosts the nurse station's three pages in a ViewPager under a CommonTabLayout and keeps the tab
 * strip and the pager on the same index in both directions. It owns the shared search controls: a
 * name field and a DateRangeView whose two ends both start at today. Child pages read these back
 * through getMemberName, getBeginTime and getEndTime; the customer list page does this by casting
 * getParentFragment to this class. The search button asks whichever page is showing to reload with
 * them. All views and pages are wired in initView, so the getters and onClick only work after
 * onViewCreated has run.
 */
package com.galdara.cosmetology.ui.nurse_station.main_view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.TabEntity;
import com.galdara.cosmetology.ui.new_consultation.ConsultationPagerAdapter;
import com.galdara.cosmetology.ui.nurse_station.main_view.customer_list.NurseCustomerListFragment;
import com.galdara.cosmetology.ui.nurse_station.main_view.executive_record.ExecutiveRecodFragment;
import com.galdara.cosmetology.ui.nurse_station.main_view.outpatient_customer.OutPatientCustomerFragment;
import com.galdara.cosmetology.view.DateRangeView;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class NurseStationMainFragment extends BaseFragment {

    private CommonTabLayout commonTabLayout;
    private ViewPager viewPager;
    private ConsultationPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private ArrayList<CustomTabEntity> tabEntities;
    /**
     * Tab labels in page order. The same array feeds both the tab strip and the pager adapter, so
     * entry i here names fragments entry i.
     */
    private String[] titles = new String[]{"门诊顾客", "执行记录", "顾客一览"};
    private TextView tv_search;
    private EditText et_name;
    private DateRangeView tv_date;
    private OutPatientCustomerFragment outPatientCustomerFragment;
    private ExecutiveRecodFragment executiveRecodFragment;
    private NurseCustomerListFragment nurseCustomerListFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nurse_station_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        fragments = new ArrayList<>();
        tabEntities = new ArrayList<>();

        commonTabLayout = view.findViewById(R.id.nurse_station_main_tablayout);
        et_name =view.findViewById(R.id.et_name);
        tv_search = view.findViewById(R.id.nurse_station_search_tv);
        viewPager = view.findViewById(R.id.nurse_station_main_viewPager);
        tv_date=view.findViewById(R.id.tv_date);
        tv_search.setOnClickListener(this);

        // Reusing a restored page keeps these fields pointing at the instances the pager actually
        // shows after recreation. onClick then reaches a live page rather than a fresh instance
        // the pager does not display.
        outPatientCustomerFragment = findChild(0, new OutPatientCustomerFragment());
        executiveRecodFragment = findChild(1, new ExecutiveRecodFragment());
        nurseCustomerListFragment = findChild(2, new NurseCustomerListFragment());
        // Add order fixes page indices 0, 1 and 2, which both onClick's switch and the positions
        // passed to findChild rely on.
        fragments.add(outPatientCustomerFragment);
        fragments.add(executiveRecodFragment);
        fragments.add(nurseCustomerListFragment);

        for (String title : titles) {
            tabEntities.add(new TabEntity(title));
        }
        pagerAdapter = new ConsultationPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        commonTabLayout.setTabData(tabEntities);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab click moves the pager, and the page listener below moves the tab back
                // after a swipe, so both stay on one index.
                viewPager.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                commonTabLayout.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Both ends default to today in yyyy-MM-dd form, so a page that reads the range before the
        // user changes it gets a one-day window.
        String time = DateUtils.getTime("yyyy-MM-dd");
        tv_date.setBegin(time);
        tv_date.setEnd(time);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.nurse_station_search_tv) {
            // The index of the visible page selects which child reloads. Page 0 is called without
            // a flag, while pages 1 and 2 get true; for the customer list, true resets to page 1
            // and clears the old rows before fetching.
            int currentItem = viewPager.getCurrentItem();
            switch (currentItem) {
                case 0:
                    outPatientCustomerFragment.getOutPatientCustomerList();
                    break;
                case 1:
                    executiveRecodFragment.getExecutiveRecordList(true);
                    break;
                case 2:
                    nurseCustomerListFragment.getNurseCustomerListData(true);
                    break;
            }
        }
    }

    public String getMemberName(){
        return et_name.getText().toString();
    }

    public String getBeginTime(){
        return tv_date.getBegin();
    }

    public String getEndTime(){
        return tv_date.getEnd();
    }

    /**
     * The page the pager's adapter already holds for position (restored, maybe detached), else fallback.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T findChild(int position, T fallback) {
        // Looks the page up by the tag format androidx FragmentPagerAdapter gives its items; for
        // example, position 2 becomes "android:switcher:" plus the pager's id plus ":2". The cast
        // is unchecked, so callers must pass a fallback of the type stored at that position.
        Fragment f = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.nurse_station_main_viewPager + ":" + position);
        return f != null ? (T) f : fallback;
    }

}
