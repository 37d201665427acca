/*
 * Hosts a two-page ViewPager holding a registration form and a registration list, and keeps it in
 * step with a two-tab CommonTabLayout in both directions. The fragment's own arguments are handed
 * on to the form page only. While its view exists, the fragment listens on the event bus for
 * ShowCustomerRegistBackEvent, which switches between showing the back row and showing the tab
 * bar.
 */
package com.galdara.cosmetology.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.TabEntity;
import com.galdara.cosmetology.event.ShowCustomerRegistBackEvent;
import com.galdara.cosmetology.ui.customerRegister.MakeRegisterFragment;
import com.galdara.cosmetology.ui.customerRegister.RegisterListFragment;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.EventBusHelper;
import com.calratix.common.utils.UIUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class CustomerRegisterFragment extends BaseCosmetologyFragment {
    private ImageView back;
    private CommonTabLayout tabLayout;

    /**
     * Arguments given here are copied onto the MakeRegisterFragment page when the view is built in
     * initView.
     */
    public static CustomerRegisterFragment newInstance(Bundle bundle) {
        CustomerRegisterFragment fragment = new CustomerRegisterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the subscriber only runs while
        // back and tabLayout point at live views.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.cosmetology_fragment_appointment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        back = view.findViewById(R.id.back);
        tabLayout = view.findViewById(R.id.ctl_tab);
        // NoDoubleClickListener filters out repeated taps, so one quick double tap does not call
        // onBackPressed twice.
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        // Tab order must match mFragments below: tab 0 is the form and tab 1 the list, because
        // both listeners map positions one to one.
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new TabEntity("顾客登记"));
        mTabEntities.add(new TabEntity("登记列表"));
        tabLayout.setTabData(mTabEntities);
        ViewPager viewPager = view.findViewById(R.id.vp_content);
        MakeRegisterFragment makeRegisterFragment = new MakeRegisterFragment();
        // The form page gets arguments only when this fragment was given some.
        if (getArguments() != null) {
            makeRegisterFragment.setArguments(getArguments());
        }
        Fragment[] mFragments = new Fragment[]{makeRegisterFragment, new RegisterListFragment()};
        // The child fragment manager ties the pages to this fragment's lifecycle, and the fixed
        // array means getItem always returns the same two instances.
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
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes move the tab highlight here, while tab taps go the other way through
                // onTabSelect below.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The keyboard is closed before switching, so one left open on the form does not
                // stay up over the list.
                UIUtil.closekeybood((Activity) context);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Subscribe
    public void onCustomerRegistBackArrowChange(ShowCustomerRegistBackEvent event) {
        // When isShow is true, the back row's parent is shown and the tabs are removed from the
        // layout. When it is false, the parent becomes INVISIBLE and still takes its space, while
        // the tabs come back.
        if (event.isShow) {
            ((View) back.getParent()).setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        } else {
            ((View) back.getParent()).setVisibility(View.INVISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }
}
