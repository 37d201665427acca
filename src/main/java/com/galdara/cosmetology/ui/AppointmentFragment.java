/*
 * Shows two pages, appointment making and the appointment list, under a two-tab strip. Tabs and
 * pages are kept in step both ways: swiping a page selects its tab, and tapping a tab switches the
 * page.
 */
package com.galdara.cosmetology.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.TabEntity;
import com.galdara.cosmetology.ui.appointment.MakeAppointmentFragment;
import com.galdara.cosmetology.ui.appointment.SeeAppointmentFragment;
import com.calratix.common.utils.UIUtil;

import java.util.ArrayList;

/**
 * Tab 0 of the main screen: two pages, making an appointment and the appointment list, switched
 * by a tab strip.
 */
public class AppointmentFragment extends BaseCosmetologyFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root element's layout attributes are not resolved
        // against the container; the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.cosmetology_fragment_appointment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wiring happens after the view exists, so findViewById succeeds on it.
        initView(view);
    }

    private void initView(View view) {
        // This page is a tab root, so it has nothing to go back to.
        view.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        // The tab titles read "customer appointment" and "appointment list", in the same order as
        // the page array below.
        final CommonTabLayout tabLayout = view.findViewById(R.id.ctl_tab);
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new TabEntity("顾客预约"));
        mTabEntities.add(new TabEntity("预约列表"));
        tabLayout.setTabData(mTabEntities);
        final ViewPager viewPager = view.findViewById(R.id.vp_content);
        // Position 0 is the form, 1 the list, as the tab titles above.
        final Fragment[] mFragments = new Fragment[]{new MakeAppointmentFragment(), new SeeAppointmentFragment()};
        // The child fragment manager ties the pages to this fragment's lifetime instead of the
        // activity's.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
        // Keeps the tab strip on the page reached by swiping.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Calls UIUtil.closekeybood with the host before switching pages; context must be
                // an Activity, or the cast fails.
                UIUtil.closekeybood((Activity) context);
                viewPager.setCurrentItem(position);
            }

            // Tapping the current tab again does nothing.
            @Override
            public void onTabReselect(int position) {

            }
        });
    }
}
