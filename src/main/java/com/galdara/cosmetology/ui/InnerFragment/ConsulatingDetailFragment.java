/*
 * Hosts a consultation's detail screen as four tabs: customer info, plastic surgery, images and
 * medical orders. Each tab is a child fragment built from the same customer bean taken from the
 * arguments. A CommonTabLayout and a ViewPager are kept in step by two listeners: picking a tab
 * moves the pager, and a swiped page highlights its tab.
 */
package com.galdara.cosmetology.ui.InnerFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.CategoryTabAdapter;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.bean.TabEntity;
import com.calratix.common.code.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsulatingDetailFragment extends BaseCosmetologyFragment {
    /**
     * This key is shared by newInstance and onViewCreated; both must use the same key for the bean
     * to be found.
     */
    public static final String TAG_DATA_BEAN = "dataBean";
    private CommonTabLayout tabLabel;
    /**
     * Cleared at the start of initView before the tabs are rebuilt, so recreating the view does
     * not duplicate them.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * The order must match the order of the fragments added in initView, because tab index i
     * selects pager page i.
     */
    String[] mTitles = {"顾客信息", "整形科", "影像", "医嘱"};
    private ViewPager vp;
    private ImageView backView;
    private ConsultingListBean.DataBean mDataBean;

    public static ConsulatingDetailFragment newInstance(ConsultingListBean.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putSerializable(TAG_DATA_BEAN, dataBean);
        ConsulatingDetailFragment fragment = new ConsulatingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consulating_detail, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable(TAG_DATA_BEAN);
        initView(view);
    }


    private void initView(View rootView) {
        tabLabel = rootView.findViewById(R.id.tab_label);
        vp = rootView.findViewById(R.id.vp_consulating);
        backView = rootView.findViewById(R.id.back);

        //顶部的tablayout
        mTabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        // Added in the same order as mTitles: customer info, plastic surgery, album, orders. All
        // four receive the same bean.
        List<Fragment> fragments = new ArrayList<>();//fragment的集合
        fragments.add(CustomerInfoFragment.newInstance(mDataBean));
        fragments.add(PlasticFragment.newInstance(mDataBean));
        fragments.add(AlbumFragment.newInstance(mDataBean));
        fragments.add(DoctorOrderFragment.newInstance(mDataBean));
        //adpater初始化
        CategoryTabAdapter adapter = new CategoryTabAdapter(getChildFragmentManager(), Arrays.asList(mTitles), fragments);
        vp.setAdapter(adapter);
        tabLabel.setTabData(mTabEntities);
        // Tab-to-pager half of the two-way sync, with the page listener below as the other half;
        // reselecting the current tab does nothing.
        tabLabel.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Pager-to-tab half of the sync; it runs for both swipes and the setCurrentItem calls
        // above.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLabel.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        backView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The back arrow goes back through the base fragment's onBackPressed.
                onBackPressed();

            }
        });
    }


}
